/*
 * Interstitial callbacks: show when the ad appears, end when it closes or fails.
 */
package demo.interfaces;

public interface AdFullVideoListener {
    void show();
    void end();
}

/*
 * Splash callbacks: show when the ad appears, end when it closes or fails.
 */
package demo.interfaces;

public interface AdSplashVideoListener {
    void show();
    void end();
}

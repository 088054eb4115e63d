/*
 * Receives NetworkStateReceiver's verdict: connected, or no connected active network.
 */
package demo.interfaces;

public interface NetChangeListener {
    void onConnect();
    void onDisConnect();
}

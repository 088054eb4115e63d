/*
 * Signals that the OAID lookup finished; it is posted through JSBridge.m_Handler.
 */
package demo.interfaces;

public interface DeviceIdListener {
    void onReady();
}

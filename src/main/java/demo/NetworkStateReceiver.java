/*
 * Broadcast receiver that, on each delivery, asks ConnectivityManager for the active network and
 * passes a connected or disconnected verdict to the single listener set through setListener.
 */
package demo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import demo.interfaces.NetChangeListener;

public class NetworkStateReceiver extends BroadcastReceiver {
    private NetChangeListener listener;

    public void setListener(NetChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Without a listener the broadcast is dropped, and nothing is queued for later.
        if (listener == null) {
            return;
        }
        // When there is no active network, info is null, and that counts as disconnected.
        if (info != null && info.isConnected()) {
            listener.onConnect();
        } else {
            listener.onDisConnect();
        }
    }
}

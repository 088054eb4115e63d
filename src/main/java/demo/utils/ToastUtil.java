/*
 * Shows a short toast with the application context by posting it to JSBridge's handler.
 */
package demo.utils;

import android.widget.Toast;

import demo.JSBridge;
import demo.MyApplication;

public class ToastUtil {
    /**
     * 可在任意线程调用，在主线程弹出
     */
    public static void showToast(String msg) {
        JSBridge.m_Handler.post(() -> Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show());
    }
}

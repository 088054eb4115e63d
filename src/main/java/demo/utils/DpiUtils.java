/*
 * Reads the current display metrics from the application context for screen size and dp-to-pixel
 * conversion.
 */
package demo.utils;

import android.util.DisplayMetrics;

import demo.MyApplication;

public class DpiUtils {
    private static DisplayMetrics metrics() {
        return MyApplication.getContext().getResources().getDisplayMetrics();
    }

    public static int getWidth() {
        return metrics().widthPixels;
    }

    public static int getHeight() {
        return metrics().heightPixels;
    }

    public static int dipTopx(float dip) {
        // Adding 0.5 rounds to the nearest pixel: 10 dip at density 2.75 is 27.5, and adding 0.5
        // then truncating gives 28.
        return (int) (dip * metrics().density + 0.5f);
    }
}

package adnetwork;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Plain stand-in for the ad network SDK (no ad network is served here). Where an ad is shown it
 * puts a solid block with the word "Ad"; a video plays for PLAY_MILLIS and then closes by itself,
 * a tap on it closes it sooner. Before init every show reports an error.
 */
public class AdNetwork {
    public static final long PLAY_MILLIS = 3000;
    private static boolean initialised = false;

    public interface AdListener {
        default void onShow() {
        }

        default void onReward(String rewardName) {
        }

        default void onClose() {
        }

        default void onError(String message) {
        }
    }

    public static void init(Context context, String appId) {
        initialised = true;
    }

    /**
     * Stays until its container is hidden.
     */
    public static void showBanner(ViewGroup container, AdListener listener) {
        show(container, null, 0, listener);
    }

    public static void showSplash(ViewGroup container, AdListener listener) {
        show(container, null, PLAY_MILLIS, listener);
    }

    public static void showInterstitial(Activity activity, AdListener listener) {
        show(activity.findViewById(android.R.id.content), null, PLAY_MILLIS, listener);
    }

    /**
     * The reward is reported only when the video plays to the end.
     */
    public static void showRewardVideo(Activity activity, String rewardName, AdListener listener) {
        show(activity.findViewById(android.R.id.content), rewardName, PLAY_MILLIS, listener);
    }

    private static void show(ViewGroup container, String rewardName, long millis, AdListener listener) {
        if (!initialised) {
            listener.onError("ad sdk not initialised");
            return;
        }
        TextView ad = new TextView(container.getContext());
        ad.setText("Ad");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(0xFF1565C0);
        ad.setGravity(Gravity.CENTER);
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onShow();
        if (millis <= 0) {
            return;
        }
        Runnable close = () -> {
            if (ad.getParent() != null) {
                container.removeView(ad);
                listener.onClose();
            }
        };
        ad.setOnClickListener(view -> close.run());
        ad.postDelayed(() -> {
            if (ad.getParent() != null && rewardName != null) {
                listener.onReward(rewardName);
            }
            close.run();
        }, millis);
    }
}

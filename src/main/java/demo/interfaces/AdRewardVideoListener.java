/*
 * Single reward-video result callback; AdConfigManager defines the argument cases.
 */
package demo.interfaces;

public interface AdRewardVideoListener {
    void onResult(boolean isPlayComplete, String rewardName, String errorInfo);
}

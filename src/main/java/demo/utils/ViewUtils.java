/*
 * Static view helpers: a click throttle shared by the whole process, drawing a view into a bitmap,
 * a scrolled-to-end test for RecyclerView, visibility setters that skip nulls, coloring every
 * occurrence of a substring, and endless scale, rotation and vertical-translation animations. Each
 * animation starter drives the view from an update listener and stores its animator in the view's
 * tag. clearAnim casts that tag back to cancel the animator, so the tag of an animated view must
 * hold only such an animator. The click timestamp is static and shared by every caller.
 */
package demo.utils;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hcgame.minecartracing.R;

import demo.MyApplication;

public class ViewUtils {

    /**
     * Shared by every screen: an accepted click anywhere blocks clicks everywhere for the
     * interval. It starts at 0, so the first call passes.
     */
    protected static long lastClickTime;
    protected static long clickIntervalTime = 600;

    /**
     * Accepts a click only when more than clickIntervalTime ms have passed since the last accepted
     * one; rejected clicks do not move the timestamp. With the last accepted click at 1000 and the
     * 600 ms default, a click at 1500 is refused with a toast and one at 1601 is accepted.
     */
    public static boolean isNotRepeatClick(){
        if(System.currentTimeMillis()-lastClickTime>clickIntervalTime){
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        ToastUtil.showToast("重复点击，请稍后再试");
        LogUtil.d("重复点击");
        return  false;
    }

    /**
     * The bitmap is exactly width by height whatever the view's size. The view draws from its own
     * top-left corner, and anything beyond the bitmap is clipped.
     */
    public static Bitmap getBitmapByView(View v, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);// 将 view 画到画布上
        return bitmap;
    }

    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        // True when the visible extent plus the scrolled offset reaches the total range, e.g.
        // range 2000, extent 800, offset 1200. A list shorter than its viewport (offset 0, extent
        // at least the range) also counts as at the bottom.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    /**
     * 隐藏view
     *
     * @param views
     */
    public static void gone(View... views) {
        for (View v : views) {
            if (v != null) v.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏view
     *
     * @param views
     */
    public static void invisible(View... views) {
        for (View v : views) {
            if (v != null) v.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示view
     *
     */
    public static void visible(View... views) {
        for (View v : views) {
            if (v != null) v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Colors every non-overlapping occurrence of partText with colorAccent and sets the text once
     * no further match is found. An empty or null partText shows plain text; that case must be
     * caught here because a zero-length match would never advance the search.
     */
    public static void setRedWord(TextView textView, String text, String partText) {
        if (TextUtils.isEmpty(partText)) {
            textView.setText(text);
        } else {
            SpannableString spannableString = new SpannableString(text);
            boolean hasNext = true;
            int beginPosition = 0;
            while (hasNext) {
                int startIndex = text.indexOf(partText, beginPosition);
                if (startIndex >= 0) {
                    // Resuming after the end of the match keeps spans from overlapping: in "aaa"
                    // with "aa", only the first two characters are colored.
                    beginPosition = startIndex + partText.length();
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MyApplication.getContext(), R.color.colorAccent)), startIndex, beginPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    textView.setText(spannableString);
                    hasNext = false;
                }
            }
        }
    }

    /**
     * Scales both axes scale1 → scale2 → scale1 in each cycle of duration ms, repeating forever.
     * The animator has no target, so values reach the view only through the listener.
     */
    public static void setViewScaleAnim(final View view, float scale1, float scale2, long duration) {
        final ObjectAnimator animator = new ObjectAnimator();
        animator.setFloatValues(scale1, scale2, scale1);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.INFINITE);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            if (view == null) {
                animator.cancel();
                return;
            }
            view.setScaleX(value);
            view.setScaleY(value);
        });
        animator.start();
        // The tag holds only the latest animator. An earlier one started on the same view can no
        // longer be reached by clearAnim, so call clearAnim before starting another animation on
        // that view.
        view.setTag(animator);
    }

    /**
     * @param view
     * @param frequency 转动频率(每秒钟多少转)
     */
    public static void setViewRotateAnim(final View view, float frequency) {
        final ObjectAnimator animator = new ObjectAnimator();
        animator.setFloatValues(0, 360);
        animator.setInterpolator(null);//注意：这里没有设置插值器，默认的插值器会导致Ofloat动画值不是线性的
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.INFINITE);
        // Duration is the time for one full turn: frequency 2 gives 500 ms, and 3 gives 333 ms
        // after truncation. Float division makes a zero frequency infinite, which the cast turns
        // into the largest long, so the view effectively stays still.
        animator.setDuration((long) (1000 / frequency));
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            if (view == null) {
                animator.cancel();
                return;
            }
            view.setRotation(value);
        });
        animator.start();
        view.setTag(animator);
    }

    /**
     * In each cycle of duration ms, moves the view down by distance pixels and back (up for a
     * negative distance), forever.
     */
    public static void setViewTranslationAnim(final View view, float distance, long duration) {
        final ObjectAnimator animator = new ObjectAnimator();
        animator.setFloatValues(0, distance, 0);
        animator.setInterpolator(null);//注意：这里没有设置插值器，默认的插值器会导致Ofloat动画值不是线性的
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.INFINITE);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            if (view == null) {
                animator.cancel();
                return;
            }
            view.setTranslationY(value);
        });
        animator.start();
        view.setTag(animator);
    }

    /**
     * Cancel leaves scale, rotation or translation at whatever value it had reached; it does not
     * reset them. A tag that is not an ObjectAnimator makes the cast throw.
     */
    public static void clearAnim(View view) {
        if (view.getTag() != null) {
            ((ObjectAnimator) view.getTag()).cancel();
        }
    }
}

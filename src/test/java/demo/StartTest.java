/*
 * Checks that starting through AppHost registers the activity as JSBridge.mMainActivity, and that
 * game_layout holds exactly one child.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.FrameLayout;

import com.hcgame.minecartracing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsWithTheEngineViewInGameLayout() throws Exception {
        MainActivity activity = AppHost.start();
        assertSame(activity, JSBridge.mMainActivity);
        FrameLayout game = activity.findViewById(R.id.game_layout);
        assertEquals(1, game.getChildCount());
    }
}

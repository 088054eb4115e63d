package layaair.game.Market;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * Plain stand-in for the LayaAir game engine (a whole engine, not rebuilt here). It keeps its
 * options, asks the runtime proxy for its cache folder on init, gives a plain view for the game
 * and logs the lifecycle calls it gets.
 */
public class GameEngine implements IPlugin {
    private static final String TAG = "GameEngine";
    private final Context context;
    private final Map<String, String> options = new HashMap<>();
    private IPluginRuntimeProxy proxy;
    private View view;

    public GameEngine(Context context) {
        this.context = context;
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        options.put(key, value);
    }

    @Override
    public void game_plugin_init(int version) {
        Log.i(TAG, "init " + version + " cache " + proxy.laya_get_value("CacheDir") + " options " + options);
        // Gives an empty FrameLayout, whereas the LayaAir engine gives the view it renders and
        // runs the game in; pause, resume and destroy below only log.
        view = new FrameLayout(context);
    }

    @Override
    public View game_plugin_get_view() {
        return view;
    }

    @Override
    public void game_plugin_onPause() {
        Log.i(TAG, "pause");
    }

    @Override
    public void game_plugin_onResume() {
        Log.i(TAG, "resume");
    }

    @Override
    public void game_plugin_onDestory() {
        Log.i(TAG, "destroy");
    }
}

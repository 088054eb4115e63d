package layaair.game.IMarket;

/**
 * Plain stand-in for the LayaAir engine's runtime proxy: what the host app hands the engine so the
 * engine can ask it for values.
 */
public interface IPluginRuntimeProxy {
    Object laya_get_value(String key);
}

package layaair.game.browser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plain stand-in for the LayaAir engine's Java-to-JS bridge. There is no game script here, so each
 * answer meant for the game is kept in {@link #answers} (for the start and the tests) and printed.
 */
public class ExportJavaFunction {
    public static final List<String> answers = new CopyOnWriteArrayList<>();

    public static void CallBackToJS(Class<?> cls, String method, Object result) {
        answers.add(String.valueOf(result));
        System.out.println("callback " + result);
    }
}

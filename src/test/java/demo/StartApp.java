/*
 * AppHost.report runs once after start and again after every played line, so the output shows the
 * app's state line by line. The local server is stopped only after the last line has been played.
 */
package demo;

import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the app and plays the calls file named by -Dcalls line by line.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() throws Exception {
        AppHost.start();
        AppHost.report();
        // Blank lines and lines starting with # are skipped. Every other line is a command word,
        // one space and its argument, and ${server} is replaced with the local server's URL first.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // The split limit of 2 keeps spaces inside the argument, so "sendMsg {...}" gives the
            // command and the whole JSON. A line with no space gives only parts[0], so the
            // commands that read parts[1] throw on it.
            String[] parts = line.replace("${server}", AppHost.server.url()).split(" ", 2);
            switch (parts[0]) {
                case "sendMsg":
                    AppHost.send(parts[1]);
                    break;
                case "sendMsgWithCallBack":
                    AppHost.call(parts[1]);
                    break;
                case "grant":
                case "deny":
                    AppHost.answerPermission(parts[0].equals("grant"));
                    break;
                case "click":
                    AppHost.click(parts[1]);
                    break;
                case "wechat":
                    // The argument cancel is passed on as null, which is what a cancelled login
                    // looks like.
                    AppHost.wechat(parts[1].equals("cancel") ? null : parts[1]);
                    break;
                case "network":
                    AppHost.network(parts[1].equals("on"));
                    break;
                case "type":
                    // type takes a view name and then the text: "type name_et Bob" sets Bob on the
                    // view that AppHost.find("name_et") returns.
                    String[] typed = parts[1].split(" ", 2);
                    ((TextView) AppHost.find(typed[0])).setText(typed[1]);
                    AppHost.settle();
                    break;
                default:
                    System.out.println("unknown line");
            }
            AppHost.report();
        }
        AppHost.server.stop();
    }
}

/*
 * Drives the app under Robolectric for the tests. start points the app at a fresh LocalServer and
 * brings MainActivity to visible. Every action here ends with settle, so callers can assert on a
 * quiet app. Answers to the game are read from ExportJavaFunction.answers, and report prints only
 * what changed since its last call, using the static fields as its memory. start must run before
 * the other methods, which all use activity.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.hcgame.minecartracing.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import demo.utils.AppUtil;

import layaair.game.browser.ExportJavaFunction;
import localserver.LocalServer;
import okhttp3.Dispatcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's part, shared by the start and the tests: the local server, the launch, the user's
 * answers and taps, and what the game and the user see.
 */
public class AppHost {
    public static LocalServer server;
    public static MainActivity activity;
    public static ActivityController<MainActivity> controller;
    /**
     * The number of toasts report has already printed; the next report starts from this index.
     */
    private static int toasts;
    /**
     * The last permission request answered, so answerPermission never answers the same request
     * twice.
     */
    private static Object answered;
    /**
     * What report last printed for the clipboard and the banner; a line is printed only when the
     * current state differs from it.
     */
    private static String clipboardText;
    private static boolean bannerShown;
    public static final List<String> shown = new ArrayList<>();

    public static MainActivity start() throws Exception {
        // Report's memory is reset, so the first report after a start begins from scratch.
        toasts = 0;
        clipboardText = "";
        bannerShown = false;
        // A previous test's server is stopped before a new one takes over the base URLs.
        if (server != null) {
            server.stop();
        }
        server = new LocalServer(new File("stubs/data"));
        Constants.BASE_URL = server.url();
        Constants.WX_BASE_URL = server.url();
        // each test has its own data folder: FileProvider's cache of it lasts only one test
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // A fixed ANDROID_ID, which BridgeTest expects back in phone_id and system_info.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4a60");
        // Only create runs here, so the fragment callbacks below are in place before start and
        // resume can open dialogs. Passing false limits them to this manager's own fragments and
        // leaves out child fragments.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        // each dialog is printed when it opens, also one that closes before the app is quiet
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(FragmentManager manager, Fragment fragment, Context context) {
                if (fragment instanceof DialogFragment) {
                    System.out.println("dialog " + fragment.getClass().getSimpleName());
                    shown.add(fragment.getClass().getSimpleName());
                }
            }
        }, false);
        controller.start().resume().visible();
        settle();
        return activity;
    }

    /**
     * Runs the main looper until the app is quiet: no HTTP call under way and no task due within
     * 30 s of the app's clock, bounded by 20 s of real time.
     */
    public static void settle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long realEnd = System.currentTimeMillis() + 20000;
        long clockEnd = SystemClock.uptimeMillis() + 30000;
        int quiet = 0;
        // Ends after five quiet rounds in a row, about 100 ms of real time, or when the 20 s
        // real-time limit passes.
        while (quiet < 5 && System.currentTimeMillis() < realEnd) {
            main.idle();
            Dispatcher http = MyApplication.okHttpClient.dispatcher();
            long next = main.getNextScheduledTaskTime().toMillis();
            // OkHttp work runs on real threads, so the loop waits in real time and counts no round
            // as quiet until both counts are 0.
            if (http.runningCallsCount() + http.queuedCallsCount() > 0) {
                quiet = 0;
                Thread.sleep(20);
            } else if (next > 0 && next <= clockEnd) {
                quiet = 0;
                main.runToNextTask();
            } else {
                quiet++;
                Thread.sleep(20);
            }
        }
    }

    public static String lastAnswer() {
        List<String> answers = ExportJavaFunction.answers;
        // Returns null when the game has had no answer at all.
        return answers.isEmpty() ? null : answers.get(answers.size() - 1);
    }

    public static String call(String json) throws InterruptedException {
        int before = ExportJavaFunction.answers.size();
        JSBridge.sendMsgWithCallBack(json);
        settle();
        // Only a new answer counts. null means the method had answered nothing by the time the app
        // was quiet, as when it waits on a dialog.
        return ExportJavaFunction.answers.size() > before ? lastAnswer() : null;
    }

    public static void send(String json) throws InterruptedException {
        JSBridge.sendMsg(json);
        settle();
    }

    /**
     * Answers the pending system permission request as a user would.
     */
    public static void answerPermission(boolean grant) throws InterruptedException {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) {
            System.out.println("no permission request");
            return;
        }
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Granting in the shadow application as well keeps later permission checks consistent
            // with this answer.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // as the system answers: through the permission request's activity result
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // The request code comes back unchanged, so the activity can match the result to its
        // request.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchActivityResult",
                ClassParameter.from(String.class, "@android:requestPermissions:"), ClassParameter.from(int.class, request.requestCode),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, data), ClassParameter.from(String.class, "host"));
        settle();
    }

    /**
     * WeChat's sign-in reply with that auth code, or the user's cancel when code is null, reaching
     * WXEntryActivity through the WeChat SDK's own message channel.
     */
    public static void wechat(String code) throws InterruptedException {
        SendAuth.Resp resp = new SendAuth.Resp();
        // A null code becomes a user cancel; otherwise the reply is a success carrying the code.
        resp.errCode = code != null ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.bundle = bundle;
        // The SDK's send starts an activity in the target package. That started intent is then
        // used to build and set up WXEntryActivity, which handles the reply.
        MMessageActV2.send(activity, args);
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(activity.getApplication()).getNextStartedActivity()).setup();
        settle();
    }

    /**
     * The system's connectivity change: wifi connected, or no network.
     */
    public static void network(boolean on) throws InterruptedException {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // The broadcast lets registered receivers see the change; setting the network alone
        // notifies nothing.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }

    public static DialogFragment topDialog() {
        DialogFragment top = null;
        // Fragments come in the manager's order, so the last one with a showing dialog wins and is
        // taken as the top. The result is null when no dialog is showing.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                top = (DialogFragment) fragment;
            }
        }
        return top;
    }

    /**
     * The view with that id name in the top window: the top dialog, else the activity.
     */
    public static View find(String idName) {
        // getIdentifier gives 0 for an unknown name, and the lookup then finds no view, which
        // leads to the exception below.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        DialogFragment top = topDialog();
        // While a dialog shows, only its window is searched, so activity views behind it cannot be
        // found.
        View view = top != null ? top.getDialog().findViewById(id) : activity.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName);
        }
        return view;
    }

    public static void click(String idName) throws InterruptedException {
        find(idName).performClick();
        settle();
    }

    /**
     * Prints the toasts, started activities, vibrations and clipboard and banner changes not
     * printed yet; dialogs are printed as they open.
     */
    public static void report() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Only toasts after the last printed index are read, and their text comes from the
        // shadow's text field.
        for (; toasts < shown.size(); toasts++) {
            System.out.println("toast " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
        }
        Intent intent;
        // getNextStartedActivity removes each intent it returns, so every started activity is
        // printed once. An implicit intent shows its action instead of a class name.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("activity " + (intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction())
                    + " " + intent.getData() + " " + intent.getExtras());
        }
        ShadowVibrator vibrator = shadowOf(activity.getSystemService(Vibrator.class));
        if (vibrator.getMilliseconds() > 0) {
            System.out.println("vibrate " + vibrator.getMilliseconds() + " ms");
            // Reset so the same vibration is not printed again by the next report.
            ShadowVibrator.reset();
        }
        String text = AppUtil.getInviteCodeFromClipBoard(activity);
        if (!text.equals(clipboardText)) {
            clipboardText = text;
            System.out.println("clipboard " + text);
        }
        FrameLayout banner = activity.getBannerView();
        // Shown means visible with at least one child. A line is printed only when that differs
        // from the last printed state.
        if (bannerShown != (banner.getVisibility() == View.VISIBLE && banner.getChildCount() > 0)) {
            bannerShown = !bannerShown;
            System.out.println(bannerShown ? "banner shown" : "banner hidden");
        }
    }
}

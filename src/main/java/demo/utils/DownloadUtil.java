/*
 * Downloads an APK into the app's external Downloads directory and opens the system installer for
 * it. downloadApk shows DownloadDialog, streams the body into name.tmp while posting progress on
 * EventBus, then renames the temp file to its final name. end always dismisses the dialog and then
 * either installs the file or shows a failure toast. checkPermission installs an
 * already-downloaded file and asks through GetFilePermissionDialog when storage read permission is
 * missing.
 */
package demo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import demo.JSBridge;
import demo.MessageEvent;
import demo.MyApplication;
import demo.views.DownloadDialog;
import demo.views.GetFilePermissionDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class DownloadUtil {
    private static DownloadUtil instance;

    public static DownloadUtil getInstance() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    private File getFile(String name) {
        // Every name resolves under getExternalFilesDir(DIRECTORY_DOWNLOADS), so pkg_13.apk and
        // pkg_13.apk.tmp sit side by side.
        return new File(MyApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
    }

    public boolean checkApkIsExist(String name) {
        return getFile(name).exists();
    }

    public void deleteFile(String name) {
        getFile(name).delete();
    }

    /**
     * 下载到临时文件，完成后改名并安装；失败时不留文件
     */
    public void downloadApk(FragmentActivity activity, String url, String name) {
        DownloadDialog.getInstance().show(activity.getSupportFragmentManager());
        File file = getFile(name);
        // Because the download writes to a .tmp file, checkApkIsExist only finds name after the
        // download has completed and the rename has succeeded.
        File temp = getFile(name + ".tmp");
        MyApplication.okHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                temp.delete();
                end(activity, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The output stream opens before the status check, so the temp file exists even
                // after an HTTP error; that is why the catch deletes it.
                try (ResponseBody body = response.body(); OutputStream out = new FileOutputStream(temp)) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    InputStream in = body.byteStream();
                    // contentLength is -1 when the server sends no length, and then no progress
                    // events are posted.
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        if (total > 0) {
                            // The percentage is a Float; for example, 500000 of 2000000 bytes
                            // gives 25.0.
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.EventCode.Refresh_Download_Progress, done * 100f / total));
                        }
                    }
                } catch (IOException e) {
                    LogUtil.e("下载失败: " + e);
                    temp.delete();
                    end(activity, null);
                    return;
                }
                // A failed rename passes null, which end reports as a download failure.
                end(activity, temp.renameTo(file) ? file : null);
            }
        });
    }

    private void end(Context context, File file) {
        // The work is posted through JSBridge.m_Handler because OkHttp delivers these callbacks on
        // a background thread, while the dialog and toast are UI work.
        JSBridge.m_Handler.post(() -> {
            DownloadDialog.getInstance().dismissAllowingStateLoss();
            if (file == null) {
                ToastUtil.showToast("下载失败");
            } else {
                install(context, file);
            }
        });
    }

    /**
     * 有存储权限直接安装，否则先申请
     */
    public void checkPermission(FragmentActivity activity, String name) {
        File file = getFile(name);
        // If the permission is already granted, the dialog is skipped; choosing no in the dialog
        // leaves the file uninstalled with no message.
        if (XXPermissions.isGranted(activity, Permission.READ_EXTERNAL_STORAGE)) {
            install(activity, file);
            return;
        }
        GetFilePermissionDialog dialog = GetFilePermissionDialog.getInstance();
        dialog.setOnGetPermissionListener(new GetFilePermissionDialog.OnGetPermissionListener() {
            @Override
            public void yes() {
                install(activity, file);
            }

            @Override
            public void no() {
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    public void install(Context context, File file) {
        // The authority must match a FileProvider declared as packageName.fileprovider; otherwise
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK allows a
        // non-Activity context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

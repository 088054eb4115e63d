/*
 * Centered dialog listing Constants.moreGameEntities. Tapping a game opens it if its package is
 * installed. Otherwise an already downloaded apk goes to DownloadUtil.checkPermission, and if
 * there is none a download starts. The file name used both to look for and to save the apk depends
 * on the device brand. Every getInstance call builds a fresh dialog, so no state carries over
 * between shows.
 */
package demo.views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hcgame.minecartracing.R;
import com.sheldonchen.itemdecorations.decorations.LinearLayoutDivider;

import demo.Constants;
import demo.MessageEvent;
import demo.MoreGameAdapter;
import demo.utils.AppUtil;
import demo.utils.DownloadUtil;
import demo.utils.DpiUtils;
import demo.utils.LogUtil;
import demo.utils.ToastUtil;

import java.util.Objects;

public class MoreGameDialog extends BaseDialogFragment {

    private RecyclerView mRecyclerView;
    private MoreGameAdapter mMoreGameAdapter;

    /**
     * Unlike the singleton dialogs, returns a new instance on each call.
     */
    public static MoreGameDialog getInstance() {
        return new MoreGameDialog();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void eventBusCall(MessageEvent messageEvent) {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_more_game, null);
        mDialog = new Dialog(Objects.requireNonNull(getActivity()), R.style.MyDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Narrower than the screen by DpiUtils.dipTopx(60) and centered, which leaves an equal
        // margin on each side.
        params.width = DpiUtils.getWidth()-DpiUtils.dipTopx(60);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        window.setAttributes(params);
        initView();
        return mDialog;
    }

    private void initView() {
        contentView.findViewById(R.id.close).setOnClickListener(view -> {
            dismiss();
        });
        mRecyclerView = contentView.findViewById(R.id.more_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        LinearLayoutDivider.Builder builder = new LinearLayoutDivider.Builder();
        // The transparent divider only adds a dipTopx(5) gap between items.
        builder.setDividerColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()),android.R.color.transparent))
                .setDividerThickness(DpiUtils.dipTopx(5))
                .apply(mRecyclerView);
        mMoreGameAdapter = new MoreGameAdapter(getActivity(), Constants.moreGameEntities);
        mMoreGameAdapter.setOnItemClickListener((view, position, data) -> {
            String apkName;
            // On Xiaomi and Redmi brands the name is the link's last path segment: a link ending
            // in "/dl/game_v2.apk" gives "game_v2.apk". Other brands use the show name plus
            // ".apk". The link must contain ".apk" after its last slash, or substring throws
            // because the end index is -1 or before the start.
            if (Build.BRAND.equalsIgnoreCase("xiaomi") || Build.BRAND.equalsIgnoreCase("Redmi")) {
                apkName = data.getApk_link().substring(data.getApk_link().lastIndexOf("/") + 1, data.getApk_link().lastIndexOf(".apk")) + ".apk";
            } else {
                apkName = data.getProduct_show_name() + ".apk";
            }
            // Checked first, so an installed app wins over any downloaded file.
            if (AppUtil.checkAppExist(getContext(),data.getPackage_name())) {
                ToastUtil.showToast("准备前往“"+data.getProduct_show_name()+"”");
                AppUtil.openApp(getActivity(), data.getPackage_name());
            } else {
                // The lookup and the download both use the same apkName, so a file saved by
                // downloadApk is found here on a later tap.
                if (DownloadUtil.getInstance().checkApkIsExist(apkName)) {//apk已下载
                    DownloadUtil.getInstance().checkPermission(getActivity(), apkName);
                } else {//apk未下载
                    LogUtil.d("下载地址:" + data.getApk_link());
                    ToastUtil.showToast("开始下载“"+data.getProduct_show_name()+"”");
                    DownloadUtil.getInstance().downloadApk(getActivity(), data.getApk_link(), apkName);
                }
            }
        });
        mRecyclerView.setAdapter(mMoreGameAdapter);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}

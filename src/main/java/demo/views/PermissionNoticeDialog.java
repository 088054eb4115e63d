/*
 * Bottom sheet shown before asking for permissions, with an optional location line appended to the
 * layout text. The confirm button calls agree(), and the close icon, wired only 2 s after the view
 * is built, calls refuse(); both then dismiss. Back presses and outside touches also close it, and
 * nothing in this class calls either callback on that path.
 */
package demo.views;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.hcgame.minecartracing.R;

import demo.MessageEvent;
import demo.interfaces.PermissionNoticeBack;
import demo.utils.DpiUtils;

/**
 * 权限申请提示弹框
 */
public class PermissionNoticeDialog extends BaseDialogFragment {

    /**
     * Read once in initView, so it must be set before the dialog is created; newInstance does
     * that.
     */
    public boolean showLocation = false;

    private PermissionNoticeBack permissionNoticeBack;

    /**
     * The flag is a plain field, not an argument, so a fragment recreated by the framework starts
     * with it false.
     */
    public static PermissionNoticeDialog newInstance(boolean showLocation) {
        PermissionNoticeDialog permissionNoticeDialog = new PermissionNoticeDialog();
        permissionNoticeDialog.showLocation = showLocation;
        return permissionNoticeDialog;
    }

    /**
     * 没用到这个
     */
    @Override
    public void eventBusCall(MessageEvent messageEvent) {

    }

    public void setPermissionNoticeBack(PermissionNoticeBack permissionNoticeBack) {
        this.permissionNoticeBack = permissionNoticeBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_permission_notice, null);
        mDialog = new Dialog(getContext(), R.style.MyDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);
        mDialog.setCanceledOnTouchOutside(true);
        setBackEnable(true);
        setCancelable(true);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = DpiUtils.getWidth();
        window.setAttributes(params);
        window.setWindowAnimations(R.style.dialog_anim);
        initView();
        return mDialog;
    }

    private void initView() {
        TextView textView = contentView.findViewById(R.id.tips);
        if (showLocation) {
            // Appended after the layout's own text, with one blank line between.
            textView.setText(textView.getText().toString() + "\n" +
                    "\n" +
                    "位置信息：获取您手机的粗略位置，用于向您推荐附近可能感兴趣的信息。");
        }
        contentView.findViewById(R.id.get).setOnClickListener(view -> {
            if (permissionNoticeBack != null) {
                permissionNoticeBack.agree();
            }
            // Dismisses even when no callback is set.
            dismiss();
        });
        ImageView closeView = contentView.findViewById(R.id.close);
        // For the first 2000 ms the close icon gets no listener from this class; only afterwards
        // is it shown and able to refuse. The Handler binds to the calling thread's looper, which
        // is the main thread here.
        new Handler().postDelayed(() -> {
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(view -> {
                if (permissionNoticeBack != null) {
                    permissionNoticeBack.refuse();
                }
                dismiss();
            });
        }, 2000);
    }
}

/*
 * Bottom sheet that obtains READ_EXTERNAL_STORAGE before an update. Its button asks through
 * XXPermissions, or goes straight to the app's settings page once a permanent denial has been
 * saved in the "is_never_storage" preference. A grant posts Get_Permission_To_Update, the code
 * eventBusCall handles, so every grant ends in one check. If the permission is granted, yes() runs
 * and the sheet dismisses; otherwise no() runs and the sheet stays. Outside touches, back and
 * cancel are all disabled, so within this class that granted path is the only way the sheet
 * closes.
 */
package demo.views;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.hcgame.minecartracing.R;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import demo.MessageEvent;
import demo.utils.DpiUtils;
import demo.utils.LogUtil;
import demo.utils.SharedPreferencesUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GetFilePermissionDialog extends BaseDialogFragment {

    /**
     * May be null; then a grant neither notifies anyone nor dismisses the sheet.
     */
    OnGetPermissionListener onGetPermissionListener;

    private static GetFilePermissionDialog getFilePermissionDialog;

    /**
     * One shared instance, so a listener set by one caller stays until another caller replaces it.
     */
    public static GetFilePermissionDialog getInstance() {
        if (getFilePermissionDialog == null) {
            getFilePermissionDialog = new GetFilePermissionDialog();
        }
        return getFilePermissionDialog;
    }

    public void setOnGetPermissionListener(OnGetPermissionListener onGetPermissionListener) {
        this.onGetPermissionListener = onGetPermissionListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void eventBusCall(MessageEvent messageEvent) {
        // Other event codes are ignored.
        if (messageEvent.getCode() == MessageEvent.EventCode.Get_Permission_To_Update){
            if(XXPermissions.isGranted(getContext(), Permission.READ_EXTERNAL_STORAGE)){
                if(onGetPermissionListener != null){
                    onGetPermissionListener.yes();
                    dismiss();
                }
            }else {
                if (onGetPermissionListener != null) {
                    onGetPermissionListener.no();
                }
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_get_file_permission, null);
        mDialog = new Dialog(getContext(), R.style.MyDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);
        mDialog.setCanceledOnTouchOutside(false);
        setBackEnable(false);
        setCancelable(false);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Pinned to the bottom at full width; the height comes from the layout.
        params.gravity = Gravity.BOTTOM;
        params.width = DpiUtils.getWidth();
        window.setAttributes(params);
        window.setWindowAnimations(R.style.dialog_anim);
        initView();
        return mDialog;
    }

    private void initView() {
        contentView.findViewById(R.id.get).setOnClickListener(view -> {
                // Defaults to false, so the first tap asks normally.
                if(SharedPreferencesUtil.getBoolean("is_never_storage",false)){
                    // Once the flag is set, every tap opens the settings page; nothing in this
                    // class clears it.
                    XXPermissions.startPermissionActivity(getActivity(),Permission.READ_EXTERNAL_STORAGE);
                }else {
                    XXPermissions.with(getActivity())
                            .permission(Permission.READ_EXTERNAL_STORAGE)
                            .request(new OnPermissionCallback() {

                                // A grant goes through eventBusCall, like a return from the
                                // settings page.
                                @Override
                                public void onGranted(@NonNull List<String> permissions, boolean all) {
                                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EventCode.Get_Permission_To_Update));
                                }

                                @Override
                                public void onDenied(@NonNull List<String> permissions, boolean never) {
                                    // An ordinary denial does nothing: the sheet stays open and
                                    // the user can tap again.
                                    if (never) {
                                        //如果是被永久拒绝就跳转到应用权限系统设置页面
                                        XXPermissions.startPermissionActivity(getActivity(), permissions);
                                        // Saved so that later taps, even in later launches, skip a
                                        // request the system would no longer prompt for.
                                        SharedPreferencesUtil.putBoolean("is_never_storage", true);
                                        LogUtil.d("是否被永久拒绝");
                                    }
                                }
                            });
                }
        });
    }

    /**
     * yes() runs once the permission is confirmed; no() runs when the event arrives without it.
     */
    public interface OnGetPermissionListener{
        void yes();
        void no();
    }
}

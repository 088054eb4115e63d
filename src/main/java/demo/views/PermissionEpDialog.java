/*
 * Full-screen explanation of why one permission is needed. The factory puts the permission name in
 * the arguments. onCreateDialog maps that name to an index into the parallel titles and contents
 * arrays and fills the two text views. The window is laid out edge to edge, under a display cutout
 * on API 28 and above. Outside touches and back do not close it, and no button handlers are set
 * here.
 */
package demo.views;

import android.Manifest;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.hcgame.minecartracing.R;

import demo.MessageEvent;
import demo.utils.DpiUtils;

import java.util.Objects;

/**
 * 权限说明弹框
 */
public class PermissionEpDialog extends BaseDialogFragment {
    //位置 设备 存储
    String getPermission;

    /**
     * Indexes titles and contents: 0 is location, 1 is device, 2 is storage. A permission not in
     * the switch keeps 0 and shows the location text.
     */
    int infoIndex = 0;

    /**
     * Parallel to contents: supporting another permission needs an entry in both arrays at the
     * same index and a case in the switch.
     */
    private String[] titles = {"位置权限使用说明", "设备权限使用说明", "存储权限使用说明",};
    private String[] contents = {"获取您手机的粗略位置，用于向您推荐附近可能感兴趣的信息。",
            "获取您手机的Android-ID、IMEI、OAID、Mac地址信息，为验证用户身份保障账号安全。",
            "获取您手机的存储与读取权限，实现应用内账号、图片数据的缓存和使用。"};

    /**
     * Keeping the permission in the arguments bundle lets it survive the framework recreating the
     * fragment, which a plain field would not.
     */
    public static PermissionEpDialog getNewInstance(String permission) {
        PermissionEpDialog permissionEpDialog = new PermissionEpDialog();
        Bundle bundle = new Bundle();
        bundle.putString("permission", permission);
        permissionEpDialog.setArguments(bundle);
        return permissionEpDialog;
    }

    /**
     * The framework needs this public no-argument constructor to recreate the fragment.
     */
    public PermissionEpDialog() {
    }

    /**
     * 没用到这个
     */
    @Override
    public void eventBusCall(MessageEvent messageEvent) {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Requires creation through getNewInstance; without arguments, getArguments() returns null
        // and this line throws.
        getPermission = getArguments().getString("permission");
        // Only WRITE_EXTERNAL_STORAGE selects the storage text; READ_EXTERNAL_STORAGE matches no
        // case and shows the location text.
        switch (Objects.requireNonNull(getPermission)) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                infoIndex = 2;
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                infoIndex = 0;
                break;
            case Manifest.permission.READ_PHONE_STATE:
                infoIndex = 1;
                break;
        }
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_permission_ep, null);
        mDialog = new Dialog(Objects.requireNonNull(getActivity()), R.style.MyDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);
        mDialog.setCanceledOnTouchOutside(false);
        setBackEnable(false);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DpiUtils.getWidth();
        // Full height from the top edge; with the flags below, the content extends behind the
        // status bar.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // Short-edges mode lets the window extend into a cutout on the screen's short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES; // 9.0为这个

        //全面屏适配
        window.setAttributes(params);
        // Drawing the system bar backgrounds while laying out fullscreen and stable keeps the bars
        // visible, starts the layout at the top of the screen, and keeps the insets constant.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        ((TextView) contentView.findViewById(R.id.tittle_tv)).setText(titles[infoIndex]);
        ((TextView) contentView.findViewById(R.id.content_tv)).setText(contents[infoIndex]);


        return mDialog;
    }
}

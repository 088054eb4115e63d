/*
 * Full-screen download-progress dialog that starts with a fixed message and rewrites it from
 * Refresh_Download_Progress events. It shows a one-decimal percentage and switches to a wait
 * message at exactly 100. One lazily created instance is shared by every caller.
 */
package demo.views;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.hcgame.minecartracing.R;

import demo.MessageEvent;
import demo.utils.DpiUtils;

import java.text.DecimalFormat;

/**
 * 下载进度弹窗
 */
public class DownloadDialog extends BaseDialogFragment {

    private TextView mTextView;

    private static DownloadDialog downloadDialog;
    private static String text;

    /**
     * Lazy, unsynchronized singleton: each show reuses the same fragment.
     */
    public static DownloadDialog getInstance() {
        if (downloadDialog == null) {
            downloadDialog = new DownloadDialog();
        }
        return downloadDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        canShowAd = false;
    }

    @Override
    public void eventBusCall(MessageEvent messageEvent) {
        if(messageEvent.getCode() == MessageEvent.EventCode.Refresh_Download_Progress){
            // The event data must be a boxed Float on a 0–100 scale, or this cast throws.
            float progress = (float)messageEvent.getData();
            // The float comparison is exact, so 99.96 still takes the other branch and shows
            // "100.0%".
            if(progress == 100){
                mTextView.setText("请稍等");
            }else {
                // Pattern ".0" rounds to one decimal and drops a zero integer part: 42.37 gives
                // "42.4", and 0.5 gives ".5".
                DecimalFormat decimalFormat = new DecimalFormat(".0");
                String format = decimalFormat.format(progress);
                mTextView.setText("下载中.." + format + "%");
            }

        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_download, null);
        mDialog = new Dialog(getContext(), R.style.MyDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DpiUtils.getWidth();
        params.height = DpiUtils.getHeight();
        window.setAttributes(params);
        // Because the dialog is non-cancelable, back presses and outside touches do not close it
        // despite the touch-outside setting above.
        setCancelable(false);
        // Progress events that arrive before this assignment would find mTextView null.
        mTextView = contentView.findViewById(R.id.text);
        mTextView.setText("正在下载中...");
        return mDialog;
    }
}

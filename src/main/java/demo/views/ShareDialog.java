/*
 * Shows an invite code and a QR code of the invite URL from the QRCodeBean given to newInstance,
 * and can save the share layout as a PNG. The explain and save buttons report to NextAction, and
 * save calls it only after the file is written. qrCodeBean must come through newInstance, since
 * onCreateDialog and save read it without a null check.
 */
package demo.views;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hcgame.minecartracing.R;

import demo.MessageEvent;
import demo.entitys.QRCodeBean;
import demo.utils.DpiUtils;
import demo.utils.LogUtil;
import demo.utils.ToastUtil;
import demo.utils.ViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 邀请分享弹窗：邀请码与链接二维码
 */
public class ShareDialog extends BaseDialogFragment {
    private QRCodeBean qrCodeBean;
    private NextAction nextAction;

    public static ShareDialog newInstance(QRCodeBean qrCodeBean) {
        ShareDialog shareDialog = new ShareDialog();
        shareDialog.qrCodeBean = qrCodeBean;
        return shareDialog;
    }

    public void setNextAction(NextAction nextAction) {
        this.nextAction = nextAction;
    }

    @Override
    public void eventBusCall(MessageEvent messageEvent) {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        createDialog(R.layout.dialog_share);
        // Unlike the other dialogs here, a touch outside closes this one.
        mDialog.setCanceledOnTouchOutside(true);
        ((TextView) contentView.findViewById(R.id.invite_code)).setText(qrCodeBean.getInvite_code());
        // If encoding fails the error is only logged, and the dialog still opens without a QR
        // image.
        try {
            ((ImageView) contentView.findViewById(R.id.qr_code)).setImageBitmap(qrCode(qrCodeBean.getUrl(), DpiUtils.dipTopx(160)));
        } catch (WriterException e) {
            LogUtil.e("二维码生成失败: " + e);
        }
        contentView.findViewById(R.id.explain).setOnClickListener(view -> {
            if (nextAction != null) {
                nextAction.showExplain();
            }
        });
        contentView.findViewById(R.id.save).setOnClickListener(view -> save());
        return mDialog;
    }

    private static Bitmap qrCode(String text, int size) throws WriterException {
        // The matrix is asked for size by size, one cell per pixel, and set cells become black
        // while clear ones become white. For example, size 480 gives a 480×480 ARGB_8888 bitmap.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /**
     * 分享图存为应用图片目录下的 PNG
     */
    private void save() {
        View shareView = contentView.findViewById(R.id.share_layout);
        // Drawn at the view's current width and height, so the layout must already have been laid
        // out, or both are 0.
        Bitmap bitmap = ViewUtils.getBitmapByView(shareView, shareView.getWidth(), shareView.getHeight());
        // The name depends only on the invite code, so saving again for the same code writes over
        // the earlier file.
        File file = new File(requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_" + qrCodeBean.getInvite_code() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            ToastUtil.showToast("保存失败");
            return;
        }
        ToastUtil.showToast("已保存到相册");
        if (nextAction != null) {
            nextAction.save();
        }
    }

    public interface NextAction {
        void showExplain();

        void save();
    }
}

/*
 * Asks for consent to the agreements, which can be opened in XyActivity from the dialog. It cannot
 * be closed except by its agree and disagree buttons, and only agree writes the flag through
 * SharedPreferencesUtil before telling the listener.
 */
package demo.views;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.hcgame.minecartracing.R;

import demo.MessageEvent;
import demo.utils.SharedPreferencesUtil;

/**
 * 隐私政策同意弹窗，同意后记为 "Agreed"
 */
public class YszcDialog extends BaseDialogFragment {
    private OnAgreeListener agreeListener;

    public static YszcDialog getNewInstance() {
        return new YszcDialog();
    }

    public void setAgreeListener(OnAgreeListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    @Override
    public void eventBusCall(MessageEvent messageEvent) {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        createDialog(R.layout.dialog_yszc);
        mDialog.setCanceledOnTouchOutside(false);
        setBackEnable(false);
        setCancelable(false);
        // Types 2 and 1 select the user agreement and the privacy policy in XyActivity.
        contentView.findViewById(R.id.user_agreement).setOnClickListener(view -> openXy(2));
        contentView.findViewById(R.id.privacy_policy).setOnClickListener(view -> openXy(1));
        contentView.findViewById(R.id.agree).setOnClickListener(view -> {
            // Written before the listener runs, so code called from agree already sees the stored
            // flag.
            SharedPreferencesUtil.putBoolean("Agreed", true);
            if (agreeListener != null) {
                agreeListener.agree();
            }
            dismiss();
        });
        contentView.findViewById(R.id.disagree).setOnClickListener(view -> {
            // Disagree leaves the stored flag as it was.
            if (agreeListener != null) {
                agreeListener.unAgree();
            }
            dismiss();
        });
        return mDialog;
    }

    private void openXy(int type) {
        Intent intent = new Intent(getActivity(), XyActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    public interface OnAgreeListener {
        void agree();

        void unAgree();
    }
}

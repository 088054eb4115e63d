/*
 * Collects a name and an ID number, then reports through OnHadCheckRealName whether the number
 * passes the check-digit test in isIdNumber. The dialog cannot be closed by back, by an outside
 * touch or by cancel; only a submit with both fields filled closes it.
 */
package demo.views;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.hcgame.minecartracing.R;

import demo.MessageEvent;
import demo.utils.ToastUtil;

/**
 * 实名认证弹窗：姓名与 18 位身份证号
 */
public class RealNameDialog extends BaseDialogFragment {
    /**
     * One weight per leading digit, matched by index in isIdNumber. The 11 check characters are
     * indexed by the weighted sum mod 11, so every remainder from 0 to 10 has one.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";
    private OnHadCheckRealName onHadCheckRealName;

    public static RealNameDialog getNewInstance() {
        return new RealNameDialog();
    }

    public void setOnHadCheckRealName(OnHadCheckRealName onHadCheckRealName) {
        this.onHadCheckRealName = onHadCheckRealName;
    }

    @Override
    public void eventBusCall(MessageEvent messageEvent) {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        createDialog(R.layout.dialog_real_name);
        mDialog.setCanceledOnTouchOutside(false);
        setBackEnable(false);
        setCancelable(false);
        contentView.findViewById(R.id.submit).setOnClickListener(view -> {
            String name = ((TextView) contentView.findViewById(R.id.name)).getText().toString().trim();
            String idNumber = ((TextView) contentView.findViewById(R.id.id_number)).getText().toString().trim();
            // If either field is empty, the toast shows and the method returns, leaving the dialog
            // open with no result reported.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber)) {
                ToastUtil.showToast("请填写姓名和身份证号");
                return;
            }
            if (onHadCheckRealName != null) {
                if (isIdNumber(idNumber)) {
                    onHadCheckRealName.pass();
                } else {
                    onHadCheckRealName.fail();
                }
            }
            // The dialog is dismissed even when no listener is set, and then no result is reported
            // at all.
            dismiss();
        });
        return mDialog;
    }

    /**
     * 18 位居民身份证号，校验码按 GB 11643 计算
     */
    static boolean isIdNumber(String idNumber) {
        if (!idNumber.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: for 11010519491231002X the weighted sum is 167, and 167 % 11 is 2.
        // CHECK_CODES[2] is 'X', so the number passes. toUpperCase also lets a lowercase x match.
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idNumber.charAt(17));
    }

    public interface OnHadCheckRealName {
        void pass();

        void fail();
    }
}

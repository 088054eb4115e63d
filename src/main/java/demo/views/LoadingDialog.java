/*
 * Full-screen, non-cancelable loading overlay with one shared, lazily created instance. It reacts
 * to no events and clears canShowAd in onCreate.
 */
package demo.views;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import com.hcgame.minecartracing.R;

import demo.MessageEvent;
import demo.utils.DpiUtils;

public class LoadingDialog extends BaseDialogFragment{

    private static LoadingDialog sLoadingDialog;

    /**
     * Unsynchronized lazy singleton: every caller shows and dismisses the same fragment.
     */
    public static LoadingDialog getInstance(){
        if(sLoadingDialog==null){
            sLoadingDialog=new LoadingDialog();
        }
        return sLoadingDialog;
    }

    @Override
    public void eventBusCall(MessageEvent messageEvent) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        canShowAd = false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView= LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading,null);
        // Uses the LoadingDialog style rather than the MyDialog style the other dialogs use.
        mDialog = new Dialog(getContext(), R.style.LoadingDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);
        mDialog.setCanceledOnTouchOutside(true);
        Window window=mDialog.getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        params.width= DpiUtils.getWidth();
        params.height=DpiUtils.getHeight();
        window.setAttributes(params);
        // Non-cancelable, so back presses and outside touches do not close it even though
        // touch-outside was enabled above.
        setCancelable(false);
        return mDialog;
    }
}

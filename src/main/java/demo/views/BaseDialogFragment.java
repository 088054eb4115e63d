/*
 * Base for the app's dialogs. A subclass builds its window with createDialog inside
 * onCreateDialog, which fills contentView and mDialog, and may then call setBackEnable, which
 * needs mDialog to be set already. Each instance is registered with the default EventBus from
 * onCreate until onDestroy, and show adds it under its simple class name as the tag.
 */
package demo.views;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.hcgame.minecartracing.R;

import demo.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 弹窗基类：存在期间接收 EventBus 消息，在主线程交给 eventBusCall
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected View contentView;
    protected Dialog mDialog;
    public boolean canShowAd = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded so an instance that is already registered is not registered a second time, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        eventBusCall(messageEvent);
    }

    public abstract void eventBusCall(MessageEvent messageEvent);

    /**
     * false 时返回键不关闭弹窗
     */
    public void setBackEnable(boolean enable) {
        // Returning true consumes the key, so with enable false a back press never reaches the
        // dialog's default cancel. With enable true the listener always returns false and back
        // works as usual.
        mDialog.setOnKeyListener((dialog, keyCode, event) -> !enable && keyCode == KeyEvent.KEYCODE_BACK);
    }

    /**
     * 已在显示的单例不会重复添加
     */
    public void show(FragmentManager manager) {
        if (!isAdded()) {
            // showNow commits at once, so isAdded is true right after this and a second show call
            // does nothing.
            showNow(manager, getClass().getSimpleName());
        }
    }

    /**
     * MyDialog 样式、无标题、内容为该布局的弹窗
     */
    protected Dialog createDialog(int layoutId) {
        contentView = LayoutInflater.from(getActivity()).inflate(layoutId, null);
        mDialog = new Dialog(requireActivity(), R.style.MyDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);
        return mDialog;
    }
}

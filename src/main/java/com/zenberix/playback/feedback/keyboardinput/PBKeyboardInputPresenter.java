/*
 * Turns a saved feedback entry from the dialog into a component event sent through the router. It
 * holds the view and an IComponent router, and destroy clears both. setRouter must be called
 * before saveInput, or the save is silently dropped.
 */
package com.zenberix.playback.feedback.keyboardinput;

import android.os.Bundle;

import com.valravia.android.zenberix_basesdk.mvp.BaseRouter;
import com.zenberix.pbvm.LPConstants;
import com.zenberix.playback.ui.event.UIEventKey;
import com.zenberix.playback.ui.listener.IComponent;
import com.zenberix.wzzbvideoplayer.event.BundlePool;

public class PBKeyboardInputPresenter implements PBKeyboardInputContract.Presenter {
    private PBKeyboardInputContract.View view;
    private IComponent routerListener;

    public PBKeyboardInputPresenter(PBKeyboardInputContract.View view) {
        this.view = view;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }

    @Override
    public void destroy() {
        routerListener = null;
        view = null;
    }

    @Override
    public void saveInput(String content, LPConstants.InputType type) { // 保存
        // Puts the input type under int_arg1 and the text under int_arg2 in a pooled Bundle, and
        // sends it with the feedback-save event key.
        if(routerListener != null){
            Bundle bundle = BundlePool.obtain();
            bundle.putSerializable("int_arg1", type);
            bundle.putString("int_arg2", content);
            routerListener.onComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_SETTING_FEED_BACK_SAVE_INPUT, bundle);
        }
    }


    @Override
    public void dismissControl() { // 取消

    }

    @Override
    public void setRouter(BaseRouter router) {
        // The cast throws ClassCastException if the router does not implement IComponent.
        routerListener = (IComponent) router;
    }


}

/*
 * A presenter for the keyboard input dialog that forwards the dialog's actions to the live room
 * router: saved text with its input type, picked expressions and clear-screen requests. setRouter
 * must supply a LiveRoomRouterListener before anything is forwarded. Before that call, or after
 * destroy, each action is dropped without effect.
 */
package com.baijiahulian.live.ui.keyboardinput;

import com.baijiahulian.live.ui.activity.LiveRoomRouterListener;
import com.valravia.android.zenberix_basesdk.mvp.BaseRouter;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.models.imodels.IExpressionModel;

public class KeyboardInputPresenter implements KeyboardInputContract.Presenter {

    private KeyboardInputContract.View view;
    private LiveRoomRouterListener routerListener;

    public KeyboardInputPresenter(KeyboardInputContract.View view) {
        this.view = view;
    }

    @Override
    public void setRouter(BaseRouter router) {
        // The cast throws ClassCastException if the router is not a LiveRoomRouterListener.
        this.routerListener = (LiveRoomRouterListener) router;
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
    }

    @Override
    public void destroy() {
        // Clearing both references turns every later forwarding call into a no-op.
        routerListener = null;
        view = null;
    }

    @Override
    public void saveInput(String content, LPConstants.InputType inputType) {
        if (routerListener != null) {
            routerListener.saveKeyBoardInput(content, inputType);
        }
    }

    @Override
    public void sendEmoji(IExpressionModel emoji) {
        if (routerListener != null) {
            routerListener.sendEmoji(emoji);
        }
    }

    @Override
    public void dismissControl() {
        if (routerListener != null) {
            routerListener.clearScreen();
        }
    }

}

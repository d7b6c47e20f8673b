/*
 * Turns dot menu choices into component events sent through the router that setRouter stores. A
 * dot type of 0 requests the custom dot flow. Types 1 and 2 send the tag text and type in a
 * bundle. Dismissal asks for the controller to be shown again.
 */
package com.zenberix.playback.dotmenu;

import android.os.Bundle;

import com.valravia.android.zenberix_basesdk.mvp.BaseRouter;
import com.zenberix.playback.ui.event.UIEventKey;
import com.zenberix.playback.ui.listener.IComponent;
import com.zenberix.playback.util.PBConstants;
import com.zenberix.wzzbvideoplayer.event.BundlePool;

public class DotMenuOptionsPresenter implements DotMenuContract.Presenter{

    private DotMenuContract.View view;
    private IComponent routerListener;

    public DotMenuOptionsPresenter(DotMenuContract.View view){
        this.view = view;
    }


    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }

    @Override
    public void setRouter(BaseRouter router) {
        this.routerListener = (IComponent) router;
    }

    @Override
    public void markPoint(@PBConstants.DotType int dotType,String textTag) {
        // Any other dotType matches no case and sends nothing. For type 0, textTag is ignored and
        // a null bundle is sent.
        switch (dotType){
            case 0:
                if(routerListener != null){
                    routerListener.onComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_CUSTOM_DOT, null);
                }
                break;
            case 1:
            case 2:
                setLiveDotInfo(textTag,dotType);
                break;
        }

    }

    /**
     * 发送标记点的名称和类型
     */
    private void setLiveDotInfo(String dotName, @PBConstants.DotType int dotType){
        if(routerListener != null){
            Bundle mBundle = BundlePool.obtain();
            // The keys string_data and int_data carry the name and the type. For example,
            // markPoint(2, tag) puts tag and 2.
            mBundle.putString("string_data", dotName);
            mBundle.putInt("int_data", dotType);
            routerListener.onComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_MARK_DOT, mBundle);
        }
    }

    @Override
    public void onDismiss() {
        if(routerListener != null) {
            Bundle mBundle = BundlePool.obtain();
            routerListener.onComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_SHOW_CONTROLLER, mBundle);
        }
    }

    @Override
    public void destroy() {
        this.view = null;
        // Both references are cleared, so later calls send no events.
        this.routerListener = null;
    }

}

/*
 * Holds the playback UI components in a FrameLayout. A ComponentManager keeps the registry and an
 * EventDispatcher sends events to the registered components. init must run before any other call,
 * because it creates both objects; setPartnerType only has an effect if it is called first.
 * Component views are stacked by ComponentKey ordinal, so a higher ordinal is drawn above a lower
 * one. Components report back through one internal listener: add and release requests change the
 * set of components, and any other code goes to the outer listener and then to the other
 * components. There are also methods that swap the first child view between the video slot and the
 * PPT slot.
 */
package com.zenberix.playback.ui.component;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.valravia.android.zenberix_basesdk.util.DisplayUtils;
import com.zenberix.pbvm.LPConstants;
import com.zenberix.pbvm.ppt.LPPPTView;
import com.zenberix.playback.error.PBErrorComponent;
import com.zenberix.playback.finishview.PBFinishViewComponent;
import com.zenberix.playback.loading.PBLoadingComponent;
import com.zenberix.playback.ui.component.guide.GuideComponent;
import com.zenberix.playback.ui.component.ppt.PPTComponent;
import com.zenberix.playback.ui.event.EventDispatcher;
import com.zenberix.playback.ui.event.UIEventKey;
import com.zenberix.playback.ui.listener.ComponentEventListener;
import com.zenberix.playback.ui.listener.ComponentFilter;
import com.zenberix.playback.ui.listener.IComponent;
import com.zenberix.playback.ui.listener.PlayerStatusGetter;

public final class ComponentContainer extends FrameLayout {
    private ComponentManager manager;
    private EventDispatcher eventDispatcher;
    private ComponentEventListener outerEventListener;
    /**
     * Copied into the manager only in init.
     */
    private LPConstants.PartnerType partnerType = LPConstants.PartnerType.HK;

    private PlayerStatusGetter statusGetter;

    public ComponentContainer(@NonNull Context context) {
        super(context);
    }

    public void addComponentByKey(ComponentKey componentKey) {
        // A key that is already registered is ignored, so each key has at most one instance.
        if (manager.getComponentByKey(componentKey) != null) {
            return;
        }
        IComponent component = generateComponentByKey(componentKey);
        if (component == null) {
            return;
        }
        manager.addComponent(component);
        addComponent(component);
    }

    private IComponent generateComponentByKey(ComponentKey componentKey) {
        // Only these four keys can be created here; any other key returns null, and
        // addComponentByKey then does nothing.
        switch (componentKey) {
            case GUIDE_COMPONENT:
                return new GuideComponent(getContext());
            case ERROR_COMPONENT:
                return new PBErrorComponent(getContext());
            case LOADING_COMPONENT:
                return new PBLoadingComponent(getContext());
            case FINISH_VIEW_COMPONENT:
                return new PBFinishViewComponent(getContext());
        }
        return null;
    }

    private void releaseComponentByKey(ComponentKey componentKey) {
        IComponent component = manager.getComponentByKey(componentKey);
        if (component != null) {
            removeComponent(component);
            manager.removeComponent(component);
        }
    }

    private void addComponent(IComponent component) {
        ViewGroup.LayoutParams lp;
        // ppt 窗口特殊处理
        if (component instanceof PPTComponent) {
            // A PPTComponent gets a fixed 100 by 75 dp box; every other component fills the
            // container.
            lp = new ViewGroup.LayoutParams(DisplayUtils.dip2px(getContext(), 100.0F), DisplayUtils.dip2px(getContext(), 75.0F));
        } else {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        int index = getComponentLayerIndex(component);
        addView(component.getView(), index, lp);
        component.bindStateGetter(statusGetter);
        // The state getter and listener are bound only after the view is in the hierarchy.
        component.setComponentEventListener(this.internalComponentEventListener);
    }

    private int getComponentLayerIndex(IComponent component) {
        // Returns the index of the first child whose key ordinal is equal or higher, so the new
        // view goes just below it. Example: with LOADING (10) and ERROR (12) present, adding
        // FINISH_VIEW (11) skips index 0 and returns 1. -1 makes addView append the view on top;
        // this also happens when a child is not known to the manager.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            IComponent tempComponent = manager.getComponentByView(view);
            if (tempComponent == null) {
                return -1;
            }
            if (tempComponent.getKey().ordinal() >= component.getKey().ordinal()) {
                return i;
            } else {
                continue;
            }
        }
        return -1;
    }

    private void removeComponent(IComponent component) {
        removeView(component.getView());
        // The view is removed before destroy runs, so it is already detached while the component
        // releases its resources.
        component.destroy();
    }

    public void destroy() {
        manager.forEach(this::removeComponent);
        manager.release();
    }

    public final void dispatchErrorEvent(int code, Bundle bundle) {
        // Before init, the dispatcher is null and every dispatch method does nothing.
        if (eventDispatcher != null) {
            eventDispatcher.dispatchErrorEvent(code, bundle);
        }
    }

    public final void dispatchErrorEvent(ComponentFilter filter, int code, Bundle bundle) {
        if (eventDispatcher != null) {
            eventDispatcher.dispatchErrorEvent(filter, code, bundle);
        }
    }

    public final void dispatchPlayEvent(int code, Bundle bundle) {
        if (eventDispatcher != null) {
            eventDispatcher.dispatchPlayEvent(code, bundle);
        }
    }

    public final void dispatchPlayEvent(ComponentFilter filter, int code, Bundle bundle) {
        if (eventDispatcher != null) {
            eventDispatcher.dispatchPlayEvent(filter, code, bundle);
        }
    }

    public void init(PlayerStatusGetter statusGetter) {
        manager = new ComponentManager(getContext());
        manager.setPartnerType(partnerType);
        eventDispatcher = new EventDispatcher(manager);
        this.statusGetter = statusGetter;
        // Adds views for any components the newly created manager already holds, using the
        // statusGetter set just above.
        manager.forEach(this::addComponent);
    }

    public void setComponentEventListener(ComponentEventListener listener) {
        this.outerEventListener = listener;
    }

    public IComponent getComponentByKey(ComponentKey componentKey) {
        return manager.getComponentByKey(componentKey);
    }

    public void setPartnerType(LPConstants.PartnerType partnerType) {
        this.partnerType = partnerType;
    }

    /**
     * 切换videoview和ppt回放大小窗
     */
    public void switchVideoToBigView(){
        // Both ZENBERIX_VIDEO_VIEW and PPT_COMPONENT must be registered, or getView is called on
        // null. The swap happens only when the video slot holds an LPPPTView.
        FrameLayout videoViewLayout = (FrameLayout) getComponentByKey(ComponentKey.ZENBERIX_VIDEO_VIEW).getView();
        FrameLayout pptViewLayout = (FrameLayout) getComponentByKey(ComponentKey.PPT_COMPONENT).getView();
        View pptView = pptViewLayout.getChildAt(0);
        View videoView = videoViewLayout.getChildAt(0);
        if (videoView instanceof LPPPTView){
            LPPPTView videoPlayView = (LPPPTView) videoView;
            // The view is stopped before it is detached and started again only after it has been
            // re-added in the other slot.
            videoPlayView.onStop();
            videoViewLayout.removeAllViews();
            pptViewLayout.removeAllViews();
            videoViewLayout.addView(pptView,0);
            pptViewLayout.addView(videoView,0);
            videoPlayView.onStart();
        }
    }

    /**
     * 切换回放窗口大小
     */
    public void switchPPTToBigView(){
        FrameLayout videoViewLayout = (FrameLayout) getComponentByKey(ComponentKey.ZENBERIX_VIDEO_VIEW).getView();
        FrameLayout pptViewLayout = (FrameLayout) getComponentByKey(ComponentKey.PPT_COMPONENT).getView();
        View pptView = pptViewLayout.getChildAt(0);
        View videoView = videoViewLayout.getChildAt(0);
        // Performs the same swap as switchVideoToBigView, but only when the PPT slot holds the
        // LPPPTView.
        if (pptView instanceof LPPPTView){
            LPPPTView pptPlayView = (LPPPTView) pptView;
            pptPlayView.onStop();
            videoViewLayout.removeAllViews();
            pptViewLayout.removeAllViews();
            videoViewLayout.addView(pptView,0);
            pptViewLayout.addView(videoView,0);
            pptPlayView.onStart();
        }
    }

    /**
     * 切换回放窗口大小
     */
    public void switchPPTToVideoView(){
        // Records whether the LPPPTView started in the PPT slot, so the same view can be restarted
        // after the swap has moved it to the video slot.
        boolean isPPTPlayView = false;
        FrameLayout videoViewLayout = (FrameLayout) getComponentByKey(ComponentKey.ZENBERIX_VIDEO_VIEW).getView();
        FrameLayout pptViewLayout = (FrameLayout) getComponentByKey(ComponentKey.PPT_COMPONENT).getView();
        View pptView = pptViewLayout.getChildAt(0);
        View videoView = videoViewLayout.getChildAt(0);
        if (pptView instanceof LPPPTView){
            LPPPTView videoPlayView = (LPPPTView) pptView;
            if (videoPlayView.isAttached()){
                videoPlayView.onStop();
            }
            isPPTPlayView = true;
        }else if (videoView instanceof LPPPTView){
            LPPPTView videoPlayView = (LPPPTView) videoView;
            if (videoPlayView.isAttached()){
                videoPlayView.onStop();
            }
        }
        // Unlike the two methods above, this swap runs whether or not either slot holds an
        // LPPPTView; only stop and start depend on that and on isAttached.
        videoViewLayout.removeAllViews();
        pptViewLayout.removeAllViews();
        videoViewLayout.addView(pptView,0);
        pptViewLayout.addView(videoView,0);
        if (isPPTPlayView){
            LPPPTView videoPlayView = (LPPPTView) pptView;
            if (videoPlayView.isAttached()){
                videoPlayView.onStart();
            }
        }else if (videoView instanceof LPPPTView){
            LPPPTView videoPlayView = (LPPPTView) videoView;
            if (videoPlayView.isAttached()){
                videoPlayView.onStart();
            }
        }
    }

    private ComponentEventListener internalComponentEventListener = new ComponentEventListener() {
        @Override
        public void onComponentEvent(int code, Bundle bundle) {
            ComponentKey componentKey;
            switch (code) {
                case UIEventKey.CUSTOM_CODE_RELEASE_COMPONENT:
                    // Both the release and add requests carry the ComponentKey under
                    // "serializable_data".
                    componentKey = (ComponentKey) bundle.getSerializable("serializable_data");
                    releaseComponentByKey(componentKey);
                    break;
                case UIEventKey.CUSTOM_CODE_ADD_NEW_COMPONENT:
                    componentKey = (ComponentKey) bundle.getSerializable("serializable_data");
                    addComponentByKey(componentKey);
                    break;
                default:
                    // The outer listener is told first, then the dispatcher sends the event on to
                    // the registered components.
                    if (outerEventListener != null) {
                        outerEventListener.onComponentEvent(code, bundle);
                    }
                    if (eventDispatcher != null) {
                        eventDispatcher.dispatchComponentEvent(code, bundle);
                    }
                    break;
            }
        }
    };
}

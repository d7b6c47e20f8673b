/*
 * Holds the ordered set of player UI components, builds the default members when it is
 * constructed, and lets callers add, remove, look up and visit them. The constructor fills the
 * list at once from partnerType, so the field's initial value decides the default set.
 * setPartnerType changes only the stored value and does not rebuild the list. List order is the
 * order that forEach and both lookups walk, and release empties the list.
 */
package com.zenberix.playback.ui.component;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.zenberix.pbvm.LPConstants;
import com.zenberix.playback.buffering.PBBufferingComponent;
import com.zenberix.playback.chat.PBChatComponent;
import com.zenberix.playback.controller.PBControllerComponent;
import com.zenberix.playback.error.PBErrorComponent;
import com.zenberix.playback.eyecare.PBEyeCareComponent;
import com.zenberix.playback.gesture.PBGestureComponent;
import com.zenberix.playback.loading.PBLoadingComponent;
import com.zenberix.playback.ui.component.custom.CustomComponent;
import com.zenberix.playback.ui.component.log.LogComponent;
import com.zenberix.playback.ui.component.oldchat.OldChatComponent;
import com.zenberix.playback.ui.component.ppt.PPTComponent;
import com.zenberix.playback.ui.component.video.VideoComponent;
import com.zenberix.playback.ui.listener.ComponentFilter;
import com.zenberix.playback.ui.listener.ComponentOnEachListener;
import com.zenberix.playback.ui.listener.IComponent;
import com.zenberix.wzzbvideoplayer.constant.PlayerConstants;
import com.zenberix.wzzbvideoplayer.constant.PlayerEnv;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ComponentManager {

    private Context context;

    /**
     * This is a CopyOnWriteArrayList, so each loop below walks a snapshot. Adding or removing a
     * component inside a forEach callback raises no ConcurrentModificationException, and the
     * running loop does not see the change.
     */
    private List<IComponent> componentList;

    /**
     * Only generateDefaultComponentList reads this, during construction. Field initializers run
     * before the constructor body, so that call sees HK.
     */
    private LPConstants.PartnerType partnerType = LPConstants.PartnerType.HK;

    ComponentManager(Context context) {
        this.context = context;
        componentList = new CopyOnWriteArrayList<>();
        generateDefaultComponentList();
    }

    /**
     * VideoComponent always comes first. HK and GT then add the same components and differ only in
     * whether LogComponent sits before or after PBControllerComponent. Any other partner type gets
     * VideoComponent alone.
     */
    private void generateDefaultComponentList() {
        componentList.add(new VideoComponent(context));
        if (partnerType == LPConstants.PartnerType.HK) {
            componentList.add(new CustomComponent(context));
            componentList.add(new PBChatComponent(context));
            componentList.add(new PBBufferingComponent(context));
            componentList.add(new PBGestureComponent(context));
            componentList.add(new PPTComponent(context));
            componentList.add(new OldChatComponent(context));
            componentList.add(new PBControllerComponent(context));
            // LogComponent is added only when the player environment is not PROD.
            if (PlayerConstants.PLAYER_ENV != PlayerEnv.PROD) {
                componentList.add(new LogComponent(context));
            }
            componentList.add(new PBEyeCareComponent(context));
            componentList.add(new PBErrorComponent(context));
            componentList.add(new PBLoadingComponent(context));
        } else if (partnerType == LPConstants.PartnerType.GT) {
            componentList.add(new CustomComponent(context));
            componentList.add(new PBChatComponent(context));
            componentList.add(new PBBufferingComponent(context));
            componentList.add(new PBGestureComponent(context));
            componentList.add(new PPTComponent(context));
            componentList.add(new OldChatComponent(context));
            if (PlayerConstants.PLAYER_ENV != PlayerEnv.PROD) {
                componentList.add(new LogComponent(context));
            }
            componentList.add(new PBControllerComponent(context));
            componentList.add(new PBEyeCareComponent(context));
            componentList.add(new PBErrorComponent(context));
            componentList.add(new PBLoadingComponent(context));
        }
    }

    void addComponent(IComponent component) {
        componentList.add(component);
    }

    void removeComponent(IComponent component) {
        componentList.remove(component);
    }

    /**
     * A null filter lets every component through. Otherwise only components for which the filter
     * returns true reach onEachListener, in list order.
     */
    public void forEach(ComponentFilter filter, ComponentOnEachListener onEachListener) {
        for (IComponent component : componentList) {
            if (filter != null) {
                if (!filter.filter(component)) {
                    continue;
                }
            }
            onEachListener.onEach(component);
        }
    }

    public void forEach(ComponentOnEachListener onEachListener) {
        for (IComponent component : componentList) {
            onEachListener.onEach(component);
        }
    }

    /**
     * Compares keys by identity and returns the first match, or null when no component has that
     * key. A later component with a duplicate key is never returned.
     */
    @Nullable
    IComponent getComponentByKey(ComponentKey componentKey) {
        for (IComponent component : componentList) {
            if (componentKey == component.getKey()) {
                return component;
            }
        }
        return null;
    }

    /**
     * Matches the view by identity and returns the first component whose getView is that exact
     * instance, or null.
     */
    IComponent getComponentByView(View view) {
        for (IComponent component : componentList) {
            if (component.getView() == view) {
                return component;
            }
        }
        return null;
    }

    /**
     * Only empties the list; it calls nothing on the components themselves.
     */
    void release() {
        componentList.clear();
    }

    public void setPartnerType(LPConstants.PartnerType partnerType) {
        this.partnerType = partnerType;
    }
}

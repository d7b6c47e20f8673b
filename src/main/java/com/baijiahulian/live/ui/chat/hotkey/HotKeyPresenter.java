/*
 * Holds the quick-reply strings taken from the router when setRouter is called. getHotKeyList
 * returns that same list, not a copy, and destroy releases the view, the router and the list.
 */
package com.baijiahulian.live.ui.chat.hotkey;

import com.baijiahulian.live.ui.activity.LiveRoomRouterListener;
import com.valravia.android.zenberix_basesdk.mvp.BaseRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取快捷回复列表
 */
public class HotKeyPresenter implements HotKeyContract.Presenter {

    private HotKeyContract.View view;
    private LiveRoomRouterListener routerListener;
    private List<String> hotKeyList = new ArrayList<>();

    HotKeyPresenter(HotKeyContract.View view) {
        this.view = view;
    }


    @Override
    public void setRouter(BaseRouter router) {
        this.routerListener = (LiveRoomRouterListener) router;

        setHotKeyList();
    }

    private void setHotKeyList() {

        if(routerListener != null){

            String[] hotKeys = routerListener.getShortcutReply();

            // Appends each non-null entry to the existing list, skipping null slots. Example:
            // {"Hi", null, "OK"} yields ["Hi", "OK"]. A null or empty array leaves the list
            // unchanged.
            for (int i = 0 ;hotKeys != null && hotKeys.length > 0 && i < hotKeys.length ; i ++){
                if(hotKeys[i] != null){
                    hotKeyList.add(hotKeys[i]);
                }
            }
        }
    }


    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }

    @Override
    public void destroy() {
        view = null;
        routerListener = null;
        hotKeyList = null;
    }

    @Override
    public List<String> getHotKeyList() {
        // After destroy this returns null.
        return hotKeyList;
    }
}

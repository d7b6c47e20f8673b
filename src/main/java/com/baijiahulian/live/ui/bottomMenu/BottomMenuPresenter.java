/*
 * Answers the bottom menu's queries and carries out its actions by passing them to the room router
 * given through setRouter. The router is the presenter's only working state. Once destroy clears
 * it, actions do nothing and queries return their defaults.
 */
package com.baijiahulian.live.ui.bottomMenu;

import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.baijiahulian.live.ui.activity.LiveRoomRouterListener;
import com.valravia.android.zenberix_basesdk.mvp.BaseRouter;

import java.util.HashMap;

public class BottomMenuPresenter implements BottomMenuContract.Presenter {

    private LiveRoomRouterListener routerListener;
    private BottomMenuContract.View view;

    public BottomMenuPresenter(BottomMenuContract.View view) {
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
    }

    @Override
    public void clearRoomScreen() {
        if (routerListener != null) {
            routerListener.clearScreen();
        }
    }

    @Override
    public void setRouter(BaseRouter router) {
        // A router of any other type throws ClassCastException here.
        this.routerListener = (LiveRoomRouterListener) router;
    }


    @Override
    public void snapshot(String way) {
        if (routerListener != null) {
            routerListener.snapshot(way);
        }
    }

    @Override
    public void showMessageInput() {
        if (routerListener != null) {
            routerListener.navigateToMessageInput();
        }
    }

    @Override
    public void refreshRoom() {
        if (routerListener != null) {
            routerListener.refreshRoom();
        }
    }

    @Override
    public boolean getIsClassStart() {
        if (routerListener != null) {
            // Room-state queries like this one go through getLiveRoom() and return false when
            // there is no router.
            return routerListener.getLiveRoom().isClassStarted();
        }
        return false;
    }

    @Override
    public void prepareMark() {
        // Shows the mark option before sending the mark event to the room.
        if (routerListener != null) {
            routerListener.showMarkOption();
            routerListener.getLiveRoom().markDotEvent();
        }
    }

    @Override
    public void repeatDotAction() {
        if (routerListener != null) {
            routerListener.getLiveRoom().markDotTypeRepeatEvent();
        }
    }

    @Override
    public boolean checkStatus() {
        // The fragment uses this as the gate for opening the message input.
        return routerListener != null;
    }

    @Override
    public void chatOpenOrCloseOption(boolean open) {
        if (routerListener != null) {
            routerListener.chatOption(open);
        }
    }

    @Override
    public boolean isAllForbidden() {
        return !routerListener.isTeacherOrAssistant() && routerListener.getLiveRoom().getForbidStatus();
    }



    @Override
    public boolean isForbiddenByTeacher() {
        if (routerListener != null) {
            // Teachers and assistants are never reported as forbidden.
            return !routerListener.isTeacherOrAssistant() && routerListener.getLiveRoom().getSelfForbidStatus();
        }
        return false;
    }

    @Override
    public void onClickEvent(String action) {
        if (routerListener != null) {
            routerListener.onClickEvent(action);
        }
    }


    @Override
    public void navigateToHelper() {
        if (routerListener != null) {
            routerListener.showHelp();
        }
    }

    @Override
    public void navigateToZiXun(String id) {
        if (routerListener != null) {
            // Navigates to the iframe first and then clears the screen; navigateToGsxRank does the
            // two steps in reverse order.
            routerListener.navigateToCommendIFrameOperation(id);
            routerListener.clearScreen();
        }
    }

    @Override
    public void navigateToGsxRank(String id) {
        if (routerListener != null) {
            routerListener.clearScreen();
            routerListener.navigateToCommendIFrameOperation(id);
        }
    }

    @Override
    public boolean hasConsultListener() {
        if (routerListener != null) {
            return routerListener.hasGoodCourseConsultationListener();
        }
        return false;
    }

    @Override
    public boolean getCloudRecordStatus() {
        if (routerListener != null) {
            return routerListener.getLiveRoom().getCloudRecordStatus();
        }
        return false;
    }

    @Override
    public boolean isRankShow() {
        if (routerListener != null) {
            return routerListener.isRankShow();
        }
        return false;
    }

    @Override
    public LiveSDKWithUI.LPClientType getClientType() {
        if (routerListener != null) {
            return routerListener.getClientType();
        }
        // This is the default with no router, so the fragment shows its standard layout, not the
        // Gsx one.
        return LiveSDKWithUI.LPClientType.Gaotu;
    }

    @Override
    public boolean isParentRoom() {
        if (routerListener != null) {
            return routerListener.getLiveRoom().isParentRoom();
        }

        return false;
    }

    @Override
    public void commonClickReport(HashMap<String, String> params) {
        if (routerListener != null) {
            routerListener.commonClickReport(params);
        }
    }
}

/*
 * Draws the live room's bottom toolbar, turns taps into presenter calls, and picks which buttons
 * show from the presenter's client type and room flags. After init, initView binds the views,
 * makes this fragment the click listener for each, runs refreshState and applies the skin;
 * refreshState is public so it can be run again once a presenter is set. onClick dispatches by
 * view id, keeps the local chat-open flag, and reports some taps by event id and others by a
 * time-stamped report map. The mark-point button uses a per-key 60-second cooldown shared by
 * onClick, checkClickable and markDotSuccess.
 */
package com.baijiahulian.live.ui.bottomMenu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.baijiahulian.live.ui.R;
import com.baijiahulian.live.ui.base.BaseFragment;
import com.baijiahulian.live.ui.utils.SkinAnalysisEngine;
import com.valravia.android.zenberix_basesdk.util.UIToastUtil;
import com.zenberix.livecore.utils.LPErrorPrintSubscriber;

import io.reactivex.Observable;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class BottomMenuFragment extends BaseFragment implements BottomMenuContract.View, View.OnClickListener {

    //顾视学 隐藏底导条，显示排行榜icon
    private LinearLayout chatGsxControlLL;
    private LinearLayout chatControlLL;
    private ImageView markPoint;
    private ImageView screenSnapshot;
    private ImageView roomRefresh;
    private TextView messageInput;
    private ImageView closeChat;
    private ImageView roomHelper;
    private ImageView roomZixun;

    /**
     * Local copy of whether chat is open. It starts true and only the message switch flips it,
     * passing the new value to the presenter.
     */
    private boolean chatIsOpen = true;

    private BottomMenuContract.Presenter presenter;
    /**
     * One map is reused for every report: clickReport clears it and puts only info_type and time
     * before handing it on.
     */
    private HashMap<String, String> reportParams = new HashMap<>();
    /**
     * Cooldown flags keyed by a display string (the mark string resource); true means the action
     * may run. Entries are created on first use and never removed.
     */
    private Map<String, AtomicBoolean> clickableWithKey = new ConcurrentHashMap<>();

    //顾时学路由
    private static final String IFRAME_OPERATION_CONSULTATION = "iframe_operation_consultation";
    /**
     * These two ids are what navigateToZiXun and navigateToGsxRank forward to the router's iframe
     * navigation.
     */
    private static final String IFRAME_OPERATION_RANK = "iframe_operation_rank";


    @Override
    public int getLayoutId() {
        return R.layout.fragment_bottom_menu;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initView();
    }


    // Allows one action per key every 60 seconds; repeated attempts are reported and toasted.
    private boolean checkClickable(final String view) {
        // The first use of a key starts it as clickable.
        if (!clickableWithKey.containsKey(view)) {
            clickableWithKey.put(view, new AtomicBoolean(true));
        }
        final AtomicBoolean clickable = clickableWithKey.get(view);
        // Example: markDotSuccess at t=0 flips the flag to false and starts a 60 s timer; a tap at
        // t=30 takes the else branch; at t=60 the timer sets the flag back to true.
        if (clickable.get()) {
            clickable.set(false);
            // The timer captures the same AtomicBoolean stored in the map, so it re-enables the
            // key without another lookup.
            Observable.timer(60, TimeUnit.SECONDS).subscribe(new LPErrorPrintSubscriber<Long>() {
                @Override
                public void call(Long aLong) {
                    clickable.set(true);
                }
            });
            return true;
        } else {
            if (presenter != null) {
                presenter.repeatDotAction();
            }
            // The key itself is the toast text, so keys must be readable strings.
            showToast(view);
            return false;
        }
    }


    private void clickReport(String type, String t) {
        if (reportParams != null && presenter != null) {
            reportParams.clear();
            // time is the tap moment in epoch milliseconds as a string; callers pass new
            // Date().getTime().
            reportParams.put("info_type", type);
            reportParams.put("time", t);
            presenter.commonClickReport(reportParams);
        }
    }

    private void initSkin() {
        // Only these three icons are skinned here; closeChat gets a skinned icon again on each
        // toggle, chosen by its tag.
        SkinAnalysisEngine.instance().setImageViewSkin(markPoint)
                .setImageViewSkin(roomRefresh)
                .setImageViewSkin(closeChat);
    }

    private void initView() {
        markPoint = (ImageView) view.findViewById(R.id.fragment_bottom_menu_mark_point);
        screenSnapshot = (ImageView) view.findViewById(R.id.fragment_bottom_menu_screen_snapshot);
        roomRefresh = (ImageView) view.findViewById(R.id.fragment_bottom_menu_room_refresh);
        roomHelper = (ImageView) view.findViewById(R.id.fragment_bottom_menu_helper);
        roomZixun = (ImageView) view.findViewById(R.id.fragment_bottom_menu_zixun);
        messageInput = (TextView) view.findViewById(R.id.fragment_bottom_menu_input_text);
        closeChat = (ImageView) view.findViewById(R.id.fragment_bottom_menu_message_switch);
        chatControlLL = (LinearLayout) view.findViewById(R.id.fragment_bottom_menu_chat_control_ll);
        chatGsxControlLL = (LinearLayout) view.findViewById(R.id.fragment_bottom_menu_chat_control_gsx_ll);

        markPoint.setOnClickListener(this);
        screenSnapshot.setOnClickListener(this);
        roomRefresh.setOnClickListener(this);
        messageInput.setOnClickListener(this);
        closeChat.setOnClickListener(this);
        roomHelper.setOnClickListener(this);
        roomZixun.setOnClickListener(this);
        // In the Gsx layout the tap target is the rank container, not an icon.
        chatGsxControlLL.setOnClickListener(this);

        // If setPresenter has not been called yet, refreshState skips every presenter check and
        // shows the default layout.
        refreshState();

        initSkin();
    }

    /**
     * Starts the mark cooldown. The mark tap itself does not, so the 60 s window begins only when
     * this is called.
     */
    public void markDotSuccess() {
        checkClickable(getString(R.string.live_mark_little_on_minute));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With no presenter every tap is ignored, including the chat toggle.
        if (presenter == null) {
            return;
        }
        // Branches that set a non-empty id send it through onClickEvent at the end; the others
        // send nothing.
        String eventId = "";
        if (id == R.id.fragment_bottom_menu_mark_point) {
            // Marking needs both cloud recording and a started class; otherwise only a toast is
            // shown.
            if (presenter.getCloudRecordStatus() && presenter.getIsClassStart()) {
                // A missing entry or a true flag means no cooldown is running, so the mark opens
                // directly without starting one.
                if (clickableWithKey.get(getString(R.string.live_mark_little_on_minute)) == null || clickableWithKey.get(getString(R.string.live_mark_little_on_minute)).get()) {
                    presenter.prepareMark();
                } else if (checkClickable(getString(R.string.live_mark_little_on_minute))) {
                    presenter.prepareMark();
                }
            } else {
                UIToastUtil.getInstance().showToast(getActivity(), getString(R.string.live_mark_class_un_start));
            }
        } else if (id == R.id.fragment_bottom_menu_screen_snapshot) {
            presenter.snapshot("dralania");
        } else if (id == R.id.fragment_bottom_menu_room_refresh) {
            presenter.refreshRoom();
            clickReport("170", String.valueOf(new Date().getTime()));
        } else if (id == R.id.fragment_bottom_menu_input_text) {
            // While chat is closed, tapping the input bar does nothing.
            if (!chatIsOpen)
                return;
            if (presenter.checkStatus()) {
                // Either forbid flag blocks the input with a toast; the presenter reports both as
                // false for teachers and assistants.
                if (presenter.isAllForbidden() || presenter.isForbiddenByTeacher()) {
                    showToast(getString(R.string.live_forbid_send_message));
                    return;
                }
                presenter.showMessageInput();
            }
        } else if (id == R.id.fragment_bottom_menu_message_switch) {
            // Closing shows fixed text, sets the switch's tag so the skin engine can pick its icon
            // (the drawable is the fallback) and sends a 176 report. Opening restores the hint and
            // sends no report.
            if (chatIsOpen) {
                messageInput.setText("不可发言");
                messageInput.setTextColor(getResources().getColor(R.color.live_white));
                UIToastUtil.getInstance().showToast(getActivity(), R.string.live_bottom_container_close_chat);
                closeChat.setTag(getContext().getResources().getString(R.string.tag_live_close_chat));
                clickReport("176", String.valueOf(new Date().getTime()));
                closeChat.setImageResource(SkinAnalysisEngine.getResourceId(closeChat.getTag(), R.drawable.live_ic_open_chat));
            } else {
                messageInput.setText(getString(R.string.live_bottom_container_input_hint));
                UIToastUtil.getInstance().showToast(getActivity(), R.string.live_bottom_container_open_chat);
                closeChat.setTag(getContext().getResources().getString(R.string.tag_live_open_chat));
                closeChat.setImageResource(SkinAnalysisEngine.getResourceId(closeChat.getTag(), R.drawable.live_ic_close_chat));
            }
            // The flip comes after the UI update, so the presenter gets the new state: open true
            // becomes false, then chatOpenOrCloseOption(false).
            chatIsOpen = !chatIsOpen;
            presenter.chatOpenOrCloseOption(chatIsOpen);
            eventId = "50461839";
        } else if (id == R.id.fragment_bottom_menu_helper) {
            eventId = "50460649";
            presenter.navigateToHelper();
        } else if (id == R.id.fragment_bottom_menu_zixun) {
            eventId = "4516408989935616";
            presenter.navigateToZiXun(IFRAME_OPERATION_CONSULTATION);
        } else if (id == R.id.fragment_bottom_menu_chat_control_gsx_ll) {
            presenter.navigateToGsxRank(IFRAME_OPERATION_RANK);
        }
        if (presenter != null && eventId.length() > 0) {
            presenter.onClickEvent(eventId);
        }
    }

    public void refreshState() {
        if (presenter != null && !presenter.isParentRoom()) {
            markPoint.setVisibility(View.INVISIBLE);
        }
        // Gsx client type: the rank container replaces the chat controls (shown only if
        // isRankShow), mark and refresh are removed, help shows, and consultation shows only with
        // a consult listener.
        if (presenter != null && presenter.getClientType() == LiveSDKWithUI.LPClientType.Gsx) {
            chatControlLL.setVisibility(View.GONE);
            if (presenter.isRankShow()) {
                chatGsxControlLL.setVisibility(View.VISIBLE);
            } else {
                chatGsxControlLL.setVisibility(View.GONE);
            }
            markPoint.setVisibility(View.GONE);
            roomRefresh.setVisibility(View.GONE);
            roomHelper.setVisibility(View.VISIBLE);
            if (presenter != null && presenter.hasConsultListener()) {
                roomZixun.setVisibility(View.VISIBLE);
            } else {
                roomZixun.setVisibility(View.GONE);
            }
        } else {
            // Every other client type, and the case with no presenter, gets chat controls, mark
            // and refresh, but no help, consultation or rank.
            chatControlLL.setVisibility(View.VISIBLE);
            chatGsxControlLL.setVisibility(View.GONE);
            markPoint.setVisibility(View.VISIBLE);
            roomRefresh.setVisibility(View.VISIBLE);
            roomHelper.setVisibility(View.GONE);
            roomZixun.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(BottomMenuContract.Presenter presenter) {
        this.presenter = presenter;
    }
}

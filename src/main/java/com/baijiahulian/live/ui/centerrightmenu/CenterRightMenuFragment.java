/*
 * Right-side menu fragment with a mark button and a screenshot button, both forwarding to the
 * presenter given through setPresenter. A mark tap clears the screen and reports a click. It then
 * marks only if cloud recording is on and class has started, and otherwise shows a toast. After a
 * successful mark, markDotSuccess starts a 60-second per-key cooldown in clickableWithKey; taps
 * during that window report a repeat and show a toast instead of marking. refreshState decides
 * whether the mark container is shown, and it needs the presenter set to do anything.
 */
package com.baijiahulian.live.ui.centerrightmenu;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.baijiahulian.live.ui.R;
import com.baijiahulian.live.ui.base.BaseFragment;
import com.valravia.android.zenberix_basesdk.util.UIToastUtil;
import com.zenberix.livecore.utils.LPErrorPrintSubscriber;

import io.reactivex.Observable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * desc: 右侧菜单栏
 */
public class CenterRightMenuFragment extends BaseFragment implements CenterRightContract.View{
    private CenterRightContract.Presenter presenter;

    private Button markPoint;
    private RelativeLayout markPointContainer;
    private Button screenShot;

    /**
     * Per-key cooldown flags, where true means the action is allowed. The key is the text of a
     * string resource. The flags are set back from RxJava's timer thread, so they are atomic
     * values rather than plain booleans.
     */
    private Map<String, AtomicBoolean> clickableWithKey = new ConcurrentHashMap<>();

    /**
     * 按键防抖动，一段时间内只能点击一次，防止重复上报
     */
    private boolean checkClickable(String key) {
        // Creates the flag as allowed on first use of a key, so the first call for that key
        // passes.
        if (!clickableWithKey.containsKey(key)) {
            clickableWithKey.put(key, new AtomicBoolean(true));
        }
        final AtomicBoolean clickable = clickableWithKey.get(key);
        if (clickable.get()) {
            // Clears the flag before scheduling the reset, so calls in the next 60 seconds fall
            // through to the repeat branch. Example: armed at 0 s, a call at 30 s returns false,
            // and a call after 60 s returns true again.
            clickable.set(false);

            //延迟 60 秒后重置状态
            Observable.timer(60, TimeUnit.SECONDS)
                    .subscribe(new LPErrorPrintSubscriber<Long>() {
                        @Override
                        public void call(Long aLong) {
                            clickable.set(true);
                        }
                    });
            return true;
        }
        // Reached while the cooldown is active: reports the repeated mark through the presenter
        // and shows the key's text as a toast.
        if (presenter != null) {
            presenter.repeatDotAction();
        }
        showToast(key);
        return false;
    }

    private void initListeners() {
        //标记
        markPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(presenter != null){
                    // Clears the screen and reports the click before the status checks, so both
                    // happen even when marking is refused.
                    presenter.clearScreen();

                    // 点击打点事件上报
                    presenter.onEventReport("50461785");

                    // When marking is allowed and a flag for the key exists and is cleared,
                    // checkClickable reports a repeat and shows a toast instead of marking. With
                    // no flag yet, or after the 60-second reset, prepareMark runs directly without
                    // arming the cooldown; markDotSuccess arms it later.
                    if (presenter.getCloudRecordStatus() && presenter.getIsClassStart()) {
                        if (null != clickableWithKey.get(getString(R.string.live_mark_little_on_minute))
                                && !clickableWithKey.get(getString(R.string.live_mark_little_on_minute)).get()) {
                            if (checkClickable(getString(R.string.live_mark_little_on_minute))) {
                                presenter.prepareMark();
                            }
                        } else {
                            presenter.prepareMark();
                        }
                    }else{
                        UIToastUtil.getInstance().showToast(getActivity(),getString(R.string.live_mark_class_un_start));
                    }
                }
            }
        });

        screenShot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(presenter != null){
                    // Reports the click first, then asks for a snapshot; with no presenter the tap
                    // does nothing.
                    presenter.onEventReport("4516443550803968");
                    presenter.snapshot();
                }
            }
        });
    }

    private void initViews() {
        markPoint = (Button) rootView.findViewById(R.id.center_right_mark_point_bt);
        markPointContainer = (RelativeLayout) rootView.findViewById(R.id.center_right_mark_point_container_ll);
        screenShot = (Button)rootView.findViewById(R.id.center_right_screenshot);

        //phone直播间隐藏打点
        refreshState();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_center_right_menu;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initViews();
        initListeners();
    }

    /**
     * Arms the mark cooldown after a mark succeeds; if the cooldown is already running,
     * checkClickable instead reports a repeat and shows the toast.
     */
    public void markDotSuccess() {
        checkClickable(getString(R.string.live_mark_little_on_minute));
    }

    /**
     * Only ever makes the container visible, for a non-parent room whose client type is Gsx. It
     * never hides it. It does nothing while the presenter is null, so the call from initViews has
     * effect only if setPresenter ran first.
     */
    public void refreshState() {
        if (presenter != null) {
            if(!presenter.isParentRoom() && presenter.getClientType() == LiveSDKWithUI.LPClientType.Gsx && markPoint != null){
                markPointContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setPresenter(CenterRightContract.Presenter presenter) {
        this.presenter = presenter;
    }

}

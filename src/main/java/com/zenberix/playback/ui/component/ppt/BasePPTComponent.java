/*
 * Component that shows a PPT view inside a FrameLayout and follows a PBRoom's media changes. When
 * video goes off it asks for the PPT to become the big view, shows a toast once and shrinks the
 * container to 1x1 px. When video comes back on it shows a toast once and sizes the container to
 * 100x75 dp. Tapping the container asks to switch the PPT to the video view. bindPBRoom uses the
 * LPPPTView found in onInitView, so the component view must be created before binding.
 */
package com.zenberix.playback.ui.component.ppt;

import static com.zenberix.playback.ui.event.UIEventKey.CUSTOM_CODE_DISPATCH_ENTITY_TYPE;
import static com.zenberix.playback.ui.event.UIEventKey.CUSTOM_CODE_REQUEST_SWITCH_PPT_TO_BIG_VIEW;
import static com.zenberix.playback.ui.event.UIEventKey.CUSTOM_CODE_REQUEST_SWITCH_PPT_TO_VIDEO_VIEW;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;

import com.valravia.android.zenberix_basesdk.util.DisplayUtils;
import com.valravia.android.zenberix_basesdk.util.UIToastUtil;
import com.zenberix.pbvm.PBRoom;
import com.zenberix.pbvm.ppt.LPPPTView;
import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.component.BaseComponent;
import com.zenberix.playback.ui.component.ComponentKey;
import com.zenberix.wzzbvideoplayer.event.BundlePool;
import com.zenberix.livecore.utils.LPRxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

abstract class BasePPTComponent extends BaseComponent{

    private LPPPTView lppptView;
    private FrameLayout pptContainer;
    /**
     * Guards the two toasts so each appears only on a change of state: while true, a video-off
     * event shows the first toast and sets the flag to false; only then does a video-on event show
     * the second toast and set it back to true.
     */
    private boolean isHidden=true;
    private PBRoom pbRoom;
    private Disposable disposableOfMediaStatusChange;

    BasePPTComponent(Context context) {
        super(context);
    }

    /**
     * Off shrinks the container to 1x1 px and on gives it 100x75 dp converted for the screen
     * density; the existing layout params are changed in place and applied again so the new size
     * takes effect.
     */
    private void doOperationByIsVideoOn(boolean isOn) {
        ViewGroup.LayoutParams lp = pptContainer.getLayoutParams();
        if (!isOn) {
            lp.width = 1;
            lp.height = 1;
        } else {
            lp.width = DisplayUtils.dip2px(getContext(), 100);
            lp.height = DisplayUtils.dip2px(getContext(), 75);
        }
        pptContainer.setLayoutParams(lp);
    }
    public void bindPBRoom(PBRoom pbRoom) {
        // Only the first call binds: pbRoom is assigned only here and unBindPBRoom does not clear
        // it, so later calls return at once.
        if (this.pbRoom != null) {
            return;
        }
        this.pbRoom = pbRoom;

        disposableOfMediaStatusChange = pbRoom.getPBRoomServer()
                .getObservableOfMediaChange()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(liveMediaModel -> {
                    // The switch-to-big-view request and the resize run on every emission, not
                    // just on changes; only the toasts depend on isHidden.
                    if (!liveMediaModel.isVideoOn()) {
                        notifyComponentEvent(CUSTOM_CODE_REQUEST_SWITCH_PPT_TO_BIG_VIEW, BundlePool.obtain());
                        if (isHidden) {
                            UIToastUtil.getInstance().showToast(getContext(), "老师关闭了摄像头");
                            isHidden = false;
                        }
                    } else {
                        if (!isHidden) {
                            UIToastUtil.getInstance().showToast(getContext(), "老师打开了摄像头");
                            isHidden = true;
                        }
                    }
                    doOperationByIsVideoOn(liveMediaModel.isVideoOn());
                });

        // Attaches the room to the PPT view and, when the context is a ComponentActivity,
        // registers that view as a lifecycle observer so it follows the activity's lifecycle.
        lppptView.attachPBRoom(pbRoom);
        if (getContext() instanceof ComponentActivity) {
            ((ComponentActivity) getContext()).getLifecycle().addObserver(lppptView);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        unBindPBRoom();
    }

    @Override
    public ComponentKey getKey() {
        return ComponentKey.PPT_COMPONENT;
    }

    public LPPPTView getPPTView() {
        return lppptView;
    }

    @Override
    public View getView() {
        return pptContainer;
    }

    @Override
    public void onComponentEvent(int eventCode, Bundle bundle) {
        super.onComponentEvent(eventCode, bundle);
    }

    @SuppressLint("InflateParams")
    @Override
    protected View onCreateComponentView(Context context) {
        pptContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.wzzb_playback_ppt_view, null);
        return pptContainer;
    }

    @Override
    protected void onInitListeners() {
        super.onInitListeners();
        // Any tap on the container asks for the PPT to move to the video view, carrying an empty
        // bundle from BundlePool.
        pptContainer.setOnClickListener(view -> notifyComponentEvent(CUSTOM_CODE_REQUEST_SWITCH_PPT_TO_VIDEO_VIEW, BundlePool.obtain()));
    }

    @Override
    protected void onInitView() {
        lppptView = (LPPPTView) findViewById(R.id.ppt);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle data) {
        super.onPlayerEvent(eventCode, data);
        if (eventCode == CUSTOM_CODE_DISPATCH_ENTITY_TYPE) {
            // A "string_data" of exactly "1" shows the container; any other value, including a
            // missing one, makes it INVISIBLE, so it still takes its layout space.
            if ("1".equals(data.getString("string_data"))) {
                getView().setVisibility(View.VISIBLE);
            } else {
                getView().setVisibility(View.INVISIBLE);
            }
        }
    }

    public void unBindPBRoom() {
        if (pbRoom == null) {
            return;
        }

        // Destroys the PPT view's contents only when onInitView has found it.
        if (lppptView != null) {
            lppptView.onDestroyView();
        }

        // Resets the toast flag and restores the video-on size, so the next media events start
        // from the same state as a fresh component.
        isHidden = true;
        doOperationByIsVideoOn(true);

        LPRxUtils.dispose(disposableOfMediaStatusChange);
        disposableOfMediaStatusChange = null;
    }

}

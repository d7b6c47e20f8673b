/*
 * Abstract FrameLayout that hosts a ComponentContainer of playback UI components and bridges it to
 * a ZenbeRixVideoPlayer. Construction builds the container and then the presenter; initPlayer
 * later binds the player and turns its callbacks into numeric play and error events dispatched to
 * the components. Components send requests back through componentEventListener, which drives the
 * player, switches container layouts or calls overridable hooks, and passes unmatched codes to
 * onCustomEvent. The view answers PlayerStatusGetter queries from the bound player, falling back
 * to defaults when none is bound. It reports its first size and 16:9 letterbox margins as a
 * render-over event.
 */
package com.zenberix.playback.ui.widget;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleObserver;

import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.valravia.android.zenberix_basesdk.util.SharedPreferencesUtil;
import com.valravia.android.zenberix_basesdk.util.UIToastUtil;
import com.zenberix.pbvm.LPConstants;
import com.zenberix.pbvm.models.CustomParams;
import com.zenberix.playback.model.PBSession;
import com.zenberix.playback.ui.component.ComponentContainer;
import com.zenberix.playback.ui.component.ComponentKey;
import com.zenberix.playback.ui.component.controller.ControllerComponent;
import com.zenberix.playback.ui.component.error.ErrorComponent;
import com.zenberix.playback.ui.component.loading.BaseLoadingComponent;
import com.zenberix.playback.ui.component.log.LogComponent;
import com.zenberix.playback.ui.component.video.VideoComponent;
import com.zenberix.playback.ui.event.UIEventKey;
import com.zenberix.playback.ui.listener.ComponentEventListener;
import com.zenberix.playback.ui.listener.IComponent;
import com.zenberix.playback.ui.listener.PlayerStatusGetter;
import com.zenberix.playback.util.PBActionStatistics;
import com.zenberix.playback.util.PBConstants;
import com.zenberix.wzzbvideoplayer.ZenbeRixVideoPlayer;
import com.zenberix.wzzbvideoplayer.bean.DirectVideoItem;
import com.zenberix.wzzbvideoplayer.event.BundlePool;
import com.zenberix.wzzbvideoplayer.listeners.OnBufferingListener;
import com.zenberix.wzzbvideoplayer.player.PlayerStatus;

import java.util.List;

public abstract class BaseVideoView extends FrameLayout implements PlayerStatusGetter, LifecycleObserver {

    protected Context context;
    /**
     * Created in init(); destroy() detaches it from this view.
     */
    protected ComponentContainer componentContainer;
    /**
     * The three-argument constructor, which the one- and two-argument ones chain to, replaces this
     * with getPartnerType() before init() reads it.
     */
    private LPConstants.PartnerType partnerType = LPConstants.PartnerType.HK; // 批次：默认开启HK批次
    /**
     * Null until initPlayer and again after destroy; most calls below check it, but snapshot
     * requests and initData assume it is set.
     */
    protected ZenbeRixVideoPlayer zenbeRixVideoPlayer;
    /**
     * One-shot guard so onSizeChanged computes and reports the layout only for the first size
     * change.
     */
    private boolean isMeasureOver;

    /**
     * Horizontal margin per side when the view is wider than 16:9, or (next field) vertical margin
     * per side when it is narrower; only one is set and the other stays 0.
     */
    private float profiledWidth;
    private float profiledHeight;

    /**
     * Routes requests from components: player controls act only when a player is bound, layout
     * switches only when the container exists, and unmatched codes go to onCustomEvent.
     */
    protected ComponentEventListener componentEventListener = new ComponentEventListener() {
        @Override
        public void onComponentEvent(int event, Bundle bundle) {
            switch (event) {
                // Cases that read a value (rate, seek, TA-only, select, GT select, session) read
                // the bundle without a null check, so senders must supply one with the expected
                // key; only EXIT falls back when it is null.
                case UIEventKey.CUSTOM_CODE_REQUEST_SET_RATE:
                    float rate = bundle.getFloat("float_data");
                    if (zenbeRixVideoPlayer != null) {
                        zenbeRixVideoPlayer.setPlayRate(rate);
                    }
                    break;
                case UIEventKey.CUSTOM_CODE_REQUEST_PAUSE:
                    if (zenbeRixVideoPlayer != null) {
                        zenbeRixVideoPlayer.pause();
                    }
                    break;
                case UIEventKey.CUSTOM_CODE_REQUEST_PLAY:
                    if (zenbeRixVideoPlayer != null) {
                        zenbeRixVideoPlayer.play();
                    }
                    break;
                case UIEventKey.CUSTOM_CODE_REQUEST_SEEK:
                    int progress = bundle.getInt("int_data");
                    if (zenbeRixVideoPlayer != null) {
                        zenbeRixVideoPlayer.seek(progress);
                    }
                    break;
                // Needs a registered controller component and a bound player; the snapshot result
                // goes straight to that controller.
                case UIEventKey.CUSTOM_CODE_REQUEST_TAKE_SNAPSHOT:
                    ControllerComponent component = (ControllerComponent) componentContainer.getComponentByKey(ComponentKey.CONTROLLER_COMPONENT);
                    component.onTakeSnapshotResult(zenbeRixVideoPlayer.takeSnapshot());
                    break;
                case UIEventKey.CUSTOM_CODE_REQUEST_SWITCH_PPT_TO_BIG_VIEW:
                    if (componentContainer != null) {
                        componentContainer.switchPPTToBigView();
                    }
                    break;
                case UIEventKey.CUSTOM_CODE_REQUEST_SWITCH_VIDEO_TO_BIG_VIEW:
                    if (componentContainer != null) {
                        componentContainer.switchVideoToBigView();
                    }
                    break;
                case UIEventKey.CUSTOM_CODE_REQUEST_SWITCH_PPT_TO_VIDEO_VIEW:
                    if (componentContainer != null){
                        componentContainer.switchPPTToVideoView();
                    }
                    break;
                case UIEventKey.CUSTOM_CODE_REQUEST_EXIT:
                    // A missing bundle means exit with noblock false.
                    exit(bundle!=null?bundle.getBoolean("bool_data"):false);
                    break;
                case UIEventKey.CUSTOM_CODE_SET_TAONLY:
                    setTaOnly(bundle.getBoolean("bool_data"));
                    break;
                case UIEventKey.CUSTOM_CODE_REQUEST_REPLAY:
                    doRePlay();
                    break;
                case UIEventKey.CUSTOM_CODE_REQUEST_PLAY_SELECT:
                    doPlaySelect(bundle.getString("string_data"));
                    break;
                case UIEventKey.CUSTOM_CODE_REQUEST_PLAY_PRE:
                    doPlayPre();
                    break;
                case UIEventKey.CUSTOM_CODE_REQUEST_PLAY_NEXT:
                    doPlayNext();
                    break;
                case UIEventKey.CUSTOM_CODE_REQUEST_PLAY_GT_SELECT:
                    doPlayGTSelect(bundle.getString("string_data"), bundle.getString("string_data1"));
                    break;
                case UIEventKey.CUSTOM_CODE_REQUEST_PLAY_SESSION:
                    doPlaySession(bundle.getString("string_data"));
                    break;
                // Subclass hook for every code not matched above.
                default:
                    onCustomEvent(event, bundle);
                    break;
            }
        }
    };

    /**
     * Defaults for the session, GT-select, next, previous and single-select requests only bring
     * the video to the big view; subclasses can override them with their own handling and call
     * super to keep the layout switch.
     */
    protected void doPlaySession(String catalogId) {
        if (componentContainer!=null){
            componentContainer.switchVideoToBigView();
        }
    }

    protected void doPlayGTSelect(String courseId,String videoId) {
        if (componentContainer!=null){
            componentContainer.switchVideoToBigView();
        }
    }

    protected void doPlayNext() {
        if (componentContainer != null) {
            componentContainer.switchVideoToBigView();
        }
    }

    protected void doPlayPre() {
        if (componentContainer != null) {
            componentContainer.switchVideoToBigView();
        }
    }

    protected void doPlaySelect(String videoId) {
        if (componentContainer!=null)
            componentContainer.switchVideoToBigView();
    }

    /**
     * Empty default: replay requests do nothing unless a subclass overrides this.
     */
    protected void doRePlay() {

    }

    protected void resetVideoInfo(DirectVideoItem item) {
    }

    /**
     * Receives component events that componentEventListener does not match.
     */
    protected abstract void onCustomEvent(int event, Bundle bundle);

    protected abstract void setTaOnly(boolean isTaOnly);

    protected abstract void exit(boolean noblock);

    public BaseVideoView(@NonNull Context context) {
        this(context, null);
    }

    public BaseVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * getPartnerType() and, through init(), initPresenter() run inside this superclass constructor
     * before subclass field initializers, so overrides must not depend on subclass instance
     * fields.
     */
    public BaseVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        partnerType = getPartnerType();
        init();
    }

    /**
     * Requires API 21. getPartnerType() is not called on this path, so partnerType keeps its HK
     * default.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    /**
     *
     * @return 设置批次
     */
    protected abstract LPConstants.PartnerType getPartnerType();

    /**
     * 展示错误信息
     *
     * @param code
     * @param message
     */
    protected void onErrorEvent(int code, Bundle message) {
        // Forwards to the container's error dispatch; a no-op while the container is null.
        if (componentContainer != null) {
            componentContainer.dispatchErrorEvent(code, message);
        }
    }

    protected abstract void initPresenter();

    /**
     * Order: the partner type is set before container.init(this) so the container has it while
     * initializing. The event listener is attached before the container is added to this view, and
     * initPresenter runs last, once the container is in place. Overrides must call super.
     */
    @CallSuper
    protected void init() {
        componentContainer = new ComponentContainer(getContext());
        componentContainer.setPartnerType(partnerType);
        componentContainer.init(this);
        componentContainer.setComponentEventListener(componentEventListener);
        // The container fills this view in both directions.
        addView(componentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initPresenter();
    }

    protected abstract void load();

    /**
     * Returns null when the container is null.
     */
    protected IComponent getComponentByKey(ComponentKey componentKey) {
        if (componentContainer != null) {
            return componentContainer.getComponentByKey(componentKey);
        }
        return null;
    }

    /**
     * Default has no sessions and returns null; subclasses override it to supply a list.
     */
    protected List<PBSession> getSessions() {
        return null;
    }

    /**
     * Needs a controller component in the container; it is cast and given the list directly.
     */
    protected void notifySessions(List<PBSession> sessions) {
        ControllerComponent controllerComponent = (ControllerComponent) componentContainer.getComponentByKey(ComponentKey.CONTROLLER_COMPONENT);
        controllerComponent.initSessions(sessions);
    }

    /**
     * Public entry for sending a play event code with extras to the components; onSizeChanged also
     * uses it.
     */
    public void onPlayEvent(int event, Bundle extra) {
        if (componentContainer != null) {
            componentContainer.dispatchPlayEvent(event, extra);
        }
    }

    public void requestPause() {
        if (zenbeRixVideoPlayer != null) {
            zenbeRixVideoPlayer.pause();
        }
    }

    public void requestPlay() {
        if (zenbeRixVideoPlayer != null) {
            zenbeRixVideoPlayer.play();
        }
    }

    /**
     * Destroys and detaches the container, then drops the player so the PlayerStatusGetter methods
     * return their fallback values; overrides must call super.
     */
    @CallSuper
    public void destroy() {
        componentContainer.destroy();
        removeView(componentContainer);
        zenbeRixVideoPlayer = null;
    }

    /**
     * Call after construction, when the container and its VideoComponent exist. Binds the player
     * output to that component's view and registers listeners that turn player callbacks into
     * numeric play events or error events for the components. Then it syncs the UI with any error
     * or preparation state the player already had at bind time.
     */
    public void initPlayer(ZenbeRixVideoPlayer zenbeRixVideoPlayer) {

        this.zenbeRixVideoPlayer = zenbeRixVideoPlayer;

        this.zenbeRixVideoPlayer.bindPlayerView(((VideoComponent) componentContainer.getComponentByKey(ComponentKey.ZENBERIX_VIDEO_VIEW)).getVideoView());
        this.zenbeRixVideoPlayer.addOnBufferingListener(new OnBufferingListener() {
            // Buffering start and end go out as two separate play event codes with no bundle.
            @Override
            public void onBufferingStart() {
                componentContainer.dispatchPlayEvent(-99010,null);
            }

            @Override
            public void onBufferingEnd() {
                componentContainer.dispatchPlayEvent(-99011,null);
            }
        });
        // On completion doPlayComplete runs first; then every status change, completion included,
        // is dispatched with the status in a pooled bundle.
        this.zenbeRixVideoPlayer.addOnPlayerStatusChangeListener(playerStatus -> {
            if (playerStatus == PlayerStatus.STATE_PLAYBACK_COMPLETED) {
                doPlayComplete();
            }
            componentContainer.dispatchPlayEvent(-99031, BundlePool.obtain(playerStatus));
        });
        // Player errors use the container's error path with the player's code and message.
        this.zenbeRixVideoPlayer.addOnPlayerErrorListener(playerError -> {
            componentContainer.dispatchErrorEvent(playerError.getCode(), BundlePool.obtain(playerError.getMessage()));
        });
        // Progress ticks carry the position as int_arg1 and the duration as int_arg2.
        this.zenbeRixVideoPlayer.addOnPlayingTimeChangeListener((curPosition, maxDuration) -> {
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_arg1", curPosition);
            bundle.putInt("int_arg2", maxDuration);
            componentContainer.dispatchPlayEvent(-99019, bundle);
        });
        // Report bundles go only to the log component and are dropped when none is registered.
        this.zenbeRixVideoPlayer.addReportListener((bundle) -> {
            if (componentContainer.getComponentByKey(ComponentKey.LOG_COMPONENT) != null) {
                componentContainer.getComponentByKey(ComponentKey.LOG_COMPONENT).onPlayerEvent(UIEventKey.CUSTOM_CODE_DISPATCH_REPORT_LOG, BundlePool.obtain(bundle));
            }
        });
        this.zenbeRixVideoPlayer.addOnPrepareListener(()->{
            componentContainer.dispatchPlayEvent(-99018,BundlePool.obtain());
        });

        // initData runs on each first-frame callback, before the first-frame event is dispatched.
        this.zenbeRixVideoPlayer.addOnFirstFrame(() -> {
            initData();
            componentContainer.dispatchPlayEvent(-99055,null);
        });
        // Only cache info codes 1001 and 1002 produce a toast with the info text; other codes are
        // ignored.
        this.zenbeRixVideoPlayer.addOnCacheInfoListener((code, info) -> {
            if (code == 1001 || code == 1002) {
                UIToastUtil.getInstance().showToast(context, info, 80, 0, 50);
            }
        });

        // A player that already holds an error message at bind time has it shown on the error and
        // log components, whichever are present, so a failure recorded before binding still
        // reaches the UI.
        if (!TextUtils.isEmpty(this.zenbeRixVideoPlayer.getErrorMsg())) {
            ErrorComponent errorComponent = (ErrorComponent) componentContainer.getComponentByKey(ComponentKey.ERROR_COMPONENT);
            if (errorComponent != null) {
                errorComponent.showError(this.zenbeRixVideoPlayer.getErrorCode(), this.zenbeRixVideoPlayer.getErrorMsg());
            }
            LogComponent logComponent = (LogComponent) componentContainer.getComponentByKey(ComponentKey.LOG_COMPONENT);
            if (logComponent != null) {
                logComponent.showError(this.zenbeRixVideoPlayer.getErrorCode(), this.zenbeRixVideoPlayer.getErrorMsg());
            }

        }
        // If the player is already prepared or initialized when bound, the loading component is
        // advanced with showLadingSteps(1, 2).
        BaseLoadingComponent loadingComponent = (BaseLoadingComponent) componentContainer.getComponentByKey(ComponentKey.LOADING_COMPONENT);
        if (loadingComponent != null) {
            if (this.zenbeRixVideoPlayer.getPlayerStatus() == PlayerStatus.STATE_PREPARED || this.zenbeRixVideoPlayer.getPlayerStatus() == PlayerStatus.STATE_INITIALIZED) {
                loadingComponent.showLadingSteps(1, 2);
            }
        }
    }

    /**
     * Called on completion before the status event is dispatched; by default it returns the video
     * to the big view.
     */
    protected void doPlayComplete() {
        if(componentContainer!=null){
            componentContainer.switchVideoToBigView();
        }
    }

    /**
     * Adds the dialog with no container view, tagged with its class simple name plus hashCode so
     * each instance gets its own tag. Nothing happens when it is null, already added, or a
     * fragment with that tag exists. The context must be a FragmentActivity.
     * commitAllowingStateLoss lets the add go through after state is saved, and
     * executePendingTransactions applies it at once so a quick second call sees it added.
     */
    protected void showDialogFragment(Context context, BaseDialogFragment dialogFragment) {
        if (dialogFragment == null) return;
        if (!dialogFragment.isAdded()) {
            if (((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(dialogFragment.getClass().getSimpleName() + dialogFragment.hashCode()) == null) {
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(dialogFragment, dialogFragment.getClass().getSimpleName() + dialogFragment.hashCode()).commitAllowingStateLoss();
                ((FragmentActivity) context).getSupportFragmentManager().executePendingTransactions();
            }
        }
    }

    /**
     * Same behaviour as the BaseDialogFragment overload, for a plain DialogFragment.
     */
    protected void showDialogFragment(Context context, DialogFragment dialogFragment) {
        if (dialogFragment == null) return;
        if (!dialogFragment.isAdded()) {
            if (((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(dialogFragment.getClass().getSimpleName() + dialogFragment.hashCode()) == null) {
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(dialogFragment, dialogFragment.getClass().getSimpleName() + dialogFragment.hashCode()).commitAllowingStateLoss();
                ((FragmentActivity) context).getSupportFragmentManager().executePendingTransactions();
            }
        }
    }

    /**
     * Looks up the host activity's support fragment manager; returns null if no fragment has the
     * tag, and a fragment of another type fails the cast.
     */
    protected BaseDialogFragment findFragmentByTag(String tag) {
        return (BaseDialogFragment) (((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(tag));
    }

    /**
     * The getters below delegate to the player and fall back when none is bound: 0 for numbers,
     * STATE_ERROR for status, 1.0 for rate, null custom params and false for flags.
     */
    @Override
    public int getBufferPercentage() {
        return zenbeRixVideoPlayer != null ? zenbeRixVideoPlayer.getBufferPercentage() : 0;
    }


    @Override
    public PlayerStatus getPlayerStatus() {
        return zenbeRixVideoPlayer != null ? zenbeRixVideoPlayer.getPlayerStatus() : PlayerStatus.STATE_ERROR;
    }

    @Override
    public int getCurrentPosition() {
        return zenbeRixVideoPlayer != null ? zenbeRixVideoPlayer.getCurrentPosition() : 0;
    }

    /**
     * Scales videoSize by the unplayed share of the duration and returns the full size at position
     * 0. Example: videoSize 1000, position 30, duration 120 gives 1000 × (1 − 0.25) = 750. Returns
     * 0 without custom params.
     */
    @Override
    public long getSurplusVideoSize() {
        if (getCustomInfo() != null) {
            if (getCurrentPosition() == 0) {
                return getCustomInfo().videoSize;
            } else {
                return (long) (getCustomInfo().videoSize * (1 - (float) getCurrentPosition() / (float) getDuration()));
            }
        }
        return 0;
    }

    @Override
    public boolean isPlayLocalVideo() {
        return zenbeRixVideoPlayer != null && zenbeRixVideoPlayer.isOffline();
    }

    @Override
    public float getPlayRate() {
        return zenbeRixVideoPlayer != null ? zenbeRixVideoPlayer.getPlayRate() : 1.0f;
    }

    @Nullable
    @Override
    public CustomParams getCustomInfo() {
        return zenbeRixVideoPlayer != null ? zenbeRixVideoPlayer.getCustomParams() : null;
    }


    @Override
    public boolean isPlaying() {
        return zenbeRixVideoPlayer != null ? zenbeRixVideoPlayer.isPlaying() : false;
    }

    @Override
    public int getDuration() {
        return zenbeRixVideoPlayer != null ? zenbeRixVideoPlayer.getDuration() : 0;
    }

    /**
     * True once a player is bound and has left STATE_IDLE.
     */
    @Override
    public boolean isInitialized() {
        return zenbeRixVideoPlayer != null && !zenbeRixVideoPlayer.getPlayerStatus().equals(PlayerStatus.STATE_IDLE);
    }

    /**
     * Runs on the first frame and needs a bound player: it sets up action statistics with the
     * player's custom params, then may show the guide.
     */
    protected void initData() {
        PBActionStatistics.getInstance().initDataSource(getContext(), zenbeRixVideoPlayer.getCustomParams());
        handleGuideComponent(); // 处理首页引导

    }

    /**
     * 处理引导页
     */
    private void handleGuideComponent() {
        // Only the HK batch shows a guide. entityType "2" picks the video first-run key, anything
        // else the playback one. The flag reads true when absent, so the first run writes false
        // and adds the guide component, and later runs with the same key skip it.
        if (partnerType == LPConstants.PartnerType.HK) {
            CustomParams customParams = zenbeRixVideoPlayer.getCustomParams();
            if (customParams != null) {
                PBConstants.SPKey spKey = customParams.entityType.equals("2") ?
                        PBConstants.SPKey.IS_FIRST_VIDEO_RUN : PBConstants.SPKey.IS_FIRST_PLAY_BACK_RUN;
                String key = spKey.getSpKey();
                boolean isFirstRun = SharedPreferencesUtil.getInstance().getBoolean(getContext(), key, true);
                if (isFirstRun) {
                    SharedPreferencesUtil.getInstance().putData(getContext(), key, false);
                    componentContainer.addComponentByKey(ComponentKey.GUIDE_COMPONENT);
                }
            }
        }else if(partnerType == LPConstants.PartnerType.GT){

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec,heightMeasureSpec);
    }

    /**
     * On the first size change only, computes 16:9 letterbox margins and reports the size and
     * margins as a render-over event. Wide example: 1920×900 has ratio 2.13 ≥ 1.78, and a 16:9 box
     * there is 1600 wide, so profiledWidth = (1920 − 1600) / 2 = 160. Tall example: 1080×1920
     * gives a 16:9 box 607.5 high, so profiledHeight = (1920 − 607.5) / 2 = 656.25.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(!isMeasureOver){
            float measureWidth = getMeasuredWidth();
            float measureHeight = getMeasuredHeight();

            if(measureWidth/measureHeight >= 16f/9){
                this.profiledWidth = (measureWidth - (16f / 9) * measureHeight)/2f;
            }else{
                this.profiledHeight = (measureHeight - measureWidth / (16f / 9))/2f;
            }

            // Keys: float_arg1 width, float_arg2 height, float_arg3 horizontal margin, float_arg4
            // vertical margin; the margin not computed is 0.
            Bundle bundle = BundlePool.obtain();
            bundle.putFloat("float_arg1",measureWidth);
            bundle.putFloat("float_arg2",measureHeight);
            bundle.putFloat("float_arg3",profiledWidth);
            bundle.putFloat("float_arg4",profiledHeight);
            onPlayEvent(UIEventKey.CUSTOM_CODE_ACTIVITY_RENDER_OVER,bundle);

            // Set after the dispatch so later size changes are not reported again.
            isMeasureOver = true;
        }
    }
}

/*
 * Builds an overlay of video player controls (title row, playback bar, volume and progress seek
 * bars, definition, series and speed pickers) and turns taps on them into calls on a
 * PlayerControlProxy or callbacks to a PlayerControllerClickListener. The host pushes state in:
 * playback position in milliseconds through setProgress or setDuration, and the playing item
 * through setCurrentPlayingIndex. The host also switches the layout with changeSmallScreen or
 * changeFullScreen. A main-thread Handler carries a single delayed hide message, which touches,
 * opened panels and key presses cancel or restart, so the overlay fades out after a quiet period.
 * Most methods read the proxy directly, so setPlayControlProxy must be called before the controls
 * are used or shown.
 */
package com.valravia.player.widget.layout;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valravia.player.R;
import com.valravia.player.sdk.base.logger.Logger;
import com.valravia.player.sdk.base.utils.BidiMap;
import com.valravia.player.sdk.entity.PlayItemBuilder;
import com.valravia.player.sdk.entity.VideoInfo;
import com.valravia.player.sdk.manager.MediaResource;
import com.valravia.player.sdk.setting.PlayerSettings;
import com.valravia.player.sdk.utils.TimeUtil;
import com.valravia.player.widget.MenuPopupWindow;
import com.valravia.player.widget.PlayerView;
import com.valravia.player.widget.model.DefinitionItem;
import com.valravia.player.widget.model.StemFrom;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器播放界面
 *
 */
public class PlayerControllerWindow extends FrameLayout {
    private static final String TAG = "ControllerWindow";

    /**
     * Only message id the handler acts on; every auto-hide request is queued and removed under
     * this id, so removing it cancels any pending hide.
     */
    private static final int MSG_HIDE = 0;
    /**
     * Tag values stored on the volume icon; clickVolumn reads the tag to decide whether the next
     * tap mutes or restores, and updateVolumnView keeps the tag in step with the real stream
     * volume.
     */
    private static final String VOLUME = "VOLUME";
    private static final String MUTE = "MUTE";
    /**
     * Auto-hide delay handed to hideDelayed, which passes it to sendEmptyMessageDelayed, so it is
     * read as 5000 milliseconds.
     */
    private static final int AUTO_SHOWN_SPAN = 5000;

    private View mControllerTitle;
    private View mControllerBar;
    protected Context mContext;
    private TextView tvTitle;
    private TextView speedView;//倍速
    private ImageView backView;
    private ImageView shareView;
    private ImageView collectView;
    private ImageView ivPrevious;
    private ImageView ivNext;
    private ImageView ivPlayPause;
    private ImageView ivVolumn;
    private TextView btnDefinition;
    private TextView btnSeries;
    private ImageView btnFullScreen;
    private SeekBar seekVolumn;
    private SeekBar seekProgress;
    private TextView durationView;
    private TextView durationVerticalView;
    private TextView positionView;
    private TextView lockView;

    private PlayerControlProxy proxy;
    private ControllerVisibleListener visibleListener;
    private AudioManager mAudioManager;
    private PlayerView.OnPrePlayListener mOnPrePlayListener;//播放器控制器播放前监听事件
    private PlayerControllerClickListener contorllerClickListener;//播放器控制器监听事件

    private DefinitionsLayout definitionsLayout;

    private SeriesLayout seriesLayout;
    private MenuPopupWindow mSpeedMenu;

    private OnPlaySpeedListener mOnPlaySpeedListener;

    private int mCollectIconNormal;
    private int mCollectIconSelected;

    /**
     * Maps definition levels 1, 2 and 3 to their label string resources; updateDefinitionButton
     * and clickDefinition look labels up by level, and a level not in the map yields no label.
     */
    private static final BidiMap<Integer, Integer> map = new BidiMap<>();

    static {
        map.put(1, R.string.definition_fluency);
        map.put(2, R.string.definition_high);
        map.put(3, R.string.definition_hd2);
    }

    protected PlayItemBuilder activeItem;
    /**
     * Position and length in whole seconds, not milliseconds; setProgress and setDuration divide
     * by 1000, and the progress seek bar uses the same unit for max and progress.
     */
    private int mCurrent;
    private int mDuration;
    /**
     * True between the start and end of a touch drag on the progress bar; while set, setProgress
     * ignores player updates so the thumb is not pulled back under the finger.
     */
    private boolean mDragging;
    /**
     * Stream volume remembered at mute time and restored on unmute; starts as the music volume
     * read in init.
     */
    private int mLastVolumn;
    private boolean isHideSmallScreenBack;
    private boolean isShowSpeedSwitch;
    /**
     * Starts true, so the definition button is refreshed and shown until enableDefinition(false)
     * is called.
     */
    private boolean definitionEnabled = true;

    public PlayerControllerWindow(Context context) {
        super(context);
        init(context);
    }

    public PlayerControllerWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Only VISIBLE counts as showing; GONE, set by dismiss, and INVISIBLE both count as hidden.
     */
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    private void dismiss() {
        setVisibility(View.GONE);
    }

    /**
     * 设置收藏对应的图标
     *
     * @param resId
     */
    public void setCollectIconNormal(int resId) {
        mCollectIconNormal = resId;
    }

    /**
     * 设置收藏状态对应的图标
     *
     * @param resId
     */
    public void setCollectIconSelected(int resId) {
        mCollectIconSelected = resId;
    }

    public void hideSmallScreenBack(boolean isHideBack) {
        this.isHideSmallScreenBack = isHideBack;
    }

    /**
     * 设置播放控制位于开始播放时事件
     *
     * @param listener
     */
    public void setOnPrePlayListener(PlayerView.OnPrePlayListener listener) {
        this.mOnPrePlayListener = listener;
    }

    /**
     * Chooses the custom icon when one was set with a positive resource id, else a bundled
     * drawable. The Boolean is stored as the view's tag, which the collect click handler reads and
     * inverts. initControllerTitle calls this with false, so the tag is set before any click.
     */
    public void setCollect(boolean collect) {
        int collectIcon = 0;
        if (collect) {
            collectIcon = mCollectIconSelected > 0 ? mCollectIconSelected : R.drawable.ic_detail_collect_orange_n;
        } else {
            collectIcon = mCollectIconNormal > 0 ? mCollectIconNormal : R.drawable.ic_detail_collect_line_white_w_n;
        }
        collectView.setTag(collect);
        collectView.setImageResource(collectIcon);
    }

    /**
     * Closes only the topmost layer per call: an open definitions panel first, else an open series
     * panel, else the speed menu together with the whole overlay. So an auto-hide message that
     * fires while a panel is open closes just that panel. The listener is told false only when the
     * overlay itself was visible.
     */
    public void hide() {
        if (definitionsLayout.isShowing()) {
            definitionsLayout.hide();
        } else if (seriesLayout.isShowing()) {
            seriesLayout.hide();
        } else {
            if (mSpeedMenu != null && mSpeedMenu.isShowing()) {
                mSpeedMenu.dismiss();
            }

            Logger.d(TAG, "try to hide");
            if (isShowing()) {
                mHandler.removeMessages(MSG_HIDE);
                dismiss();
                if (visibleListener != null) {
                    visibleListener.onVisibleStateChange(false);
                }
            }

        }

    }

    /**
     * Does nothing while hidden, so the timer can't re-arm a dismissed overlay. Any pending hide
     * is removed first, so repeated calls restart the countdown rather than stacking. A
     * non-positive value just cancels the pending hide.
     */
    public void hideDelayed(int sec) {
        Logger.d(TAG, "hide delayed:" + sec);
        if (isShowing()) {
            mHandler.removeMessages(MSG_HIDE);
            if (sec > 0) {
                mHandler.sendEmptyMessageDelayed(MSG_HIDE, sec);
            }
        }

    }

    /**
     * Nothing happens until a duration is known: setProgress or setDuration must have given a
     * length of at least 1000 ms, otherwise mDuration is 0. The first call refreshes volume,
     * definition label, series button and progress, arms the 5000 ms timer, notifies the listener
     * and focuses play/pause. A call while already visible only restarts the timer.
     */
    public void show() {
        if (mDuration != 0) {
            if (!isShowing()) {
                setVisibility(View.VISIBLE);
                showTitle();
                showControllerBar();

                updateVolumnView(-1);
                updateDefinitionButton();
                updateSeriesButton();
                updateProgressView();

                hideDelayed(AUTO_SHOWN_SPAN);
                if (visibleListener != null) {
                    visibleListener.onVisibleStateChange(true);
                }

                ivPlayPause.requestFocus();
            } else {
                hideDelayed(AUTO_SHOWN_SPAN);
            }
        }
    }

    public void setDownloadedList(List<String> list, boolean notifyChange) {
        seriesLayout.setDownloadedList(list, notifyChange);
    }

    /**
     * Series button is shown only when the proxy has a non-empty video list and its orientation is
     * sensor landscape, landscape or reverse landscape; portrait or a missing proxy hides it.
     */
    private void updateSeriesButton() {
        if (proxy != null && proxy.getVideolist() != null && proxy.getVideolist().size() > 0) {
            if (proxy.getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                btnSeries.setVisibility(VISIBLE);
            } else {
                if (proxy.getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        || proxy.getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    btnSeries.setVisibility(VISIBLE);
                } else {
                    btnSeries.setVisibility(GONE);
                }
            }
        } else {
            btnSeries.setVisibility(GONE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logger.d(TAG, "dispatchKeyEvent, code:" + event.getKeyCode());
        // Volume keys change the system volume outside this view, so the bar is re-read from
        // AudioManager (-1) while visible; the event is still passed on.
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            if (isShowing()) {
                updateVolumnView(-1);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger on the overlay cancels the pending hide and lifting it restarts the 5000 ms
        // countdown, so the controls never vanish mid-touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mHandler.removeMessages(MSG_HIDE);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            hideDelayed(AUTO_SHOWN_SPAN);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setPreviousNextState(boolean hasPrevious, boolean hasNext) {
        ivNext.setEnabled(hasNext);
        ivPrevious.setEnabled(hasPrevious);
    }

    /**
     * PlayBuilder原型
     *
     * @param index 索引
     */
    public void setCurrentPlayingIndex(PlayItemBuilder builder, int index) {
        Logger.d(TAG, "setCurrentPlayingIndex:" + index);
        this.activeItem = builder;
        setNextDisable(index == proxy.getVideolist().size() - 1);
        updateDefinitionButton();
    }

    public void release() {
        // Drops the pending hide message so the handler does not call hide on a view that is being
        // discarded.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * AudioManager is fetched before inflation because the bar setup refreshes the volume state.
     * The title is wired before the bar because the bar's click wiring attaches listeners to the
     * back, share and collect views found in the title.
     */
    protected void init(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mLastVolumn = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        LayoutInflater.from(mContext).inflate(R.layout.popup_controller, this);
        initControllerTitle();
        initControllerBar();
        setFocusableInTouchMode(true);
    }

    private void initControllerTitle() {
        mControllerTitle = findViewById(R.id.layout_controller_title);
        tvTitle = (TextView) mControllerTitle.findViewById(R.id.tv_controller_title);
        speedView = (TextView) mControllerTitle.findViewById(R.id.tv_controller_speed);
        backView = (ImageView) mControllerTitle.findViewById(R.id.tv_controller_back);
        shareView = (ImageView) mControllerTitle.findViewById(R.id.tv_controller_share);
        collectView = (ImageView) mControllerTitle.findViewById(R.id.tv_controller_collect);
        setCollect(false);
        // Opening the speed menu cancels auto-hide so the overlay stays under it. The arrow is
        // flipped down while open; the menu's onDismiss flips it back and re-arms the timer. The
        // menu is built lazily on first tap.
        speedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeMessages(MSG_HIDE);

                if (mSpeedMenu == null) {
                    initSpeedMenuWindow();
                }
                speedView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.triangle_down, 0);
                mSpeedMenu.showAsDown(speedView, 0, getContext().getResources().getDimensionPixelOffset
                        (R.dimen.speed_menu_window_offset_y));

            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void showSpeedSwitch(boolean show) {
        this.isShowSpeedSwitch = show;
    }

    /**
     * Restores the default label and selects position 0, which initSpeedMenuWindow fills with the
     * "1" (1x) item.
     */
    public void resetSpeed() {
        if (speedView != null) {
            speedView.setText("加速");
        }
        if (mSpeedMenu != null) {
            mSpeedMenu.setSelection(0);
        }
    }

    private void showTitle() {

    }

    public void updatePlaypauseState(boolean isPlaying) {
        ivPlayPause.setImageResource(isPlaying ? R.drawable.ic_player_broadcast_n : R.drawable.ic_player_pause_n);
    }

    /**
     * Panels are looked up from the whole layout, while buttons and bars come from the bar
     * container. The closing updateProgressView runs with zero duration, which leaves the progress
     * bar disabled until a length arrives.
     */
    private void initControllerBar() {
        mControllerBar = findViewById(R.id.layout_controller_bar);
        definitionsLayout = (DefinitionsLayout) findViewById(R.id.layout_playersdk_controller_definitions);
        seriesLayout = ((SeriesLayout) findViewById(R.id.layout_playersdk_controller_series));
        ivPrevious = (ImageView) mControllerBar.findViewById(R.id.iv_previous);
        ivNext = (ImageView) mControllerBar.findViewById(R.id.iv_next);
        ivPlayPause = (ImageView) mControllerBar.findViewById(R.id.iv_play_or_pause);
        ivVolumn = (ImageView) mControllerBar.findViewById(R.id.iv_volume);
        btnDefinition = (TextView) mControllerBar.findViewById(R.id.btn_definition);
        btnSeries = (TextView) mControllerBar.findViewById(R.id.btn_series);
        btnFullScreen = (ImageView) mControllerBar.findViewById(R.id.btn_fullscreen);
        seekVolumn = (SeekBar) mControllerBar.findViewById(R.id.seekbar_volume);
        seekProgress = (SeekBar) mControllerBar.findViewById(R.id.seekbar_progress);
        durationView = (TextView) mControllerBar.findViewById(R.id.layout_playsdk_controller_bar_duration);
        durationVerticalView = (TextView) mControllerBar.findViewById(R.id.layout_playsdk_controller_bar_duration_vertical);
        positionView = (TextView) mControllerBar.findViewById(R.id.layout_playsdk_controller_bar_position);
        lockView = (TextView) findViewById(R.id.layout_controller_lock);

        lockView.setOnClickListener(mControllerbarClickListener);
        ivPrevious.setOnClickListener(mControllerbarClickListener);
        ivNext.setOnClickListener(mControllerbarClickListener);
        ivPlayPause.setOnClickListener(mControllerbarClickListener);
        ivVolumn.setOnClickListener(mControllerbarClickListener);
        btnDefinition.setOnClickListener(mControllerbarClickListener);
        btnSeries.setOnClickListener(mControllerbarClickListener);
        backView.setOnClickListener(mControllerbarClickListener);
        shareView.setOnClickListener(mControllerbarClickListener);
        collectView.setOnClickListener(mControllerbarClickListener);
        btnFullScreen.setOnClickListener(mControllerbarClickListener);
        seekVolumn.setOnSeekBarChangeListener(mVolumnSeekBarChangeListener);
        seekProgress.setOnSeekBarChangeListener(mProgressSeekBarChangeListener);
        seekProgress.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.umeng_socialize_fade_in));
        updateProgressView();
        updatePlaypauseState(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press drops the pending hide message, so the overlay stays until something
        // re-arms the timer.
        mHandler.removeCallbacksAndMessages(null);

        // Back is not consumed here, locked or not, so PlayerView and the activity handle it.
        return super.onKeyDown(keyCode, event);

    }

    private void showControllerBar() {
    }

    public void enableSetting(boolean enable) {
    }

    /**
     * Acts only on a change of value. INVISIBLE keeps the button's space in the bar. While
     * disabled, updateDefinitionButton leaves the label alone.
     */
    public void enableDefinition(boolean enable) {
        if (enable != definitionEnabled) {
            definitionEnabled = enable;
            btnDefinition.setVisibility(definitionEnabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * ImageView.setAlpha(int) takes 0 to 255, so 80 dims the button to about a third and 255
     * restores it; this changes only the look, not the enabled state.
     */
    public void setNextDisable(boolean bo) {
        if (bo) {
            ivNext.setAlpha(80);
        } else {
            ivNext.setAlpha(255);
        }
    }

    public void setDefinitionDisable(boolean bo) {
        btnDefinition.setEnabled(!bo);
        if (bo) {
            btnDefinition.setTextColor(getResources().getColor(R.color.grey_400));
        } else {
            btnDefinition.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Offline items map the item's stored hardware quality to level 3 (HD2), 2 (HIGH) or 1
     * (anything else), and level 1 is kept when there is no active item. Online playback asks the
     * proxy, or falls back to the saved preference when no proxy is set. A level missing from the
     * map leaves the previous text unchanged.
     */
    public void updateDefinitionButton() {
        if (definitionEnabled) {
            int definition = 1;
            if (PlayerView.getStemFrom() == StemFrom.OfflineVideo) {
                //离线下载
                if (activeItem != null) {
                    int definitionTemp = activeItem.getDefinition();
                    if (definitionTemp == MediaResource.Quality.HD2.getValueForHardware()) {
                        definition = 3;
                    } else if (definitionTemp == MediaResource.Quality.HIGH.getValueForHardware()) {
                        definition = 2;
                    } else {
                        definition = 1;
                    }
                }


            } else {
                //在线视频
                if (proxy != null) {
                    definition = proxy.getCurrentDefinition();
                } else {
                    definition = PlayerSettings.getPreferDefinition();
                }
            }
            Logger.d(TAG, "definition:" + definition);
            if (btnDefinition != null && map.getValue(definition) != null) {
                btnDefinition.setText(map.getValue(definition));
            }
        }
    }

    /**
     * Reads isHideSmallScreenBack, so hideSmallScreenBack must be called before this to take
     * effect. The definitions and series panels are closed because their buttons are gone in this
     * layout.
     */
    public void changeSmallScreen() {
        lockView.setVisibility(GONE);
        positionView.setVisibility(GONE);
        durationView.setVisibility(GONE);
        durationVerticalView.setVisibility(VISIBLE);
        ivNext.setVisibility(GONE);
        btnDefinition.setVisibility(GONE);
        btnSeries.setVisibility(GONE);
        btnFullScreen.setVisibility(VISIBLE);
        speedView.setVisibility(GONE);
        mControllerTitle.setBackgroundResource(R.color.transparent);
        shareView.setVisibility(GONE);
        collectView.setVisibility(GONE);
        tvTitle.setVisibility(GONE);
        if (isHideSmallScreenBack) {
            backView.setVisibility(GONE);
        } else {
            backView.setVisibility(VISIBLE);
        }
        definitionsLayout.hide();
        seriesLayout.hide();
        speedView.setVisibility(GONE);
    }

    /**
     * Share and collect stay hidden for playback-from-live sources; otherwise each follows its
     * PlayerView flag. The speed label follows showSpeedSwitch, which must be set beforehand.
     */
    public void changeFullScreen() {
        lockView.setVisibility(VISIBLE);
        positionView.setVisibility(VISIBLE);
        durationView.setVisibility(VISIBLE);
        durationVerticalView.setVisibility(GONE);
        ivNext.setVisibility(VISIBLE);
        btnDefinition.setVisibility(VISIBLE);
        btnSeries.setVisibility(VISIBLE);
        btnFullScreen.setVisibility(GONE);
        mControllerTitle.setBackgroundResource(R.color.player_title_background);
        if (PlayerView.getStemFrom() == StemFrom.Playback) {
            shareView.setVisibility(GONE);
            collectView.setVisibility(GONE);
        } else {
            if (PlayerView.isHideCollect()) {
                collectView.setVisibility(GONE);
            } else {
                collectView.setVisibility(VISIBLE);
            }
            if (PlayerView.isHideShare()) {
                shareView.setVisibility(GONE);
            } else {
                shareView.setVisibility(VISIBLE);
            }
        }
        speedView.setVisibility(isShowSpeedSwitch ? VISIBLE : GONE);
        tvTitle.setVisibility(VISIBLE);
        backView.setVisibility(VISIBLE);
    }

    /**
     * Switches the proxy's lock state and the lock icon together; whether the screen counts as
     * locked is later read back through isLocked from the proxy's orientation, not from a field
     * here.
     */
    public void lockScreent(boolean lock) {
        if (lock) {
            proxy.lockScreen();
            lockView.setBackgroundResource(R.drawable.ic_player_lock_n);
        } else {
            proxy.unlockScreen();
            lockView.setBackgroundResource(R.drawable.ic_player_unlock_n);
        }
    }

    public void setClickListener(PlayerControllerClickListener clickListener) {
        this.contorllerClickListener = clickListener;
    }

    /**
     * Tapping again closes an open panel, acting as a toggle, and the series panel is always
     * closed first so at most one panel is open. Opening cancels auto-hide. Each definition level
     * from the proxy becomes a labelled item via the map, and the proxy's current level is passed
     * so the panel knows the active one. A null list leaves the panel closed.
     */
    private void clickDefinition() {
        seriesLayout.hide();
        if (definitionsLayout.isShowing()) {
            definitionsLayout.hide();
        } else {
            mHandler.removeMessages(MSG_HIDE);
            int cur = proxy.getCurrentDefinition();

            ArrayList<DefinitionItem> definitionList = new ArrayList<DefinitionItem>();
            List<Integer> definitions = proxy.getDefinitions();
            if (definitions == null) {
                return;
            }
            for (int i = 0; i < definitions.size(); i++) {
                Integer definition = definitions.get(i);
                definitionList.add(new DefinitionItem(mContext.getString(map.getValue(definition)), definition));
            }

            definitionsLayout.show(definitionList, cur);
            definitionsLayout.setListener(clickDefinitionsListener);
        }

    }

    /**
     * 初始化倍速菜单弹出框
     */
    private void initSpeedMenuWindow() {
        // Each item's key is the speed as a number string and its value the label. Choosing "1.5"
        // parses to 1.5f, shows "1.5x" and passes 1.5f to the speed listener. Choosing "1" shows
        // the default label instead of "1x".
        if (mSpeedMenu == null) {
            final List<MenuPopupWindow.MenuItem> list = new ArrayList<MenuPopupWindow.MenuItem>();
            list.add(new MenuPopupWindow.MenuItem("1", "1x"));
            list.add(new MenuPopupWindow.MenuItem("1.2", "1.2x"));
            list.add(new MenuPopupWindow.MenuItem("1.5", "1.5x"));
            list.add(new MenuPopupWindow.MenuItem("1.8", "1.8x"));

            mSpeedMenu = new MenuPopupWindow(getContext());
            mSpeedMenu.setMenuList(list);
            mSpeedMenu.setOnMenuWindowListener(new MenuPopupWindow.OnMenuWindowListener() {
                @Override
                public void onDismiss() {
                    speedView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.triangle_up, 0);
                    hideDelayed(AUTO_SHOWN_SPAN);
                }

                @Override
                public void onSelected(MenuPopupWindow.MenuItem item, int position) {
                    float speed = Float.parseFloat(item.key);
                    if (speed == 1) {
                        speedView.setText("加速");
                    } else {
                        speedView.setText(item.value);
                    }
                    if (mOnPlaySpeedListener != null) {
                        mOnPlaySpeedListener.onSpeedChange(speed);
                    }
                }
            });
        }
    }

    /**
     * Closes the definitions panel first so the two never overlap. Opening cancels auto-hide and
     * hands the proxy's video list plus the active item to the panel.
     */
    private void clickSeries() {
        definitionsLayout.hide();
        if (seriesLayout.isShowing()) {
            seriesLayout.hide();
        } else {
            mHandler.removeMessages(MSG_HIDE);
            seriesLayout.show(proxy.getVideolist(), activeItem);
            seriesLayout.setListener(clickSeriesListener);
        }

    }

    private void clickPrevious() {
        proxy.previous();
    }

    private void clickNext() {
        proxy.next();
    }

    private void clickPlayPause() {
        proxy.playOrPause();
    }

    /**
     * The icon's tag holds the current state. Unmuting sets the stream back to mLastVolumn; muting
     * first saves the live volume and then sets 0. For example, at volume 7 a tap saves 7 and
     * mutes, and a second tap restores 7. Setting the volume to 0 elsewhere also tags the icon
     * MUTE, so the next tap restores whatever was last saved here.
     */
    private void clickVolumn(View v) {
        String tag = (String) v.getTag();
        int nextValue = 0;

        if (MUTE.equals(tag)) {
            ivVolumn.setImageResource(R.drawable.ic_volume);
            ivVolumn.setTag(VOLUME);
            nextValue = mLastVolumn;
        } else {
            mLastVolumn = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            ivVolumn.setImageResource(R.drawable.ic_mute);
            ivVolumn.setTag(MUTE);
        }
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nextValue, 0);
        updateVolumnView(nextValue);
    }

    /**
     * A negative value means read the live music volume. The max is reset each call from
     * AudioManager so the bar matches the stream's range. Icon and tag follow the value: 0 gives
     * the mute icon and tag.
     */
    public void updateVolumnView(int value) {
        int current = value >= 0 ? value
                : mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        seekVolumn.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekVolumn.setProgress(current);
        if (current == 0) {
            ivVolumn.setImageResource(R.drawable.ic_mute);
            ivVolumn.setTag(MUTE);
        } else {
            ivVolumn.setImageResource(R.drawable.ic_volume);
            ivVolumn.setTag(VOLUME);
        }
    }

    public void setPlayControlProxy(PlayerControlProxy control) {
        proxy = control;
    }

    /**
     * The bar's max is the length in seconds, so one step is one second. With zero length the bar
     * is emptied and disabled, so it can't seek before a duration arrives. The vertical label
     * joins both times with a slash for the small-screen layout.
     */
    private void updateProgressView() {
        String currentText = TimeUtil.formatTime(mCurrent, false);
        String durationText = TimeUtil.formatTime(mDuration, false);

        positionView.setText(currentText);
        durationView.setText(durationText);
        durationVerticalView.setText(currentText + "/" + durationText);

        if (mDuration == 0) {
            seekProgress.setProgress(0);
            seekProgress.setMax(0);
            seekProgress.setEnabled(false);
        } else {
            seekProgress.setEnabled(true);
            seekProgress.setMax(mDuration);
            seekProgress.setProgress(mCurrent);
        }
    }

    /**
     * Takes milliseconds and truncates to seconds: 65432 and 3600000 become 65 and 3600. Updates
     * are dropped while the user drags. The view is redrawn only when visible, and show refreshes
     * it otherwise.
     */
    public void setProgress(int current, int duration) {
        if (!mDragging) {
            mCurrent = current / 1000;
            mDuration = duration / 1000;
            if (isShowing()) {
                updateProgressView();
            }
        }
    }

    /**
     * Resets the position to 0 and stores the length in seconds without redrawing; this is enough
     * for show to pass its non-zero duration check.
     */
    public void setDuration(int duration) {
        mCurrent = 0;
        mDuration = duration / 1000;
    }

    public void loadListFailed(int listType, int error, String errorMsg) {

    }

    public void setVisibleChangeListener(ControllerVisibleListener listener) {
        this.visibleListener = listener;
    }

    public void setOnPlaySpeedListener(OnPlaySpeedListener listener) {
        this.mOnPlaySpeedListener = listener;
    }

    /**
     * Treats the fixed landscape and reverse landscape orientations as locked; sensor landscape,
     * the unlocked full-screen state, returns false. Needs the proxy to be set.
     */
    public boolean isLocked() {
        return (proxy.getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) ||
                (proxy.getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
    }

    /**
     * Created as a field with the no-argument Handler constructor, so it uses the Looper of the
     * thread building the view, and hide runs on that thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HIDE:
                    hide();
                    break;
            }
        }
    };

    public enum MODE_TYPE {
        MODE_CDN, MODE_LOCAL, MODE_LIVE
    }

    /**
     * Only user moves change the stream volume; setProgress calls made by updateVolumnView report
     * fromUser false, so they don't loop back into AudioManager.
     */
    private final SeekBar.OnSeekBarChangeListener mVolumnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                updateVolumnView(progress);
            }
        }
    };

    private final SeekBar.OnSeekBarChangeListener mProgressSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        // At the end of a drag the bar's second value is sent as milliseconds: progress 90 seeks
        // to 90000. The flag is cleared last, so player updates that arrive during the seek are
        // still ignored.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mCurrent = seekBar.getProgress();
            if (proxy != null) {
                proxy.seekto(mCurrent * 1000);
            }

            updateProgressView();

            mDragging = false;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mDragging = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Logger.d(TAG, "progress:" + progress + ",fromUser:" + fromUser);
            if (fromUser && !mDragging) {
                mCurrent = progress;
                if (proxy != null) {
                    proxy.seekto(mCurrent * 1000);
                }

                updateProgressView();
            }
        }
    };

    private final OnClickListener mControllerbarClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Previous asks the proxy directly, while next works out the following index itself
            // and reports it through the click listener without calling proxy.next.
            if (id == R.id.iv_previous) {
                clickPrevious();
            } else if (id == R.id.iv_next) {
                // Finds the active item by equals and reports the following index: in a list of 3
                // with the active item at 1, onIndex(2) is sent; at 2 nothing is sent. Nothing
                // happens without a click listener or when the active item is not in the list.
                ArrayList<PlayItemBuilder> videolist = proxy.getVideolist();
                for (int i = 0; i < videolist.size(); i++) {
                    PlayItemBuilder playBuilder = videolist.get(i);
                    if (playBuilder.equals(activeItem)) {
                        if (contorllerClickListener != null) {//播放器点击分次播放下一集的统计
                            if (i + 1 < videolist.size()) {
                                contorllerClickListener.onStatisticsEvent("VideoPlayer_NextClick");
                                contorllerClickListener.onIndex(i + 1);
                            }
                        }
                    }
                }

            } else if (id == R.id.iv_play_or_pause) {
                // The pre-play listener can veto the tap by returning false; then neither the
                // proxy nor the click listener hears of it.
                boolean isPass = true;
                if (mOnPrePlayListener != null) {
                    isPass = mOnPrePlayListener.onPrePlay();
                }
                if (isPass) {
                    clickPlayPause();
                    if (contorllerClickListener != null) {
                        contorllerClickListener.onClickPlay();
                    }
                }

            } else if (id == R.id.iv_volume) {
                clickVolumn(v);
            } else if (id == R.id.btn_definition) {
                clickDefinition();
            } else if (id == R.id.btn_series) {
                clickSeries();
            } else if (id == R.id.btn_fullscreen) {
                if (contorllerClickListener != null) {
                    //点击全屏统计
                    contorllerClickListener.onStatisticsEvent("VideoPlayer_WideScreen");
                }

                proxy.setFullScreen(true);
            } else if (id == R.id.tv_controller_back) {
                // Playback and offline sources hand back straight to the listener. Other sources
                // in any landscape orientation leave full screen and close both panels, and in
                // portrait the listener's onBack runs.
                if (PlayerView.getStemFrom() == StemFrom.Playback
                        || PlayerView.getStemFrom() == StemFrom.OfflineVideo) {//直播回放视频处理以及离线视频处理
                    if (contorllerClickListener != null)
                        contorllerClickListener.onBack();
                } else {
                    if (proxy.getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                        proxy.setFullScreen(false);
                        definitionsLayout.hide();
                        seriesLayout.hide();
                    } else if (proxy.getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            || proxy.getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        proxy.setFullScreen(false);
                        definitionsLayout.hide();
                        seriesLayout.hide();
                    } else {
                        if (contorllerClickListener != null)
                            contorllerClickListener.onBack();
                    }
                }


            } else if (id == R.id.tv_controller_share) {
                if (contorllerClickListener != null) {
                    contorllerClickListener.onStatisticsEvent("VideoPlayer_Share");//播放器点击分享的统计
                    contorllerClickListener.onShare();
                }

            } else if (id == R.id.tv_controller_collect) {
                // Sends the opposite of the state stored by setCollect; the icon is not changed
                // here and only updates when setCollect is called again.
                boolean isCollect = (boolean) collectView.getTag();
                if (contorllerClickListener != null) {
                    contorllerClickListener.onStatisticsEvent("VideoPlayer_Collect");//播放器点击收藏的统计
                    contorllerClickListener.onCollect(!isCollect);
                }

            } else if (id == R.id.layout_controller_lock) {
                // Lock state is taken from the proxy's orientation through isLocked; the lock
                // statistic is sent only when locking.
                if (!isLocked()) {
                    if (contorllerClickListener != null)
                        contorllerClickListener.onStatisticsEvent("VideoPlayer_Lock");
                    lockScreent(true);
                } else {
                    lockScreent(false);
                }

            }
        }

    };
    /**
     * Reads the DefinitionItem set as the tapped row's tag. The choice is saved as the preferred
     * definition before the switch. hide then closes the open definitions panel, and the proxy
     * changes quality afterwards.
     */
    public OnClickListener clickDefinitionsListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            DefinitionItem item = (DefinitionItem) v.getTag();
            if (item != null) {
                PlayerSettings.setPreferDefinition(item.quality);
                hide();
                proxy.changeDefinition(item.quality);
            }
        }
    };

    /**
     * The tapped row's tag must hold the episode index as an Integer. hide closes the series panel
     * first. The index is reported only when the list is non-empty and a click listener is set.
     */
    public OnClickListener clickSeriesListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            hide();

            if (proxy.getVideolist().size() > 0) {
                int index = (int) v.getTag();
                if (contorllerClickListener != null) {
                    contorllerClickListener.onStatisticsEvent("VideoPlayer_LessonClick");//播放器点击某课程的统计
                    contorllerClickListener.onIndex(index);
                }

            }
        }
    };

    /**
     * Receives the speed parsed from the chosen menu key, such as 1.2f; 1f means normal speed.
     */
    public interface OnPlaySpeedListener {

        void onSpeedChange(float speed);
    }

    /**
     * 视图显示和隐藏监听器
     */
    public interface ControllerVisibleListener {
        void onVisibleStateChange(boolean visible);
    }

    /**
     * Host-side player control used by the overlay. seekto receives milliseconds, computed here as
     * seconds times 1000. getScreenOrientation returns ActivityInfo orientation constants, which
     * decide series visibility, lock state and back handling.
     */
    public interface PlayerControlProxy {
        void seekto(int position);

        int getCurrentDefinition();

        List<Integer> getDefinitions();

        void playOrPause();

        void previous();

        void next();

        ArrayList<PlayItemBuilder> getVideolist();

        int getScreenOrientation();

        void setFullScreen(boolean fullSrceen);

        void lockScreen();

        void unlockScreen();

        void changeDefinition(int quality);

        void changeLanguage(VideoInfo.LanguageBean bean);

        List<VideoInfo.LanguageBean> getLanguages();

        VideoInfo.LanguageBean getCurrentLanguage();

        void setDecodeType(int decodeType);

        void playVideoAt(int index);

        void fastForward(int multiply);

        void fastBackward(int multiply);
    }
}

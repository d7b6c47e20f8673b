/*
 * A banner view that shows the current offline video download: its title, a progress bar and the
 * number of downloads, and it is hidden when VideoDownloadManager has no display item. It
 * subscribes to the app's DataBroadcast for five download actions as soon as it is built. It
 * unsubscribes on detach and subscribes again on the next attach. Each broadcast arrives in
 * onReceive, which routes it to refreshDisplay, updateProgress or the count text. Visibility
 * changes pass through the overridden setVisibility, so an OnVisibilityChange listener hears each
 * real change before it applies. A click logs an analytics event and calls
 * ActivityJumper.intoDownloadVideo.
 */
package com.valravia.student.ui.viewsupport;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.common.Const;
import com.valravia.student.manager.VideoDownloadManager;
import com.valravia.student.model.VideoDownloadItem;
import com.valravia.student.ui.utils.ActivityJumper;
import com.common.lib.appcompat.IAppContext;
import com.common.lib.broadcast.DataBroadcast;
import com.umeng.analytics.MobclickAgent;

public class OfflineDownloadingView extends FrameLayout implements DataBroadcast.DataBroadcasterListener,View.OnClickListener {

    private TextView mTitle;
    private TextView mCount;
    private ProgressBar mProgressBar;
    /**
     * Null means no subscription is held. registerReceiver sets it, unregisterReceiver clears it,
     * and onAttachedToWindow reads it to decide whether to subscribe again.
     */
    private BroadcastReceiver mReceiver;

    private OnVisibilityChange mOnVisibilityChange;

    public OfflineDownloadingView(Context context) {
        super(context);

        init();
    }

    public OfflineDownloadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public OfflineDownloadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OfflineDownloadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver made in init is still set on the first attach, so this branch runs only on
        // a re-attach after onDetachedFromWindow cleared it. Display and count are reloaded
        // because any broadcasts sent while detached were not received.
        if(mReceiver == null){
            registerReceiver();
            refreshDisplay();
            mCount.setText(String.valueOf(VideoDownloadManager.getInstance().getDownloadCount()));
        }
    }

    /**
     * Pairs with the registration done in init or onAttachedToWindow; without it the broadcaster
     * would keep a reference to this detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterReceiver();
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle data) {
        if (Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_START.equals(action)) {
            // A hidden banner first reloads the display item, which may show it again. The
            // broadcast's title then replaces whatever title refreshDisplay wrote.
            if(getVisibility() != View.VISIBLE){
                refreshDisplay();
            }
            mTitle.setText(data.getString("title"));
        } else if(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_PROGRESS.equals(action)){
            // Keys missing from the bundle read as 0. The bundle itself must not be null.
            long size = data.getLong("size");
            long total = data.getLong("total");
            updateProgress(size,total);
        } else if(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_COMPLETE.equals(action)
                || Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_DELETE_TASK.equals(action)){
            // Completion or deletion can change which item is displayed, or leave none, which
            // hides the banner.
            refreshDisplay();
            mCount.setText(String.valueOf(VideoDownloadManager.getInstance().getDownloadCount()));
        } else if(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_ADD_TASK.equals(action)){
            mCount.setText(String.valueOf(VideoDownloadManager.getInstance().getDownloadCount()));
        }
    }

    public void setOnVisibilityChange(OnVisibilityChange onVisibilityChange) {
        mOnVisibilityChange = onVisibilityChange;
    }

    @Override
    public void setVisibility(int visibility) {
        // Setting the same value again does nothing, not even the super call. The listener runs
        // before super, so getVisibility() inside it still returns the old value.
        if(getVisibility() != visibility){
            if(mOnVisibilityChange != null){
                mOnVisibilityChange.onVisibilityChange(visibility);
            }
            super.setVisibility(visibility);
        }
    }

    /**
     * Inflating must come before findView, because findViewById only finds children that have been
     * inflated. refreshDisplay runs before registering, so the first state comes from the manager
     * rather than from a broadcast.
     */
    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_offline_downloading,this);
        findView();
        refreshDisplay();
        registerReceiver();
    }

    private void findView(){
        mTitle = (TextView)findViewById(R.id.layout_offline_downloading_course_title);
        mCount = (TextView)findViewById(R.id.layout_offline_downloading_count);
        mProgressBar = (ProgressBar)findViewById(R.id.layout_offline_downloading_progress);

        // The listener is on the whole banner, which is why onClick checks v against this.
        setOnClickListener(this);
        mCount.setText(String.valueOf(VideoDownloadManager.getInstance().getDownloadCount()));
    }

    private void refreshDisplay(){
        VideoDownloadItem item = VideoDownloadManager.getInstance().getDisplayItem();
        if(item != null){
            mTitle.setText(item.title);
            updateProgress(item.downloadSize,item.fileSize);
            setVisibility(View.VISIBLE);
        }else{
            setVisibility(View.GONE);
        }
    }

    /**
     * Progress is only written while the banner is visible. For example, size 300 with total 1200
     * gives 300 / 1200 * 100 = 25. A total of 0 makes the division NaN or infinite, which the int
     * cast turns into 0 or Integer.MAX_VALUE.
     */
    private void updateProgress(long size,long total){
        if(getVisibility() == View.VISIBLE) {
            int progress = (int) (size * 1.0 / total * 100);
            mProgressBar.setProgress(progress);
        }
    }

    /**
     * The broadcaster wraps this view in a receiver, and the same object must later be passed to
     * unregisterReceiver.
     */
    private void registerReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_START);
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_PROGRESS);
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_COMPLETE);
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_DELETE_TASK);
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_ADD_TASK);

        mReceiver = IAppContext.getBroadcast().getReceiver(this);
        IAppContext.getBroadcast().registerReceiver(mReceiver,intentFilter);
    }

    private void unregisterReceiver(){
        // The null guard lets this be called more than once, and the reset lets onAttachedToWindow
        // know it must subscribe again.
        if(mReceiver != null) {
            IAppContext.getBroadcast().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public void onClick(View v) {
        if(v.equals(this)){
            MobclickAgent.onEvent(getContext(), "PageMineTab_LessonDownloadPageDownloading");
            ActivityJumper.intoDownloadVideo(getContext());
        }
    }

    /**
     * Receives the new visibility value (VISIBLE, INVISIBLE or GONE) before the view applies it.
     */
    public interface OnVisibilityChange{
        void onVisibilityChange(int visibility);
    }
}

/*
 * Lists download tasks from ZenbeRixDownloadManager, skipping those whose dlData is a
 * VideoDataImpl, and shows each one as a row with cover, title, size, progress and a status or
 * speed line. initData fills lists once and wires the adapter. After that, onEventMainThread
 * receives DownloadEventType events from EventBus and either patches a single row through the
 * holder cached in mapHolder, or rebuilds lists with refreshData and redraws every row. A
 * title-bar toggle enters an edit mode in which rows gain check boxes, selections collect in
 * selectList, and the option bar deletes them after a confirm dialog. A bottom button starts or
 * pauses all tasks, optionally off the UI thread.
 */
package com.hk.brivonix.study.ui.download.activity;

import android.content.Context;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.valravia.android.zenberix_download.download.Progress;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.gyf.barlibrary.ImmersionBar;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.manager.ZenbeRixDownloadManager;
import com.hk.brivonix.study.ui.download.util.DownloadEventType;
import com.hk.brivonix.study.ui.download.view.DownloadedOptionBar;
import com.hk.brivonix.study.ui.other.setting.CacheSettingActivity;
import com.hk.brivonix.study.util.DialogUtils;
import com.hk.brivonix.study.view.LinearLayoutManagerWrapper;
import com.hk.brivonix.study.view.StorageSpaceBar;
import com.hk.zenvenix.common.custom.HKCustomException;
import com.hk.zenvenix.common.manager.switcher.SwitcherManager;
import com.hk.zenvenix.common.model.OfflineVideo;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.view.CommonCheckBox;
import com.hk.zenvenix.common.ui.view.EmptyViewSleeping;
import com.hk.zenvenix.common.util.AppCacheHolder;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.JsonParse;
import com.hk.zenvenix.common.util.MyThreadPool;
import com.hk.zenvenix.common.util.NetworkStatusUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.util.ViewQuery;
import com.tencent.bugly.crashreport.CrashReport;
import com.zenberix.wzzbvideoplayer.datasource.VideoDataImpl;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opened through ARouter by this path.
 */
@Route(path = "/student/download/zenberix")
public class ZenbeRixDownloadListActivity extends StudentBaseActivity implements View.OnClickListener {

    private DownloadListAdapter downloadListAdapter;
    private DownloadedOptionBar mDownloadedOptionBar;
    /**
     * Latest speed per task tag, in bytes, shown with " / s" at status 2. Type-0 events with a
     * non-empty speed write it, and type-6 events drop it.
     */
    private Map<String, Long> map = new HashMap<>();
    /**
     * True while check boxes are shown. Only setState flips it. Binding and the row click listener
     * read it to choose between selecting a row and starting or pausing its task.
     */
    private boolean isEdit = false;
    //正在下载的列表
    List<Progress> lists;
    /**
     * Rows ticked in edit mode, holding the same Progress objects as lists. It is cleared on
     * leaving edit mode, after a bulk delete, or when select-all is unchecked.
     */
    List<Progress> selectList = new ArrayList<>();

    private EmptyViewSleeping mEmptyView;
    /**
     * Maps a task tag to the holder last bound for it, so refreshItem can redraw one row in place.
     * It is emptied before every full notify, since all rows are then rebound and register
     * themselves again.
     */
    private Map<String, DownloadListAdapter.RViewHolder> mapHolder = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.study_activity_download_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Set to 1 when getting the manager throws a SQLite disk I/O or disk-full error. In that
        // case instance stays null and lists stays empty.
        int anrDb = 0;
        lists = new ArrayList<>();
        // Tasks are read only when a user id is present; otherwise lists stays empty.
        if(!TextUtils.isEmpty(UserHolderUtil.getUserHolder().getUserId())){
            ZenbeRixDownloadManager instance = null;
            try {
                instance = ZenbeRixDownloadManager.getInstance();
            } catch (SQLiteDiskIOException e) {
                anrDb = 1;
                e.printStackTrace();
            } catch (SQLiteFullException e){
                anrDb = 1;
                e.printStackTrace();
            }
            if(instance !=null){
                List<Progress> task = instance.getTask();
                for (Progress progress : task) {
                    if (!(progress.dlData instanceof VideoDataImpl)) {
                        lists.add(progress);
                    }
                }
            }
        }
        // After a database error, if the fixDbFull switch is on (default true), the screen shows a
        // toast and closes before any view wiring. With the switch off it carries on with an empty
        // list.
        if (anrDb != 0 && SwitcherManager.isToggleSwitch("fixDbFull", true)) {
            ToastUtils.showLongToast(getResources().getString(R.string.study_task_db_full));
            finish();
            return;
        }
        // The listeners below use mDownloadedOptionBar, which is only assigned in setupContent, so
        // setupContent must have run before this point.
        downloadListAdapter = new DownloadListAdapter(this);
        // Tapping the title bar's right text toggles edit mode.
        setTitleRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setState();
            }
        });
        mDownloadedOptionBar.setOnLeftBarClickListener(mDownBarLeftClickListener);
        mDownloadedOptionBar.setOnRightBarClickListener(mDownBarRightClickListener);

        viewQuery.id(R.id.student_activity_download_list_start_or_pause).view(RelativeLayout.class).setOnClickListener(this);
        viewQuery.id(R.id.student_activity_download_list_recycler_view).view(RecyclerView.class).setLayoutManager(new LinearLayoutManagerWrapper(this));
        ((DefaultItemAnimator)viewQuery.id(R.id.student_activity_download_list_recycler_view).view(RecyclerView.class).getItemAnimator()).setSupportsChangeAnimations(false);
        viewQuery.id(R.id.student_activity_download_list_recycler_view).view(RecyclerView.class).setAdapter(downloadListAdapter);
        // Sets the start-all/pause-all button to match the manager's current state.
        btnChange();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.student_activity_download_list_start_or_pause) {
            // With the handleDbAnr switch on (default true), the start/pause-all call runs on
            // MyThreadPool behind a progress dialog so it does not block the UI thread. Any
            // exception is reported to Bugly instead of being thrown.
            if(SwitcherManager.isToggleSwitch("handleDbAnr",true)){
                showProgressDialog();
                MyThreadPool.execute(() -> {
                    try {
                        changeDownloadState();
                    } catch (Exception e) {
                        CrashReport.postCatchedException(new HKCustomException(e));
                    }
                    // Back on the UI thread, the dialog is closed and the button relabelled only
                    // if the activity is still alive, because the worker may finish after the user
                    // has left.
                    runOnUiThread(() -> {
                        if (!ZenbeRixDownloadListActivity.this.isDestroyed() && !ZenbeRixDownloadListActivity.this.isFinishing()) {
                            dismissProgressDialog();
                            btnChange();
                        }
                    });
                });
            }else{
                // With the switch off, the same work runs directly on the UI thread.
                changeDownloadState();
                btnChange();
            }
        }
    }

    /**
     * Relabels the bottom button from the manager's isAllPause: when everything is paused it
     * offers start all, otherwise pause all. Each call also sends a Hubble event, so one is sent
     * on every click and on every event that reaches this method.
     */
    private void btnChange() {
        if (ZenbeRixDownloadManager.getInstance().isAllPause()) {
            HubbleStatisticsSDK.onEventV2(this, "2", "28241205", null);
            viewQuery.id(R.id.student_activity_download_list_start_or_pause_iv).view(ImageView.class).setImageResource(R.drawable.study_ic_hc_downloadstart_n);
            viewQuery.id(R.id.student_activity_download_list_start_or_pause_tv).view(TextView.class).setText(getResources().getString(R.string.download_list_all_start));
        } else {
            HubbleStatisticsSDK.onEventV2(this, "2", "28241228", null);
            viewQuery.id(R.id.student_activity_download_list_start_or_pause_iv).view(ImageView.class).setImageResource(R.drawable.study_ic_hc_downloadpause_n);
            viewQuery.id(R.id.student_activity_download_list_start_or_pause_tv).view(TextView.class).setText(getResources().getString(R.string.download_list_all_pause));
        }
    }

    /**
     * Toggles all tasks using the same isAllPause test as btnChange, so the button label and the
     * action stay in step.
     */
    private void changeDownloadState(){
        if (ZenbeRixDownloadManager.getInstance().isAllPause()) {
            ZenbeRixDownloadManager.getInstance().startAll();
        } else {
            ZenbeRixDownloadManager.getInstance().pauseAll();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in setupContent, so no more events are delivered to this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread. Types 2 and 3 patch a row without changing its
     * size. Type 0 stores speed and size, then patches the row and the storage bar. Types 6, 4, 5
     * and 8 rebuild the whole list. Other types are ignored.
     */
    public synchronized void onEventMainThread(DownloadEventType eventType) {
        switch (eventType.type) {
            case 2:
            case 3:
                btnChange();
                // Passing -1 tells refreshItem to keep the row's stored totalCurrentSize.
                refreshItem(eventType.parmas.get("taskId"), -1);
                break;
            case 0:
                String taskId = eventType.parmas.get("taskId");
                String speed = eventType.parmas.get("speed");
                String completeSize = eventType.parmas.get("completeSize");

                // Speed is stored only when sent, so a progress event without a speed keeps the
                // last rate shown.
                if (!TextUtils.isEmpty(speed)) {
                    map.put(taskId, Long.valueOf(speed).longValue());
                }

                // A missing completeSize becomes 0, which resets the row's size. For example,
                // completeSize "1048576" sets totalCurrentSize to 1048576.
                refreshItem(taskId, TextUtils.isEmpty(completeSize) ? 0 : Long.parseLong(completeSize));
                viewQuery.id(R.id.student_activity_download_list_storage_bar).view(StorageSpaceBar.class).refresh();
                break;
            case 6:
                btnChange();
                String tag = eventType.parmas.get("taskId");
                if (!TextUtils.isEmpty(tag) && map!=null) {
                    // The task's stored speed is dropped before the list is rebuilt.
                    if (map.containsKey(tag)) {
                        map.remove(tag);
                    }
                }
                // refreshData rebuilds lists, and the full notify then rebinds every row and
                // refills mapHolder.
                refreshData();
                notifyDataSetChanged();
                break;
            case 4:
            case 5:
            case 8:
                btnChange();
                refreshData();
                notifyDataSetChanged();
                viewQuery.id(R.id.student_activity_download_list_storage_bar).view(StorageSpaceBar.class).refresh();
                break;
        }
    }

    /**
     * Posts the clear and the full notify to a Handler built on the calling thread's Looper.
     */
    private void notifyDataMainSetChanged() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mapHolder.clear();
                        downloadListAdapter.notifyDataSetChanged();
                    }
                });
            }

    /**
     * On the main thread it clears mapHolder and redraws all rows at once; otherwise it posts the
     * same work. Clearing first keeps refreshItem from writing into holders that are about to be
     * rebound.
     */
    private void notifyDataSetChanged(){
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            mapHolder.clear();
            downloadListAdapter.notifyDataSetChanged();
        } else {
            notifyDataMainSetChanged();
        }
    }

    private void refreshData() {

        // A null task list leaves lists and all visibility unchanged.
        List<Progress> task = ZenbeRixDownloadManager.getInstance().getTask();
        if (task != null) {
            lists.clear();
            // The adapter is told about the emptied list before the refill, so its item count
            // matches lists while it changes. Callers notify again once the refill is done.
            if(downloadListAdapter != null)
                downloadListAdapter.notifyDataSetChanged();
            // Uses the same VideoDataImpl filter as initData, so both paths show the same tasks.
            for (Progress progress : task) {
                if (!(progress.dlData instanceof VideoDataImpl)) {
                    lists.add(progress);
                }
            }
            // With tasks, the start/pause button, list and bar are shown and the empty view is
            // hidden; with none, the reverse.
            if (lists.size() > 0) {
                viewQuery.id(R.id.student_activity_download_list_start_or_pause).visible();
                viewQuery.id(R.id.student_activity_download_list_recycler_view).visible();
                viewQuery.id(R.id.student_activity_download_list_bar).visible();
                mEmptyView.setVisibility(View.GONE);
            } else {
                viewQuery.id(R.id.student_activity_download_list_start_or_pause).gone();
                viewQuery.id(R.id.student_activity_download_list_recycler_view).gone();
                viewQuery.id(R.id.student_activity_download_list_bar).gone();
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Finds the task by tag in lists and stores the new size unless it is -1. The row is redrawn
     * only if its holder is cached in mapHolder. A row not cached still gets the size on its next
     * bind, because the Progress object itself was updated.
     */
    private void refreshItem(String tag, long totalCurrentSize) {

        if (!TextUtils.isEmpty(tag)) {
            Progress mProgress = null;
            for (Progress progress : lists) {
                if (progress.tag.equals(tag)) {
                    if (totalCurrentSize != -1) {
                        progress.totalCurrentSize = totalCurrentSize;
                    }
                    mProgress = progress;
                    break;
                }
            }
            DownloadListAdapter.RViewHolder holder = mapHolder.get(tag);
            if (holder != null && mProgress != null) {
                refreshItem(holder, mProgress);
            }

        }
    }

    /**
     * Redraws the progress bar, size and status line of one row from a Progress. The percent is
     * current/total*100, truncated: 1,572,864 of 5,242,880 bytes gives 30.
     */
    private void refreshItem(DownloadListAdapter.RViewHolder holder,Progress progress ) {

        holder.progressBar.setProgress((int) (progress.totalCurrentSize * 1.0 / (progress.totalSize) * 100));
        holder.tvSize.setText(progress.totalCurrentSize + "/" + progress.totalSize);

        // Each call first resets to speed shown and failure text hidden, so a row that was failed
        // and is now running shows the right views.
        holder.tvSpeed.setVisibility(View.VISIBLE);
        holder.tvFaileInfo.setVisibility(View.GONE);
        // Status 4 hides the speed and shows errorMsg. Statuses 3 and 1 show fixed pause and
        // waiting strings in the 666666 colour. Status 2 shows the stored speed in the FF5F00
        // colour, keeping the old text when no positive speed is stored. Other statuses leave the
        // text as it was.
        switch (progress.status){
            case 4:
                holder.tvSpeed.setTextColor(getResources().getColor(R.color.resource_library_666666));
                holder.tvSpeed.setText(getResources().getString(R.string.download_list_download_failed));
                holder.tvSpeed.setVisibility(View.GONE);
                holder.tvFaileInfo.setVisibility(View.VISIBLE);
                holder.tvFaileInfo.setText(progress.errorMsg);
                break;
            case 3:
                holder.tvSpeed.setText(getResources().getString(R.string.download_list_download_pause));
                holder.tvSpeed.setTextColor(getResources().getColor(R.color.resource_library_666666));
                break;
            case 2:
                holder.tvSpeed.setTextColor(getResources().getColor(R.color.resource_library_FF5F00));
                if(map.containsKey(progress.tag) && map.get(progress.tag)>0){
                    // Formatter turns the byte count into a locale-aware size before " / s" is
                    // appended.
                    String text = Formatter.formatFileSize(this, map.get(progress.tag)) + " / s";
                    holder.tvSpeed.setText(text);
                }
                break;
            case 1:
                holder.tvSpeed.setText(getResources().getString(R.string.download_list_download_waiting));
                holder.tvSpeed.setTextColor(getResources().getColor(R.color.resource_library_666666));
                break;
        }
        // setSize replaces the raw byte text set above with the megabyte form.
        setSize(holder.tvSize, progress.totalCurrentSize, progress.totalSize);

    }

    /**
     * Converts bytes to megabytes (1024*1024) rounded to two decimals: value/1024/1024*100, plus
     * 0.5, cut to an int, then divided by 100. For example, 5,242,880 bytes gives 500.5 → 500 →
     * 5.0, and 1,572,864 gives 150.5 → 150 → 1.5, so the text reads "1.5M / 5.0M".
     */
    private void setSize(TextView textView, long completeSize, long totalSize) {
        if (textView != null) {
            double mTotalSize = (int) (totalSize / 1024.0 / 1024.0 * 100 + 0.5);
            double mCompleteSize = (int) (completeSize / 1024.0 / 1024.0 * 100 + 0.5);
            textView.setText(mCompleteSize / 100 + "M / " + mTotalSize / 100 + "M");
        }
    }

    /**
     * Toggles edit mode. Both directions first reset the option bar to a disabled label without a
     * count and uncheck select-all. Entering shows the bar in place of the storage bar and
     * relabels the title button as cancel. Leaving hides the bar, clears selectList and restores
     * the edit label. A full notify then shows or hides every row's check box.
     */
    private void setState() {
        mDownloadedOptionBar.setRightText("删除");
        mDownloadedOptionBar.setRightTextEnable(false);
        mDownloadedOptionBar.setLeftChecked(false);
        isEdit = !isEdit;
        if (isEdit) {
            HubbleStatisticsSDK.onEventV2(this, "2", "28241162", null);
            mDownloadedOptionBar.setVisibility(View.VISIBLE);
            viewQuery.id(R.id.student_activity_download_list_storage_bar).view(StorageSpaceBar.class).setVisibility(View.GONE);
            titleBarRight(getResources().getString(R.string.cancel));
            // The colour is set after titleBarRight, because that method always resets it to
            // FF5F00.
            titleBar.setRightTextColor(getResources().getColor(R.color.resource_library_666666));
        } else {
            viewQuery.id(R.id.student_activity_download_list_storage_bar).view(StorageSpaceBar.class).setVisibility(View.VISIBLE);
            mDownloadedOptionBar.setVisibility(View.GONE);
            selectList.clear();
            titleBarRight(getResources().getString(R.string.download_list_title_right_edit));
        }
        downloadListAdapter.notifyDataSetChanged();
    }

    /**
     * Select-all. Checking adds every row not already chosen, so none is added twice; unchecking
     * clears the whole selection. The delete label then shows the count, e.g. 3 rows give "删除(3)",
     * or is disabled at zero.
     */
    private DownloadedOptionBar.OnLeftBarClickListener mDownBarLeftClickListener = new DownloadedOptionBar.OnLeftBarClickListener() {
        @Override
        public void onCheckedChange(boolean mChecked) {

            if (!mChecked) {
                selectList.clear();
            } else {
                for (Progress progress : lists) {
                    if (!selectList.contains(progress))
                        selectList.add(progress);
                }
            }
            if (selectList.size() > 0) {
                mDownloadedOptionBar.setRightText(String.format("删除(%d)", selectList.size()));
                mDownloadedOptionBar.setRightTextEnable(true);
            } else {
                mDownloadedOptionBar.setRightText("删除");
                mDownloadedOptionBar.setRightTextEnable(false);
            }

            downloadListAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Bulk delete after confirmation. Cancel only closes the dialog. On confirm, the manager
     * deletes selectList, the selection is cleared, and setState leaves edit mode, which also
     * redraws the rows.
     */
    private View.OnClickListener mDownBarRightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final DialogUtils dialog = new DialogUtils(ZenbeRixDownloadListActivity.this, R.style.MyTheme_Dialog);
            dialog.show();
            dialog.initCustemView(null, getResources().getString(R.string.download_list_dialog_delete_content), null, null,
                    getResources().getString(R.string.dialog_fragment_common_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }, getResources().getString(R.string.dialog_fragment_common_confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            ZenbeRixDownloadManager.getInstance().delete(selectList);
                            // The clear comes after the delete call, which is handed this same
                            // list object.
                            selectList.clear();
                            setState();
                        }
                    });
        }
    };

    /**
     * Binds lists to rows. It reads the activity's lists, selectList, isEdit and mapHolder
     * directly and holds no data of its own.
     */
    class DownloadListAdapter extends RecyclerView.Adapter<DownloadListAdapter.RViewHolder> {

        private final LayoutInflater mLayoutInflater;
        public DownloadListAdapter(Context mContext) {
            mLayoutInflater = LayoutInflater.from(mContext);
        }

       /**
        * Grows targetView's hit rectangle by 200 px to the right and down, and routes touches in
        * that area from delegateView to targetView.
        */
       final void setTouchDelegate(final View delegateView, final View targetView){
            final Rect rect = new Rect();
            //获取targetView的点击区域
            targetView.getHitRect(rect);
            //扩大点击区域
            rect.right += 200;
            rect.bottom += 200;
            //使用TouchDelegate为delegateView设置新的点击区域，
            // 点击这个区域时，手势会转给targetView
            delegateView.setTouchDelegate(new TouchDelegate(rect, targetView));
        }

        @Override
        public int getItemCount() {
            return lists.size();
        }

        @Override
        public void onBindViewHolder(final RViewHolder holder, final int position) {

            // A non-recyclable holder that scrolls off is dropped rather than rebound to another
            // task, which keeps each mapHolder entry pointing at its own row between full
            // notifies.
            holder.setIsRecyclable(false);
            if (position < lists.size()) {
                final Progress progress = lists.get(position);

                // extra is parsed as a Map; its "object" entry is turned back into a string and
                // parsed as an OfflineVideo, which supplies the cover and title.
                OfflineVideo offlineVideo = JSON.parseObject(JsonParse.parseString(JsonParse.parseJavaObject(progress.extra, Map.class).get("object")), OfflineVideo.class);

                ImageLoader.with(ZenbeRixDownloadListActivity.this).placeholder(R.drawable.study_img_com_placehoder).load(offlineVideo.cover, holder.cover);

                holder.tvTitle.setText(offlineVideo.title);

                // The holder is stored under the check box id and the Progress as the plain tag;
                // itemClickListener reads both back.
                holder.itemView.setTag(R.id.student_recycler_item_download_list_check_box, holder);
                holder.itemView.setTag(progress);
                refreshItem(holder,progress);
                // The tick follows selectList membership on every bind, so it matches the
                // selection after any notify.
                if (isEdit) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    if (selectList.contains(lists.get(position))) {
                        holder.checkBox.setChecked(true);
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                } else holder.checkBox.setVisibility(View.GONE);

                // Tapping the cover toggles this task directly, without the network checks that
                // itemClickListener applies.
                holder.cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ZenbeRixDownloadManager.getInstance().startOrPause(progress.tag);
                    }
                });

                // A long press deletes just this task after confirmation. A one-item list goes to
                // the manager, the task leaves the shared selection, and the delete label and
                // select-all box are recomputed. lists itself changes only when a later event runs
                // refreshData.
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        final DialogUtils dialog = new DialogUtils(ZenbeRixDownloadListActivity.this, R.style.MyTheme_Dialog);
                        dialog.show();
                        dialog.initCustemView(null, "确定要删除该视频吗？", null, null,
                                getResources().getString(R.string.dialog_fragment_common_cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                }, getResources().getString(R.string.dialog_fragment_common_confirm), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        List<Progress> selectList = new ArrayList<>();
                                        selectList.add(progress);
                                        ZenbeRixDownloadManager.getInstance().delete(selectList);
                                        ZenbeRixDownloadListActivity.this.selectList.remove(progress);
                                        setSelectCount();
                                    }
                                });
                        return true;
                    }
                });

                //扩大checkbox的点击区域
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posting waits until the row is laid out, so getHitRect returns real
                        // bounds.
                        setTouchDelegate(holder.itemView,holder.checkBox);
                        holder.checkBox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // position and progress are captured from this bind. The bounds
                                // test stops a stale position from pointing past a shrunk list.
                                if(position >=0 && position < lists.size()) {
                                    // The box's state after the click decides whether the task
                                    // joins or leaves the selection.
                                    if (holder.checkBox.isChecked()) {
                                        selectList.add(progress);
                                    } else {
                                        selectList.remove(progress);
                                    }
                                    setSelectCount();
                                    // Rebinding the row resets its tick from selectList.
                                    notifyItemChanged(position);
                                }
                            }
                        });
                    }
                });
                // Registers the holder for per-row updates; a later bind for the same tag replaces
                // it.
                mapHolder.put(progress.tag, holder);
            }

        }

        @Override
        public RViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RViewHolder(mLayoutInflater.inflate(R.layout.study_recycler_item_download_list, parent, false));
        }

        /**
         * Looks up the row's views once. Every row's click goes to itemClickListener, which finds
         * its data through the view tags set in onBindViewHolder.
         */
        public class RViewHolder extends RecyclerView.ViewHolder {

            private ImageView cover;
            private TextView tvTitle;
            private TextView tvSize;
            private TextView tvSpeed;
            private TextView tvFaileInfo;
            private ProgressBar progressBar;
            CommonCheckBox checkBox;
            RViewHolder(View itemView) {
                super(itemView);
                cover = (ImageView) itemView.findViewById(R.id.student_recycler_item_download_list_img);
                progressBar = (ProgressBar) itemView.findViewById(R.id.student_recycler_item_download_list_progress);
                tvTitle = (TextView) itemView.findViewById(R.id.student_recycler_item_download_list_title);
                tvSize = (TextView) itemView.findViewById(R.id.student_recycler_item_download_list_size);
                tvSpeed = (TextView) itemView.findViewById(R.id.student_recycler_item_download_list_speed);
                tvFaileInfo = (TextView) itemView.findViewById(R.id.student_recycler_item_download_list_failed_info);
                checkBox = (CommonCheckBox) itemView.findViewById(R.id.student_recycler_item_download_list_check_box);
                itemView.setOnClickListener(itemClickListener);
            }

        }

    }

    /**
     * In edit mode it flips the row's check box, then updates selectList and the counts.
     * Otherwise, on Wi-Fi it toggles the task. On mobile data it toggles the task only if the
     * cache-over-SIM setting allows; if not, a dialog offers to open CacheSettingActivity. With no
     * connection it shows a toast.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Progress tag = (Progress) v.getTag();
            if (isEdit) {
                DownloadListAdapter.RViewHolder holder = (DownloadListAdapter.RViewHolder) v.getTag(R.id.student_recycler_item_download_list_check_box);
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                if (holder.checkBox.isChecked()) {
                    selectList.add(tag);
                } else {
                    selectList.remove(tag);
                }
                setSelectCount();
            } else {
                if (NetworkStatusUtil.isConnectedByWiFi(ZenbeRixDownloadListActivity.this)) {
                    ZenbeRixDownloadManager.getInstance().startOrPause(tag.tag);
                } else if (NetworkStatusUtil.isConnectedByMobile(ZenbeRixDownloadListActivity.this)) {
                    if (AppCacheHolder.getAppCacheHolder().isAllowCacheBySim()) {
                        ZenbeRixDownloadManager.getInstance().startOrPause(tag.tag);
                    } else {
                        final DialogUtils dialog = new DialogUtils(ZenbeRixDownloadListActivity.this, R.style.MyTheme_Dialog);
                        dialog.show();
                        dialog.initCustemView(null, getResources().getString(R.string.download_list_dialog_download_content), null, null,
                                getResources().getString(R.string.download_list_dialog_download_cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                }, getResources().getString(R.string.dialog_fragment_common_confirm), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        CacheSettingActivity.jumpIn(ZenbeRixDownloadListActivity.this);
                                    }
                                });
                    }

                } else {
                    ToastUtils.showShortToast(ZenbeRixDownloadListActivity.this, R.string.not_network);
                }
            }
        }
    };

    /**
     * Updates the delete label and the select-all box from selectList. Select-all is ticked only
     * when the two sizes match, e.g. 3 of 3. With no rows and nothing selected both sizes are 0,
     * so it is ticked then too.
     */
    final void setSelectCount() {

        if (selectList.size() > 0) {
            mDownloadedOptionBar.setRightText(String.format("删除(%d)", selectList.size()));
            mDownloadedOptionBar.setRightTextEnable(true);
        } else {
            mDownloadedOptionBar.setRightText("删除");
            mDownloadedOptionBar.setRightTextEnable(false);
        }

        if (selectList.size() == lists.size()) {
            mDownloadedOptionBar.setLeftChecked(true);
        } else mDownloadedOptionBar.setLeftChecked(false);
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {

        // Registered here and dropped in onDestroy; onEventMainThread gets events only in between.
        EventBus.getDefault().register(this);

        ImmersionBar.with(this)
                .statusBarColor(R.color.resource_library_F8F8F8)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.resource_library_F8F8F8)
                .init();

        setDefaultLeftIcon();
        titleBar.setMiddleType(1);
        titleBar.setMiddleText(getResources().getString(R.string.download_list_title));
        titleBarRight(getResources().getString(R.string.download_list_title_right_edit));
        // These views must be found here, because initData and refreshData use them.
        mDownloadedOptionBar = (DownloadedOptionBar) findViewById(R.id.student_activity_download_list_delete_bar);
        mEmptyView = (EmptyViewSleeping) findViewById(R.id.student_activity_downloading_empty_view);
        mEmptyView.setEmptyText("暂无正在下载的课程…");
    }


    /**
     * Sets the right title text and always resets its colour to FF5F00, so callers wanting another
     * colour set it afterwards.
     */
    private void titleBarRight(String text) {
        titleBar.setRightType(1);
        titleBar.setRightText(text);
        titleBar.setMarginRight(getResources().getDimensionPixelSize(R.dimen.resource_library_15dp));
        titleBar.setRightTextColor(getResources().getColor(R.color.resource_library_FF5F00));
    }
}

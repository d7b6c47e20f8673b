/*
 * Shows a slide-in panel that lists one course's video sections with their offline state. The user
 * ticks sections that are not downloaded, and the panel hands them to the download manager as
 * tasks. setData flattens the course detail into a numbered section list and records a course
 * summary and number. setVideos then marks each section as downloaded, downloading or not
 * downloaded by checking the offline store and the download queue. The ticked sections in
 * mSelectedMap drive the confirm button, and broadcasts about finished, cancelled or deleted
 * downloads update the section states in place and the count badge.
 */
package com.valravia.student.ui.viewsupport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.manager.OfflineVideoManager;
import com.valravia.student.manager.VideoDownloadManager;
import com.valravia.student.model.OfflineCourse;
import com.valravia.student.model.OfflineVideo;
import com.valravia.student.model.VideoCourseDetailModel;
import com.valravia.student.model.VideoCourseDetailResult;
import com.valravia.student.model.VideoDownloadItem;
import com.valravia.student.model.VideoSection;
import com.valravia.student.ui.utils.ActivityJumper;
import com.valravia.student.utils.DefinitionUtil;
import com.valravia.student.utils.ModelConversion;
import com.common.lib.appcompat.IAppContext;
import com.common.lib.broadcast.DataBroadcast;
import com.common.lib.dialog.AlertDialog;
import com.common.lib.utils.DipPixUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 需要传入course_detail的model
 *
 */
public class OfflineCacheSectionListView extends FrameLayout implements View.OnClickListener,DataBroadcast.DataBroadcasterListener {
    /**
     * Both fields are set by registerReceiver and cleared on detach; onAttachedToWindow treats a
     * null mReceiver as "not registered".
     */
    DataBroadcast mDataBroadcast;
    BroadcastReceiver mReceiver;
    /**
     * Created on the first setVideos call and reused for later lists.
     */
    VideoItemAdapter mAdapter;
    TextView mDefinition;
    TextView mConfirm;
    TextView mDownloadCount;
    ListView mListView;
    /**
     * Built lazily on the first tap of the definition button, then reused.
     */
    PopupWindow mDefinitionMenu;
    /**
     * Sections in display order; this view rewrites each element's state field as downloads start,
     * finish or are deleted.
     */
    List<VideoSection> mVideoList;
    /**
     * Keyed by String.valueOf(sectionId), so section 42 is stored under "42"; only sections that
     * were not downloaded when tapped are added.
     */
    Map<String, VideoSection> mSelectedMap;
    OfflineVideoManager mOfflineVideoManager;
    VideoDownloadManager mVideoDownloadManager;
    /**
     * Matched against the course number in broadcasts and used to look up this course's offline
     * videos.
     */
    long mCourseNumber;
    /**
     * Built in setData; attached to every new download item and read for analytics, so setData
     * must run before confirming or opening the download list.
     */
    OfflineCourse mOfflineCourse;

    /**
     * Values of VideoSection.state; STATE_DOWNLOADING is also written as downloadState on new
     * download items.
     */
    private static final int STATE_NOT_DOWNLOAD = 0;
    private static final int STATE_DOWNLOADING = 1;
    private static final int STATE_DOWNLOAD_COMPLETE = 2;

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row's tag is the ViewHolder set in getView, so the tick can be toggled without
            // rebinding the row.
            VideoSection video = mAdapter.getItem(position);
            //判断视频状态，如果已经下载了则不做任何事
            if (video.state == STATE_NOT_DOWNLOAD) {
                ViewHolder viewHolder = (ViewHolder) view.getTag();
                // Toggles the selection: a present key is removed and unticked, and an absent one
                // is added and ticked.
                if (mSelectedMap.containsKey(String.valueOf(video.sectionId))) {
                    mSelectedMap.remove(String.valueOf(video.sectionId));
                    viewHolder.checkbox.setSelected(false);
                } else {
                    mSelectedMap.put(String.valueOf(video.sectionId), video);
                    viewHolder.checkbox.setSelected(true);
                }
                // Keeps the confirm label and enabled state in step with the selection size.
                refreshSelectedCount();
            }
        }
    };

    /**
     * Every constructor runs init, so inflation, listeners and receiver registration happen
     * however the view is created.
     */
    public OfflineCacheSectionListView(Context context) {
        super(context);
        init();
    }

    public OfflineCacheSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OfflineCacheSectionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The first attach reuses the registration made in init; only an attach after a detach, which
     * nulled mReceiver, registers again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mReceiver == null) {
            registerReceiver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The receiver is registered first in init. After detaching, the fields are null, so
        // attaching again registers it again.
        mDataBroadcast.unregisterReceiver(mReceiver);
        mDataBroadcast = null;
        mReceiver = null;
    }

    @Override
    public void onReceive(String action, int type, Bundle bundle) {
        if (Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_COMPLETE.equals(action)) {
            //下载成功
            long courseNumber = bundle.getLong("number");
            if (mCourseNumber == courseNumber){
                long sectionId = bundle.getLong("id");
                VideoSection video = getItemBySectionId(sectionId);
                if (video != null) {
                    video.state = STATE_DOWNLOAD_COMPLETE;
                    mAdapter.notifyDataSetChanged();
                }
            }
            refreshDownloadCount();
        } else if (Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_DELETE_TASK.equals(action)) {
            //取消下载
            ArrayList<Long> list = (ArrayList<Long>) bundle.getSerializable("list");
            // Redraws only if at least one id matched a section here.
            boolean refreshFlag = false;
            if (list != null && list.size() > 0) {
                for (long sectionId : list) {
                    VideoSection video = getItemBySectionId(sectionId);
                    if (video != null) {
                        refreshFlag = true;
                        video.state = STATE_NOT_DOWNLOAD;
                    }
                }
                if (refreshFlag) {
                    mAdapter.notifyDataSetChanged();
                }
            }
            refreshDownloadCount();
        } else if (Const.NOTIFY_ACTION.ACTION_OFFLINE_DELETE_COURSE.equals(action)) {
            //删除课程视频
            long courseNumber;
            // "array" holds the deleted course numbers; if any equals this course, every section
            // is reset and the scan stops at that match.
            long[] numbers = bundle.getLongArray("array");
            boolean refreshFlag = false;
            for (int i = 0, length = numbers.length; i < length; i++) {
                courseNumber = numbers[i];
                if (courseNumber == mCourseNumber) {
                    for (VideoSection video : mVideoList) {
                        video.state = STATE_NOT_DOWNLOAD;
                    }
                    refreshFlag = true;
                    break;
                }
            }
            if (refreshFlag) {
                mAdapter.notifyDataSetChanged();
            }
            refreshDownloadCount();
        } else if (Const.NOTIFY_ACTION.ACTION_OFFLINE_DELETE_VIDEO.equals(action)) {
            //删除视频
            long courseNumber = bundle.getLong("number");
            if (courseNumber == mCourseNumber) {
                // Each matched id is removed from the list taken from the bundle, so it is not
                // compared again. The backward loop keeps the remaining indices valid after a
                // removal.
                ArrayList<Long> list = (ArrayList<Long>) bundle.getSerializable("list");
                for (VideoSection video : mVideoList) {
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (video.sectionId == list.get(i)) {
                            video.state = STATE_NOT_DOWNLOAD;
                            list.remove(i);
                            break;
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                refreshDownloadCount();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int networkState;
        // Dispatches on the clicked child's id; each id is bound to this listener in findView.
        switch (v.getId()) {
            case R.id.view_offline_cache_section_list_confirm:
                //点击确认开始下载
                networkState = mVideoDownloadManager.getNetworkType();
                // A network type of WIFI downloads straight away and MOBILE needs mobile data to be
                // allowed. Any other value is treated as having no network.
                if (networkState == VideoDownloadManager.NetworkType.WIFI) {
                    //wifi下载
                    addDownload();
                } else if (networkState == VideoDownloadManager.NetworkType.MOBILE) {
                    //流量下载
                    if (AppContext.getInstance().commonSetting.getOfflineMobileDownload()) {
                        //如果已经允许流量下载
                        addDownload();
                        // Shown after addDownload has already hidden the panel.
                        ToastUtils.showShortToast(getContext(), R.string.offline_allow_mobile_download_tip);
                    } else {
                        // The confirm button opens the settings screen and starts nothing, while
                        // the cancel button starts the download over mobile data without changing
                        // the setting.
                        AlertDialog dialog = new AlertDialog(getContext(), 0);
                        dialog.setContentText(getResources().getString(R.string.offline_not_allow_mobile_download_tip));
                        dialog.setCanceledOnTouchOutsidePanel(true);
                        dialog.setCancelable(true);
                        dialog.setCancelText(getResources().getString(R.string.offline_unwanted));
                        dialog.setConfirmText(getResources().getString(R.string.common_conform_sure));
                        dialog.setConfirmClickListener(new AlertDialog.OnClickListener() {
                            @Override
                            public void onClick(AlertDialog dialog) {
                                ActivityJumper.intoSetting(getContext());
                            }
                        });
                        dialog.setCancelClickListener(new AlertDialog.OnClickListener() {
                            @Override
                            public void onClick(AlertDialog dialog) {
                                addDownload();
                            }
                        });
                        dialog.show();
                    }
                } else {
                    // With no network the selection and the panel stay as they were.
                    ToastUtils.showShortToast(getContext(), R.string.common_not_network);
                }
                break;
            case R.id.view_offline_cache_section_list_close:
                //点击关闭
                setVisibility(GONE);
                mSelectedMap.clear();
                refreshSelectedCount();
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.view_offline_cache_section_list_definition:
                //点击清晰度菜单
                if (mDefinitionMenu == null) {
                    initDefinitionMenu();
                }
                if (!mDefinitionMenu.isShowing()) {
                    // Disabled while the menu shows so another tap cannot reopen it; mResumeEnable
                    // re-enables it after the menu closes, and the dismiss listener restores the
                    // down arrow.
                    mDefinition.setEnabled(false);
                    // Drops the menu 8 dp below the definition button.
                    mDefinitionMenu.showAsDropDown(mDefinition, 0, DipPixUtil.dip2px(getContext(), 8));
                    mDefinition.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
                }
                break;
            case R.id.view_offline_cache_section_list_to_download_page:
                //跳转到下载列表页
                MobclickAgent.onEvent(getContext(), "LessonDetailPagesVideoDownloadPages_DownloadListIcon", getMobclickMap());
                ActivityJumper.intoOfflineCourse(getContext());
                break;
            default:
                break;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            //从下往上
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.in_bottom_to_top));
        } else if (visibility == View.GONE) {
            //从上往下
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.out_top_to_bottom));
        }
    }

    /**
     * Hides the shortcut to the download list page.
     */
    public void hideDownloadListButton() {
        findViewById(R.id.view_offline_cache_section_list_to_download_page).setVisibility(GONE);
    }

    /**
     * Hides the quality picker; downloads then use whatever quality is stored.
     */
    public void hideDefinitionButton() {
        mDefinition.setVisibility(GONE);
    }

    /**
     * Posted 300 ms after the definition menu closes, which ends the disabled period begun when
     * the menu opened.
     */
    private Runnable mResumeEnable = new Runnable() {
        @Override
        public void run() {
            mDefinition.setEnabled(true);
        }
    };

    /**
     * Builds the course summary, then loads the sections. getVideoSection runs twice, and each run
     * gives the same section objects the same indices, so videoTotal matches the list passed to
     * setVideos.
     */
    public void setData(VideoCourseDetailResult detailResult) {
        VideoCourseDetailModel detailModel = detailResult.detail;
        mOfflineCourse = new OfflineCourse();
        mOfflineCourse.title = detailModel.name;
        mOfflineCourse.number = detailModel.number;
        mOfflineCourse.videoTotal = getVideoSection(detailResult).size();
        mOfflineCourse.photoUrl = detailModel.portrait;
        mOfflineCourse.teacherName = detailResult.getTeacherName();
        // Set before setVideos, which looks up offline videos by this number.
        mCourseNumber = detailModel.number;
        setVideos(getVideoSection(detailResult));
    }

    /**
     * Flattens chapters in order, and each chapter's sections in order, numbering them from 1
     * across chapters. For example, chapters of 2 and 3 sections give indices 1, 2, 3, 4, 5. The
     * index is written onto the section objects themselves.
     */
    public List<VideoSection> getVideoSection(VideoCourseDetailResult detailResult) {
        List<VideoSection> list = new ArrayList<>();
        int index = 1;
        for (int i = 0; i < detailResult.detail.videoItemLists.size(); i++) {
            for (int j = 0; j < detailResult.detail.videoItemLists.get(i).videoSections.size(); j++) {
                list.add(detailResult.detail.videoItemLists.get(i).videoSections.get(j));
                list.get(list.size() - 1).index = index;
                index ++;
            }
        }
        return list;
    }

    /**
     * Recomputes states for a new list under the current course number; the course summary and the
     * selection map are kept.
     */
    public void refreshList(List<VideoSection> videos) {
        setVideos(videos);
    }

    /**
     * Clears the list, then reclassifies each section from the offline store and download queue;
     * downloaded wins over downloading.
     */
    private void setVideos(List<VideoSection> videos) {
        mVideoList.clear();
        List<VideoDownloadItem> downloadList = mVideoDownloadManager.getDownloadList();
        List<OfflineVideo> list = mOfflineVideoManager.getVideos(mCourseNumber);
        for (int i = 0; i < videos.size(); i++) {
            VideoSection item = videos.get(i);
            // The probe objects carry only sectionId, so List.contains matching rests on how
            // OfflineVideo and VideoDownloadItem define equals.
            OfflineVideo tempVideo = new OfflineVideo();
            tempVideo.sectionId = item.sectionId;
            VideoDownloadItem tempDownload = new VideoDownloadItem();
            tempDownload.sectionId = item.sectionId;
            // The offline list may be null and is checked; the download list is used as returned.
            if (list != null && list.contains(tempVideo)) {
                //显示已下载的视频
                item.state = STATE_DOWNLOAD_COMPLETE;
            } else if (downloadList.contains(tempDownload)) {
                item.state = STATE_DOWNLOADING;
            } else {
                item.state = STATE_NOT_DOWNLOAD;
            }
            mVideoList.add(item);
        }
        if (mAdapter == null) {
            mAdapter = new VideoItemAdapter();
        }
        // Setting the adapter again makes the ListView rebuild its rows from the refilled list.
        mListView.setAdapter(mAdapter);
        refreshDownloadCount();
    }

    /**
     * The managers and collections exist before the layout is inflated and wired, and the receiver
     * is registered last, once the views it updates are found.
     */
    private void init() {
        mOfflineVideoManager = OfflineVideoManager.getInstance();
        mVideoDownloadManager = VideoDownloadManager.getInstance();
        mVideoList = new ArrayList<>();
        mSelectedMap = new HashMap<>();
        LayoutInflater.from(getContext()).inflate(R.layout.view_offline_cache_section_list, this);
        findView();
        registerListener();
        registerReceiver();
    }

    /**
     * Confirm starts disabled until something is ticked; the quality button shows the stored
     * quality label with a down arrow.
     */
    private void findView() {
        findViewById(R.id.view_offline_cache_section_list_close).setOnClickListener(this);
        findViewById(R.id.view_offline_cache_section_list_to_download_page).setOnClickListener(this);
        mConfirm = (TextView) findViewById(R.id.view_offline_cache_section_list_confirm);
        mDefinition = (TextView) findViewById(R.id.view_offline_cache_section_list_definition);
        mDownloadCount = (TextView) findViewById(R.id.view_offline_cache_section_list_download_count);
        mListView = (ListView) findViewById(R.id.view_offline_cache_section_list_lv);
        mConfirm.setOnClickListener(this);
        mConfirm.setEnabled(false);
        mDefinition.setText(DefinitionUtil.getSettingDefinition());
        mDefinition.setOnClickListener(this);
        mDefinition.setCompoundDrawablePadding(DipPixUtil.dip2px(getContext(), 4));
        mDefinition.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
    }

    private void registerListener() {
        mListView.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * Listens for the four actions handled in onReceive; getReceiver wraps this view as the
     * listener.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_COMPLETE);
        filter.addAction(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_DELETE_TASK);
        filter.addAction(Const.NOTIFY_ACTION.ACTION_OFFLINE_DELETE_VIDEO);
        filter.addAction(Const.NOTIFY_ACTION.ACTION_OFFLINE_DELETE_COURSE);
        mDataBroadcast = IAppContext.getBroadcast();
        mReceiver = mDataBroadcast.getReceiver(this);
        mDataBroadcast.registerReceiver(mReceiver, filter);
    }

    /**
     * Binds each section to a row showing its index, its title and either a tick box or a status
     * label.
     */
    class VideoItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mVideoList.size();
        }

        @Override
        public VideoSection getItem(int position) {
            // Returns null for any position outside the list.
            if (position >= 0 && position < mVideoList.size()) {
                return mVideoList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Ids are unused; clicks are resolved by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a row and its holder only when no recycled view is offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_offlien_cache_section, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            VideoSection video = mAdapter.getItem(position);
            viewHolder.index.setText(String.valueOf(video.index));
            viewHolder.title.setText(getItem(position).title);
            // Not-downloaded rows show the tick box, set from the selection map so a recycled row
            // never keeps another section's tick; the other states show a status label instead.
            if (video.state == STATE_NOT_DOWNLOAD) {
                viewHolder.status.setVisibility(GONE);
                viewHolder.checkbox.setVisibility(VISIBLE);
                viewHolder.checkbox.setSelected(mSelectedMap.containsKey(String.valueOf(video.sectionId)));
            } else if (video.state == STATE_DOWNLOAD_COMPLETE) {
                viewHolder.checkbox.setVisibility(GONE);
                viewHolder.status.setVisibility(VISIBLE);
                viewHolder.status.setText("下载成功");
            } else if (video.state == STATE_DOWNLOADING) {
                viewHolder.checkbox.setVisibility(GONE);
                viewHolder.status.setVisibility(VISIBLE);
                viewHolder.status.setText("下载中");
            }
            return convertView;
        }
    }

    //清晰度adapter
    class DefinitionAdapter extends BaseAdapter {

        /**
         * One menu row per entry of offlineDefinitionArray.
         */
        @Override
        public int getCount() {
            return DefinitionUtil.offlineDefinitionArray.length;
        }

        @Override
        public String[] getItem(int position) {
            return DefinitionUtil.offlineDefinitionArray[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_definition_menu, null);
            }
            View topLine = convertView.findViewById(R.id.item_definition_menu_top_line);
            TextView value = (TextView) convertView.findViewById(R.id.item_definition_menu_value);
            // Shows the entry's display text, element 1 of the pair.
            value.setText(getItem(position)[1]);
            // Only the first row hides its top divider line.
            if (position == 0) {
                topLine.setVisibility(GONE);
            } else {
                topLine.setVisibility(VISIBLE);
            }
            return convertView;
        }
    }

    private AdapterView.OnItemClickListener mDefinitionItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked position indexes the same array the adapter shows.
            updateDefinition(position);
        }
    };

    /**
     * Builds a wrap-content popup listing the qualities; touches outside it close it.
     */
    private void initDefinitionMenu() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_definition_menu, null);
        ListView listView = (ListView) contentView.findViewById(R.id.layout_definition_menu_list);
        listView.setOnItemClickListener(mDefinitionItemClickListener);
        listView.setAdapter(new DefinitionAdapter());
        mDefinitionMenu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDefinitionMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_eye));
        mDefinitionMenu.setTouchable(true);
        mDefinitionMenu.setOutsideTouchable(true);
        mDefinitionMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the down arrow and re-enables the button 300 ms after the menu closes.
                mDefinition.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
                mDefinition.postDelayed(mResumeEnable, 300);
            }
        });
    }

    private void updateDefinition(int position) {
        // 每项为 {清晰度值, 显示文字}
        String[] definitionArray = DefinitionUtil.offlineDefinitionArray[position];
        // Stores element 0 parsed as an int as the offline download quality, which getDownloadList
        // reads for later tasks; a non-numeric value would make parseInt throw.
        AppContext.getInstance().commonSetting.setOfflineDownloadDefinition(Integer.parseInt(definitionArray[0]));
        mDefinition.setText(definitionArray[1]);
        mDefinitionMenu.dismiss();
    }

    /**
     * Expects a non-empty selection, since getDownloadList returns null when nothing is ticked.
     * Order matters: getDownloadList marks the sections downloading before the badge is recounted,
     * and the selection is cleared before the panel hides.
     */
    private void addDownload() {
        //发送统计
        HashMap<String, String> map = getMobclickMap();
        List<VideoDownloadItem> items = getDownloadList();
        // The analytics count is the number of tasks queued, for example "3" for three ticked
        // sections.
        map.put("count", String.valueOf(items.size()));
        MobclickAgent.onEvent(getContext(), "LessonDetailPagesVideoDownloadPages_StartDownload", map);
        mVideoDownloadManager.addDownloadTask(items);
        mSelectedMap.clear();
        refreshSelectedCount();
        refreshDownloadCount();
        setVisibility(View.GONE);
    }

    /**
     * Turns each ticked section into a task with the stored quality, auto-next on and the course
     * summary attached, and marks the section downloading. Task order follows HashMap iteration,
     * not list order.
     */
    private List<VideoDownloadItem> getDownloadList() {
        List<VideoDownloadItem> list = null;
        int definition = AppContext.getInstance().commonSetting.getOfflineDownloadDefinition();
        if (mSelectedMap != null && mSelectedMap.size() > 0) {
            list = new ArrayList<>();
            for (Map.Entry<String, VideoSection> entry : mSelectedMap.entrySet()) {
                VideoSection video = entry.getValue();
                video.state = STATE_DOWNLOADING;
                VideoDownloadItem item = ModelConversion.convertVideoDownloadItem(video);
                item.downloadState = STATE_DOWNLOADING;
                item.isAutoNext = true;
                item.definition = definition;
                item.saveCourseInfo(mOfflineCourse);
                list.add(item);
            }
        }
        // Redraws so the queued sections show their downloading label in place of the tick box.
        mAdapter.notifyDataSetChanged();
        return list;
    }

    /**
     * Linear search returning the first section with this id, or null when none matches or the
     * list is empty.
     */
    private VideoSection getItemBySectionId(long sectionId) {
        if (mVideoList != null && mVideoList.size() > 0) {
            for (VideoSection video : mVideoList) {
                if (video.sectionId == sectionId) {
                    return video;
                }
            }
        }
        return null;
    }

    /**
     * Counts sections that are downloading or downloaded. With 10 sections, 2 complete and 1
     * downloading, the badge shows "3", and a count of 0 hides it.
     */
    private void refreshDownloadCount() {
        int count = 0;
        for (int i = 0; i < mVideoList.size(); i++) {
            if (mVideoList.get(i).state != STATE_NOT_DOWNLOAD) {
                count++;
            }
        }
        if (count > 0) {
            mDownloadCount.setVisibility(VISIBLE);
            mDownloadCount.setText(String.valueOf(count));
        } else {
            mDownloadCount.setVisibility(GONE);
            mDownloadCount.setText("");
        }
    }

    /**
     * With 2 ticked, the button reads "确认缓存(2)" and is enabled; with none it reads "确认缓存" and is
     * disabled.
     */
    private void refreshSelectedCount() {
        if (mSelectedMap.size() > 0) {
            mConfirm.setText("确认缓存(" + mSelectedMap.size() + ")");
            mConfirm.setEnabled(true);
        } else {
            mConfirm.setText("确认缓存");
            mConfirm.setEnabled(false);
        }
    }

    /**
     * Gives a new map on each call, so callers such as addDownload can add keys freely.
     */
    private HashMap<String, String> getMobclickMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("course_number", String.valueOf(mOfflineCourse.number));
        map.put("course_name", mOfflineCourse.title);
        return map;
    }

    /**
     * Caches a row's four child views so recycled rows skip the view lookups.
     */
    private class ViewHolder {
        TextView index;
        TextView title;
        TextView status;
        ImageView checkbox;

        ViewHolder(View v) {
            index = (TextView) v.findViewById(R.id.item_offline_cache_section_index);
            title = (TextView) v.findViewById(R.id.item_offline_cache_section_title);
            status = (TextView) v.findViewById(R.id.item_offline_cache_section_download_status);
            checkbox = (ImageView) v.findViewById(R.id.item_offline_cache_section_checkbox);
        }
    }
}

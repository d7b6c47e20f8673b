/*
 * Binds a course timetable list where chapter rows expand into lesson rows, with paged load more
 * rows and current lesson rows, using the multi item quick adapter's expand and collapse support.
 * Lessons for a chapter are fetched lazily. Tapping a chapter with no sub items registers a
 * listener in lessonListAddListener and asks the host through OnChapterItemClickListener. The host
 * later answers with addChapterItems or getChapterItemsFail, which route to that listener. Load
 * more rows follow the same pattern through loadMoreItemsAddedListener,
 * OnLoadMoreItemClickListener, addChapterLoadMoreItems and getChapterLoadMoreItemsFail, while
 * lesson and current lesson rows build their buttons at bind time and send taps to room entry, an
 * assistant dialog, an action schema or section detail.
 */
package com.hk.brivonix.study.ui.course.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.brivonix.study.interfaces.SectionDetailGetDataCallBack;
import com.hk.brivonix.study.model.CourseCenterModelV1;
import com.hk.brivonix.study.util.StudyButtonUtil;
import com.hk.zenvenix.common.interfaces.OnClickListener;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.log.BJRemoteLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程表Adapater
 */
public class CourseCenterCourseTableAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Class number passed to section detail when a lesson or current lesson row is tapped. The
     * click handlers read it at tap time, not at bind time, so setmClazzNumber must run before
     * rows are tapped, and a later call also applies to rows already on screen.
     */
    public String mClazzNumber;

    public void setmClazzNumber(String mClazzNumber) {
        this.mClazzNumber = mClazzNumber;
    }

    public static final int TEST_STATUS_UNOPENED = 0; //未开放
    public static final int TEST_STATUS_OPENED = 1; //已开放
    public static final int TEST_STATUS_FINISHED = 2; //已出成绩
    // 章
    public static final int ADAPTER_TYPE_LEVEL_CHAPTER = 0;
    // 节
    public static final int ADAPTER_TYPE_LEVEL_LESSON = 1;
    // 加载更多
    public static final int ADAPTER_TYPE_LEVEL_LOAD_MORE = -1;
    // 当前课时
    public static final int ADAPTER_TYPE_LEVEL_RECENT_LESSON = 2;

    // 数据java bean 的类型
    private final int ENTITY_TYPE_TEST = 3;
    /**
     * Compared against entityType on ListItem and RecentLessonItem. Lesson rows handle all three
     * values, while current lesson rows have no test branch, so a test shown there gets no type
     * label and no not-started label.
     */
    private final int ENTITY_TYPE_VIDEO = 2;
    private final int ENTITY_TYPE_LIVE = 1;

    private OnChapterItemClickListener chapterItemClickListener; // 章节标题点击事件监听
    /**
     * Replaced on every tap of a chapter row that has no sub items. addChapterItems and
     * getChapterItemsFail call it without a null check, so such a tap must come before either of
     * them.
     */
    private OnLessonListAddListener lessonListAddListener;
    private OnLoadMoreItemClickListener loadMoreItemClickListener; // 加载更多点击事件监听
    private OnLoadMoreItemsAddedListener loadMoreItemsAddedListener; // 加载更多数据成功

    /**
     * Told the adapter position of the additional chapter row the first time it is laid out, and
     * likewise for the parent meeting row; see hasShowAddition and hasShowParent.
     */
    private OnExpandAdditionListener additionListener;
    /**
     * Keyed by the entity's toString plus its hash code. Chapter, load more and lesson rows send
     * their exposure event on a bind only when their key is absent from this map.
     */
    private Map<String, String> showMap = new HashMap<>(); // 已经埋点过的用于去重

    /**
     * Registers one layout per item type, so every entity in data must report one of the four
     * ADAPTER_TYPE_LEVEL values from getItemType. Chapter items hold their lessons and load more
     * rows as sub items, which the base adapter inserts into and removes from the flat data on
     * expand and collapse.
     */
    public CourseCenterCourseTableAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(ADAPTER_TYPE_LEVEL_CHAPTER, R.layout.study_item_course_center_course_table_chapter);
        addItemType(ADAPTER_TYPE_LEVEL_LESSON, R.layout.study_item_course_center_course_table_lesson);
        addItemType(ADAPTER_TYPE_LEVEL_LOAD_MORE, R.layout.study_item_course_center_course_table_load_more);
        addItemType(ADAPTER_TYPE_LEVEL_RECENT_LESSON, R.layout.study_item_course_center_course_table_current_lesson);
    }

    /**
     * Private setter. Each tapped load more row calls it, so the last tapped row owns the load more
     * result callbacks.
     */
    private void setLoadMoreItemsAddedListener(OnLoadMoreItemsAddedListener listener) {
        this.loadMoreItemsAddedListener = listener;
    }

    /**
     * Called only from a chapter row's click handler, so the chapter tapped most recently owns the
     * lesson list callbacks. A reply to an earlier pending request therefore arrives at the newer
     * row's listener, which is why that listener looks chapters up by number.
     */
    private void setOnLessonListAddListener(OnLessonListAddListener listener) {
        this.lessonListAddListener = listener;
    }

    /**
     * @param list 展开章节数据
     */
    public void addChapterItems(List<CourseCenterModelV1.ListItem> list, CourseCenterModelV1.Pager pager) {
        // Finds the first ChapterItem whose number equals the cellChapterNumber of the list's
        // first element. The list must therefore be non-empty, and all its elements are treated as
        // lessons of that chapter. They are only added as sub items here; the listener call below
        // makes them visible by expanding the row.
        if (!ListUtils.isEmpty(getData())) {
            for (int i = 0; i < getData().size(); i++) {
                if (getData().get(i) instanceof CourseCenterModelV1.ChapterItem) {
                    if (((CourseCenterModelV1.ChapterItem) getData().get(i)).number.equals(list.get(0).cellChapterNumber)) {
                        for (MultiItemEntity entity : list) {
                            ((CourseCenterModelV1.ChapterItem) getData().get(i)).addSubItem(entity);
                        }
                        //添加加载更多
                        if (pager != null && pager.hasMore) {
                            // The load more row carries the chapter number and the pager that came
                            // with this page, so a later tap on it can request the next page for
                            // the same chapter.
                            CourseCenterModelV1.LoadMoreItem item = new CourseCenterModelV1.LoadMoreItem();
                            item.cellChapterNumber = ((CourseCenterModelV1.ChapterItem) getData().get(i)).number;
                            item.pager = pager;
                            ((CourseCenterModelV1.ChapterItem) getData().get(i)).addSubItem(item);
                        }

                        Log.i("tracer", "addChapterItems:::" + i + "____" + ((CourseCenterModelV1.ChapterItem) getData().get(i)).number);
                        // Needs a listener from an earlier chapter tap. If no chapter matched, the
                        // loop ends without calling it, and the tapped row keeps its progress
                        // indicator, stays disabled and keeps isLoading set.
                        lessonListAddListener.onLessonListAddedCompleted(((CourseCenterModelV1.ChapterItem) getData().get(i)).number);
                        return;
                    }
                }
            }
        }
    }

    /**
     * @param list 加载更多二级列表子数据
     */
    public void addChapterLoadMoreItems(List<CourseCenterModelV1.ListItem> list, CourseCenterModelV1.Pager pager) {
        // Only checks that the chapter for list.get(0) exists in the data. All the insertion work
        // happens in the listener registered by the tapped load more row. The list must be
        // non-empty.
        if (!ListUtils.isEmpty(getData())) {
            for (int i = 0; i < getData().size(); i++) {
                if (getData().get(i) instanceof CourseCenterModelV1.ChapterItem) {
                    if (((CourseCenterModelV1.ChapterItem) getData().get(i)).number.equals(list.get(0).cellChapterNumber)) {
                        // As in addChapterItems, a listener from an earlier load more tap is
                        // required. When no chapter matches, nothing is called and the tapped load
                        // more row stays in its loading state.
                        loadMoreItemsAddedListener.OnLoadMoreItemsAdded(((CourseCenterModelV1.ChapterItem) getData().get(i)).number, list, pager);
                        return;
                    }
                }
            }
        }
    }

    /**
     * @param lessonNumber 课节number
     */
    public void changeHomeworkStateToSubmit(String lessonNumber) {

        if (TextUtils.isEmpty(lessonNumber)) {
            return;
        }
        for (int i = 0; i < getItemCount(); i++) {
            MultiItemEntity item = getItem(i);
            if (item instanceof CourseCenterModelV1.ListItem) {
                CourseCenterModelV1.ListItem listItem = (CourseCenterModelV1.ListItem) item;
            }
        }

    }

    /**
     * Needs a listener from an earlier chapter tap. It reaches the most recently tapped chapter
     * row, which hides its progress, re-enables itself, clears isLoading and shows errorMsg as a
     * toast.
     */
    public void getChapterItemsFail(String errorMsg) {
        lessonListAddListener.onGetLessonListFail(errorMsg);
    }

    /**
     * Forwards a failed page load to the listener registered by the most recently tapped load
     * more row.
     */
    public void getChapterLoadMoreItemsFail(String errorMsg) {
        loadMoreItemsAddedListener.OnLoadMoreItemsFail(errorMsg);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity ite) {
        // Runs on every bind, including rebinds of recycled views. Each branch therefore resets
        // the views it touches and rebuilds its click listeners around the item now bound.
        switch (ite.getItemType()) {
            case ADAPTER_TYPE_LEVEL_CHAPTER: {// 章

                final CourseCenterModelV1.ChapterItem chapterItem = (CourseCenterModelV1.ChapterItem) ite;

                // The chapter exposure event passes the chapter's loggerId and the holder's
                // adapter position, which counts a header row when one is set.
                String tag2 = chapterItem.toString() + "_" + String.valueOf(ite.hashCode());
                if (!showMap.containsKey(tag2)) {
                    //曝光埋点
                    HubbleStatisticsSDK.onEventV2(
                            mContext,
                            "4",
                            "40427009",
                            chapterItem.loggerId,
                            String.valueOf(helper.getAdapterPosition())
                    );
                }

                // Normal chapters show their index as 第N章, so idx 3 gives 第3章. They also restore
                // the progress indicator from isLoading, so a row scrolled away while loading
                // still shows it after rebinding.
                if (chapterItem.chapterType == CourseCenterModelV1.ChapterItem.CHAPTER_DATA_TYPE_NORMAL) {
                    helper.getView(R.id.student_item_course_center_course_table_chapter_index).setVisibility(View.VISIBLE);
                    helper.setText(R.id.student_item_course_center_course_table_chapter_index, "第" + chapterItem.idx + "章");
                    if (!TextUtils.isEmpty(chapterItem.name)) {
                        helper.setText(R.id.student_item_course_center_course_table_chapter_title, chapterItem.name);
                    } else {
                        helper.setText(R.id.student_item_course_center_course_table_chapter_title, "");
                    }
                    helper.getView(R.id.student_item_course_center_course_table_chapter_progress).setVisibility(chapterItem.isLoading ? View.VISIBLE : View.GONE);
                } else if (chapterItem.chapterType == CourseCenterModelV1.ChapterItem.CHAPTER_DATA_TYPE_ADDITIONAL
                        || chapterItem.chapterType == CourseCenterModelV1.ChapterItem.CHAPTER_DATA_TYPE_PARENT_MEETING) {
                    // Additional and parent meeting chapters have no index and never show
                    // progress. Their title is fixed text chosen by chapter type.
                    helper.getView(R.id.student_item_course_center_course_table_chapter_progress).setVisibility(View.GONE);
                    helper.getView(R.id.student_item_course_center_course_table_chapter_index).setVisibility(View.GONE);
                    helper.setText(R.id.student_item_course_center_course_table_chapter_title,
                            chapterItem.chapterType == CourseCenterModelV1.ChapterItem.CHAPTER_DATA_TYPE_ADDITIONAL ? "补充课节" : "家长会");
                    // Posted so the code runs after the row is attached and laid out, when
                    // getAdapterPosition gives its place in the list. The hasShow flags let
                    // onAdditionShow fire at most once per kind for the life of this adapter,
                    // however often the row is rebound.
                    helper.getView(R.id.student_item_course_center_course_table_chapter_title).post(new Runnable() {
                        @Override
                        public void run() {
                            if (chapterItem.chapterType == CourseCenterModelV1.ChapterItem.CHAPTER_DATA_TYPE_ADDITIONAL) {//补充课节
                                if (!hasShowAddition && additionListener != null) {
                                    hasShowAddition = true;
                                    additionListener.onAdditionShow(helper.getAdapterPosition());
                                }
                            }

                            if (chapterItem.chapterType == CourseCenterModelV1.ChapterItem.CHAPTER_DATA_TYPE_PARENT_MEETING) {//家长会
                                if (!hasShowParent && additionListener != null) {
                                    hasShowParent = true;
                                    additionListener.onAdditionShow(helper.getAdapterPosition());
                                }
                            }
                        }
                    });

                }
                // Chosen from the expanded state at bind time, so the arrow changes only when the
                // row is bound again after an expand or collapse.
                helper.setImageResource(R.id.student_item_course_center_course_table_chapter_arrow,
                        chapterItem.isExpanded() ? R.drawable.study_course_center_ic_chapter_open
                                : R.drawable.study_course_center_ic_chapter_close);
                // Re-enabled on every bind because a tap on an unloaded chapter disables the row
                // view, and a recycled view may still carry that disabled state.
                helper.itemView.setEnabled(true);
                helper.itemView.setOnClickListener(new BaseClickListener("7777879",
                        new OnClickListener() {
                            @Override
                            public String onClick(View v) {
                                // With sub items present, a tap only toggles: expand inserts the
                                // sub items after this row and collapse removes them, both
                                // animated. The position used is the holder's adapter position,
                                // which already counts a header.
                                if (chapterItem.hasSubItem()) {
                                    int pos = helper.getAdapterPosition();
                                    if (chapterItem.isExpanded()) {
                                        collapse(pos, true);
                                    } else {
                                        expand(pos, true);
                                    }
                                } else {
                                    // 显示loading
                                    if (helper.getView(R.id.student_item_course_center_course_table_chapter_progress).getVisibility() == View.GONE) {
                                        // Shows the progress indicator, disables the row against
                                        // repeated taps and sets isLoading so a rebind keeps the
                                        // loading look. The host listener given to
                                        // setChapterItemClickListener is then asked for the
                                        // lessons, so it must be set before any such tap.
                                        helper.getView(R.id.student_item_course_center_course_table_chapter_progress).setVisibility(View.VISIBLE);
                                        helper.itemView.setEnabled(false);
                                        chapterItem.isLoading = true;
                                    }
                                    // 注册成功回调
                                    setOnLessonListAddListener(new OnLessonListAddListener() {
                                        @Override
                                        public void onLessonListAddedCompleted(String cellChapterNumber) {
                                            //hasSubItem() != true，需要去添加节点，但返回的是章的数据是错误的

                                            Log.i("tracer", "cellChapterNumber:::" + cellChapterNumber + "____" + chapterItem.number);

                                            // The reply is for a different chapter than this row,
                                            // for example when two chapters were tapped before the
                                            // first reply came and this newer listener receives
                                            // the older reply. The loop finds that chapter by
                                            // number and turns its data index into an adapter
                                            // position. With a header, data index 3 becomes
                                            // position 4, because expand, collapse and
                                            // notifyItemChanged work on adapter positions.
                                            if (!cellChapterNumber.equals(chapterItem.number)) {
                                                CourseCenterModelV1.ChapterItem item = null;
                                                int pos = -1;
                                                for (int i = 0; i < getItemCount(); i++) {
                                                    MultiItemEntity obj = getItem(i);
                                                    if (obj instanceof CourseCenterModelV1.ChapterItem) {
                                                        item = (CourseCenterModelV1.ChapterItem) obj;
                                                        if (item != null) {
                                                            if (item.number.equals(cellChapterNumber)) {
                                                                if (getHeaderLayout() != null) {
                                                                    pos = i + 1;
                                                                } else {
                                                                    pos = i;
                                                                }
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }

                                                // pos stays -1 when no chapter matched, even though
                                                // item may then hold the last chapter the loop saw,
                                                // so the pos check keeps the wrong chapter from
                                                // being toggled. notifyItemChanged rebinds the
                                                // matched row, and that bind hides its progress
                                                // because isLoading is now false.
                                                if (pos >= 0 && item != null) {
                                                    if (item.hasSubItem()) {
                                                        if (item.isExpanded()) {
                                                            collapse(pos, true);
                                                        } else {
                                                            expand(pos, true);
                                                        }
                                                    }
                                                    item.isLoading = false;
                                                    notifyItemChanged(pos);
                                                }
                                                return;
                                            }


                                            // The reply is for this row's own chapter. The row
                                            // leaves its loading state, and because
                                            // addChapterItems has just added sub items, the toggle
                                            // below expands it when it is collapsed.
                                            int pos = helper.getAdapterPosition();
                                            if (helper.getView(R.id.student_item_course_center_course_table_chapter_progress).getVisibility() == View.VISIBLE) {
                                                helper.getView(R.id.student_item_course_center_course_table_chapter_progress).setVisibility(View.GONE);
                                                helper.itemView.setEnabled(true);
                                                chapterItem.isLoading = false;
                                            }
                                            if (chapterItem.hasSubItem()) {
                                                if (chapterItem.isExpanded()) {
                                                    collapse(pos, true);
                                                } else {
                                                    expand(pos, true);
                                                }
                                            }

                                        }

                                        @Override
                                        public void onGetLessonListFail(String errorMsg) {
                                            // The views are reset only while the progress is still
                                            // showing, but the toast appears either way. errorMsg
                                            // comes from getChapterItemsFail.
                                            if (helper.getView(R.id.student_item_course_center_course_table_chapter_progress).getVisibility() == View.VISIBLE) {
                                                helper.getView(R.id.student_item_course_center_course_table_chapter_progress).setVisibility(View.GONE);
                                                helper.itemView.setEnabled(true);
                                                chapterItem.isLoading = false;
                                            }
                                            ToastUtils.showShortToast(mContext, errorMsg);
                                        }
                                    });
                                    // 获取课节列表
                                    return chapterItemClickListener.onChapterItemClick(chapterItem.number);
                                }
                                // Chapters that already have sub items return null to the click
                                // wrapper. For the other path, the host listener's return value is
                                // passed on.
                                return null;
                            }
                        },
                        "" + chapterItem.idx));

                // Sent on every bind of a chapter row with the chapter's idx, whatever the showMap
                // check above decided.
                HubbleStatisticsSDK.onEventV2(mContext, "4", "7856298", null, String.valueOf(chapterItem.idx));

            }
            break;
            case ADAPTER_TYPE_LEVEL_LOAD_MORE: {// 加载更多

                final CourseCenterModelV1.LoadMoreItem loadMoreItem = (CourseCenterModelV1.LoadMoreItem) ite;

                // Exposure for load more rows sends no loggerId, only the adapter position.
                String tag2 = loadMoreItem.toString() + "_" + String.valueOf(ite.hashCode());
                if (!showMap.containsKey(tag2)) {
                    //曝光埋点
                    HubbleStatisticsSDK.onEventV2(
                            mContext,
                            "4",
                            "40427009",
                            null,
                            String.valueOf(helper.getAdapterPosition())
                    );
                }

                // The look follows isLoading, so a rebind during a pending page request keeps the
                // progress bar in place of the text.
                if (loadMoreItem.isLoading) {
                    helper.getView(R.id.student_item_course_center_course_table_load_more_progressbar).setVisibility(View.VISIBLE);
                    helper.getView(R.id.student_item_course_center_course_table_load_more_text).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.student_item_course_center_course_table_load_more_progressbar).setVisibility(View.GONE);
                    helper.getView(R.id.student_item_course_center_course_table_load_more_text).setVisibility(View.VISIBLE);
                }
                // Re-enabled on bind because a recycled view may still be disabled by an earlier
                // tap that is pending or has finished.
                helper.itemView.setEnabled(true);
                helper.itemView.setOnClickListener(new BaseClickListener(
                        "42564131",
                        new OnClickListener() {
                            @Override
                            public String onClick(View v) {
                                // A tap switches the row to its loading look and disables it until
                                // the added or failed callback restores it.
                                if (helper.getView(R.id.student_item_course_center_course_table_load_more_text).getVisibility() == View.VISIBLE) {
                                    helper.getView(R.id.student_item_course_center_course_table_load_more_text).setVisibility(View.GONE);
                                }
                                helper.getView(R.id.student_item_course_center_course_table_load_more_progressbar).setVisibility(View.VISIBLE);
                                loadMoreItem.isLoading = true;
                                helper.itemView.setEnabled(false);
                                // Registered at tap time, as a chapter row registers its
                                // listener, so a page result reaches the row that asked for
                                // it. The chapter number check below filters out results for
                                // other chapters.
                                setLoadMoreItemsAddedListener(new OnLoadMoreItemsAddedListener() {
                                    @Override
                                    public void OnLoadMoreItemsAdded(String cellChapterNumber, List<CourseCenterModelV1.ListItem> list, CourseCenterModelV1.Pager pager) {
                                        // When the numbers differ, nothing here runs, so this row
                                        // keeps its progress bar and stays disabled.
                                        if (cellChapterNumber.equals(loadMoreItem.cellChapterNumber)) {
                                            helper.itemView.setEnabled(true);
                                            loadMoreItem.isLoading = false;
                                            // getParentPosition gives the data index of the
                                            // chapter that holds this load more row, and getData
                                            // is indexed directly with no header offset. The
                                            // chapter's sub items are updated first, so a later
                                            // collapse and expand rebuild the same rows that are
                                            // inserted into the flat data below.
                                            int pos = getParentPosition(loadMoreItem);
                                            // 加载更多后将加载更多按钮移除
                                            ((CourseCenterModelV1.ChapterItem) getData().get(pos)).removeSubItem(loadMoreItem);
                                            // 为章添加新的列表
                                            if (!ListUtils.isEmpty(list)) {
                                                for (CourseCenterModelV1.ListItem entity : list) {
                                                    ((CourseCenterModelV1.ChapterItem) getData().get(pos)).addSubItem(entity);
                                                }
                                            }
                                            // 如果列表请求完成后还有更多的数据，依然显示加载更多的按钮
                                            CourseCenterModelV1.LoadMoreItem tLoadMoreItem = null;
                                            // A new load more row is appended only while the pager
                                            // reports more pages; otherwise the chapter ends with
                                            // its last lesson.
                                            if (pager != null && pager.hasMore) {
                                                tLoadMoreItem = new CourseCenterModelV1.LoadMoreItem();
                                                tLoadMoreItem.cellChapterNumber = cellChapterNumber;
                                                tLoadMoreItem.pager = pager;
                                                ((CourseCenterModelV1.ChapterItem) getData().get(pos)).addSubItem(tLoadMoreItem);
                                            }
                                            // 将加载更多的数据直接展示在界面
                                            int index = getData().indexOf(loadMoreItem);
                                            // Mirrors the change into the visible list. New
                                            // lessons go right after the old load more row, then
                                            // the new load more row after them, and removing the
                                            // old row last shifts all of them up by one. Example:
                                            // old row at index 7, 10 lessons, more pages. The
                                            // lessons land at 8 to 17 and the new row at 18; after
                                            // remove(7) the lessons sit at 7 to 16 and the new row
                                            // at 17.
                                            addData(index + 1, list); // 添加加载更多的数据
                                            if (tLoadMoreItem != null) {
                                                addData(index + 1 + list.size(), tLoadMoreItem); // 添加加载更多的按钮
                                            }
                                            remove(index); // 移除当前item
                                        }
                                    }

                                    @Override
                                    public void OnLoadMoreItemsFail(String errorMsg) {
                                        // Restores the text and clears the loading state, so
                                        // tapping the row again retries with the same stored
                                        // pager.
                                        if (helper.getView(R.id.student_item_course_center_course_table_load_more_text).getVisibility() == View.GONE) {
                                            helper.getView(R.id.student_item_course_center_course_table_load_more_text).setVisibility(View.VISIBLE);
                                        }
                                        helper.getView(R.id.student_item_course_center_course_table_load_more_progressbar).setVisibility(View.GONE);
                                        loadMoreItem.isLoading = false;
                                        helper.itemView.setEnabled(true);
                                        ToastUtils.showShortToast(mContext, errorMsg);
                                    }
                                });
                                // The host listener given to setLoadMoreItemClickListener receives
                                // the chapter number and pager stored on this row. It must be set
                                // before any load more row is tapped, and its return value goes
                                // back to the click wrapper.
                                return loadMoreItemClickListener.onLoadMoreItemClick(loadMoreItem.cellChapterNumber, loadMoreItem.pager);
                            }
                        }
                ));
            }
            break;
            case ADAPTER_TYPE_LEVEL_LESSON: {// 节

                final CourseCenterModelV1.ListItem listItem = ((CourseCenterModelV1.ListItem) ite);

                // The lesson exposure event passes the lesson's loggerId and the holder's adapter
                // position.
                String tag = listItem.toString() + "_" + String.valueOf(ite.hashCode());
                if (!showMap.containsKey(tag)) {
                    //曝光埋点
                    HubbleStatisticsSDK.onEventV2(
                            mContext,
                            "4",
                            "40427009",
                            listItem.loggerId,
                            String.valueOf(helper.getAdapterPosition())
                    );
                }


                // 标题
                if (listItem.entityType == ENTITY_TYPE_TEST) {
                    // Tests show 测 in place of an index number and use their own color resource;
                    // other lessons show idx in the regular color.
                    helper.setText(R.id.student_item_course_center_course_table_lesson_index, "测");
                    ((TextView) helper.getView(R.id.student_item_course_center_course_table_lesson_index)).setTextColor(mContext.getResources().getColor(R.color.resource_library_FF5F00));
                } else {
                    helper.setText(R.id.student_item_course_center_course_table_lesson_index, String.valueOf(listItem.idx));
                    ((TextView) helper.getView(R.id.student_item_course_center_course_table_lesson_index)).setTextColor(mContext.getResources().getColor(R.color.resource_library_999999));
                }
                if (!TextUtils.isEmpty(listItem.name)) {
                    helper.setText(R.id.student_item_course_center_course_table_lesson_title, listItem.name);
                } else {
                    helper.setText(R.id.student_item_course_center_course_table_lesson_title, "");
                }

                // The arrow is hidden exactly for the rows whose tap either does nothing or shows
                // a toast instead of opening section detail: tests, additional or parent lessons,
                // and lessons that cannot be clicked.
                if (listItem.isAdditionalOrParent || !listItem.canClick || listItem.entityType == ENTITY_TYPE_TEST) {
                    helper.getView(R.id.student_item_course_center_course_table_lesson_arrow).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.student_item_course_center_course_table_lesson_arrow).setVisibility(View.VISIBLE);
                }

                // 课程信息
                StringBuilder detail = new StringBuilder();
                // The detail line joins the type label, the time and the study progress, separated
                // by 丨, for example " 直播 丨 <time> 丨 未到课" for a live lesson that was never
                // attended.
                if (listItem.entityType == ENTITY_TYPE_LIVE) {// 直播
                    detail.append(" 直播");
                } else if (listItem.entityType == ENTITY_TYPE_TEST) { // 测试
                    detail.append(" 测试");
                } else if (listItem.entityType == ENTITY_TYPE_VIDEO) {
                    detail.append(" 视频");
                }

                if (!TextUtils.isEmpty(listItem.time)) {
                    detail.append(" 丨 ");
                    detail.append(listItem.time);
                }

                // A playRecord of -1 or less adds no progress. A value of 0 adds a not-started
                // label, for live and video only. Any other value is divided by 100 and rounded up
                // to a percentage.
                if (listItem.playRecord > -1) {// 有播放进度
                    if (listItem.playRecord == 0) {// 未学习、未到课
                        if (listItem.entityType == ENTITY_TYPE_LIVE) {// 直播
                            detail.append(" 丨 未到课");
                        } else if (listItem.entityType == ENTITY_TYPE_VIDEO) {// 视频
                            detail.append(" 丨 未学习");
                        }
                    } else {// 学习进度
                        // Example: playRecord 4550 gives 45.5 and shows 已学习46%; 5 gives 0.05 and
                        // shows 已学习1%; 9950 gives 99.5, which rounds up to 100 and shows 已学完.
                        double value = listItem.playRecord;
                        value = value / 100;
                        if (Math.ceil(value) >= 100) {
                            detail.append(" 丨 已学完");
                        } else {
                            detail.append(" 丨 " + "已学习" + (int) Math.ceil(value) + "%");
                        }
                    }
                }
                helper.setText(R.id.student_item_course_center_course_table_lesson_detail, detail);

                LinearLayout container = helper.getView(R.id.student_item_course_center_course_table_lesson_button_container);
                // Clears buttons added by an earlier bind of this recycled view; without this,
                // every rebind would append another set of buttons.
                if (container.getChildCount() > 0) {
                    container.removeAllViews();
                }

                // 播放按钮
                if (listItem.playButton != null) {
                    // The play button is created anew on each bind, with 12sp text and 16 by 6 dp
                    // padding, and then styled by its button type.
                    final TextView playBtn = new TextView(mContext);
                    playBtn.setTextSize(12);
                    playBtn.setGravity(Gravity.CENTER);
                    playBtn.setPadding(DpPx.dip2px(mContext, 16), DpPx.dip2px(mContext, 6),
                            DpPx.dip2px(mContext, 16), DpPx.dip2px(mContext, 6));
                    playBtn.setText(listItem.playButton.getButtonText());
                    setPlayTextViewStyle(playBtn, listItem.playButton.getButtonType());
                    Map<String, String> extras = new HashMap<>();
                    extras.put("element_text", listItem.playButton.getButtonText());
                    playBtn.setTag(R.id.button_type, listItem.playButton.getButtonType());
                    // Re-enabled after setPlayTextViewStyle, which disables type 0 buttons. Every
                    // play button therefore receives taps, and the handler decides what a tap
                    // does.
                    playBtn.setEnabled(true);
                    playBtn.setOnClickListener(new BaseClickListener("4476816457820160", new OnClickListener() {
                        @Override
                        public String onClick(final View v) {
                            // Taps while the hosting activity is finishing are dropped before the
                            // debounce timestamp is touched.
                            if (v.getContext() instanceof Activity) {
                                Activity activity = (Activity) v.getContext();
                                if (activity.isFinishing()) {
                                    return null;
                                }
                            }

                            // Type 0 taps do nothing here and do not use up the debounce window.
                            if (listItem.playButton.getButtonType() != 0) {
                                long now = System.currentTimeMillis();
                                // StudyButtonUtil.lastClickTime is static and shared, so a tap
                                // within 1000 ms of any earlier accepted tap through it, on this
                                // row or elsewhere, is ignored. Example: one tap is accepted at
                                // 5000 ms; a tap at 5800 ms is dropped and one at 6000 ms is
                                // accepted.
                                if (now - StudyButtonUtil.lastClickTime >= 1000) {
                                    StudyButtonUtil.lastClickTime = now;

                                    // Type 5 opens the assistant dialog for the number given to
                                    // setAssistantNumber, and shows a toast when that number is
                                    // null or empty.
                                    if (listItem.playButton.getButtonType() == 5) {
                                        if (!TextUtils.isEmpty(assistantNumber)) {
                                            return StudyButtonUtil.showAssistantDialogFragment(v.getContext(), assistantNumber);
                                        } else {
                                            ToastUtils.showShortToast(v.getContext(), "无效的助教number");
                                        }
                                    } else {
                                        // Additional or parent meeting lessons enter the room with
                                        // course type 16, all others with 15.
                                        int courseType = listItem.isAdditionalOrParent ? 16 : 15;
                                        //判断视频回放是否在直播页面播放的逻辑
                                        if (listItem.playButton.getButtonType() == 2
                                                || listItem.playButton.getButtonType() == 3) {
                                            // For types 2 and 3, a registered video callback takes
                                            // over when playInfo is present and reports inClass.
                                            // The callback receives the lessonId, and the room is
                                            // not entered.
                                            if (null != mIAdapterVideoClickCallBack && listItem.playButton.playInfo != null && listItem.playButton.playInfo.inClass != null) {
                                                mIAdapterVideoClickCallBack.viewClick(listItem.playButton.playInfo.lessonId);
                                                return null;
                                            }
                                            BJRemoteLog.w("CourseCenterCourseTableAdapter enterRoomLesson1 " +
                                                    "type = " + listItem.playButton.getButtonType() +
                                                    " courseType = " + (listItem.isAdditionalOrParent ? 16 : 15) +
                                                    " cellClazzLessonNumber = " + listItem.number, 2);
                                        } else {
                                            BJRemoteLog.w("CourseCenterCourseTableAdapter enterRoomLesson2 " +
                                                    "type = " + listItem.playButton.getButtonType() +
                                                    " courseType = " + (listItem.isAdditionalOrParent ? 16 : 15) +
                                                    " cellClazzLessonNumber = " + listItem.number, 2);
                                        }
                                        // Reached for every type other than 0 and 5, unless the
                                        // video callback already handled a type 2 or 3 tap.
                                        StudyButtonUtil.enterRoom(mContext, listItem.playButton.getButtonType(), courseType, listItem.number);

                                    }
                                }
                            }
                            return null;
                        }
                    }));
                    // Each button gets a 10 dp right margin, which spaces the buttons apart inside
                    // the row container.
                    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    buttonParams.setMargins(0, 0, DpPx.dip2px(mContext, 10), 0);
                    container.addView(playBtn, buttonParams);
                }

                // 其他按钮
                List<CourseCenterModelV1.LessonButton> lessonButtons = listItem.buttons;
                // Each extra button is styled by its styleType string. That string must be
                // non-null, because a switch on a null String throws.
                if (lessonButtons != null && lessonButtons.size() > 0) {
                    for (int i = 0; i < listItem.buttons.size(); i++) {
                        final CourseCenterModelV1.LessonButton lessonButton = listItem.buttons.get(i);
                        TextView button = new TextView(mContext);
                        button.setTextSize(12);
                        button.setGravity(Gravity.CENTER);
                        button.setPadding(DpPx.dip2px(mContext, 16), DpPx.dip2px(mContext, 6),
                                DpPx.dip2px(mContext, 16), DpPx.dip2px(mContext, 6));
                        button.setText(lessonButton.text);
                        setTextViewStyle(button, lessonButton.styleType);
                        HashMap<String, String> extras = new HashMap<>();
                        extras.put("element_text", lessonButton.text);


                        // Sent on every bind for every extra button, with the button's loggerId
                        // and the row's adapter position.
                        HubbleStatisticsSDK.onEventV2(mContext, "4",
                                "5027417862400000",
                                lessonButton.loggerId,
                                String.valueOf(helper.getAdapterPosition()));

                        // Buttons that cannot be clicked are still shown and styled, but get no
                        // listener. A tap on a clickable one passes its schema to BJActionUtil.
                        if (lessonButton.canClick) {
                            button.setOnClickListener(new BaseClickListener("5026969705539584",
                                    new OnClickListener() {
                                        @Override
                                        public String onClick(View v) {
                                            BJRemoteLog.w("CourseCenterCourseTableAdapter lessonButtonHomeWork schema = " + lessonButton.schema, 2);
                                            BJActionUtil.sendToTarget(mContext, lessonButton.schema);
                                            return null;
                                        }
                                    },
                                    String.valueOf(helper.getAdapterPosition()),
                                    extras));
                        }
                        LinearLayout.LayoutParams lessonButtonParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        lessonButtonParams.setMargins(0, 0, DpPx.dip2px(mContext, 10), 0);
                        container.addView(button, lessonButtonParams);
                    }
                }

                helper.itemView.setOnClickListener(new BaseClickListener("5026945651140608",
                        new OnClickListener() {
                            @Override
                            public String onClick(View v) {

                                // Tests open nothing when their row is tapped.
                                if (listItem.entityType == ENTITY_TYPE_TEST) {
                                    return null;
                                }

                                if (!listItem.isAdditionalOrParent) {
                                    if (listItem.canClick) {
                                        BJRemoteLog.w("SectionLog CourseCenterCourseTableAdapter_click1 c = " + mClazzNumber + " s = " + listItem.number, 2);
                                        // Opens section detail for this class and lesson with
                                        // course type 15. The callback reads the lesson number,
                                        // name, time and type from listItem whenever it is called.
                                        StudyJumper.sectionDetail(mClazzNumber, listItem.number, 15, new SectionDetailGetDataCallBack() {

                                            @Override
                                            public String getClazzLessonNumber() {
                                                return listItem.number;
                                            }

                                            @Override
                                            public String getClazzLessonName() {
                                                return listItem.name;
                                            }

                                            @Override
                                            public String getClazzLessonTime() {
                                                return listItem.time;
                                            }

                                            @Override
                                            public int getClazzLessonEntityType() {
                                                return listItem.entityType;
                                            }
                                        });
                                    } else {
                                        // The message depends on isParent: parent lessons get a
                                        // not-supported message, and other lessons get a refunded
                                        // message.
                                        ToastUtils.showShortToast(mContext, listItem.isParent ? "该课节不支持查看课节详情" : "该课节已退款，不支持查看课节详情");
                                    }
                                } else {
                                    ToastUtils.showShortToast(mContext, "补充课节暂无课节详情");
                                }
                                return null;
                            }
                        },
                        String.valueOf(helper.getAdapterPosition())));
            }
            break;
            case ADAPTER_TYPE_LEVEL_RECENT_LESSON: {// 当前应该听的课时

                final CourseCenterModelV1.RecentLessonItem item = ((CourseCenterModelV1.RecentLessonItem) ite);

                // 标题
                helper.setText(R.id.student_course_center_course_table_current_lesson_index, String.valueOf(item.idx));
                // options carries the label as content_type to the row click listener and to the
                // show event at the end of this branch.
                HashMap<String, String> options = new HashMap<>();
                if (!TextUtils.isEmpty(item.label)) {
                    options.put("content_type", item.label);
                    helper.setText(R.id.student_course_center_course_table_current_lesson_progress, item.label);
                }
                if (!TextUtils.isEmpty(item.name)) {
                    helper.setText(R.id.student_course_center_course_table_current_lesson_title, item.name);
                } else {
                    helper.setText(R.id.student_course_center_course_table_current_lesson_title, "");
                }

                // 课程信息
                StringBuilder detail = new StringBuilder();
                // Unlike lesson rows, only live and video lessons get a type label here.
                if (item.entityType == ENTITY_TYPE_LIVE) {// 直播
                    detail.append(" 直播");
                } else if (item.entityType == ENTITY_TYPE_VIDEO) {// 视频
                    detail.append(" 视频");
                }

                if (!TextUtils.isEmpty(item.time)) {
                    detail.append(" 丨 ");
                    detail.append(item.time);
                }

                // Same progress rules as lesson rows, except for the finished threshold below.
                if (item.playRecord > -1) {// 有播放进度
                    if (item.playRecord == 0) {// 未学习、未到课
                        if (item.entityType == ENTITY_TYPE_LIVE) {// 直播
                            detail.append(" 丨 未到课");
                        } else if (item.entityType == ENTITY_TYPE_VIDEO) {// 视频
                            detail.append(" 丨 未学习");
                        }
                    } else {// 学习进度
                        double value = item.playRecord;
                        value = value / 100;
                        // Here the finished threshold is 97, not 100 as on lesson rows. playRecord
                        // 9650 gives 96.5, rounds up to 97 and shows 已学完, while 9600 gives 96 and
                        // shows 已学习96%.
                        if (Math.ceil(value) >= 97) {
                            detail.append(" 丨 已学完");
                        } else {
                            detail.append(" 丨 " + "已学习" + (int) Math.ceil(value) + "%");
                        }
                    }
                }
                helper.setText(R.id.student_course_center_course_table_current_lesson_detail, detail);

                LinearLayout container = helper.getView(R.id.student_course_center_course_table_current_lesson_button_container);
                if (container.getChildCount() > 0) {
                    container.removeAllViews();
                }

                // 播放按钮
                if (item.playButton != null) {
                    final TextView playBtn = new TextView(mContext);
                    playBtn.setTextSize(12);
                    playBtn.setGravity(Gravity.CENTER);
                    playBtn.setPadding(DpPx.dip2px(mContext, 16), DpPx.dip2px(mContext, 6),
                            DpPx.dip2px(mContext, 16), DpPx.dip2px(mContext, 6));
                    playBtn.setText(item.playButton.getButtonText());
                    setPlayTextViewStyle(playBtn, item.playButton.getButtonType());
                    Map<String, String> extras = new HashMap<>();
                    extras.put("element_text", item.playButton.getButtonText());
                    if (!TextUtils.isEmpty(item.label)) {
                        extras.put("content_type", item.label);
                    }
                    playBtn.setTag(R.id.button_type, item.playButton.getButtonType());
                    playBtn.setEnabled(true);
                    playBtn.setOnClickListener(new BaseClickListener("4476813766322176", new OnClickListener() {
                        @Override
                        public String onClick(final View v) {
                            if (v.getContext() instanceof Activity) {
                                Activity activity = (Activity) v.getContext();
                                if (activity.isFinishing()) {
                                    return null;
                                }
                            }
                            // Here the debounce timestamp is updated before the type 0 check. A
                            // tap on a type 0 button, which stays enabled as on lesson rows,
                            // therefore starts a new 1000 ms window even though it does nothing.
                            long now = System.currentTimeMillis();
                            if (now - StudyButtonUtil.lastClickTime >= 1000) {
                                StudyButtonUtil.lastClickTime = now;
                                if (item.playButton.getButtonType() == 0) {
                                    return null;
                                }

                                // Same handling as on lesson rows: the assistant dialog for a
                                // non-empty assistantNumber, otherwise a toast.
                                if (item.playButton.getButtonType() == 5) {
                                    if (!TextUtils.isEmpty(assistantNumber)) {
                                        return StudyButtonUtil.showAssistantDialogFragment(v.getContext(), assistantNumber);
                                    } else {
                                        ToastUtils.showShortToast(v.getContext(), "无效的助教number");
                                    }
                                } else {
                                    // Course type 16 for additional or parent meeting lessons and
                                    // 15 otherwise, as on lesson rows.
                                    int courseType = item.isAdditionalOrParent ? 16 : 15;
                                    //判断视频回放是否在直播页面播放的逻辑
                                    if (item.playButton.getButtonType() == 2
                                            || item.playButton.getButtonType() == 3) {
                                        if (null != mIAdapterVideoClickCallBack && item.playButton.playInfo != null && item.playButton.playInfo.inClass != null) {
                                            mIAdapterVideoClickCallBack.viewClick(item.playButton.playInfo.lessonId);
                                            return null;
                                        }
                                        BJRemoteLog.w("CourseCenterCourseTableAdapter enterRoomRecent1 " +
                                                "type = " + item.playButton.getButtonType() +
                                                " courseType = " + (item.isAdditionalOrParent ? 16 : 15) +
                                                " cellClazzLessonNumber = " + item.number, 2);
                                    } else {
                                        BJRemoteLog.w("CourseCenterCourseTableAdapter enterRoomRecent2 " +
                                                "type = " + item.playButton.getButtonType() +
                                                " courseType = " + (item.isAdditionalOrParent ? 16 : 15) +
                                                " cellClazzLessonNumber = " + item.number, 2);
                                    }
                                    StudyButtonUtil.enterRoom(mContext, item.playButton.getButtonType(), courseType, item.number);

                                }

                            }
                            return null;
                        }
                    }));
                    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    buttonParams.setMargins(0, 0, DpPx.dip2px(mContext, 10), 0);
                    container.addView(playBtn, buttonParams);
                }

                // 其他按钮
                List<CourseCenterModelV1.LessonButton> lessonButtons = item.buttons;
                if (lessonButtons != null && lessonButtons.size() > 0) {
                    for (int i = 0; i < item.buttons.size(); i++) {
                        final CourseCenterModelV1.LessonButton lessonButton = item.buttons.get(i);
                        TextView button = new TextView(mContext);
                        button.setTextSize(12);
                        button.setGravity(Gravity.CENTER);
                        button.setPadding(DpPx.dip2px(mContext, 16), DpPx.dip2px(mContext, 6),
                                DpPx.dip2px(mContext, 16), DpPx.dip2px(mContext, 6));
                        button.setText(lessonButton.text);
                        setTextViewStyle(button, lessonButton.styleType);
                        HashMap<String, String> extras = new HashMap<>();
                        extras.put("element_text", lessonButton.text);

                        // On this row the label goes into the click extras as content_type, and
                        // the exposure event below sends an empty position.
                        if (!TextUtils.isEmpty(lessonButton.label)) {
                            extras.put("content_type", lessonButton.label);
                        }

                        HubbleStatisticsSDK.onEventV2(mContext, "4", "5027408960120832", lessonButton.loggerId, "");
                        if (lessonButton.canClick) {
                            button.setOnClickListener(new BaseClickListener("5026890807601152",
                                    new OnClickListener() {
                                        @Override
                                        public String onClick(View v) {
                                            BJRemoteLog.w("CourseCenterCourseTableAdapter recentLessonHomeWork schema = " + lessonButton.schema, 2);
                                            BJActionUtil.sendToTarget(mContext, lessonButton.schema);
                                            return null;
                                        }
                                    },
                                    "",
                                    extras));
                        }
                        LinearLayout.LayoutParams lessonButtonParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        lessonButtonParams.setMargins(0, 0, DpPx.dip2px(mContext, 10), 0);
                        container.addView(button, lessonButtonParams);
                    }
                }


                // No test or additional check here; only canClick decides between section detail
                // and the refund toast.
                helper.itemView.setOnClickListener(new BaseClickListener("4043074587813888",
                                new OnClickListener() {
                                    @Override
                                    public String onClick(View v) {
                                        if (item.canClick) {
                                            BJRemoteLog.w("SectionLog CourseCenterCourseTableAdapter_click2 c = " + mClazzNumber + " s = " + item.number, 2);
                                            StudyJumper.sectionDetail(mClazzNumber, item.number, 15, new SectionDetailGetDataCallBack() {

                                                @Override
                                                public String getClazzLessonNumber() {
                                                    return item.number;
                                                }

                                                @Override
                                                public String getClazzLessonName() {
                                                    return item.name;
                                                }

                                                @Override
                                                public String getClazzLessonTime() {
                                                    return item.time;
                                                }

                                                @Override
                                                public int getClazzLessonEntityType() {
                                                    return item.entityType;
                                                }
                                            });

                                        } else {
                                            ToastUtils.showShortToast(mContext, "该课节已退款，不支持查看课节详情");
                                        }
                                        return null;
                                    }
                                },
                                "",
                                options)
                );

                // Show event for the current lesson row, sent on every bind with the label
                // options.
                HubbleUtil.onShowEvent(mContext, "5026934314395648", options);
            }
            break;
        }
    }

    /**
     * Set inside the posted runnable and never cleared in this class, so each kind of extra
     * chapter is reported at most once per adapter.
     */
    private boolean hasShowAddition;

    private boolean hasShowParent;

    public void setAdditionListener(OnExpandAdditionListener additionListener) {
        this.additionListener = additionListener;
    }

    /**
     * Receives the adapter position of the additional or parent meeting chapter row the first time
     * that row is laid out.
     */
    public interface OnExpandAdditionListener {
        void onAdditionShow(int position);
    }

    /**
     * Enables the button first, then styles it by type. Type 0 gets the disabled grey look, 1
     * green, 2 to 4 orange and 5 the assistant look. Any other type keeps the default TextView
     * look and stays enabled.
     */
    @SuppressLint("ResourceType")
    public void setPlayTextViewStyle(TextView playBtn, int buttonType) {
        playBtn.setEnabled(true);
        switch (buttonType) {
            case 0:
                playBtn.setEnabled(false);
                playBtn.setBackgroundResource(R.drawable.resource_library_shape_r_d9d9d9_1dp_t_r100);
                playBtn.setTextColor(playBtn.getContext().getResources().getColor(R.color.resource_library_CCCCCC));
                break;
            case 1:
                playBtn.setBackgroundResource(R.drawable.resource_library_selecter_minor_green_button);
                playBtn.setTextColor(playBtn.getContext().getResources().getColorStateList(R.drawable.resource_library_selecter_minor_green_text));
                break;
            case 2:
            case 3:
            case 4:
                playBtn.setBackgroundResource(R.drawable.resource_library_selecter_minor_orange_button);
                playBtn.setTextColor(playBtn.getContext().getResources().getColorStateList(R.drawable.resource_library_selecter_minor_orange_text));
                break;
            case 5:
                playBtn.setBackgroundResource(R.drawable.resource_library_selector_btn_assistant);
                playBtn.setTextColor(playBtn.getContext().getResources().getColor(R.color.resource_library_FF3A3A));
                break;

            default:
                break;


        }
    }

    /**
     * Matches styleType exactly. The can-not-click type gets the grey look, the normal and
     * emphasis types share the orange look, and any other non-null value falls to the assistant
     * look. Unlike setPlayTextViewStyle, this never changes the enabled state.
     */
    @SuppressLint("ResourceType")
    public void setTextViewStyle(TextView playBtn, String styleType) {

        switch (styleType) {
            case "LESSON_STYLE_TYPE_CAN_NOT_CLICK_TYPE":
                playBtn.setBackgroundResource(R.drawable.resource_library_shape_r_d9d9d9_1dp_t_r100);
                playBtn.setTextColor(mContext.getResources().getColor(R.color.resource_library_CCCCCC));
                break;
            case "LESSON_STYLE_TYPE_NORMAL_BUTTON_TYPE":
            case "LESSON_STYLE_TYPE_EMPHASIS_BUTTON_TYPE":
                playBtn.setBackgroundResource(R.drawable.resource_library_selecter_minor_orange_button);
                playBtn.setTextColor(playBtn.getContext().getResources().getColorStateList(R.drawable.resource_library_selecter_minor_orange_text));
                break;
            default:
                playBtn.setBackgroundResource(R.drawable.resource_library_selector_btn_assistant);
                playBtn.setTextColor(mContext.getResources().getColor(R.color.resource_library_FF3A3A));
                break;

        }
    }

    // 章节标题点击事件

    /**
     * 添加章节点击监听事件
     */
    public void setChapterItemClickListener(OnChapterItemClickListener listener) {
        chapterItemClickListener = listener;
    }

    /**
     * Called with the tapped chapter's number when it has no lessons yet. The loading state that
     * the tap sets is cleared only by a later addChapterItems or getChapterItemsFail.
     */
    public interface OnChapterItemClickListener {
        /**
         * @param cellChapterNumber 当前点击的章节item的number
         */
        String onChapterItemClick(String cellChapterNumber);
    }

    // 加载更多点击事件
    public void setLoadMoreItemClickListener(OnLoadMoreItemClickListener listener) {
        // Must be set before any load more row is tapped, since the click handler calls it without
        // a null check.
        loadMoreItemClickListener = listener;
    }

    /**
     * 添加加载更多点击事件，实现后才能实现点击后item加载更多并展示在界面
     */
    public interface OnLoadMoreItemClickListener {
        /**
         * @param cellChapterNumber 点击加载更多的章节number
         * @param pager             点击加载更多的分页信息
         */
        String onLoadMoreItemClick(String cellChapterNumber, CourseCenterModelV1.Pager pager);
    }

    /**
     * 点击item展开列表，添加课节完成监听事件
     */
    public interface OnLessonListAddListener {
        void onLessonListAddedCompleted(String cellChapterNumber);

        void onGetLessonListFail(String errorMsg);
    }

    /**
     * Implemented inside load more row click handlers. addChapterLoadMoreItems and
     * getChapterLoadMoreItemsFail call the one registered last.
     */
    public interface OnLoadMoreItemsAddedListener {
        void OnLoadMoreItemsAdded(String cellChapterNumber, List<CourseCenterModelV1.ListItem> list, CourseCenterModelV1.Pager pager);

        void OnLoadMoreItemsFail(String errorMsg);
    }

    /**
     * Read when a type 5 play button is tapped, not at bind time, so a later setAssistantNumber
     * also applies to rows already shown.
     */
    private String assistantNumber;

    public void setAssistantNumber(String assistantNumber) {
        this.assistantNumber = assistantNumber;
    }

    /**
     * Optional. While it is null, type 2 and 3 play taps always enter the room through
     * StudyButtonUtil.
     */
    private IAdapterVideoClickCallBack mIAdapterVideoClickCallBack;

    public void setmIAdapterVideoClickCallBack(IAdapterVideoClickCallBack callBack) {
        mIAdapterVideoClickCallBack = callBack;
    }

    /**
     * Receives playInfo.lessonId for type 2 and 3 play taps whose playInfo has inClass set.
     */
    public interface IAdapterVideoClickCallBack {
        void viewClick(String lessonId);
    }
}

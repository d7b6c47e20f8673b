/*
 * Shows a class's course table in a load-more list, seeded from the CourseCenterModelV1 passed as
 * an argument and paged through CourseCenterCourseTablePresenter. initData needs bindViews to have
 * set refreshRecyclerView. It hands the first recent lesson, additional and parent-meeting data to
 * the presenter. It then fills presenter.list with either chapter items or lesson items, chosen by
 * chapterMode, and builds the adapter from that list. While a pager reports more data, load more
 * requests the next page by cursor, and the presenter answers through the Contract callbacks,
 * which append rows and, once no pages remain, the additional and parent-meeting data. Chapter
 * expansion and per-chapter load more go from the adapter's listeners to the presenter and back
 * through the same callbacks.
 */
package com.hk.brivonix.study.ui.course.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.CourseCenterModelV1;
import com.hk.brivonix.study.ui.course.adapter.CourseCenterCourseTableAdapter;
import com.hk.brivonix.study.ui.course.help.CourseCenterOpenDataHelper;
import com.hk.brivonix.study.ui.course.mvp.CourseCenterCourseTableContract;
import com.hk.brivonix.study.ui.course.mvp.CourseCenterCourseTablePresenter;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.ViewQuery;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

public class CourseCenterCourseTableFragment extends StudentBaseFragment implements CourseCenterCourseTableContract.View {

    private CourseCenterModelV1 model;
    private String cellClazzNumber;
    private boolean chapterMode; // 章节模式为true
    private String chapterNumber;
    private RefreshRecyclerView refreshRecyclerView;
    private CourseCenterCourseTableAdapter adapter;
    /**
     * Argument key for the serialized course table, used by both newInstance and initData.
     */
    private static String DATA_COURSE_TABLE = "DATA_COURSE_TABLE";
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    private CourseCenterCourseTablePresenter presenter;


    public static CourseCenterCourseTableFragment newInstance(CourseCenterModelV1 courseTable) {
        CourseCenterCourseTableFragment fragment = new CourseCenterCourseTableFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DATA_COURSE_TABLE, courseTable);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Pairs the recycler's child at index 0 with the presenter's first entity; either half is null
     * when the list has not been bound or the presenter has not been created.
     */
    public Pair<View, MultiItemEntity> getFirstItemAndEntity() {
        View view = null;
        if (refreshRecyclerView != null && refreshRecyclerView.getRecycler() != null) {
            view = refreshRecyclerView.getRecycler().getChildAt(0);
        }
        MultiItemEntity entity = null;
        if (presenter != null && presenter.getFirstEntity() != null) {
            entity = presenter.getFirstEntity();
        }
        return new Pair<>(view, entity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_fragment_course_center_course_table;
    }

    /**
     * Ignored before the adapter exists or when the lesson number is empty.
     */
    public void homeworkSubmitSuccess(String lessonNumber) {
        if (adapter != null && !TextUtils.isEmpty(lessonNumber)) {
            adapter.changeHomeworkStateToSubmit(lessonNumber);
        }
    }

    @Override
    protected void initData() {
        // The presenter is created once and kept across repeated initData calls.
        if (presenter == null) {
            presenter = new CourseCenterCourseTablePresenter(this);
        }
        if (getArguments() != null && getArguments().getSerializable(DATA_COURSE_TABLE) != null) {
            model = (CourseCenterModelV1) getArguments().getSerializable(DATA_COURSE_TABLE);
        }
        // Without a model the list stays empty and no adapter is set.
        if (model != null) {
            // Clearing the list and the extra sections first lets a second initData rebuild the
            // rows instead of appending to the earlier ones.
            presenter.list.clear();
            presenter.additional = null;
            presenter.parentMeeting = null;
            if (model.lessonInfo != null) {
                // Only the first recent lesson is used.
                if (model.lessonInfo.recentLesson != null && model.lessonInfo.recentLesson.size() > 0) {
                    presenter.setRecentLessonItem(model.lessonInfo.recentLesson.get(0));
                }
            }
            if (model.lessonInfo != null) {
                if (!ListUtils.isEmpty(model.lessonInfo.additional)) {
                    presenter.setAdditionalItem(model.lessonInfo.additional);
                }
                if (!ListUtils.isEmpty(model.lessonInfo.parentMeeting)) {
                    presenter.setParentMeetingItem(model.lessonInfo.parentMeeting);
                }
            }
            if (model.baseInfo != null) {
                if (!TextUtils.isEmpty(model.baseInfo.cellClazzNumber)) {
                    cellClazzNumber = model.baseInfo.cellClazzNumber;
                }
                // Any chapterMode value other than 1 selects lesson-list mode.
                chapterMode = model.baseInfo.chapterMode == 1;
                if (chapterMode) {
                    if (model.lessonInfo != null && model.lessonInfo.chapter != null) {
                        if (!ListUtils.isEmpty(model.lessonInfo.chapter.items)) {
                            presenter.list.addAll(model.lessonInfo.chapter.items);
                        }
                        // A pager with hasMore is kept for onLoadMore; otherwise this first page
                        // is the last, so the additional and parent-meeting data go to the end
                        // right away and load more stays off.
                        if (model.lessonInfo.chapter.pager != null && model.lessonInfo.chapter.pager.hasMore) {
                            presenter.pager = model.lessonInfo.chapter.pager;
                            refreshRecyclerView.setEnableLoadMore(true);
                        } else {
                            presenter.addAdditionalParentToList();
                            refreshRecyclerView.setEnableLoadMore(false);
                        }
                    }
                } else {
                    if (model.lessonInfo != null && model.lessonInfo.list != null) {
                        if (!ListUtils.isEmpty(model.lessonInfo.list.items)) {
                            if (model.lessonInfo.chapter != null && !ListUtils.isEmpty(model.lessonInfo.chapter.items)) {
                                // In lesson-list mode the first chapter's number is stored and
                                // sent with every later getLessonList page request; it is set only
                                // when both the lesson list and the chapter list are non-empty.
                                chapterNumber = model.lessonInfo.chapter.items.get(0).number;
                            }
                            presenter.list.addAll(model.lessonInfo.list.items);
                        }

                        if (model.lessonInfo.list.pager != null && model.lessonInfo.list.pager.hasMore) {
                            presenter.pager = model.lessonInfo.list.pager;
                            refreshRecyclerView.setEnableLoadMore(true);
                        } else {
                            presenter.addAdditionalParentToList();
                            refreshRecyclerView.setEnableLoadMore(false);
                        }
                    }
                }
            }

            // The adapter and its listeners are created only on the first pass; later passes reuse
            // them and only update the clazz number and reattach the adapter.
            if (adapter == null) {
                adapter = new CourseCenterCourseTableAdapter(presenter.list);
                adapter.setChapterItemClickListener(new CourseCenterCourseTableAdapter.OnChapterItemClickListener() {
                    @Override
                    public String onChapterItemClick(String chapterNumber) {
                        if (presenter != null) {
                            // The presenter's return value goes back to the adapter unchanged;
                            // with no presenter the adapter gets null.
                            return presenter.getChapterItems(getActivity(), cellClazzNumber, chapterNumber);
                        }
                        return null;
                    }
                });
                adapter.setLoadMoreItemClickListener(new CourseCenterCourseTableAdapter.OnLoadMoreItemClickListener() {
                    @Override
                    public String onLoadMoreItemClick(String chapterNumber, CourseCenterModelV1.Pager pager) {
                        if (presenter != null) {
                            // The pager comes from the clicked item and must be non-null, because
                            // its cursor is read directly.
                            return presenter.getLoadMoreItems(getActivity(), cellClazzNumber, chapterNumber, pager.cursor);
                        }
                        return null;
                    }
                });
                adapter.setAdditionListener(new CourseCenterCourseTableAdapter.OnExpandAdditionListener() {
                    @Override
                    public void onAdditionShow(int position) {
                        adapter.expand(position, true);
                    }
                });
                if (model.baseInfo != null && !TextUtils.isEmpty(model.baseInfo.assistantTeacherNumber)) {
                    adapter.setAssistantNumber(model.baseInfo.assistantTeacherNumber);
                }

                adapter.setmIAdapterVideoClickCallBack(new CourseCenterCourseTableAdapter.IAdapterVideoClickCallBack() {
                    @Override
                    public void viewClick(final String pageName) {
                        // This reads model.baseInfo.cellClazzNumber directly, so an empty value is
                        // passed through, whereas the cellClazzNumber field keeps its earlier
                        // value when the model's is empty.
                        List<MultiItemEntity> entityList = adapter.getData();

                        // When baseInfo is missing, no clazz number is passed.
                        CourseCenterOpenDataHelper.handleLivePlayCallData(pageName, model.baseInfo != null ? model.baseInfo.cellClazzNumber : null, entityList);
                    }
                });
            }
            // Set on every pass, so the adapter follows a clazz number changed by a later
            // initData.
            adapter.setmClazzNumber(cellClazzNumber);
            refreshRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onGetChapterItemsFail(String lessonNumber) {
        if (this.adapter != null) {
            adapter.getChapterItemsFail(lessonNumber);
        }
    }

    @Override
    public void onGetChapterItemsSuccess(List<CourseCenterModelV1.ListItem> datas, CourseCenterModelV1.Pager pager) {
        if (this.adapter != null) {
            adapter.addChapterItems(datas, pager);
        }
    }

    @Override
    public void onGetChapterListSuccess(List<CourseCenterModelV1.ChapterItem> datas) {
        // Assumes initData has created the adapter; the new page is appended, then
        // onGetNextPageListSuccess settles the load-more state.
        adapter.addData(datas);
        onGetNextPageListSuccess();
    }

    @Override
    public void onGetLessonListSuccess(List<CourseCenterModelV1.ListItem> datas) {
        adapter.addData(datas);
        onGetNextPageListSuccess();
    }

    /**
     * Finishes the pending load and disables further loading, without appending the extra
     * sections.
     */
    @Override
    public void onGetListCompleted() {
        refreshRecyclerView.finishLoadMore();
        refreshRecyclerView.setEnableLoadMore(false);
    }

    @Override
    public void onGetLoadMoreListError(String lessonNumber) {
        if (this.adapter != null) {
            adapter.getChapterLoadMoreItemsFail(lessonNumber);
        }
    }

    @Override
    public void onGetLoadMoreListSuccess(List<CourseCenterModelV1.ListItem> datas, CourseCenterModelV1.Pager pager) {
        if (this.adapter != null) {
            adapter.addChapterLoadMoreItems(datas, pager);
        }
    }

    @Override
    public void onGetNextPageListSuccess() {
        refreshRecyclerView.finishLoadMore();
        if (presenter.pager != null && presenter.pager.hasMore) {
            refreshRecyclerView.setEnableLoadMore(true);
        } else {
            refreshRecyclerView.setEnableLoadMore(false);

            // 加载额外数据
            if (presenter.additional != null) {
                adapter.addData(presenter.additional);
            }
            if (presenter.parentMeeting != null) {
                adapter.addData(presenter.parentMeeting);
            }
        }
    }


    public void setOnListGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener) {
        mOnGlobalLayoutListener = listener;
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        refreshRecyclerView = viewQuery.id(R.id.student_fragment_course_center_course_table_recycler_view)
                .view(RefreshRecyclerView.class);
        // Load more starts off and is turned on only by initData or onGetNextPageListSuccess when
        // a pager reports more data.
        refreshRecyclerView.setEnableLoadMore(false);
        refreshRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A stored pager is needed for its cursor; chapter mode pages through chapters,
                // otherwise the lessons under chapterNumber are paged.
                if (presenter != null && getActivity() != null && presenter.pager != null) {
                    if (chapterMode) {
                        presenter.getChapterList(getActivity(), cellClazzNumber, presenter.pager.cursor);
                    } else {
                        presenter.getLessonList(getActivity(), cellClazzNumber, chapterNumber, presenter.pager.cursor);
                    }
                }
            }
        });

        refreshRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout pass, so the external listener
                // runs once, and only if it was set before that pass.
                refreshRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (mOnGlobalLayoutListener != null) {
                    mOnGlobalLayoutListener.onGlobalLayout();
                }
            }
        });
    }
}

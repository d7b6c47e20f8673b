/*
 * Loads chapters and lessons page by page, and tags every returned item with the response's serial
 * number and, for lessons, a chapter key before handing the list to the view. It also builds a
 * local list of MultiItemEntity rows for the view: an optional recent lesson first, then the
 * "additional" and "parent meeting" groups once addAdditionalParentToList is called. The pager
 * field is shared by getChapterList and getLessonList; whichever response arrives last wins.
 * destroy cancels the newest request of each kind but keeps the view reference.
 */
package com.hk.brivonix.study.ui.course.mvp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hk.brivonix.study.api.CourseCenterApi;
import com.hk.brivonix.study.model.CourseCenterModelV1;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.log.BJRemoteLog;

import java.util.ArrayList;
import java.util.List;

public class CourseCenterCourseTablePresenter implements CourseCenterCourseTableContract.Presenter {

    /**
     * Rows appear in the order the set and add methods are called; getFirstEntity reads index 0.
     */
    public List<MultiItemEntity> list = new ArrayList<>();

    /**
     * Set only by successful getChapterList and getLessonList responses that carry a pager;
     * getChapterItems and getLoadMoreItems pass their pager to the view instead.
     */
    public CourseCenterModelV1.Pager pager;
    /**
     * Created on the first setAdditionalItem call and reused afterwards, so later calls append to
     * the same group. It enters list only through addAdditionalParentToList.
     */
    public CourseCenterModelV1.ChapterItem additional;
    public CourseCenterModelV1.ChapterItem parentMeeting;

    private CourseCenterCourseTableContract.View view;

    /**
     * Each handle is overwritten by the next call of the same kind, so destroy cancels only the
     * latest request per kind.
     */
    private IRequest requestChapterList;
    private IRequest requestLessonList;
    private IRequest requestChapterItems;
    private IRequest requestLoadMoreItems;

    public CourseCenterCourseTablePresenter(CourseCenterCourseTableContract.View view) {
        this.view = view;
    }

    @Override
    public void getChapterList(Context context, String orderId, int pageNum) {
        // Failures are ignored, so the view gets no callback when this request fails.
        requestChapterList = CourseCenterApi.getChapterList(context, orderId, pageNum, new ApiListener<CourseCenterModelV1.ChapterList>() {
            @Override
            public void onSuccess(CourseCenterModelV1.ChapterList result, String msg, String serialNumber) {
                if (result != null) {
                    if (result.pager != null) {
                        pager = result.pager;
                    }
                    // The pager is updated even when the item list is empty or the view is gone;
                    // in that case no callback is made.
                    if (!ListUtils.isEmpty(result.items) && view != null) {
                        for (int i = 0; i < result.items.size(); i++) {
                            result.items.get(i).loggerId = serialNumber;
                        }
                        view.onGetChapterListSuccess(result.items);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String content) {
            }
        }).requestCall;
    }


    @Override
    public void getLessonList(Context context, String orderId, final String chapterNumber, int pageNum) {
        requestLessonList = CourseCenterApi.getLessonList(context, orderId, chapterNumber, pageNum, new ApiListener<CourseCenterModelV1.LessonList>() {
            @Override
            public void onSuccess(CourseCenterModelV1.LessonList result, String msg, String serialNumber) {
                if (result != null) {
                    if (result.pager != null) {
                        pager = result.pager;
                    }
                    if (!ListUtils.isEmpty(result.items) && view != null) {
                        for (int i = 0; i < result.items.size(); i++) {
                            result.items.get(i).loggerId = serialNumber;
                            // Each lesson records the chapterNumber it was requested with, which
                            // the view can use to group lessons under their chapter.
                            result.items.get(i).cellChapterNumber = chapterNumber;
                        }
                        view.onGetLessonListSuccess(result.items);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String content) {
            }
        }).requestCall;
    }

    @Override
    public String getChapterItems(Context context, String chapterNumber, final String classCode) {
        // Arguments go into getLessonList's (orderId, chapterNumber, pageNum) slots as
        // chapterNumber, classCode and page 0, and each item's cellChapterNumber is set to
        // classCode.
        ApiModel apiModel = CourseCenterApi.getLessonList(context, chapterNumber, classCode, 0, new ApiListener<CourseCenterModelV1.LessonList>() {
            @Override
            public void onSuccess(CourseCenterModelV1.LessonList obj, String msg, String serialNumber) {
                BJRemoteLog.w("SectionLog CourseCenterCourseTablePresenter_LessonList_result = " + msg, 12);
                if (obj != null && view != null) {
                    // The item count is logged before the empty check below; a null item list
                    // is logged as 0.
                    Log.i("dev_tag", "obj:::___chapterNumber______" + (obj.items == null ? 0 : obj.items.size()) + "：：" + classCode);
                    // Both a non-empty item list and a pager are required. Otherwise the view gets
                    // a fixed failure message, so an empty page is reported as a failure.
                    if (!ListUtils.isEmpty(obj.items) && obj.pager != null) {
                        for (int i = 0; i < obj.items.size(); i++) {
                            obj.items.get(i).loggerId = serialNumber;
                            obj.items.get(i).cellChapterNumber = classCode;

                        }
                        view.onGetChapterItemsSuccess(obj.items, obj.pager);
                    } else {
                        view.onGetChapterItemsFail("获取子课节长度为0");
                    }
                }
            }

            @Override
            public void onFailed(int i, String msg) {
                if (view != null) {
                    // A failure with an empty message reaches no callback, so the view is never
                    // told that loading ended.
                    if (!TextUtils.isEmpty(msg)) {
                        view.onGetChapterItemsFail(msg);
                    }
                }
            }
        });
        // The handle is stored for destroy, and the logger id is returned so the caller can match
        // this request to the tagged items.
        requestChapterItems = apiModel.requestCall;
        return apiModel.loggerId;
    }

    @Override
    public String getLoadMoreItems(Context context, String chapterNumber, final String classCode, int page) {
        // Same argument mapping as getChapterItems, but with the caller's page number. Results go
        // to the load-more callbacks.
        ApiModel apiModel = CourseCenterApi.getLessonList(context, chapterNumber, classCode, page, new ApiListener<CourseCenterModelV1.LessonList>() {
            @Override
            public void onSuccess(CourseCenterModelV1.LessonList obj, String msg, String serialNumber) {
                BJRemoteLog.w("SectionLog CourseCenterCourseTablePresenter_LessonList_more_result = " + msg, 12);
                if (obj != null && view != null) {
                    if (!ListUtils.isEmpty(obj.items) && obj.pager != null) {
                        for (int i = 0; i < obj.items.size(); i++) {
                            obj.items.get(i).loggerId = serialNumber;
                            obj.items.get(i).cellChapterNumber = classCode;

                        }
                        view.onGetLoadMoreListSuccess(obj.items, obj.pager);
                    } else {
                        view.onGetLoadMoreListError("获取更多课节长度为0");
                    }
                }
            }

            @Override
            public void onFailed(int i, String msg) {
                if (view != null) {
                    if (!TextUtils.isEmpty(msg)) {
                        view.onGetLoadMoreListError(msg);
                    }
                }
            }
        });
        requestLoadMoreItems = apiModel.requestCall;
        return apiModel.loggerId;
    }

    /**
     * Only cancels requests. The view is kept, and the callbacks still check it for null.
     */
    @Override
    public void destroy() {
        if (requestChapterList != null) {
            requestChapterList.cancel();
        }
        if (requestLessonList != null) {
            requestLessonList.cancel();
        }
        if (requestChapterItems != null) {
            requestChapterItems.cancel();
        }
        if (requestLoadMoreItems != null) {
            requestLoadMoreItems.cancel();
        }
    }

    public void setRecentLessonItem(CourseCenterModelV1.RecentLessonItem recentLessonItem) {
        if (recentLessonItem != null) {
            list.add(recentLessonItem);
        }
    }

    /**
     * listItems must not be null. Items are appended in order, and repeated calls keep adding to
     * the same group.
     */
    public void setAdditionalItem(List<CourseCenterModelV1.ListItem> listItems) {
        if (additional == null) {
            additional = new CourseCenterModelV1.ChapterItem();
            additional.chapterType = CourseCenterModelV1.ChapterItem.CHAPTER_DATA_TYPE_ADDITIONAL;
        }
        for (int i = 0; i < listItems.size(); i++) {
            additional.addSubItem(listItems.get(i));
        }
    }

    public void setParentMeetingItem(List<CourseCenterModelV1.ListItem> listItems) {
        if (parentMeeting == null) {
            parentMeeting = new CourseCenterModelV1.ChapterItem();
            parentMeeting.chapterType = CourseCenterModelV1.ChapterItem.CHAPTER_DATA_TYPE_PARENT_MEETING;
        }
        for (int i = 0; i < listItems.size(); i++) {
            // Items are flagged as parent-meeting lessons before grouping, which changes the
            // caller's objects too.
            listItems.get(i).isParent = true;
            parentMeeting.addSubItem(listItems.get(i));
        }
    }

    /**
     * Groups are appended after whatever list already holds. Calling this twice adds the same
     * group objects twice.
     */
    public void addAdditionalParentToList() {
        if (additional != null) {
            list.add(additional);
        }
        if (parentMeeting != null) {
            list.add(parentMeeting);
        }
    }

    /**
     * Returns null when no row has been added yet.
     */
    public MultiItemEntity getFirstEntity() {
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }
}

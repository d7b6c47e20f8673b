/*
 * Drives the course center screen by starting API requests and forwarding each result to the view.
 * Most request handles are kept so destroy can cancel them. destroy also clears the view, so late
 * callbacks hit the null checks and do nothing. Course data comes straight from the API on
 * refresh; otherwise it comes through the shared CourseCenterHelper, which may deliver cached data
 * before the API result. Guide visibility is delegated to GuideManager, the open count to
 * StudyCacheHolder, and the teacher-guide check flag is kept in an AtomicBoolean.
 */
package com.hk.brivonix.study.ui.course.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.study.api.CourseCenterApi;
import com.hk.brivonix.study.common.StudyCacheHolder;
import com.hk.brivonix.study.interfaces.DataGetListener;
import com.hk.brivonix.study.model.CanBeCommentModel;
import com.hk.brivonix.study.model.CourseCenterModelV1;
import com.hk.brivonix.study.model.QrCodeModel;
import com.hk.brivonix.study.model.ShareData;
import com.hk.brivonix.study.ui.course.help.CourseCenterHelper;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.manager.GuideManager;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.log.BJRemoteLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class CourseCenterPresenter implements CourseCenterContract.Presenter {

    private CourseCenterContract.View view;
    private IRequest requestComment;
    private IRequest requestShare;
    private IRequest requestCommentEnable;
    private IRequest requestCellCourse;
    private IRequest requestClassGroupQrCode;
    /**
     * Starts false and changes only through setCheckTeacherGuideEnable; checkTeacherGuideEnable
     * reads it.
     */
    private AtomicBoolean mCheckGuideEnable = new AtomicBoolean(false);

    public CourseCenterPresenter(final CourseCenterContract.View view) {
        this.view = view;
    }

    @Override
    public void getCourseCenterExamCard(Context context, String entityId) {
        // No handle is kept for this request, so destroy cannot cancel it; a late reply is dropped
        // only by the view null check.
        CourseCenterApi.getCourseCenterExamData(context, entityId, new ApiListener<CourseCenterModelV1>() {
            @Override
            public void onSuccess(CourseCenterModelV1 result, String msg, String loggerId) {
                if (result != null && view != null) {
                    // A response without an examCard produces no callback.
                    if (result.examCard != null) {
                        view.onGetCourseCenterExamCardSuccess(result.examCard);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String content) {

            }
        });

    }

    @Override
    public String getShareInfo(Context context, String classCode) {
        ApiModel apiMode = CourseCenterApi.getShareInfo(context, classCode, new ApiListener<ShareData>() {
            @Override
            public void onSuccess(ShareData obj, String msg, String serialNumber) {
                if (obj != null && view != null) {
                    view.onGetShareInfoSuccess(obj);
                }
            }

            @Override
            public void onFailed(int i, String msg) {
                if (view != null) {
                    view.onGetShareInfoFail();
                }
            }
        });
        requestShare = apiMode.requestCall;
        return apiMode.loggerId;
    }

    @Override
    public String getCanBeComment(Context context, String orderId) {
        // Sends the same request as getCommentClickEnable but reports through a different view
        // callback. Failures are ignored.
        ApiModel apiModel = CourseCenterApi.getCanBeComment(context, orderId, "ENTITY_TYPE_ORDER", new ApiListener<CanBeCommentModel>() {
            @Override
            public void onSuccess(CanBeCommentModel obj, String msg, String serialNumber) {
                if (obj != null && view != null) {
                    view.onGetCanBeCommentSuccess(obj.canBeComment);
                }
            }

            @Override
            public void onFailed(int i, String msg) {

            }
        });
        requestComment = apiModel.requestCall;
        return apiModel.loggerId;
    }

    @Override
    public void setCheckTeacherGuideEnable(boolean isCheck) {
        mCheckGuideEnable.set(isCheck);
    }

    @Override
    public String getQrCode(Context context, String classCode) {
        ApiModel apiModel = CourseCenterApi.getClassGroupQrCode(context, classCode, new ApiListener<QrCodeModel>() {
            @Override
            public void onSuccess(QrCodeModel result, String msg, String serialNumber) {
                // A QR code is shown only when a URL is present. The title and button text are
                // then overwritten with fixed strings, whatever the server sent.
                if (view != null && result != null && !TextUtils.isEmpty(result.qrcodeUrl)) {
                    result.title = "联系辅导老师答疑";
                    result.buttonText = "立即联系老师";
                    view.onGetClassGroupQrCodeSuccess(result, true);
                }
            }

            @Override
            public void onFailed(int errorCode, String content) {
                if (view != null) {
                    // Failures with an empty message show no toast.
                    if (!TextUtils.isEmpty(content)) {
                        view.showErrorToast(content);
                    }
                }
            }
        });
        requestClassGroupQrCode = apiModel.requestCall;
        return apiModel.loggerId;
    }

    /**
     * On refresh the data comes straight from the API, otherwise it is delivered by
     * {@link CourseCenterHelper} (cached data first, then the API result).
     */
    @Override
    public void getCellCourse(Context context, String classCode, boolean isRefresh) {
        if (isRefresh) {
            // Refresh path: the result is stamped with its serial number and delivered with
            // isCache false. A null result shows a "data is empty" toast.
            requestCellCourse = CourseCenterApi.getCourseCenterDataV1(context, classCode, new ApiListener<CourseCenterModelV1>() {
                @Override
                public void onSuccess(CourseCenterModelV1 obj, String msg, String serialNumber) {
                    BJRemoteLog.w("SectionLog CourseCenterPresenter_classroomDetail_isRefresh_result = " + msg, 12);
                    if (obj != null && view != null) {
                        obj.loggerId = serialNumber;
                        view.onDataPrepare(obj, false);
                    } else {
                        if (view != null) {
                            view.showErrorToast("data is empty");
                        }
                    }
                }

                @Override
                public void onFailed(int i, String msg) {
                    if (view != null) {
                        view.showErrorToast(msg);
                    }
                }
            }).requestCall;
        } else {
            // The helper is a singleton that reports through onLoad with a type string.
            // Non-refresh loads therefore share its state.
            CourseCenterHelper.getInstance().startGetData(new DataGetListener<CourseCenterModelV1>() {
                @Override
                public void onLoad(String type, CourseCenterModelV1 cellObj, String msg, String loggerId) throws Exception {
                    // After destroy has cleared the view, a late helper delivery throws here, back
                    // to the helper.
                    if (view == null) {
                        throw new Exception("CourseCenterContract.View 为null");
                    }
                    switch (type) {
                        case "data_api_success":
                        case "data_cache":
                            if (cellObj != null) {
                                // A non-null cellObj is delivered for both cache and API success;
                                // isCache is true only for the cache delivery.
                                view.onDataPrepare(cellObj, type.equals("data_cache"));
                            } else {
                                view.showErrorToast("data is empty");
                            }
                            break;
                        case "data_api_failed":
                            view.showErrorToast(msg);
                            break;
                    }
                    if (type == "data_api_success" || type == "data_api_failed") {
                        CourseCenterHelper.getInstance().onDestory();
                    }
                }
            }, classCode);
        }
    }

    @Override
    public void getCommentClickEnable(Context context, String orderId) {
        ApiModel apiModel = CourseCenterApi.getCanBeComment(context, orderId, "ENTITY_TYPE_ORDER", new ApiListener<CanBeCommentModel>() {
            @Override
            public void onSuccess(CanBeCommentModel obj, String msg, String serialNumber) {
                if (obj != null && view != null) {
                    view.onCommentClickEnable(obj.canBeComment);
                }
            }

            @Override
            public void onFailed(int i, String msg) {

            }
        });
        // Unlike getCanBeComment, the logger id is not returned; only the handle is kept for
        // destroy.
        requestCommentEnable = apiModel.requestCall;
    }

    @Override
    public boolean guideTeacherShowEnable() {
        // Delegates to GuideManager with a fixed guide key and the application context, not an
        // activity context.
        return GuideManager.showEnable(BaseApplication.getInstance(), "guide_course_teacher");
    }

    @Override
    public boolean guideListShowEnable() {
        return GuideManager.showEnable(BaseApplication.getInstance(), "guide_course_center_list");
    }

    /**
     * Both open-count methods delegate to StudyCacheHolder; this presenter keeps no count of its
     * own.
     */
    @Override
    public void autoSaveOpenCount() {
        StudyCacheHolder.getInstance().autoSaveCourseCenterOpenCount();
    }

    @Override
    public int getOpenCount() {
        return StudyCacheHolder.getInstance().getCourseCenterOpenCount();
    }

    @Override
    public boolean checkTeacherGuideEnable() {
        return mCheckGuideEnable.get();
    }

    @Override
    public void destroy() {
        if (requestComment != null) {
            requestComment.cancel();
        }
        if (requestShare != null) {
            requestShare.cancel();
        }
        if (requestCommentEnable != null) {
            requestCommentEnable.cancel();
        }
        if (requestCellCourse != null) {
            requestCellCourse.cancel();
        }
        if (requestClassGroupQrCode != null) {
            requestClassGroupQrCode.cancel();
        }
        // Clearing the view comes after the cancels; callbacks that still arrive hit the null
        // checks, or the thrown exception in the helper path.
        if (view != null) {
            view = null;
        }
    }

}

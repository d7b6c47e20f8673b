/*
 * Fetches the projection-screen guide model for the device's manufacturer. The result goes to a
 * caller's callback or, without one, is posted as an app-wide commend-operation event. A boolean
 * flag lets only one request run at a time; it is set before the call and cleared on both success
 * and failure. The returned ApiModel holds the request call and its logger id.
 */
package com.hk.brivonix.live.projectionscreen;

import android.content.Context;

import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.hk.brivonix.live.LPCommendIFrameOperationListenerImpl;
import com.hk.brivonix.live.projectionscreen.model.ProjectionScreenModel;
import com.hk.brivonix.live_common.url.Url;
import com.hk.brivonix.util.LPAppNotifyHelper;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.util.AppUtils;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.zenberix.livecore.models.LPCommendModel;

public class ProjectionScreenGuideManager {

    private ApiModel mApiModel;
    private boolean mRequesting;

    /**
     * Sends a click event with a fixed event id and an empty extra value.
     */
    public static void statisticsClick(Context context) {
        HubbleUtil.onClickEventV2(context, "4516399603804160", "");
    }

    /**
     * With no callback, a successful result is broadcast as an event that reads commendModel, so
     * commendModel must not be null here.
     */
    public ApiModel requestModel(Context context, LPCommendModel commendModel) {
        return requestModel(context, commendModel, null);
    }

    public ApiModel requestModel(Context context, LPCommendModel commendModel, final HandleCallback callback) {
        // While a request is in flight, the earlier ApiModel is returned and this call's callback
        // is never attached.
        if (mRequesting) {
            return mApiModel;
        }
        mRequesting = true;
        mApiModel = new ApiModel();
        HttpParams httpParams = new HttpParams();
        //以小写的手机厂商名作为 model 参数
        String model = AppUtils.getPhoneManufacturer();
        // The manufacturer name is lowercased, so different letter cases map to one value.
        httpParams.addV1("model", model.toLowerCase());
        mApiModel.requestCall = Request.get(context, Url.getProjectionScreenUrl(),
                httpParams, ProjectionScreenModel.class, new ApiListener<ProjectionScreenModel>() {
                    @Override
                    public void onSuccess(ProjectionScreenModel obj, String msg, String serverTime) {
                        // Cleared before the callback runs, so the callback can start a new
                        // request.
                        mRequesting = false;
                        if (callback != null) {
                            callback.onSuccess(obj, msg, serverTime);
                        } else {
                            if (obj != null) {
                                // The model carries commendModel's profiledWidth as extra data to
                                // whoever handles the event.
                                obj.extraData =
                                        new ProjectionScreenModel.ExtraData<>().inject(commendModel.profiledWidth);
                                LiveSDKWithUI.LPEvent lpEvent = new LiveSDKWithUI.LPEvent();
                                lpEvent.eventType = LiveSDKWithUI.LPEventType.EventCommendOperation;
                                lpEvent.commendKey = LPCommendIFrameOperationListenerImpl.COMMEND_SHOW_PROJECTION_SCREEN;
                                lpEvent.data = obj;
                                LPAppNotifyHelper.notifyEvent(lpEvent);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int i, String msg) {
                        mRequesting = false;
                        if (callback != null) {
                            callback.onFailed(i, msg);
                        } else {
                            ToastUtils.showShortToast("获取投屏信息失败，请稍后重试");
                        }
                    }
                });
        // The logger id is read after the request is built from the same params.
        mApiModel.loggerId = httpParams.getLoggerId();
        return mApiModel;
    }

    /**
     * Only names ApiListener<ProjectionScreenModel> for callers and adds no methods.
     */
    public interface HandleCallback extends ApiListener<ProjectionScreenModel> {
    }
}

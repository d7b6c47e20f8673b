/*
 * Builds two upload-related requests: one fetching storage upload parameters for a media type, and
 * one asking for the rotation angles of pictures given by URL. Both fill HttpParams, create the
 * call through Request, and return it inside an ApiModel.
 */
package com.hk.brivonix.practice.api;

import android.content.Context;

import com.hk.brivonix.practice.constants.UrlConst;
import com.hk.brivonix.practice.model.ALiOssModel;
import com.hk.brivonix.practice.model.PictureRotateAngle;
import com.hk.brivonix.practice.util.HomeworkLog;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

import java.util.List;

public class UploadApi {

    public static ApiModel requestOssParams(Context context, int type, ApiListener<ALiOssModel> listener) {
        ApiModel apiModel = new ApiModel();
        HttpParams params = new HttpParams();

        // type 1 selects homeworkImage and 2 selects homeworkVoice. Any other value, such as 0 or
        // 3, falls through to homeworkVideo.
        if (type == 1) {
            //图片
            params.addV1("project", "homeworkImage");
        } else if(type == 2){
            //语音
            params.addV1("project", "homeworkVoice");
        } else {
            params.addV1("project", "homeworkVideo");
        }

        // The params are logged under their logger id before the request is made.
        HomeworkLog.log("UploadApi", "requestOssParams", params.getLoggerId(), params.getJsonParams().toString());

        apiModel.requestCall = Request.get(context, UrlConst.getVideoALiOssParamsUrl(), params, ALiOssModel.class, listener);
        apiModel.loggerId = params.getLoggerId();

        return apiModel;
    }

    /**
     * 查询图片切边角度：
     * urls：图片链接
     * request_id: 请求的唯一标识
     */
    public static ApiModel requestPictureRotateAngle(Context context, String requestId, List<String> urls, ApiListener<PictureRotateAngle> listener) {
        ApiModel apiModel = new ApiModel();
        HttpParams params = new HttpParams();

        params.addV1("request_id", requestId);
        params.addV1("urls", urls);

        apiModel.requestCall = Request.post(context, UrlConst.getPictureRotateAngleUrl(), params, PictureRotateAngle.class, listener);
        // Unlike requestOssParams, this method does not set loggerId on the returned model.
        return apiModel;
    }

}

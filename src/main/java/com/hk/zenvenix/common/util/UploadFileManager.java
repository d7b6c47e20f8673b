/*
 * Uploads a single file as a multipart POST and reports progress through EventBus as CommonEvent
 * objects keyed by the file's path. The caller gets back an ApiModel holding the logger id and the
 * request call. It gets null instead when the file is missing or not a regular file, and then only
 * a failure event is posted. Otherwise a start event goes out before the request. When the request
 * completes, a success event follows with the storage id and url, or a failure event with some
 * info. The manager is a lazily created singleton.
 */
package com.hk.zenvenix.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.hk.zenvenix.common.constant.Const;
import com.hk.zenvenix.common.constant.UrlConstant;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import okhttp3.MediaType;

public class UploadFileManager {
    private static final String TAG = "UploadFileManager";
    public static final int FILE_TYPE_IMAGE = 1;
    public static final int FILE_TYPE_AUDIO = 2;
    /**
     * Sent as the watermark form field with every upload; being public and non-final, its value at
     * the moment uploadFile runs is what is sent.
     */
    public static int UPLOAD_FILE_WATERMARK_DEFAULT = 0;
    private static UploadFileManager instance = null;

    private UploadFileManager() {
    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static UploadFileManager getInstance() {
        if (instance == null) {
            synchronized(UploadFileManager.class) {
                if (instance == null) {
                    instance = new UploadFileManager();
                }
            }
        }

        return instance;
    }

    /**
     * Every file type gets the same upload URL, and fileType is not consulted.
     */
    private String getUploadUrl(int fileType) {
        return UrlConstant.getUploadFileUrl();
    }

    /**
     * An empty path returns null without posting any event, whereas the File overload posts a
     * failure event for a missing file.
     */
    public ApiModel uploadFile(final Context context, String filePath, int fileType) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        } else {
            final File imageFile = new File(filePath);
            return this.uploadFile(context, imageFile, fileType);
        }
    }

    public ApiModel uploadFile(final Context context, final File file, int fileType) {
        if (file != null && file.exists()) {
            if (!file.isFile()) {
                CommonEvent errorEvent = new CommonEvent(Const.EventType.UPLOAD_FILE_FAILED);
                errorEvent.writeString("path", file.getPath());
                errorEvent.writeString("info", "不是文件");
                EventBus.getDefault().post(errorEvent);
                return null;
            } else {
                ApiModel apiModel = new ApiModel();
                CommonEvent startEvent = new CommonEvent(Const.EventType.UPLOAD_FILE_START);
                startEvent.writeString("path", file.getPath());
                EventBus.getDefault().post(startEvent);
                String uploadUrl = this.getUploadUrl(fileType);
                // The current user's auth token both signs the parameters for this URL and is sent
                // as the auth_token field.
                String autoAuth = UserHolderUtil.getUserHolder().getAutoAuth();
                HttpParams httpParams = new HttpParams();
                httpParams.configSignatrue(uploadUrl, autoAuth);
                httpParams.add("auth_token", autoAuth);
                if (fileType == FILE_TYPE_AUDIO) {
                    httpParams.put("attachment", file, MediaType.parse("audio/*"));
                } else {
                    httpParams.put("attachment", file);
                }

                httpParams.put("watermark", String.valueOf(UPLOAD_FILE_WATERMARK_DEFAULT));
                // The logger id comes from the same parameters that are posted, so the returned
                // model identifies this request.
                apiModel.loggerId = httpParams.getLoggerId();
                apiModel.requestCall = Request.post(context, uploadUrl, httpParams, JSONObject.class, new ApiListener<JSONObject>() {
                    @Override
                    public void onFailed(int errorCode, String errorInfo) {
                        CommonEvent errorEvent = new CommonEvent(Const.EventType.UPLOAD_FILE_FAILED);
                        errorEvent.writeString("path", file.getPath());
                        errorEvent.writeString("info", errorInfo);
                        EventBus.getDefault().post(errorEvent);
                        if (TextUtils.isEmpty(errorInfo)) {
                            ToastUtils.showShortToast(context, "上传文件失败" + errorInfo);
                        }

                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject, String code, String message) {
                        CommonEvent event;
                        // The response must hold a storage object with id and url, each converted
                        // with toString. An empty value is treated as a failed upload whose info
                        // is the response code followed by the message.
                        String id = ((JSONObject)jsonObject.get("storage")).get("id").toString();
                        String url = ((JSONObject)jsonObject.get("storage")).get("url").toString();
                        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(url)) {
                            event = new CommonEvent(Const.EventType.UPLOAD_FILE_FAILED);
                            event.writeString("path", file.getPath());
                            event.writeString("info", code + message);
                            EventBus.getDefault().post(event);
                            if (TextUtils.isEmpty(message)) {
                                CrashReport.postCatchedException(new Throwable("文件url或者storageId为空" + message));
                                ToastUtils.showShortToast(context, "文件url或者storageId为空" + message);
                            }
                        } else {
                            // Success events carry the raw response JSON under "data" alongside
                            // the extracted id and url.
                            event = new CommonEvent(Const.EventType.UPLOAD_FILE_SUCCESS);
                            event.writeString("path", file.getPath());
                            event.writeString("data", jsonObject.toString());
                            event.writeString("id", id);
                            event.writeString("url", url);
                        }

                        EventBus.getDefault().post(event);
                    }
                });
                return apiModel;
            }
        } else {
            // A null file posts an empty path, so subscribers still receive a string.
            CommonEvent imageEvent = new CommonEvent(Const.EventType.UPLOAD_FILE_FAILED);
            imageEvent.writeString("path", file == null ? "" : file.getPath());
            imageEvent.writeString("info", "文件不存在");
            EventBus.getDefault().post(imageEvent);
            return null;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER})
    public @interface FileType {
    }
}

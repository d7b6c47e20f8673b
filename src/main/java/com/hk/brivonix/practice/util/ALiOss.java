/*
 * Uploads one local file to Alibaba Cloud OSS and reports the outcome through an EventBus
 * PracticeEvent, the ALiOssListener and analytics events. upload checks the path and asks the
 * server for STS credentials and bucket details. It then sends type 3 to a resumable upload on a
 * new thread and every other type to a single put with an OSS server callback. For type 1 the
 * uploaded URL also goes to a rotation-angle request that races a 2-second timer. The fields
 * mRequestParam, mRequestAngle, ossAsyncTask, timer and task hold the work in flight, and clear()
 * cancels whatever is still pending.
 */
package com.hk.brivonix.practice.util;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.practice.api.UploadApi;
import com.hk.brivonix.practice.model.ALiOssModel;
import com.hk.brivonix.practice.model.PictureRotateAngle;
import com.hk.brivonix.practice.model.PracticeEvent;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.Const;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 阿里云oss上传
 */
public class ALiOss {

    private static final String TAG = "ALiOss";
    /**
     * Set by each upload call and read by every later callback, so a second upload replaces the
     * listener that the first upload's callbacks will reach.
     */
    ALiOssListener mALiOssListener;
    /**
     * Handles of the in-flight angle request and credentials request; each is nulled when its
     * response arrives, so clear() and the timer only cancel calls that are still live.
     */
    IRequest mRequestAngle, mRequestParam;
    private OSSAsyncTask ossAsyncTask;
    /**
     * task and timer exist only while an angle request is pending. They are volatile because the
     * timer thread and the response callback both read and null them; whichever nulls them first
     * wins the race.
     */
    volatile TimerTask task;
    volatile Timer timer;

    /**
     * Each call builds a fresh client from the temporary STS key, secret and token in the given
     * model, so one client's credentials are not shared with another upload.
     */
    private OSS initParam(final ALiOssModel model) {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(30 * 1000); // 连接超时
        conf.setSocketTimeout(30 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(model.accessKeyId, model.accessKeySecret, model.securityToken);
        OSS oss = new OSSClient(BaseApplication.getInstance(), model.endpoint, credentialProvider, conf);
        return oss;
    }

    /**
     * 回调
     *
     * @param accessUrl 原始视频URL 或者 OssKey
     * @param angle     上传后的图片URL
     */
    final void postEvent(final int resultCode, String path, String accessUrl, String angle) {
        // Only non-empty values are written. The put path posts UPLOAD_FILE_SUCCESS with the file
        // URL under "url", and the resumable path posts ANSWER_UPLOAD_VIDEO_SUCCESS with the
        // object key under "content"; "path" carries the local file so receivers can match the
        // event to its upload.
        PracticeEvent event = new PracticeEvent(resultCode);
        if (!TextUtils.isEmpty(path))
            event.writeString("path", path);
        if (!TextUtils.isEmpty(accessUrl))
            event.writeString("content", accessUrl);
        if (!TextUtils.isEmpty(angle))
            event.writeString("url", angle);
        EventBus.getDefault().post(event);
    }

    /**
     * 上传图片识别题目和语音题目
     */
    final void uploadImageAudioWithOss(final int type, final ALiOssModel model, final String filePath) {
        // A null model returns silently, without calling the listener or posting any event.
        if (model == null) {
            return;
        }

        final OSS oss = initParam(model);
        // 文件后缀
        String fileSuffix = filePath.substring(filePath.lastIndexOf("."));

        // The suffix keeps its leading dot, and filePath must contain a dot, because lastIndexOf
        // returns -1 otherwise and substring(-1) throws. Example: filePath "/sdcard/pic.jpg",
        // filename "abc" and dirName "img" give objectKey "img/abc.jpg"; with an empty dirName the
        // key is "abc.jpg".
        String objectKey;
        if (TextUtils.isEmpty(model.dirName)) {
            objectKey = model.filename + fileSuffix;// 上传至oss时的文件名,指定目录
        } else {
            objectKey = model.dirName + "/" + model.filename + fileSuffix;// 上传至oss时的文件名,指定目录
        }

        PutObjectRequest put = new PutObjectRequest(model.bucketName, objectKey, filePath);

        // 使用自定义metadata
        ObjectMetadata objectMetadata = new ObjectMetadata();
        objectMetadata.setContentType("application/octet-stream");
        put.setMetadata(objectMetadata);

        // After storing the object, OSS calls callbackUrl with callbackBody, replacing each
        // ${name} from the callback vars set below.
        put.setCallbackParam(new HashMap<String, String>() {
            {
                put("callbackUrl", model.callbackUrl);
                // 字段取自 setCallbackVars 中传入的数据
                put("callbackBody", "aliyunStsRequestId=${aliyunStsRequestId}&userId=${userId}");
            }
        });
        // Keys must match the placeholder names used in callbackBody.
        put.setCallbackVars(new HashMap<String, String>() {
            {
                this.put("aliyunStsRequestId", model.aliyunStsRequestId);
                this.put("userId", UserHolderUtil.getUserHolder().getUserId());// 用户id
            }
        });

        HomeworkLog.log(TAG, "uploadImageAudioWithOss", "filePath = " + filePath
                + "/ntype = " + type
                + "/nobjectKey = " + objectKey
                + "/ncallbackUrl = " + model.callbackUrl
                + "/ncallbackBody = " + "aliyunStsRequestId=${aliyunStsRequestId}&userId=${userId}"
                + "/naliyunStsRequestId = " + model.aliyunStsRequestId
                + "/nuserId = " + UserHolderUtil.getUserHolder().getUserId());

        // Only the latest upload's task is kept, so clear() can cancel just that one.
        ossAsyncTask = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // 上传成功
                StringBuilder url = new StringBuilder(oss.presignPublicObjectURL(model.bucketName, objectKey));

                HomeworkLog.log(TAG, "uploadImageAudioWithOss->onSuccess", "url = " + url + "~~~type = " + type);
                // presignPublicObjectURL builds the object's public URL; an empty result goes to
                // the listener as a failure and posts no event.
                if (TextUtils.isEmpty(url)) { // 未获取到地址
                    if (mALiOssListener != null) {
                        mALiOssListener.onFailure(filePath);
                    }
                } else {
                    // Type 1 waits for the rotation angle before posting; every other type posts
                    // the bare URL at once.
                    if (type == 1) { // 图片需识别旋转角度
                        List<String> picUrls = new ArrayList<>();
                        picUrls.add(url.toString());

                        // The timer and the angle request race: whichever finishes first nulls
                        // timer and task, and the other side then finds them null and does
                        // nothing.
                        timer = new Timer();
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                // A non-null value here means neither a reply nor clear() arrived
                                // within 2 seconds, so the pending request is cancelled and the
                                // unrotated URL is posted.
                                if (mRequestAngle != null) {
                                    mRequestAngle.cancel();
                                    mRequestAngle = null;
                                    timer = null;
                                    task = null;

                                    // 识别接口超时 直接返回原值
                                    postEvent(Const.EventType.UPLOAD_FILE_SUCCESS, filePath, null, url.toString());

                                    // 事件上报
                                    HashMap<String, String> mapEvent = new HashMap<>();
                                    mapEvent.put("url", url.toString());
                                    mapEvent.put("error_code", "104");// 超时
                                    HubbleUtil.onLoadedEvent(BaseApplication.getInstance(), "4974891448494080", mapEvent);
                                }
                            }
                        };
                        timer.schedule(task, 2000L);// 识别接口2s超时

                        // The model parameter in the callbacks below is the angle result and
                        // shadows the outer ALiOssModel.
                        mRequestAngle = UploadApi.requestPictureRotateAngle(BaseApplication.getInstance(), String.valueOf(System.currentTimeMillis()), picUrls, new ApiListener<PictureRotateAngle>() {

                            @Override
                            public void onSuccess(PictureRotateAngle model, String tag, String msg) {

                                mRequestAngle = null;
                                // A null timer or task means the timeout branch already posted the
                                // URL, so this late reply is dropped to avoid a second event.
                                if (timer == null || task == null) { // 识别接口超时
                                    return;
                                }

                                timer.cancel();
                                task.cancel();

                                timer = null;
                                task = null;

                                // 事件上报
                                HashMap<String, String> mapEvent2 = new HashMap<>();
                                mapEvent2.put("url", url.toString());
                                // Only the first picRes entry is read, matching the single URL
                                // sent.
                                if (model != null && !ListUtils.isEmpty(model.picRes)) {
                                    mapEvent2.put("error_code", model.picRes.get(0).code);
                                }
                                HubbleUtil.onLoadedEvent(BaseApplication.getInstance(), "4974891448494080", mapEvent2);
                                if (model != null && !ListUtils.isEmpty(model.picRes)) {
                                    // Example: a URL with no query and angle 90 gets
                                    // "?rotateAngle=90" appended, while one that already has a
                                    // query gets "&rotateAngle=90". A null result or empty picRes
                                    // leaves the URL unchanged.
                                    if (url.toString().contains("?")) {
                                        url.append("&").append("rotateAngle=").append(model.picRes.get(0).angle);
                                    } else {
                                        url.append("?").append("rotateAngle=").append(model.picRes.get(0).angle);
                                    }
                                }

                                postEvent(Const.EventType.UPLOAD_FILE_SUCCESS, filePath, null, url.toString());
                            }

                            @Override
                            public void onFailed(int result, String msg) {
                                mRequestAngle = null;
                                // Same guard as in onSuccess: after a timeout nothing more is
                                // posted.
                                if (timer == null || task == null) { //识别接口超时
                                    return;
                                }

                                timer.cancel();
                                task.cancel();

                                timer = null;
                                task = null;

                                /* 识别接口请求失败，则返回原地址 */
                                postEvent(Const.EventType.UPLOAD_FILE_SUCCESS, filePath, null, url.toString());

                                // 事件上报
                                HashMap<String, String> mapEvent = new HashMap<>();
                                mapEvent.put("url", url.toString());
                                mapEvent.put("error_code", "104");
                                HubbleUtil.onLoadedEvent(BaseApplication.getInstance(), "4974891448494080", mapEvent);

                            }
                        }).requestCall;
                    } else {
                        postEvent(Const.EventType.UPLOAD_FILE_SUCCESS, filePath, null, url.toString());
                    }
                }

                // 事件上报
                HashMap<String, String> mapEvent = new HashMap<>();
                // This success analytics event fires for every type, including the empty-URL case
                // and before any angle reply.
                mapEvent.put("is_success", "1");// 是否成功 1=上传成功，0=上传失败
                HubbleUtil.onLoadedEvent(BaseApplication.getInstance(), "4750889081464832", mapEvent);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Either exception may be null; whichever are present are joined into the
                // error_info sent to analytics and the log.
                StringBuilder sb = new StringBuilder();
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                    sb.append("ErrorNetwork : " + clientExcepion.getMessage());
                }
                if (serviceException != null) {
                    // 服务异常
                    sb.append("serviceException message :" + serviceException.toString());
                }
                // Put failures reach only the listener; no PracticeEvent is posted.
                if (mALiOssListener != null) {
                    mALiOssListener.onFailure(filePath);
                }

                // 事件上报
                HashMap<String, String> mapEvent = new HashMap<>();
                mapEvent.put("error_type", "1");
                mapEvent.put("is_success", "0");// 是否成功 1=上传成功，0=上传失败
                mapEvent.put("error_info", sb.toString());
                HubbleUtil.onLoadedEvent(BaseApplication.getInstance(), "4750889081464832", mapEvent);
                HomeworkLog.log(TAG, "uploadImageAudioWithOss->onFailure", "filePath = " + filePath + "/nclient and service message = " + sb.toString());
            }
        });
    }

    /**
     * Made anew for each upload, so it reports that upload's filePath.
     */
    private OSSProgressCallback<ResumableUploadRequest> getProgressCallback(final String filePath) {
        // Progress goes only to the listener and is dropped when none is set; the log line fires
        // once the byte count reaches the total.
        return new OSSProgressCallback<ResumableUploadRequest>() {
            @Override
            public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                if (mALiOssListener != null) {
                    mALiOssListener.onUploadProgress(filePath, currentSize, totalSize);
                    if (currentSize == totalSize) {
                        HomeworkLog.log(TAG, "uploadOss->onProgress", "filePath = " + filePath + "/ntotalSize = " + totalSize);
                    }
                }
            }
        };
    }

    /**
     * Made anew for each upload, so it reports that upload's filePath and objectKey.
     */
    private OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> getUploadCompletedCallback(final String filePath, final String objectKey) {
        return new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                // 断点上传成功 objectKey
                HomeworkLog.log(TAG, "uploadOss->onSuccess", "filePath = " + filePath + "/nobjectKey = " + objectKey);

                // The resumable path both posts an event carrying the object key and calls the
                // listener's onSuccess, whereas the put path only posts the event.
                postEvent(Const.EventType.ANSWER_UPLOAD_VIDEO_SUCCESS, filePath, objectKey, null);

                // 上传成功
                if (mALiOssListener != null) {
                    mALiOssListener.onSuccess(filePath, objectKey);
                }

                // 事件上报
                HashMap<String, String> mapEvent = new HashMap<>();
                mapEvent.put("is_success", "1");// 是否成功 1=上传成功，0=上传失败
                HubbleUtil.onLoadedEvent(BaseApplication.getInstance(), "4750889081464832", mapEvent);
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 上传失败
                if (mALiOssListener != null) {
                    mALiOssListener.onFailure(filePath);
                }

                // 事件上报
                HashMap<String, String> mapEvent = new HashMap<>();
                // error_type is 1 for failures during the upload itself and 0 for the credentials
                // request failure in upload().
                mapEvent.put("error_type", "1");
                mapEvent.put("is_success", "0");// 是否成功 1=上传成功，0=上传失败

                StringBuilder error_info = new StringBuilder();
                if (clientExcepion != null) {
                    error_info.append("clientException message : " + clientExcepion.getMessage());
                }
                if (serviceException != null) {
                    error_info.append("serviceException message : " + serviceException.toString());
                }

                mapEvent.put("error_info", error_info.toString());
                HubbleUtil.onLoadedEvent(BaseApplication.getInstance(), "4750889081464832", mapEvent);
                HomeworkLog.log(TAG, "uploadOss->onFailure", "filePath = " + filePath + "/nclient and service message = " + error_info.toString());
            }
        };
    }

    /**
     * 上传视频
     */
    final void uploadOss(final ALiOssModel model, final String filePath) {
        // A null model returns without notifying anyone.
        if (model == null) {
            return;
        }

        OSS oss = initParam(model);

        // 断点记录文件保存目录
        String recordDirectory = BaseApplication.getInstance().getExternalFilesDir(null).getPath() + "/oss_record/";
        // Checkpoint records for partly sent files are kept here, so a resumable upload of the
        // same file can continue from its finished parts.
        File recordDirectoryFile = new File(recordDirectory);
        if (!recordDirectoryFile.exists()) {
            recordDirectoryFile.mkdirs();
        }

        // 文件后缀
        String fileSuffix = filePath.substring(filePath.lastIndexOf("."));

        String objectKey;
        if (TextUtils.isEmpty(model.dirName)) {
            objectKey = model.filename + fileSuffix;// 上传至oss时的文件名,指定目录
        } else {
            objectKey = model.dirName + "/" + model.filename + fileSuffix;// 上传至oss时的文件名,指定目录
        }

        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("application/octet-stream");

        // 构造断点续传请求
        ResumableUploadRequest request = new ResumableUploadRequest(model.bucketName, objectKey, filePath, recordDirectory);
        // 取消上传时删除断点记录
        request.setDeleteUploadOnCancelling(true);
        // 设置元数据
        request.setMetadata(metadata);

        request.setCallbackVars(new HashMap<String, String>() {
            {
                this.put("aliyunStsRequestId", model.aliyunStsRequestId);
                this.put("userId", UserHolderUtil.getUserHolder().getUserId());// 用户id
            }
        });

        request.setProgressCallback(getProgressCallback(filePath));

        // 断点续传
        ossAsyncTask = oss.asyncResumableUpload(request, getUploadCompletedCallback(filePath, objectKey));
    }

    /**
     * Nulling mRequestAngle makes a timer tick that still fires do nothing, and nulling timer and
     * task makes any late angle reply return early, so no event follows a clear.
     */
    public void clear() {

        if (mRequestParam != null) {
            mRequestParam.cancel();
            mRequestParam = null;
        }

        if (mRequestAngle != null) {
            mRequestAngle.cancel();
            mRequestAngle = null;
        }
        if (ossAsyncTask != null) {
            ossAsyncTask.cancel();
            ossAsyncTask = null;
        }

        if (task != null) {
            task.cancel();
            task = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 获取OSS上传鉴权并上传
     */
    public void upload(String filePath, int type, ALiOssListener listener) {

        HomeworkLog.log(TAG, "upload", "type = " + type + "~~~filePath = " + filePath);

        // An empty path, or a path that is missing or is not a regular file, shows a toast and
        // returns before the listener is stored, so no callback fires.
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.showShortToast(BaseApplication.getInstance(), "无效的文件路径[" + filePath + "]");
            return;
        }

        File uploadFile = new File(filePath);
        if (!uploadFile.exists() || !uploadFile.isFile()) {
            ToastUtils.showShortToast(BaseApplication.getInstance(), "文件不存在或不是文件[" + filePath + "]");
            return;
        }

        mALiOssListener = listener;

        // The returned ALiOssModel supplies the bucket, endpoint, key names, callback URL and STS
        // credentials for this type; the upload itself starts only in onSuccess.
        mRequestParam = UploadApi.requestOssParams(BaseApplication.getInstance(), type, new ApiListener<ALiOssModel>() {
            @Override
            public void onSuccess(final ALiOssModel model, String tag, String msg) {
                mRequestParam = null;
                HomeworkLog.log(TAG, "upload->onSuccess", msg, tag);
                // Type 3 runs uploadOss on a new plain thread; other types call
                // uploadImageAudioWithOss directly, and its asyncPutObject runs the transfer
                // asynchronously.
                if (type == 3) {
                    HomeworkLog.log(TAG, "upload->onSuccess", msg, "type = 3");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            uploadOss(model, filePath);
                        }
                    }).start();
                } else {
                    HomeworkLog.log(TAG, "upload->onSuccess", msg, "type != 3");
                    uploadImageAudioWithOss(type, model, filePath);
                }
            }

            @Override
            public void onFailed(final int result, final String msg) {
                HomeworkLog.log(TAG, "upload->onFailed", "result = " + result + "/n" + msg);
                // 事件上报
                HashMap<String, String> mapEvent = new HashMap<>();
                mapEvent.put("error_type", "0");
                mapEvent.put("is_success", "0");// 是否成功 1=上传成功，0=上传失败
                mapEvent.put("error_info", msg);
                HubbleUtil.onLoadedEvent(BaseApplication.getInstance(), "4750889081464832", mapEvent);
                mRequestParam = null;
                if (mALiOssListener != null) {
                    mALiOssListener.onFailure(filePath);
                }
            }
        }).requestCall;

    }


    /**
     * 回调监听
     */
    public interface ALiOssListener {

        // 上传进度
        void onUploadProgress(String path, long currentSize, long totalSize);

        /**
         * 上传成功
         *
         * @param filePath  文件路径
         * @param objectKey 阿里云oss Key
         */
        void onSuccess(String filePath, String objectKey);

        /**
         * Called for a credentials failure, an upload failure on either path, or an empty public
         * URL after a put; success on the put path never reaches this listener.
         */
        void onFailure(String filePath);

    }
}

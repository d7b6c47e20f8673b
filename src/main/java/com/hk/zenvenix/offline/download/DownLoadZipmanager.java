/*
 * Downloads, checks and unpacks a batch of offline zip packages, and separately downloads single
 * network resources, reporting through a DownloadCallBack. For a batch, each bean gets its own
 * DownLoader, and its listener sets a status code on the bean. On success it passes the file to
 * FileManager.matchMd5, unzips it and loads offline-package.json into mapRes under the bean's md5.
 * Every finishing path calls handleDownloadDataStatus, which sends one OfflineEvent once no bean
 * is still downloading. Listener calls arrive on OkHttp callback threads, so the batch fields are
 * shared across threads and guarded by the instance lock; SdkFilePath must be set before any
 * download.
 */
package com.hk.zenvenix.offline.download;

import android.text.TextUtils;

import com.hk.zenvenix.offline.bean.OfflineBean;
import com.hk.zenvenix.offline.bean.OfflineEvent;
import com.hk.zenvenix.offline.bean.ResData;
import com.hk.zenvenix.offline.bean.ResDataLists;
import com.hk.zenvenix.common.util.JsonParse;
import com.hk.zenvenix.common.util.Md5Util;
import com.hk.zenvenix.offline.util.FileManager;
import com.hk.zenvenix.offline.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 说明：下载离线数据/下载url网络资源管理类
 */
public class DownLoadZipmanager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile DownLoadZipmanager mDownLoadmanager;
    // SDK文件存储路径
    public static String SdkFilePath;

    public static String getFilePath() {
        return SdkFilePath;
    }

    public static void setFilePath(String sdkFilePath) {
        DownLoadZipmanager.SdkFilePath = sdkFilePath;
    }

    /**
     * Lazy singleton: the unlocked null check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads from both creating one.
     */
    public static DownLoadZipmanager getInstance() {
        if (mDownLoadmanager == null) {
            synchronized (DownLoadZipmanager.class) {
                if (mDownLoadmanager == null) {
                    mDownLoadmanager = new DownLoadZipmanager();
                }
            }
        }
        return mDownLoadmanager;
    }

    // 下载回调
    private DownloadCallBack mDownloadCallBack;
    // 所有离线缓存数据的列表
    private List<OfflineBean> offlinebeans;
    // 所有资源列表的map对象
    private Map<String, ResDataLists> mapRes = new HashMap<>();

    public void setmDownloadCallBack(DownloadCallBack downLoadmanager_Jsp_Call) {
        mDownloadCallBack = downLoadmanager_Jsp_Call;
    }

    public void setmOfflineDatasCallBack(OfflineDatasCallBack offlineDatasCallBack) {
        mOfflineDatasCallBack = offlineDatasCallBack;
    }

    private OfflineDatasCallBack mOfflineDatasCallBack;

    /**
     *  说明：开始下载离线数据多个url对应的zip文件（异步方法）
     * @param offlinebeans
     * */
    public void startDownLoad(List<OfflineBean> offlinebeans) {
        LogUtil.log(DownLoadZipmanager.class, "startDownLoad");
        // Clearing the map and resetting the guard lets each new batch report exactly once with
        // only its own results.
        mapRes.clear();
        isCallBack = false;
        this.offlinebeans = offlinebeans;
        if (mDownloadCallBack != null)
            mDownloadCallBack.getDownLoadFlow("data", "start", "all", null);
        for (OfflineBean offlineBean : offlinebeans) {
            startDownLoad(offlineBean);
        }
        // With no beans no listener will ever fire, so completion is reported here at once with an
        // empty event.
        if (offlinebeans.isEmpty())
            handleDownloadDataStatus();
    }

    /**
     *  说明：开始下载离线数据单个url对应的zip文件（异步方法）
     *  功能：
     1。开始下载一个zip;
     2。校验下载得到的zip文件;
     3.解压下载到的zip文件;
     4。将zip相关的数据信息进行封装，在后面进行对应的操作
     * 下载状态：0 下载中，1 下载失败，2 下载成功，3 校验失败
     * @param offlineBean
     * */
    public void startDownLoad(final OfflineBean offlineBean) {
        final String md5 = offlineBean.md5;
        LogUtil.log(DownLoadZipmanager.class, "startDownLoad_offline_" + md5);
        // Status 0 makes handleDownloadDataStatus wait for this bean until a listener moves it to
        // 1, 2 or 3.
        offlineBean.setDownloadStatus(0);

        DownLoader downLoader = new DownLoader();
        // 单个zip文件的路径
        String fileZipAbsolutePath = SdkFilePath + offlineBean.getZipFilepath();

        // 将下载的文件保存到本地
        downLoader.download(offlineBean.md5, offlineBean.url, fileZipAbsolutePath, new DownLoader.OnDownloadListener() {

            @Override
            public void onDownloadSuccess(String url, String absolutePath) {
                LogUtil.log(getClass(), "startDownLoad_offline_" + md5 + "_onDownloadSuccess_" + url + "_" + absolutePath);
                try {
                    LogUtil.log(getClass(), "startDownLoad_offline_" + offlineBean.md5 + "_onDownloadSuccess_" + url + "_文件md5___" + FileManager.getFileMD5(new File(absolutePath)) + "_文件校验通过__");
                    if (FileManager.matchMd5(url, absolutePath)) {//文件匹配规则
                        if (mDownloadCallBack != null)
                            mDownloadCallBack.getDownLoadFlow("data", "match", url, true);
                        LogUtil.log(getClass(), "startDownLoad_offline_" + offlineBean.md5 + "_onDownloadSuccess_" + url + "_" + absolutePath + "_文件校验通过");
                        FileManager.zipUncompress(absolutePath, SdkFilePath + offlineBean.getZipContentPath());//解压文件
                        LogUtil.log(getClass(), "startDownLoad_offline_" + offlineBean.md5 + "_onDownloadSuccess_" + url + "_" + absolutePath + "_文件校验通过_解压文件路径___" + SdkFilePath + "___" + offlineBean.getZipContentPath());//解压后的资源存放位置

                        // The package is read, and stored in mapRes, before status 2 is set, so
                        // the completion check cannot send the event before this bean's data is in
                        // the map.
                        String contentPath = SdkFilePath + offlineBean.getZipContentPath() + "/offline-package.json";
                        readJosnContent(contentPath, offlineBean.md5);//读取json到bean
                        offlineBean.setDownloadStatus(2);
                        handleDownloadDataStatus();
                    } else {
                        if (mDownloadCallBack != null)
                            mDownloadCallBack.getDownLoadFlow("data", "match", url, false);
                        LogUtil.log(getClass(), "startDownLoad_offline_" + offlineBean.md5 + "_onDownloadSuccess_" + url + "_" + absolutePath + "_文件校验失败");
                        offlineBean.setDownloadStatus(3);
                        // Deleting the rejected zip means the next download of this bean starts
                        // from byte 0 instead of resuming onto a file that failed the check.
                        FileManager.delAllFile(absolutePath);//匹配失败,清除存储的zip包
                        handleDownloadDataStatus();
                    }
                } catch (Exception e) {
                    LogUtil.log(getClass(), "startDownLoad_offline_" + offlineBean.md5 + "_onDownloadSuccess_" + url + "_" + absolutePath + "_代码出现异常");
                    e.printStackTrace();
                    // Exceptions from checking, unzipping or parsing also give status 3, but here
                    // the zip stays on disk, so a later download resumes from its length.
                    offlineBean.setDownloadStatus(3);
                    handleDownloadDataStatus();
                }
            }

            @Override
            public void onDownloading(String url_call, int progress) {
                LogUtil.log(getClass(), "startDownLoad_offline_onDownloading_" + md5 + "_" + url_call + "_" + progress);
                offlineBean.setDownloadStatus(0);
            }

            @Override
            public void onDownloadFailed(String url, String errMsg) {
                LogUtil.log(getClass(), "startDownLoad_offline_onDownloadFailed_" + md5 + "_" + url + "_" + errMsg);
                // The partially written file is kept, so a retry sends a Range request from its
                // current size.
                offlineBean.setDownloadStatus(1);
                handleDownloadDataStatus();
            }
        });
    }

    /**
     * Once true, later completion checks in the same batch send nothing; only startDownLoad(List)
     * resets it.
     */
    private boolean isCallBack = false;//防止重复回调

    /**
     * Synchronized so that listener threads finishing together cannot both see all beans done and
     * both send the event. Example: statuses [2, 1, 3] send the event, while [2, 0] return at the
     * second bean.
     */
    private synchronized void handleDownloadDataStatus() {
        LogUtil.log(getClass(), "handleDownloadDataStatus");
        if (offlinebeans == null) {
            return;
        }
        boolean isAllFinished = true;
        for (OfflineBean offlineBean : offlinebeans) {
            LogUtil.log(getClass(), "handleDownloadDataStatus_bean" + offlineBean.md5 + "_downloadStatus_" + offlineBean.downloadStatus);
            // 仍在下载中
            if (offlineBean.downloadStatus < 1) {
                isAllFinished = false;
                return;
            }
        }
        if (isAllFinished && !isCallBack) {
            isCallBack = true;
            LogUtil.log(getClass(), "handleDownloadDataStatus________________***************______________全部完成了");
            OfflineEvent event = new OfflineEvent();
            event.offlinebeans = offlinebeans;
            event.mapRes = mapRes;
            LogUtil.log(getClass(), "handleDownloadDataStatus_发送event_offlinebeans__" + offlinebeans.size() + "_mapRes_" + mapRes.size());
            if (mDownloadCallBack != null)
                mDownloadCallBack.getOfflineData(event);
        }
    }

    /**
     *
     * 说明：将zip解压后的json配置文件内容读取到bean对象
     * @param path 单个zip解压后内容中offline-package.json文件读取内容
     * @param md5 当前zip对应的md5
     *
     * */
    private synchronized void readJosnContent(String path, String md5) {
        LogUtil.log(DownLoadZipmanager.class, "readJosnContent_" + md5 + "_" + path);
        String readFileContent = FileManager.readFileContent(path);
        if (!TextUtils.isEmpty(readFileContent)) {
            LogUtil.log(DownLoadZipmanager.class, "readJosnContent_" + md5 + "_" + path + "_" + readFileContent);
            ResDataLists cachedResDataLists = new ResDataLists();
            List<ResData> dataList = JsonParse.parseJavaArray(readFileContent, ResData.class);
            int size = dataList.size();
            LogUtil.log(DownLoadZipmanager.class, "readJosnContent_" + md5 + "_" + path + "_dataList.size()_" + size);
            cachedResDataLists.resDatas = (ArrayList<ResData>) dataList;
            mapRes.put(md5, cachedResDataLists);
        } else {
            LogUtil.log(DownLoadZipmanager.class, "readJosnContent_" + md5 + "_" + path + "_json文件为null");
        }
    }

    /**
     *  开始下载网络资源文件
     * @param url
     * */
    public void startDownLoad(final String url) {
        LogUtil.log(DownLoadZipmanager.class, "startDownLoad_url_" + url);
        if (mDownloadCallBack != null)
            mDownloadCallBack.getDownLoadFlow("url","start","all", null);

        DownLoader downLoader = new DownLoader();
        // 网络资源文件，不需要解压
        String fullFilePath = SdkFilePath + Md5Util.getMD5Str(url);
        // 将下载的文件保存到本地
        downLoader.download(url,url, fullFilePath ,
                new DownLoader.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(String url, String absolutePath) {
                        LogUtil.log(getClass(), "startDownLoad_url_onDownloadSuccess_" + url + "_" + absolutePath);
                        ResData resData = new ResData();
                        resData.resMode="mode_down";
                        resData.androidRelatedRule = url;
                        resData.locationPath = absolutePath;
                        if (mDownloadCallBack != null)
                            mDownloadCallBack.getResData(resData);
                    }

                    @Override
                    public void onDownloading(String url_call, int progress) {
                        LogUtil.log(getClass(), "startDownLoad_url_onDownloading_" + url_call + "_" + progress);
                    }

                    @Override
                    public void onDownloadFailed(String url, String errMsg) {
                        LogUtil.log(getClass(), "startDownLoad_url_onDownloadFailed_" + url + "_" + errMsg);
                        // locationPath is left unset here, which is the only field setting this
                        // failure result apart from the success result.
                        ResData resData = new ResData();
                        resData.resMode="mode_down";
                        resData.androidRelatedRule = url;
                        if (mDownloadCallBack != null)
                            mDownloadCallBack.getResData(resData);
                    }
                });
    }

    public void clearData() {

    }

    /**
     * @Description 文件下载回调
     */
    public interface DownloadCallBack {
        /**
         * 文件下载流程状态数据
         *
         * category 分类 data 数据 url 网络资源
         * stage 阶段 start match
         * target 目标
         * value 值
         * */
        void getDownLoadFlow(String category, String stage, String target, Object value);

        void getResData(ResData resData);

        void getOfflineData(OfflineEvent offlineEvent);
    }
}

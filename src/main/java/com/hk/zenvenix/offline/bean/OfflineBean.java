/*
 * Describes one offline package: its identity, download URL, md5 and open flag, plus two
 * local-only fields that track whether the entry is new and how its download went. The md5 names
 * the archive file and, under moduleName, the unpack folder. toString writes the descriptive
 * fields to JSON with org.json, and isEquals reads such text back with fastjson to check whether a
 * stored entry still matches this one.
 */
package com.hk.zenvenix.offline.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class OfflineBean implements Serializable {

    /**
     * Values meant for dataStatus. Both are positive, so isNeedDel returns false once either one
     * is set.
     */
    public static final int DATA_ADD = 10;//代表该离线包是新增的
    public static final int DATA_EXIT = 20;//已经存在的

    public static class OfflineBeanStatus {
        /**
         * 离线包打开状态
         */
        public static final int STATUS_OPEN = 1;
        public static final int STATUS_CLOSE = 0;
    }

    public static class DownLoadStatusType {
        /**
         * 未下载
         */
        public static final int download_no = -1;
        /**
         * 下载中
         */
        public static final int download_ing = 0;
        /**
         * 下载失败
         */
        public static final int download_faild = 1;
        /**
         * 下载成功
         */
        public static final int download_success = 2;
        /**
         * 异常
         */
        public static final int download_exception = 3;
    }


    public String moduleId;//永远唯一的id
    public String moduleName;//不会变化的模块名称
    public String md5;
    public String url;//主要用到下载地址
    public int status;
    public String desc;
    public long packageSize;//大小
    public String createTime;

    /**
     * Starts at -1, which isNeedDel treats as needing deletion until DATA_ADD or DATA_EXIT is
     * assigned. Zero is treated the same way.
     */
    public int dataStatus = -1;//非净荷数据，记录本地的数据状态,是否是最新添加的
    public int downloadStatus = -1;//包的 下载状态

    public String getDownLoadStatusDes() {
        String downLoad = "未处理";
        // Codes outside -1 to 3, such as 7, keep the default label set above.
        switch (downloadStatus) {
            case DownLoadStatusType.download_ing:
                downLoad = "0下载中";
                break;
            case DownLoadStatusType.download_faild:
                downLoad = "1下载失败";
                break;
            case DownLoadStatusType.download_success:
                downLoad = "2下载完成";
                break;
            case DownLoadStatusType.download_exception:
                downLoad = "3文件异常";
                break;
            case DownLoadStatusType.download_no:
                downLoad = "未下载";
                break;
        }
        return downLoad;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * 需要解压的文件父目录，通过moduleName
     *
     * @return
     */
    public String getZipContentPath() {
        // Both parts are required. For example, moduleName "home" with md5 "ab12" gives
        // "home/ab12", and a missing md5 gives an empty string rather than "home/".
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(md5)) {
            return "";
        }
        return moduleName + "/" + md5;
    }

    /*需要解压的文件
     * @return 以md5 命名的路径
     */
    public String getZipFilepath() {
        if (TextUtils.isEmpty(md5)) {
            return "";
        }
        return md5;
    }


    public boolean isNeedDel() {
        return dataStatus <= 0;
    }

    public boolean isOpenStatus() {
        return status >= 1;
    }

    /**
     * Only moduleId, moduleName, md5, url and status are compared; desc, packageSize, createTime
     * and both local status fields are ignored. Any exception leaves the result false, whether it
     * comes from unparsable text, a null field here or a missing status key.
     */
    public boolean isEquals(String dataStr) {
        boolean isEqual = false;
        try {
            JSONObject jsonObject = JSON.parseObject(dataStr);

            if (moduleId.equals(jsonObject.get("moduleId")))
                if (moduleName.equals(jsonObject.get("moduleName")))
                    if (md5.equals(jsonObject.get("md5")))
                        if (url.equals(jsonObject.get("url")))
                            if (status == jsonObject.getInteger("status")) {
                                isEqual = true;
                            }
        } catch (Exception e) {
        }
        return isEqual;
    }


    @Override
    public String toString() {
        // Writes the descriptive fields but not dataStatus or downloadStatus, so those local
        // states are lost on a round trip. Null fields are left out, and isEquals on this output
        // is true when moduleId, moduleName, md5 and url are all non-null.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {


            jsonObject.put("moduleId", moduleId);
            jsonObject.put("moduleName", moduleName);
            jsonObject.put("md5", md5);
            jsonObject.put("url", url);
            jsonObject.put("status", status);
            jsonObject.put("desc", desc);
            jsonObject.put("packageSize", packageSize);
            jsonObject.put("createTime", createTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}

/*
 * Describes one resource in an offline package: its name, location, md5, open flag and load mode.
 * getResRealFileName keeps only the part of the name before the first '#'. getResRealLoadPath then
 * swaps that part in locationPath back to the full name.
 */
package com.hk.zenvenix.offline.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class ResData implements Serializable {

    public String resName;
    public String androidRelatedRule;
    public String type;
    public String locationPath;
    public String md5;
    public int status;
    public String resMode;//资源节点的加载模式
    public boolean isSyncSql;

    public static class Mode {
        public static final String MODE_DOWN = "mode_down";
        public static final String MODE_OFFLINE = "mode_offline";
    }

    /**
     * 如果资源名中包含#号 就去截取前面一部分字符串,后面的不要去截取.
     */
    public String getResRealFileName() {
        if (TextUtils.isEmpty(resName)) {
            return resName;
        }

        // For example, "#x" gives an empty string. A lone "#" splits into no parts, so resName is
        // returned as it is.
        if (resName.contains("#")) {
            String[] arr = resName.split("#");
            if (arr != null && arr.length > 0) {
                return arr[0];
            }
        }
        return resName;
    }

    public String getResRealLoadPath() {
        String realfilename = getResRealFileName();
        // For example, resName "app.js#v2" with locationPath "/res/app.js" gives "/res/app.js#v2".
        // With no '#' or an empty prefix, the path comes back unchanged. replace swaps every
        // occurrence of the prefix.
        if (TextUtils.isEmpty(realfilename) || realfilename.equals(resName)) {
            return locationPath;
        }
        return locationPath.replace(realfilename, resName);
    }


    /**
     * Unlike OfflineBean.isOpenStatus, only a status of exactly 1 counts as open.
     */
    public boolean isOpen() {
        return status == 1;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resName", resName);
            jsonObject.put("androidRelatedRule", androidRelatedRule);
            jsonObject.put("type", type);
            jsonObject.put("locationPath", locationPath);
            jsonObject.put("md5", md5);
            jsonObject.put("status", status);
            jsonObject.put("resMode", resMode);
            jsonObject.put("isSyncSql", isSyncSql);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}

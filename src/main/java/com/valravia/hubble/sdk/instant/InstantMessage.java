/*
 * Holds one instant event in the instant_message table: app, user and device fields, a retry
 * count, a request index and a trace of processing steps. An attached DaoSession lets the entity
 * delete, refresh or update itself. parser2JSONObject turns it into the upload payload: fixed keys
 * and system info go first, extraParam keys are merged at the top level, and customParam is nested
 * under event_attr. Parceling writes and reads the fields in one fixed order. Equality rests on id
 * alone.
 */
package com.valravia.hubble.sdk.instant;

import android.os.Parcel;
import android.os.Parcelable;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.greendao.gen.DaoSession;
import com.valravia.hubble.sdk.greendao.gen.InstantMessageDao;
import com.valravia.hubble.sdk.model.SystemInfo;
import com.valravia.hubble.sdk.utils.GsonUtil;
import com.valravia.hubble.sdk.utils.NetworkUtil;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity mapped to table "instant_message".
 *
 */
public class InstantMessage implements Parcelable {

    /**
     * Null until the row has an id; equals and hashCode depend on it.
     */
    private Long id;

    private long time; //当前时间

    /**
     * Uploaded as the string value of habo_time.
     */
    private long hubbleTime;

    /**
     * 事件类型
     */
    private String eventType;

    /**
     * 内置事件参数
     */
    private String customParam;

    /**
     * app——ver
     */
    private String appVersion;
    /**
     * app 渠道
     */
    private String appChannel;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 城市id
     */
    private String userCityId;

    /**
     * 经度
     */
    private String userLongitude;

    /**
     * 纬度
     */
    private String userLatitude;

    private String userRole;

    private String appType;

    private String devicePlatform;

    private String environment;

    /**
     * Uploaded as a string under retry.
     */
    private int retry;

    /**
     * JSON object text whose entries are copied to the top level of the upload payload.
     */
    private String extraParam;

    /**
     * Uploaded as req_idx and joined by InstantHelper.getIdx for failure reports.
     */
    private long idx;

    /**
     * Dash-separated "step:millis" pairs appended by addTrace.
     */
    private String trace;

    /**
     * Used to resolve relations
     */
    transient private DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    transient private InstantMessageDao myDao;

    public InstantMessage() {
    }

    /**
     * Sets every persisted field; daoSession and myDao stay null until __setDaoSession runs.
     */
    public InstantMessage(Long id, long time, long hubbleTime, String eventType, String customParam, String appVersion,
                          String appChannel, String userId, String userCityId, String userLongitude, String userLatitude,
                          String userRole, String appType, String devicePlatform, String environment, int retry, String extraParam,long idx,String trace) {
        this.id = id;
        this.time = time;
        this.hubbleTime = hubbleTime;
        this.eventType = eventType;
        this.customParam = customParam;
        this.appVersion = appVersion;
        this.appChannel = appChannel;
        this.userId = userId;
        this.userCityId = userCityId;
        this.userLongitude = userLongitude;
        this.userLatitude = userLatitude;
        this.userRole = userRole;
        this.appType = appType;
        this.devicePlatform = devicePlatform;
        this.environment = environment;
        this.retry = retry;
        this.extraParam = extraParam;
        this.idx = idx;
        this.trace = trace;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which delete, refresh and update throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getInstantMessageDao() : null;
    }

    /**
     * Appends a step with the current time in millis, turning null into an empty name. Starting
     * from null, addTrace("requestAPI") at 1000 gives "requestAPI:1000", and a later
     * addTrace(null) at 1005 gives "requestAPI:1000-:1005".
     */
    public void addTrace(String step) {
        String stp = step == null ? "" : step;
        if (trace == null) {
            trace = stp + ":" + System.currentTimeMillis();
        } else {
            trace += "-" + stp + ":" + System.currentTimeMillis();
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public String getAppChannel() {
        return appChannel;
    }

    public String getAppType() {
        return appType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCustomParam() {
        return customParam;
    }

    public String getDevicePlatform() {
        return devicePlatform;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getEventType() {
        return eventType;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public long getHubbleTime() {
        return hubbleTime;
    }

    public Long getId() {
        return id;
    }

    public long getIdx() {
        return idx;
    }

    public int getRetry() {
        return retry;
    }

    public long getTime() {
        return time;
    }

    public String getTrace() {
        return trace;
    }

    public String getUserCityId() {
        return userCityId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserLatitude() {
        return userLatitude;
    }

    public String getUserLongitude() {
        return userLongitude;
    }

    public String getUserRole() {
        return userRole;
    }

    /**
     * Builds a fresh JSONObject on each call from the fields and the SDK's SystemInfo. When
     * SystemInfo is null, device fields become empty strings and device_os is just "Android".
     */
    public JSONObject parser2JSONObject() {
        SystemInfo infos = HubbleStatisticsSDK.getSystemInfo();

        JSONObject params = new JSONObject();

        try {
            // Both timestamps are sent as decimal strings, not numbers.
            params.put("event_time", String.valueOf(time));
            params.put("habo_time", String.valueOf(hubbleTime));
            params.put("device_id", infos != null ? infos.deviceId : "");
            params.put("device_os", "Android" + (infos != null ? infos.version : ""));
            params.put("device_platform", devicePlatform);
            params.put("device_model", infos != null ? infos.deviceModel : "");
            params.put("net_status", NetworkUtil.getCurrentNetwork());
            params.put("app_terminal", "Android");
            params.put("app_version", appVersion);
            params.put("sdk_version", "2.1.18");
            params.put("retry", String.valueOf(retry));
            params.put("req_idx", String.valueOf(idx));
            params.put("did", infos != null ? infos.did : "");
            // org.json drops a key whose value is null, so a null trace, devicePlatform or
            // appVersion leaves that key out.
            params.put("trace", trace);
            Type type = new TypeToken<HashMap<String, Object>>() {
            }.getType();

            // These entries are put after the fixed keys, so a same-named key replaces them;
            // extraParam {"retry":"9"} overrides the retry value. Gson reads plain JSON numbers
            // into an Object map as Double, so 1 arrives as 1.0.
            if (extraParam != null) {
                // 添加应用外部参数
                HashMap<String, Object> paramsMap = GsonUtil.getGson().fromJson(extraParam, type);
                if (null != paramsMap && paramsMap.size() > 0) {
                    for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
                        params.put(entry.getKey(), entry.getValue());
                    }
                }
            }

            // event_attr is present whenever customParam is non-null, even if no entries are
            // parsed out of it.
            if (customParam != null) {
                JSONObject eventParams = new JSONObject();
                HashMap<String, Object> paramsMap = GsonUtil.getGson().fromJson(customParam, type);
                if (null != paramsMap && paramsMap.size() > 0) {
                    for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
                        eventParams.put(entry.getKey(), entry.getValue());
                    }
                }
                params.put("event_attr", eventParams);
            }
        } catch (JSONException e) {
            // The exception goes to Bugly and the partly filled object is still returned.
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }

        return params;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCustomParam(String customParam) {
        this.customParam = customParam;
    }

    public void setDevicePlatform(String devicePlatform) {
        this.devicePlatform = devicePlatform;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public void setHubbleTime(long hubbleTime) {
        this.hubbleTime = hubbleTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIdx(long idx) {
        this.idx = idx;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    public void setUserCityId(String userCityId) {
        this.userCityId = userCityId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserLatitude(String userLatitude) {
        this.userLatitude = userLatitude;
    }

    public void setUserLongitude(String userLongitude) {
        this.userLongitude = userLongitude;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    @Override
    public String toString() {
        // Shows only customParam, under the label params.
        return "InstantMessage{" +
                "params='" + customParam + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        InstantMessage message = (InstantMessage) o;
        // Two messages without an id are equal only when they are the same object.
        return id != null && id.equals(message.id);
    }

    @Override
    public int hashCode() {
        // All messages with a null id hash to -1.
        return id != null ? id.hashCode() : -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A leading flag byte lets a null id survive the round trip: 0 means null, and 1 means a
        // long follows.
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.id);
        }
        dest.writeLong(this.time);
        dest.writeLong(this.hubbleTime);
        dest.writeString(this.eventType);
        dest.writeString(this.customParam);
        dest.writeString(this.appVersion);
        dest.writeString(this.appChannel);
        dest.writeString(this.userId);
        dest.writeString(this.userCityId);
        dest.writeString(this.userLongitude);
        dest.writeString(this.userLatitude);
        dest.writeString(this.userRole);
        dest.writeString(this.appType);
        dest.writeString(this.devicePlatform);
        dest.writeString(this.environment);
        dest.writeInt(this.retry);
        dest.writeString(this.extraParam);
        dest.writeLong(this.idx);
        dest.writeString(this.trace);
    }


    /**
     * Must read exactly the order writeToParcel writes, so a new field has to be added to both.
     * The DAO session is not parceled, so a restored message is detached.
     */
    protected InstantMessage(Parcel in) {
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readLong();
        }
        this.time = in.readLong();
        this.hubbleTime = in.readLong();
        this.eventType = in.readString();
        this.customParam = in.readString();
        this.appVersion = in.readString();
        this.appChannel = in.readString();
        this.userId = in.readString();
        this.userCityId = in.readString();
        this.userLongitude = in.readString();
        this.userLatitude = in.readString();
        this.userRole = in.readString();
        this.appType = in.readString();
        this.devicePlatform = in.readString();
        this.environment = in.readString();
        this.retry = in.readInt();
        this.extraParam = in.readString();
        this.idx = in.readLong();
        this.trace = in.readString();
    }

    /**
     * Used by Android to rebuild messages and arrays of them from a Parcel.
     */
    public static final Parcelable.Creator<InstantMessage> CREATOR = new Parcelable.Creator<InstantMessage>() {
        @Override
        public InstantMessage createFromParcel(Parcel source) {
            return new InstantMessage(source);
        }

        @Override
        public InstantMessage[] newArray(int size) {
            return new InstantMessage[size];
        }
    };
}

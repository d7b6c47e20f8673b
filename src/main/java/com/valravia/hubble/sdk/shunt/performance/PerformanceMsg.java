/*
 * Holds one performance event as a greenDAO entity that can also pass between Android components
 * as a Parcelable, and turns itself into an encrypted JSON log line. Fields come from the full
 * constructor, from setAppInfo and the setters, or from the Parcel constructor, and addTrace
 * appends timestamped steps along the way. aesString merges these fields with device data from
 * HubbleStatisticsSDK.getSystemInfo() and the current network into one JSON object, logs it and
 * returns it AES-encoded. delete, refresh and update work only after __setDaoSession has attached
 * a DAO.
 */
package com.valravia.hubble.sdk.shunt.performance;

import android.os.Parcel;
import android.os.Parcelable;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.greendao.gen.DaoSession;
import com.valravia.hubble.sdk.greendao.gen.PerformanceMsgDao;
import com.valravia.hubble.sdk.model.AppInfo;
import com.valravia.hubble.sdk.model.SystemInfo;
import com.valravia.hubble.sdk.utils.AESUtil;
import com.valravia.hubble.sdk.utils.GsonUtil;
import com.valravia.hubble.sdk.utils.Logger;
import com.valravia.hubble.sdk.utils.NetworkUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.DaoException;

public class PerformanceMsg implements Parcelable {
    /**
     * Database primary key, null until the row is stored; it is the only field hashCode and equals
     * look at.
     */
    private Long id;
    /** 业务时间 */
    private long time;
    /**
     * Serialized under the key habo_time by aesString.
     */
    private long hubbleTime;
    private String eventType;
    /**
     * Must hold JSON value text, because aesString inserts it unquoted.
     */
    private String customParam;
    private String appVersion;
    private String appChannel;
    private String userId;
    private String userCityId;
    private String userLongitude;
    private String userLatitude;
    private String userRole;
    private String appType;
    private String devicePlatform;
    private String environment;
    private int retry;
    /**
     * JSON object text whose entries aesString copies as extra top-level keys of the log JSON.
     */
    private String extraParam;
    private long idx;
    /**
     * Chain of name:millis steps joined by '-', built by addTrace.
     */
    private String trace;

    /**
     * Sets every persisted field; the transient DAO references stay null until __setDaoSession is
     * called.
     */
    public PerformanceMsg(Long id, long time, long hubbleTime, String eventType,
            String customParam, String appVersion, String appChannel,
            String userId, String userCityId, String userLongitude,
            String userLatitude, String userRole, String appType,
            String devicePlatform, String environment, int retry,
            String extraParam, long idx, String trace) {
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
     * Leaves every field at its default (null or 0); PerformanceMsgWrapper starts from here and
     * fills the fields through setters.
     */
    public PerformanceMsg() {

    }


    /**
     * 添加Trace
     */
    public void addTrace(String name) {
        // A null name is recorded as empty, giving a step such as ":1000".
        if (name == null) {
            name = "";
        }

        // The first step has no separator: with trace null, name "db" at 1000 ms gives "db:1000",
        // and a later addTrace("send") at 1500 ms gives "db:1000-send:1500".
        if (trace == null) {
            trace = name + ":" + System.currentTimeMillis();
        }else {
            trace = trace + "-" + name + ":" + System.currentTimeMillis();
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, and the leading byte says
     * whether id was null, so a new field must be read and written at the same position.
     */
    protected PerformanceMsg(Parcel in) {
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
     * Required by Parcelable so Android can rebuild instances and arrays from a Parcel.
     */
    public static final Creator<PerformanceMsg> CREATOR = new Creator<PerformanceMsg>() {
        @Override
        public PerformanceMsg createFromParcel(Parcel in) {
            return new PerformanceMsg(in);
        }

        @Override
        public PerformanceMsg[] newArray(int size) {
            return new PerformanceMsg[size];
        }
    };

    /**
     * Built only from id, matching equals, so every unsaved entity hashes to -1.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : -1;
    }

    /**
     * 构建加密日志json串
     */
    public String aesString() throws Exception {

        // May be null; each device field below then falls back to an empty string, "0" or "false".
        SystemInfo systemInfo = HubbleStatisticsSDK.getSystemInfo();

        StringBuilder builder = new StringBuilder();
        // Every append writes a trailing comma, so the last comma is removed before the object is
        // closed.
        builder.append("{");

        /** **********************************messageBody*********************************/
        append("event_type", eventType, builder);
        append("event_time", String.valueOf(time), builder);
        append("habo_time", String.valueOf(hubbleTime), builder);
        // event_attr is inserted raw, without quotes, so customParam must already be a JSON value;
        // when null it becomes a JSON null.
        appendCustom(customParam, builder);
        append("device_id", systemInfo != null ? systemInfo.deviceId : "", builder);
        append("device_os", "Android" + (systemInfo != null ? systemInfo.version : ""), builder);
        append("device_platform", devicePlatform, builder);
        append("device_model", systemInfo != null ? systemInfo.deviceModel : "", builder);
        append("resolution", systemInfo != null ? systemInfo.resolution : "", builder);
        append("density", systemInfo != null ? String.valueOf(systemInfo.density)  : "0", builder);
        append("root", systemInfo != null ? String.valueOf(systemInfo.root)  : "false", builder);
        append("cpu_abi", systemInfo != null ? systemInfo.cpu_abi : "", builder);
        append("cpu_abi2", systemInfo != null ? systemInfo.cpu_abi2 : "", builder);
        append("language", systemInfo != null ? systemInfo.language : "", builder);
        append("app_size", systemInfo != null ? systemInfo.app_size : "", builder);
        // Network state is read when the JSON is built, not stored on the entity.
        append("net_status", NetworkUtil.getCurrentNetwork(), builder);
        append("app_type", appType, builder);
        append("app_terminal", "Android", builder);
        append("app_version", appVersion, builder);
        append("app_channel", appChannel, builder);
        append("app_test", environment, builder);
        append("user_role", userRole, builder);
        append("user_id", userId, builder);
        append("user_city_id", userCityId, builder);
        append("user_longitude", userLongitude, builder);
        append("user_latitude", userLatitude, builder);
        // Written as a quoted string, such as "2", not as a JSON number.
        append("retry", String.valueOf(retry), builder);
        append("aid", systemInfo != null ? systemInfo.aid : "", builder);
        append("did", systemInfo != null ? systemInfo.did : "", builder);
        append("oaid", systemInfo != null ? systemInfo.oaid : "", builder);
        append("imei", systemInfo != null ? systemInfo.imei : "", builder);
        append("uuid", systemInfo != null ? systemInfo.uuid : "", builder);
        append("trace", trace, builder);

        // Extra entries are written after the fixed keys, so a key that matches one of them
        // appears twice in the text.
        if (extraParam != null) {
            try {
                Gson gson = GsonUtil.getGson();
                // The TypeToken keeps the generic type so Gson builds a HashMap<String, Object>.
                Type type = new TypeToken<HashMap<String, Object>>() {
                }.getType();
                HashMap<String, Object> extraParams = gson.fromJson(extraParam, type);
                if (extraParam != null && extraParams.size() > 0) {
                    for (Map.Entry<String, Object> extraInfo : extraParams.entrySet()) {
                        // Key and value each go through Gson, so they are emitted as escaped JSON;
                        // for example an entry page=1.0 becomes "page":1.0,.
                        builder.append(GsonUtil.getGson().toJson(extraInfo.getKey())).append(":").append(GsonUtil.getGson().toJson(extraInfo.getValue())).append(",");
                    }
                }
            }catch (Exception e) {
                // A parse failure drops only the extra entries: the exception is reported to the
                // crash reporter and the fixed fields are still encrypted and returned.
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }

        // At least one append has always run, so this removes the trailing comma rather than the
        // opening brace: ..."trace":"x", becomes ..."trace":"x".
        builder.deleteCharAt(builder.length() - 1);
        builder.append("}");

        // Logs the plain JSON before it is encrypted.
        Logger.i("Message", builder.toString());
        // Only the AESUtil.encode output reaches the caller, not the plain JSON.
        return AESUtil.encode("REPLACE_WITH_KEY", builder.toString());
    }

    /**
     * Writes "key":"value", with the value placed between quotes as given and null turned into an
     * empty string, so numbers and booleans also come out as strings.
     */
    private void append(String key, String value, StringBuilder builder) {
        builder.append("\"").append(key).append("\"").append(":")
                .append("\"").append(value == null ? "" : value).append("\"")
                .append(",");
    }

    private void appendCustom(String value, StringBuilder builder) {
        builder.append("\"").append("event_attr").append("\"").append(":")
                .append(value == null ? "null" : value).append(",");
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A marker byte comes before id because Parcel has no nullable long; the Parcel
        // constructor reads this byte first.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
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
     * Transient so it is not treated as persisted state; it is set together with myDao by
     * __setDaoSession.
     */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PerformanceMsgDao myDao;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getHubbleTime() {
        return hubbleTime;
    }

    public void setHubbleTime(long hubbleTime) {
        this.hubbleTime = hubbleTime;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getCustomParam() {
        return customParam;
    }

    public void setCustomParam(String customParam) {
        this.customParam = customParam;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserCityId() {
        return userCityId;
    }

    public void setUserCityId(String userCityId) {
        this.userCityId = userCityId;
    }

    public String getUserLongitude() {
        return userLongitude;
    }

    public void setUserLongitude(String userLongitude) {
        this.userLongitude = userLongitude;
    }

    public String getUserLatitude() {
        return userLatitude;
    }

    public void setUserLatitude(String userLatitude) {
        this.userLatitude = userLatitude;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getDevicePlatform() {
        return devicePlatform;
    }

    public void setDevicePlatform(String devicePlatform) {
        this.devicePlatform = devicePlatform;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public int getRetry() {
        return retry;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    /**
     * Copies app and user context in one call, and a null appInfo changes nothing. environment is
     * stored as text through String.valueOf, and devicePlatform stays null when the platform is
     * unset.
     */
    public void setAppInfo(AppInfo appInfo) {
        if (appInfo != null) {
            appVersion = appInfo.version;
            appChannel = appInfo.channel;
            userId = appInfo.userId;
            userCityId = appInfo.cityId;
            userLongitude = appInfo.longitude;
            userLatitude = appInfo.latitude;
            userRole = appInfo.userRole;
            appType = appInfo.type;
            environment = String.valueOf(appInfo.environment);
            devicePlatform = appInfo.devicePlatform != null ? appInfo.devicePlatform.getValue() : null;
        }
    }

    public long getIdx() {
        return idx;
    }

    public void setIdx(long idx) {
        this.idx = idx;
    }

    public String getTrace() {
        return trace;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity built by a constructor or from a
        // Parcel must be attached first.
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
        // Reloads this entity's fields from the database through the attached DAO.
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
        // Writes the current field values to the existing row.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which delete, refresh and update throw.
        myDao = daoSession != null ? daoSession.getPerformanceMsgDao() : null;
    }

    @Override
    public boolean equals(Object o) {
        // Equality is by id alone, and a null id never matches, so two unsaved entities are equal
        // only when they are the same object.
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) return false;

        PerformanceMsg that = (PerformanceMsg) o;
        return id != null && id.equals(that.id);
    }


}

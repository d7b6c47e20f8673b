/*
 * Represents one tracked event as a greenDAO entity that can also be parcelled. Callers fill it
 * with app context through setAppInfo, event parameters through setParam or setJsonCustomParam,
 * extra top-level fields through setExtraParam, and a timestamped step path through addTrace.
 * aesString then merges these with the global SystemInfo and the current network into one
 * hand-built JSON object, logs it and returns it AES-encoded. delete, refresh and update work only
 * after __setDaoSession has bound a non-null session. Equality and hashing rest solely on the
 * database id.
 */
package com.valravia.hubble.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.greendao.gen.DaoSession;
import com.valravia.hubble.sdk.greendao.gen.MessageDao;
import com.valravia.hubble.sdk.utils.AESUtil;
import com.valravia.hubble.sdk.utils.GsonUtil;
import com.valravia.hubble.sdk.utils.Logger;
import com.valravia.hubble.sdk.utils.NetworkUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.greendao.DaoException;
import org.json.JSONObject;

public class Message implements Parcelable {
    /**
     * Database key, null until assigned and the only field that equals and hashCode look at. It is
     * not written to the parcel, so a Message rebuilt from a Parcel has a null id.
     */
    private Long id;
    private long mTime;
    private long mHaboTime;
    private String mEventType;
    /**
     * Serialized JSON object text produced by setParam or setJsonCustomParam, or set directly.
     */
    private String mCustomParam;
    private String mAppVersion;
    private String mAppChannel;
    private String mUseerId;
    private String mUserCityId;
    private String mUserLongitude;
    private String mUserLatitude;
    private String mUserRole;
    private String mAppType;
    private String mDevicePlatform;
    private String mEnvironment;
    private int mRetry;
    /**
     * Gson JSON of a string map; aesString parses it and adds each entry as its own top-level
     * field.
     */
    private String mExtraParam;
    private long mIdx;
    /**
     * Chain of name:timestamp pairs joined by '-', built by addTrace, for example
     * "db:1000-net:1500".
     */
    private String trace;

    /**
     * One Gson instance from GsonUtil, shared by all messages, both for encoding parameter maps
     * and for decoding mExtraParam.
     */
    private static Gson gson = GsonUtil.getGson();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 在这里添加事件参数；mCustomParam 已是 JSON，不加引号
     *
     * @param key   : 参数名
     * @param value : 参数值
     * @param sb    : 目标字符串
     */
    private void append(String key, String value, StringBuilder sb) {
        sb.append("\"" + key + "\"");
        sb.append(":");
        // The check compares references, so only the exact mCustomParam string object is written
        // raw. For example, append("event_attr", mCustomParam, sb) with {"a":1} gives
        // "event_attr":{"a":1}, while any other value is quoted, as in "retry":"2".
        if (value != null && value == mCustomParam) {
            // A null value never takes this branch; inside quotes it becomes "".
            sb.append(value);
        } else {
            sb.append("\"");
            sb.append(value == null ? "" : value);
            sb.append("\"");
        }
        // Every call ends with a comma; aesString removes the last one before closing the object.
        sb.append(",");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in this exact order. id, myDao and daoSession are not
        // written.
        dest.writeLong(this.mTime);
        dest.writeLong(this.mHaboTime);
        dest.writeString(this.mEventType);
        dest.writeString(this.mCustomParam);
        dest.writeString(this.mAppVersion);
        dest.writeString(this.mAppChannel);
        dest.writeString(this.mUseerId);
        dest.writeString(this.mUserCityId);
        dest.writeString(this.mUserLongitude);
        dest.writeString(this.mUserLatitude);
        dest.writeString(this.mUserRole);
        dest.writeString(this.mAppType);
        dest.writeString(this.mDevicePlatform);
        dest.writeString(this.mEnvironment);
        dest.writeInt(this.mRetry);
        dest.writeString(this.mExtraParam);
        dest.writeLong(this.mIdx);
        dest.writeString(this.trace);
    }

    protected Message(Parcel in) {
        this.mTime = in.readLong();
        this.mHaboTime = in.readLong();
        this.mEventType = in.readString();
        this.mCustomParam = in.readString();
        this.mAppVersion = in.readString();
        this.mAppChannel = in.readString();
        this.mUseerId = in.readString();
        this.mUserCityId = in.readString();
        this.mUserLongitude = in.readString();
        this.mUserLatitude = in.readString();
        this.mUserRole = in.readString();
        this.mAppType = in.readString();
        this.mDevicePlatform = in.readString();
        this.mEnvironment = in.readString();
        this.mRetry = in.readInt();
        this.mExtraParam = in.readString();
        this.mIdx = in.readLong();
        this.trace = in.readString();
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    /**
     * No-arg constructor for callers that fill the event through its setters.
     */
    public Message() {
    }

    /**
     * Full constructor including the database id; values are stored as given, with no checks or
     * defaults.
     */
    public Message(Long id, long mTime, long mHaboTime, String mEventType,
                   String mCustomParam, String mAppVersion, String mAppChannel, String mUseerId,
                   String mUserCityId, String mUserLongitude, String mUserLatitude, String mUserRole,
                   String mAppType, String mDevicePlatform, String mEnvironment, int mRetry,
                   String mExtraParam, long mIdx, String trace) {
        this.id = id;
        this.mTime = mTime;
        this.mHaboTime = mHaboTime;
        this.mEventType = mEventType;
        this.mCustomParam = mCustomParam;
        this.mAppVersion = mAppVersion;
        this.mAppChannel = mAppChannel;
        this.mUseerId = mUseerId;
        this.mUserCityId = mUserCityId;
        this.mUserLongitude = mUserLongitude;
        this.mUserLatitude = mUserLatitude;
        this.mUserRole = mUserRole;
        this.mAppType = mAppType;
        this.mDevicePlatform = mDevicePlatform;
        this.mEnvironment = mEnvironment;
        this.mRetry = mRetry;
        this.mExtraParam = mExtraParam;
        this.mIdx = mIdx;
        this.trace = trace;
    }

    /**
     * AES格式字符串
     */
    public String aesString() throws Exception {
        // SystemInfo may be null. Each device field then falls back to "", density to "0" and root
        // to "false".
        SystemInfo systemInfo = HubbleStatisticsSDK.getSystemInfo();

        StringBuilder sb = new StringBuilder();
        sb.append("{");
        append("event_type", mEventType, sb);
        // Times are written as decimal text inside quotes; for example, mTime 1700 gives
        // "event_time":"1700".
        append("event_time", String.valueOf(mTime), sb);
        append("habo_time", String.valueOf(mHaboTime), sb);
        // Passing the field itself makes append emit it unquoted; a null mCustomParam becomes an
        // empty string value instead.
        append("event_attr", mCustomParam, sb);
        append("device_id", systemInfo != null ? systemInfo.deviceId : "", sb);
        // Gives "Android" followed directly by systemInfo.version, or just "Android" when
        // systemInfo is null.
        append("device_os", "Android" + (systemInfo != null ? systemInfo.version : ""), sb);
        append("device_platform", mDevicePlatform, sb);
        append("device_model", systemInfo != null ? systemInfo.deviceModel : "", sb);
        append("resolution", systemInfo != null ? systemInfo.resolution : "", sb);
        append("density", systemInfo != null ? String.valueOf(systemInfo.density) : "0", sb);
        append("root", systemInfo != null ? String.valueOf(systemInfo.root) : "false", sb);
        append("cpu_abi", systemInfo != null ? systemInfo.cpu_abi : "", sb);
        append("cpu_abi2", systemInfo != null ? systemInfo.cpu_abi2 : "", sb);
        append("language", systemInfo != null ? systemInfo.language : "", sb);
        append("app_size", systemInfo != null ? systemInfo.app_size : "", sb);
        // Queried while encoding, so it reflects the network at the time aesString runs, not when
        // the event was created.
        append("net_status", NetworkUtil.getCurrentNetwork(), sb);

        append("app_type", mAppType, sb);
        append("app_terminal", "Android", sb);
        append("app_version", mAppVersion, sb);
        append("app_channel", mAppChannel, sb);
        // app_test carries mEnvironment, which setAppInfo sets to the decimal text of
        // AppInfo.environment.
        append("app_test", mEnvironment, sb);
        append("user_role", mUserRole, sb);
        append("user_id", mUseerId, sb);
        append("user_city_id", mUserCityId, sb);
        append("user_longitude", mUserLongitude, sb);
        append("user_latitude", mUserLatitude, sb);
        append("retry", String.valueOf(mRetry), sb);
        append("aid", systemInfo != null ? systemInfo.aid : "", sb);
        append("did", systemInfo != null ? systemInfo.did : "", sb);
        append("oaid", systemInfo != null ? systemInfo.oaid : "", sb);
        append("imei", systemInfo != null ? systemInfo.imei : "", sb);
        append("uuid", systemInfo != null ? systemInfo.uuid : "", sb);
        append("trace", trace, sb);

        // Extra params are parsed back from JSON, and each key and value is re-encoded with Gson.
        // They therefore appear as typed fields of the same top-level object rather than as a
        // nested one.
        if (mExtraParam != null) {
            try {
                java.lang.reflect.Type type = new TypeToken<HashMap<String, Object>>() {
                }.getType();
                HashMap<String, Object> params = gson.fromJson(mExtraParam, type);

                if (params != null && params.size() > 0) {
                    Set<Map.Entry<String, Object>> entrys = params.entrySet();

                    for (Map.Entry<String, Object> e : entrys) {
                        sb.append(gson.toJson(e.getKey()));
                        sb.append(":");
                        sb.append(gson.toJson(e.getValue()));
                        sb.append(",");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
        // At least one append always ran, so the buffer ends with a comma; deleting it lets the
        // brace close the object, e.g. ,"trace":"x", becomes ,"trace":"x"}.
        sb.deleteCharAt(sb.length() - 1);
        sb.append("}");
        Logger.i("Message", sb.toString());
        // Returns the text from AESUtil.encode; any exception it throws passes to the caller
        // through the throws clause.
        return AESUtil.encode("YOUR_AES_KEY_16B", sb.toString());
    }

    public String getMAppChannel() {
        return mAppChannel;
    }

    public String getMAppType() {
        return mAppType;
    }

    public String getMAppVersion() {
        return mAppVersion;
    }

    public String getMCustomParam() {
        return mCustomParam;
    }

    public String getMDevicePlatform() {
        return mDevicePlatform;
    }

    public String getMEnvironment() {
        return mEnvironment;
    }

    public String getMEventType() {
        return mEventType;
    }

    public String getMExtraParam() {
        return mExtraParam;
    }

    public long getMHaboTime() {
        return mHaboTime;
    }

    public long getMIdx() {
        return mIdx;
    }

    public int getMRetry() {
        return mRetry;
    }

    public long getMTime() {
        return mTime;
    }

    public String getMUseerId() {
        return mUseerId;
    }

    public String getMUserCityId() {
        return mUserCityId;
    }

    public String getMUserLatitude() {
        return mUserLatitude;
    }

    public String getMUserLongitude() {
        return mUserLongitude;
    }

    public String getMUserRole() {
        return mUserRole;
    }

    /**
     * A null object leaves any earlier custom param unchanged.
     */
    public void setJsonCustomParam(JSONObject param) {
        if (param != null) {
            mCustomParam = param.toString();
        }
    }

    /**
     * Stores the map as JSON text for aesString to expand; a null map keeps the previous value,
     * and null values are not replaced the way setParam replaces them.
     */
    public void setExtraParam(HashMap<String, String> param) {
        if (param != null) {
            mExtraParam = gson.toJson(param);
        }
    }

    /**
     * Copies app context into this event, and a null info changes nothing. environment becomes its
     * decimal text, for example 2 gives "2", and devicePlatform becomes getValue() or null.
     * deviceId and enableCollectIMEI are not copied.
     */
    public void setAppInfo(AppInfo info) {
        if (info != null) {
            mAppVersion = info.version;
            mAppChannel = info.channel;
            mUseerId = info.userId;
            mUserCityId = info.cityId;
            mUserLongitude = info.longitude;
            mUserLatitude = info.latitude;
            mUserRole = info.userRole;
            mAppType = info.type;
            mEnvironment = String.valueOf(info.environment);
            mDevicePlatform = info.devicePlatform != null ? info.devicePlatform.getValue() : null;
        }
    }

    /**
     * Writes the string "null" into the caller's own map for every null value so the key still
     * appears after serialization; for example, a=null is stored as "a":"null". A null or empty
     * map leaves mCustomParam unchanged.
     */
    public void setParam(HashMap<String, String> param) {
        if (param != null && param.size() > 0) {
            Set<Map.Entry<String, String>> entrys = param.entrySet();

            for (Map.Entry<String, String> e : entrys) {//Gson.toJson不把value=null put到字符串里
                // Replacing the value of a key that already exists does not change the map's
                // structure, so the iteration continues normally.
                if (e.getValue() == null)
                    param.put(e.getKey(), "null");
            }

            mCustomParam = gson.toJson(param);
        }
    }

    /**
     * Appends name:currentTimeMillis, joined by '-' after the first entry. For example, "db" at
     * 1000 gives "db:1000", then "net" at 1500 gives "db:1000-net:1500". A null name is recorded
     * as empty, as in ":1000".
     */
    public void addTrace(String trace) {
        if (trace == null) {
            trace = "";
        }

        if (this.trace == null) {
            this.trace = trace + ":" + System.currentTimeMillis();
        } else {
            this.trace += "-" + trace + ":" + System.currentTimeMillis();
        }
    }


    public String getTrace() {
        return trace;
    }

    /**
     * Replaces the whole chain; addTrace starts a new chain only when this is null.
     */
    public void setTrace(String trace) {
        this.trace = trace;
    }

    public void setMAppChannel(String mAppChannel) {
        this.mAppChannel = mAppChannel;
    }

    public void setMAppType(String mAppType) {
        this.mAppType = mAppType;
    }

    public void setMAppVersion(String mAppVersion) {
        this.mAppVersion = mAppVersion;
    }

    public void setMCustomParam(String mCustomParam) {
        this.mCustomParam = mCustomParam;
    }

    public void setMDevicePlatform(String mDevicePlatform) {
        this.mDevicePlatform = mDevicePlatform;
    }

    public void setMEnvironment(String mEnvironment) {
        this.mEnvironment = mEnvironment;
    }

    public void setMEventType(String mEventType) {
        this.mEventType = mEventType;
    }

    public void setMExtraParam(String mExtraParam) {
        this.mExtraParam = mExtraParam;
    }

    public void setMHaboTime(long mHaboTime) {
        this.mHaboTime = mHaboTime;
    }

    public void setMIdx(long mIdx) {
        this.mIdx = mIdx;
    }

    public void setMRetry(int mRetry) {
        this.mRetry = mRetry;
    }

    public void setMTime(long mTime) {
        this.mTime = mTime;
    }

    public void setMUseerId(String mUseerId) {
        this.mUseerId = mUseerId;
    }

    public void setMUserCityId(String mUserCityId) {
        this.mUserCityId = mUserCityId;
    }

    public void setMUserLatitude(String mUserLatitude) {
        this.mUserLatitude = mUserLatitude;
    }

    public void setMUserLongitude(String mUserLongitude) {
        this.mUserLongitude = mUserLongitude;
    }

    public void setMUserRole(String mUserRole) {
        this.mUserRole = mUserRole;
    }

    /**
     * Same effect as setMEventType.
     */
    public void setEventType(String eventType) {
        this.mEventType = eventType;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Binds the DAO used by delete, refresh and update; passing null detaches it, and those calls
     * then throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMessageDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Checked before every DAO call, so a detached entity fails with a clear DaoException
        // rather than a NullPointerException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    @Override
    public String toString() {
        // Lists every field except mIdx and the DAO links; mCustomParam and mExtraParam are shown
        // as their stored JSON text.
        return "Message{" +
                "id=" + id +
                ", mTime=" + mTime +
                ", mHaboTime=" + mHaboTime +
                ", mEventType='" + mEventType + '\'' +
                ", mCustomParam='" + mCustomParam + '\'' +
                ", mAppVersion='" + mAppVersion + '\'' +
                ", mAppChannel='" + mAppChannel + '\'' +
                ", mUseerId='" + mUseerId + '\'' +
                ", mUserCityId='" + mUserCityId + '\'' +
                ", mUserLongitude='" + mUserLongitude + '\'' +
                ", mUserLatitude='" + mUserLatitude + '\'' +
                ", mUserRole='" + mUserRole + '\'' +
                ", mAppType='" + mAppType + '\'' +
                ", mDevicePlatform='" + mDevicePlatform + '\'' +
                ", mEnvironment='" + mEnvironment + '\'' +
                ", mRetry=" + mRetry +
                ", mExtraParam='" + mExtraParam + '\'' +
                ", trace=" + trace +
                '}';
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

    /**
     * transient keeps the DAO links out of Java serialization, and they are not parcelled either;
     * only __setDaoSession sets them.
     */
    private transient MessageDao myDao;
    private transient DaoSession daoSession;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Message message = (Message) o;

        // Messages with a null id are equal only when they are the same object, so two unsaved
        // messages never match.
        return id != null ? id.equals(message.id) : false;
    }

    @Override
    public int hashCode() {
        // -1 for a null id puts all unsaved messages in one hash bucket, which stays consistent
        // with equals treating them as distinct.
        return id != null ? id.hashCode() : -1;
    }
}

/*
 * Stores one event as a greenDAO entity with the same user, app and device fields as Message plus
 * a text type code, and lets it cross component boundaries as a Parcel. Unlike Message, it carries
 * its nullable id through the parcel behind a presence byte, and it holds no encoding logic, only
 * plain accessors. delete, refresh and update require __setDaoSession to have bound a non-null
 * session first. equals and hashCode are not overridden, so two instances with the same id are
 * distinct in sets and maps.
 */
package com.valravia.hubble.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valravia.hubble.sdk.greendao.gen.DaoSession;
import com.valravia.hubble.sdk.greendao.gen.MessageCacheDao;

import org.greenrobot.greendao.DaoException;

public class MessageCache implements Parcelable {

    /**
     * The codes are strings, so compare them with equals rather than ==.
     */
    public static final String TYPE_ORDINARY = "0";
    public static final String TYPE_PERFORMANCE = "1";
    public static final String TYPE_LIVE = "2";

    /**
     * Database key, null until assigned; it survives parcelling through a presence byte.
     */
    private Long id;
    private long time;
    private long hubbleTime;
    private String eventType;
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
    private String extraParam;
    private String type;
    private long idx;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The reading constructor must follow this exact order, in which type is written before idx.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel has no nullable long, so a flag byte comes first: a null id writes only 0, while
        // id 42 writes 1 and then 42.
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
        dest.writeString(this.type);
        dest.writeLong(this.idx);
    }

    protected MessageCache(Parcel in) {
        // Reads the flag written first; 0 restores a null id without reading a long, and any other
        // byte is followed by the id.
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
        this.type = in.readString();
        this.idx = in.readLong();
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel; Parcelable requires this
     * public static final field.
     */
    public static final Creator<MessageCache> CREATOR = new Creator<MessageCache>() {
        @Override
        public MessageCache createFromParcel(Parcel source) {
            return new MessageCache(source);
        }

        @Override
        public MessageCache[] newArray(int size) {
            return new MessageCache[size];
        }
    };

    public MessageCache() {
    }

    /**
     * This signature puts idx before type, unlike the parcel order, so positional callers must
     * follow it and not the field layout.
     */
    public MessageCache(Long id, long time, long hubbleTime, String eventType, String customParam, String appVersion, String appChannel, String userId, String userCityId, String userLongitude, String userLatitude, String userRole, String appType, String devicePlatform, String environment, int retry, String extraParam, long idx, String type) {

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
        this.type = type;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    /**
     * transient keeps the DAO links out of Java serialization, and they are not parcelled;
     * __setDaoSession is their only setter.
     */
    private transient MessageCacheDao myDao;

    private transient DaoSession daoSession;

    /**
     * Passing null detaches the entity, after which delete, refresh and update throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMessageCacheDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Checked before every DAO call, so a detached entity fails with a clear DaoException
        // instead of a NullPointerException.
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
        // update writes the current field values back under this id, so the id must match an
        // existing row.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}

package com.hk.zenvenix.common.model;

import com.hk.zenvenix.common.greendao.gen.DaoSession;
import com.hk.zenvenix.common.greendao.gen.OfflineCourseDao;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.Transient;

/**
 * 离线课程数据
 */

@Entity
public class OfflineCourse {
    @Id(autoincrement = true)
    private Long   id;
    //缓存的视频数量
    public  int    cacheCount;
    //总课时
    public  int    videoTotal;
    //课程类型
    public  int    courseType;
    //课程唯一标识
    @Index(unique = true)
    public  String number;
    public  String courseKey;
    //课程标题
    public  String title;
    //是否选中
    @Transient
    public boolean selected;
    //课程图片
    public  String photoUrl;
    //过期时间
    public  long   expireTime;
    //用户id
    public  String userNumber;
    @Generated(hash = 453407036)
    public OfflineCourse(Long id, int cacheCount, int videoTotal, int courseType,
            String number, String courseKey, String title, boolean selected,
            String photoUrl, long expireTime, String userNumber) {
        this.id = id;
        this.cacheCount = cacheCount;
        this.videoTotal = videoTotal;
        this.courseType = courseType;
        this.number = number;
        this.courseKey = courseKey;
        this.title = title;
        this.selected = selected;
        this.photoUrl = photoUrl;
        this.expireTime = expireTime;
        this.userNumber = userNumber;
    }
    @Generated(hash = 39426664)
    public OfflineCourse() {
    }
    public OfflineCourse(Long id, int cacheCount, int videoTotal, int courseType,
            String number, String courseKey, String title,
            String photoUrl, long expireTime, String userNumber) {
        this.id = id;
        this.cacheCount = cacheCount;
        this.videoTotal = videoTotal;
        this.courseType = courseType;
        this.number = number;
        this.courseKey = courseKey;
        this.title = title;
        this.photoUrl = photoUrl;
        this.expireTime = expireTime;
        this.userNumber = userNumber;
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public int getCacheCount() {
        return this.cacheCount;
    }
    public void setCacheCount(int cacheCount) {
        this.cacheCount = cacheCount;
    }
    public int getVideoTotal() {
        return this.videoTotal;
    }
    public void setVideoTotal(int videoTotal) {
        this.videoTotal = videoTotal;
    }
    public int getCourseType() {
        return this.courseType;
    }
    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }
    public String getNumber() {
        return this.number;
    }
    public void setNumber(String number) {
        this.number = number;
    }
    public String getCourseKey() {
        return this.courseKey;
    }
    public void setCourseKey(String courseKey) {
        this.courseKey = courseKey;
    }
    public String getTitle() {
        return this.title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getPhotoUrl() {
        return this.photoUrl;
    }
    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
    public long getExpireTime() {
        return this.expireTime;
    }
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
    public String getUserNumber() {
        return this.userNumber;
    }
    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    /** Used to resolve relations */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated(hash = 2129689452)
    private transient OfflineCourseDao myDao;

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1332750122)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getOfflineCourseDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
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
    @Generated(hash = 1942392019)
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
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}

package com.hk.zenvenix.common.model;

import android.text.TextUtils;

import com.hk.zenvenix.common.greendao.gen.DaoSession;
import com.hk.zenvenix.common.greendao.gen.OfflineVideoDao;
import com.hk.zenvenix.common.interfaces.IMultipleCellDownloadParam;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 离线下载使用的数据
 *
 */
@Entity
public class OfflineVideo implements Serializable, IMultipleCellDownloadParam {

    public  static final  int DOWNLOAD_VIDEO_TYPE_GOOD_VIDEO = -1;
    private static final  long    serialVersionUID            = 1064935160417164844L;

    @Id(autoincrement = true)
    private Long   id;
    public  String vid;
    //用户ID
    public  String userNumber;
    //集合的index
    public  int    index;
    //标题
    public  String title;
    //视频唯一标识
    public  String number;
    public  String courseKey;
    //封面图
    public  String cover;
    public  String sectionId;
    //是否已经购买
    public  String payState;
    //本地存储路径
    public  String savePath;
    //文件大小
    public  long   fileSize;
    //过期时间
    public  long   expireTime;
    //删除状态
    public  int    del;
    //视频清晰度
    public  int    definition;
    //视频解密
    public  byte[] confusion;
    //课程章节id
    public  String chapterId;
    //课程章节index
    public  Integer chapterIndex = 0;
    //课程章节名称
    public  String  chapterTitle;
    //为true的时候有章节分组
    public  Boolean showTitle;
    //总时长
    public  String  total_length;
    //上课时间
    public  String display_time;

    //加密视频的uuid
    public String fid;
    public String token;
    public String room_no;
    
    //加密视频的sign增加后缀字段
    public String suffix;
    public Integer type = 0;
    //是否加密
    public int     isEncrypted;
    //合作方id
    public String  partnerId;
    
    public String sign;

    @Generated(hash = 481539623)
    public OfflineVideo(Long id, String vid, String userNumber, int index, String title,
            String number, String courseKey, String cover, String sectionId,
            String payState, String savePath, long fileSize, long expireTime,
            int del, int definition, byte[] confusion, String chapterId,
            Integer chapterIndex, String chapterTitle, Boolean showTitle,
            String total_length, String display_time, String fid, String token,
            String room_no, Integer type, String suffix) {
        this.id = id;
        this.vid = vid;
        this.userNumber = userNumber;
        this.index = index;
        this.title = title;
        this.number = number;
        this.courseKey = courseKey;
        this.cover = cover;
        this.sectionId = sectionId;
        this.payState = payState;
        this.savePath = savePath;
        this.fileSize = fileSize;
        this.expireTime = expireTime;
        this.del = del;
        this.definition = definition;
        this.confusion = confusion;
        this.chapterId = chapterId;
        this.chapterIndex = chapterIndex;
        this.chapterTitle = chapterTitle;
        this.showTitle = showTitle;
        this.total_length = total_length;
        this.display_time = display_time;
        this.fid = fid;
        this.token = token;
        this.room_no = room_no;
        this.type = type;
        this.suffix = suffix;
    }


    @Generated(hash = 785849751)
    public OfflineVideo() {
    }

    //从当前列表中找出当前的索引
    public int indexOf(List<OfflineVideo> list) {
        //校验数据的合法性
        if (list == null || list.size() <= 0 || TextUtils.isEmpty(this.sectionId)) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (this.sectionId.equals(list.get(i).sectionId)) {
                return i;
            }
        }
        return -1;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVid() {
        return this.vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getUserNumber() {
        return this.userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getCover() {
        return this.cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSectionId() {
        return this.sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getPayState() {
        return this.payState;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public String getSavePath() {
        return this.savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getDel() {
        return this.del;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public int getDefinition() {
        return this.definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public byte[] getConfusion() {
        return this.confusion;
    }

    public void setConfusion(byte[] confusion) {
        this.confusion = confusion;
    }

    public String getChapterId() {
        return this.chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public Integer getChapterIndex() {
        return this.chapterIndex;
    }

    public void setChapterIndex(Integer chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public String getChapterTitle() {
        return this.chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public Boolean getShowTitle() {
        return this.showTitle;
    }

    public void setShowTitle(Boolean showTitle) {
        this.showTitle = showTitle;
    }
    public String getTotal_length() {
        return this.total_length;
    }

    public void setTotal_length(String total_length) {
        this.total_length = total_length;
    }

    public void setDisplay_time(String display_time) {
        this.display_time = display_time;
    }

    public String getDisplay_time() {
        return display_time;
    }


    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFid() {
        return fid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRoom_no() {
        return room_no;
    }

    public void setRoom_no(String room_no) {
        this.room_no = room_no;
    }

    @Override
    public String getEntityNumber() {
        return room_no;
    }

    @Override
    public String getEntityType() {
        return type == DOWNLOAD_VIDEO_TYPE_GOOD_VIDEO ? 3 + "" : type + "";
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public boolean isEncrypted() {
        return isEncrypted == 1;
    }


    @Override
    public String getPartnerId() {
        return partnerId;
    }

    @Override
    public String getSign() {
        return sign;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /** Used to resolve relations */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated(hash = 1407700364)
    private transient OfflineVideoDao myDao;

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 459556197)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getOfflineVideoDao() : null;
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

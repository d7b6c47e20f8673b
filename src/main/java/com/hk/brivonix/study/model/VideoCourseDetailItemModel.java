/*
 * Describes one downloadable video lesson, stored as a row of the download_list table through the
 * database plugin's annotations. Column fields map to named columns, with index stored as
 * sectionIndex, and Transient fields hold runtime download state. Identity is section_id alone:
 * equals and hashCode both use it, so sets and maps treat two records with the same section id as
 * one.
 */
package com.hk.brivonix.study.model;

import android.text.TextUtils;

import com.valravia.plugins.database.annotation.Column;
import com.valravia.plugins.database.annotation.Table;
import com.valravia.plugins.database.annotation.Transient;
import com.valravia.plugins.model.DBEntity;

import java.io.Serializable;

@Table(name = "download_list")
public class VideoCourseDetailItemModel extends DBEntity implements Serializable {

    public String title;
    /**
     * The Java field is named index but its column is sectionIndex, so table queries must use the
     * column name.
     */
    @Column(column = "sectionIndex")
    public String index;
    public String number;
    public String section_id;
    public String pay_status;
    public byte[] confusion;
    public String preface;
    public String course;
    public int failedCode;

    @Column(column = "display_time")
    public String display_time;

    @Column(column = "class_json")
    public byte[] classJson;


    @Column(column = "chapter_title")
    public String chapterTitle;

    @Column(column = "chapter_id")
    public String chapterId;

    @Column(column = "token")
    public String token;

    public long downloadSize;  //已下载的大小
    public long fileSize;      //文件大小

    @Column(column = "download_definition")
    public int downloadDefinition;//下载画质

    @Column(column = "fid")
    public String fid;

    @Column(column = "user_number")
    public String userNumber;  //所属账号的number

    @Column(column = "expire_time")
    public long expireTime;

    @Column(column = "room_no")
    public String room_no;

    @Column(column = "total_length")
    public String total_length;

    @Column(column = "failed_message")
    public String failedMessage;

    @Column(column = "download_type")
    public int downloadType;

    /**
     * Transient fields such as this one and those below are not written to the table.
     */
    @Transient
    public String savePath;

    @Transient
    public long lastDownloadSize;

    @Transient
    public int state;
    //标识是否是详情点击的CellVideoSection
    @Transient
    public boolean isSelected;
    //是否需要是继续下载，或者停止下载就自动启动下一个
    @Transient
    public boolean isAutoNext;

    /**
     * Starts at -1 rather than 0, so an unassigned position can be told apart from the first slot.
     */
    @Transient
    public int downloadIndex = -1;

    @Transient
    public int downloadState;

    @Transient
    public int is_baijiayun;

    public String getIndex() {
        return index;
    }

    public String getNumber() {
        return number;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getSection_id() {
        return section_id;
    }

    public String getTitle() {
        return title;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Null or empty input leaves classJson unchanged. Otherwise the string is encoded with the
     * platform default charset, so reading it back should use the same charset.
     */
    public void setCourseJson(String course) {
        if (!TextUtils.isEmpty(course)) {
            this.classJson = course.getBytes();
        }
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    /**
     * Prints only index, title, number, section_id and pay_status.
     */
    @Override
    public String toString() {
        return "VideoCourseDetailItemModel{" +
                "index='" + index + '\'' +
                ", title='" + title + '\'' +
                ", number='" + number + '\'' +
                ", section_id='" + section_id + '\'' +
                ", pay_status='" + pay_status + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Requires an exact class match, so a subclass instance never equals this type.
        if (o == null || VideoCourseDetailItemModel.class != o.getClass())
            return false;
        VideoCourseDetailItemModel item = (VideoCourseDetailItemModel) o;
        // Requires section_id to be non-null on this object; if the other object's section_id is
        // null, the two compare unequal.
        return section_id.equals(item.section_id);
    }

    @Override
    public int hashCode() {
        // Consistent with equals because it hashes only section_id, which again must be non-null.
        return section_id.hashCode();
    }
}

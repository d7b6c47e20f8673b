/*
 * Holds a followed teacher and its course list as parsed from the server, and answers the
 * DBDataModel contract with the teacher number as sequence id. convertToDBEntity returns null and
 * getDBClass names the base DBTableEntity, so no table-specific row is built here.
 */
package com.valravia.student.model;

import com.valravia.student.common.store.db.base.DBDataModel;
import com.valravia.student.common.store.db.base.DBTableEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A followed teacher ("list" of the follow list response) with the courses shown under the name.
 */
public class FollowModel implements DBDataModel {
    private long number;
    private String name;
    private String pic_url;
    private String url;
    private List<FollowCourse> courses = new ArrayList<FollowCourse>();

    public static class FollowCourse {
        public long number;
        public String name;
        public String url;
    }

    public long getNumber() {
        return number;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Never null: a response without courses gives an empty list. */
    public List<FollowCourse> getCourses() {
        return courses;
    }

    public void setCourses(List<FollowCourse> courses) {
        // A null argument is replaced so getCourseName and getCourseUrl can index the list without
        // a null check.
        this.courses = courses == null ? new ArrayList<FollowCourse>() : courses;
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0..size-1; e.g. with two courses,
     * index 2 fails.
     */
    public String getCourseName(int index) {
        return courses.get(index).name;
    }

    public String getCourseUrl(int index) {
        return courses.get(index).url;
    }

    @Override
    public String getSeqId() {
        // The long number as text, e.g. 1024 gives "1024".
        return String.valueOf(number);
    }

    @Override
    public Class getDataClass() {
        return FollowModel.class;
    }

    @Override
    public DBTableEntity convertToDBEntity() {
        return null;
    }

    @Override
    public Class getDBClass() {
        return DBTableEntity.class;
    }
}

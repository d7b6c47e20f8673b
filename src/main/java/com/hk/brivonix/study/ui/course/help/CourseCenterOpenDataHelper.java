/*
 * Builds the playback payload for the course center from a list of adapter items and passes it,
 * serialized as JSON, to StudyOutJumper.courseCenterPlayBack. Replay entries (ListItem) are
 * collected in list order. The most recent lesson item (RecentLessonItem) is tracked during the
 * same pass. A JSON-converted copy of that recent lesson is put at the front when its number is
 * not found among the replay entries.
 */
package com.hk.brivonix.study.ui.course.help;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hk.brivonix.study.action.StudyOutJumper;
import com.hk.brivonix.study.model.CourseCenterModelV1;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.JsonParse;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 课程中心播放回调
 */
public class CourseCenterOpenDataHelper {
    /**
     * 组装播放回调数据，当前课节不在回放列表中时插入到列表首位
     */
    public static void handleLivePlayCallData(String currentNumber, String cellClazzNumber, List<MultiItemEntity> itemLists) {
        // lessonId comes from the currentNumber argument, not from the recent lesson found in the
        // list.
        CourseCenterPlayCallBean courseCenterPlayCallBean = new CourseCenterPlayCallBean();
        courseCenterPlayCallBean.setLessonId(currentNumber);
        courseCenterPlayCallBean.setCellClazzNumber(cellClazzNumber);
        List<CourseCenterModelV1.ListItem> liveBackList = new ArrayList<>();
        CourseCenterModelV1.RecentLessonItem currentLessonItem = null;
        boolean isHasLiveBack = false;
        // A null or empty list yields an empty itemLists with nothing inserted.
        if (itemLists != null && itemLists.size() > 0) {
            int size = itemLists.size();
            String currentNum = "";
            for (int i = 0; i < size; i++) {
                if (itemLists.get(i) instanceof CourseCenterModelV1.ListItem) {
                    liveBackList.add((CourseCenterModelV1.ListItem) itemLists.get(i));
                    if (!isHasLiveBack) {
                        // The match only checks replay entries that come after the recent lesson,
                        // because currentNum is empty until that item is seen. Example: [Recent 5,
                        // List 3, List 5] matches, so nothing is inserted. [List 5, Recent 5] does
                        // not match, giving [copy of 5, List 5].
                        if (!TextUtils.isEmpty(currentNum) && currentNum.equals(((CourseCenterModelV1.ListItem) itemLists.get(i)).number)) {
                            isHasLiveBack = true;
                        }
                    }
                } else if (itemLists.get(i) instanceof CourseCenterModelV1.RecentLessonItem) {
                    currentLessonItem = (CourseCenterModelV1.RecentLessonItem) itemLists.get(i);
                    currentNum = currentLessonItem.number;
                }
            }
        }
        if (!isHasLiveBack && currentLessonItem != null) {
            // The conversion is a JSON round trip, so only fields whose names match ListItem carry
            // over.
            String json = JSON.toJSONString(currentLessonItem);
            CourseCenterModelV1.ListItem listItem = JsonParse.parseJavaObject(json, CourseCenterModelV1.ListItem.class);
            liveBackList.add(0, listItem);
        }
        courseCenterPlayCallBean.setItemLists(liveBackList);
        String callData = JSON.toJSONString(courseCenterPlayCallBean);
        StudyOutJumper.courseCenterPlayBack(BaseApplication.getInstance(), callData);
    }

    /**
     * Public fields so fastjson serializes them under the keys lessonId, cellClazzNumber and
     * itemLists.
     */
    public static class CourseCenterPlayCallBean {
        public String lessonId;
        public String cellClazzNumber;
        public List<CourseCenterModelV1.ListItem> itemLists;

        public void setLessonId(String lessonId) {
            this.lessonId = lessonId;
        }

        public void setItemLists(List<CourseCenterModelV1.ListItem> itemLists) {
            this.itemLists = itemLists;
        }

        public void setCellClazzNumber(String cellClazzNumber) {
            this.cellClazzNumber = cellClazzNumber;
        }
    }
}

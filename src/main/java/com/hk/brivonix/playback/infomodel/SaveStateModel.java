/*
 * Saved page state for playback, filled partly by the caller and partly by transferData.
 * transferData copies the lesson, course, session and offline flag out of video info params.
 */
package com.hk.brivonix.playback.infomodel;

import com.hk.zenvenix.common.model.CourseMaterialModelV1;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;
import com.zenberix.pbvm.models.enterroomparams.biz.BIZParams;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.VideoInfoParams;

import java.io.Serializable;

public class SaveStateModel implements Serializable {

    public int type;//页面来源
    public String entranceTag;// 第三者使用标记
    public int courseType;//课程类型
    public int second;//锁定跳转的时间秒
    public CourseMaterialModelV1.VideoMaterialModel materialModel;

    //普通跳转
    public String courseNumber;//课程号
    public String session;//第几次上课
    public boolean isOffline;//离线标记
    public String cellClazzLessonNumber;
    public String roomNo;

    public SaveStateModel transferData(IVideoInfoParams addressModel) {
        // A null source leaves every field unchanged and still returns this, so calls can be
        // chained.
        if (addressModel == null) {
            return this;
        }

        BIZParams bizParams = addressModel.getBIZParams();
        VideoInfoParams infoParams = addressModel.getVideoInfoParams();
        // Copying happens only when both BIZ and video info params are present; a source that
        // yields only one of them changes nothing. The int session id becomes a string, e.g. 3
        // gives "3".
        if (bizParams != null && infoParams != null) {
            this.cellClazzLessonNumber = bizParams.lessonId;
            this.courseNumber = bizParams.courseNumber;
            this.session = String.valueOf(infoParams.getSessionId());
            this.isOffline = infoParams.isOffline();
        }

        return this;
    }
}

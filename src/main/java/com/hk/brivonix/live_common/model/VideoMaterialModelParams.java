/*
 * Adapts a course video material model to the player's entry parameters. makeData copies the
 * model's fields into a new HKDirectInfoParams and BIZParams and returns this. Both getters return
 * null until then.
 */
package com.hk.brivonix.live_common.model;

import com.hk.zenvenix.common.model.CourseMaterialModelV1;
import com.zenberix.pbvm.LPConstants;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;
import com.zenberix.pbvm.models.enterroomparams.biz.BIZParams;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.HKDirectInfoParams;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.VideoInfoParams;

/**
 * @desc:资料视频打开直播的参数封装
 */
public class VideoMaterialModelParams implements IVideoInfoParams {

    private CourseMaterialModelV1.VideoMaterialModel model;

    /**
     * The model is dereferenced throughout makeData, so it must be non-null by then.
     */
    public VideoMaterialModelParams(CourseMaterialModelV1.VideoMaterialModel model) {
        this.model = model;
    }

    public HKDirectInfoParams infoParams;

    public BIZParams hkbizParams;

    @Override
    public BIZParams getBIZParams() {
        return hkbizParams;
    }

    @Override
    public VideoInfoParams getVideoInfoParams() {
        return infoParams;
    }


    public IVideoInfoParams makeData() {
        infoParams = new HKDirectInfoParams();
        infoParams.partnerType = LPConstants.PartnerType.HK;
        infoParams.isEncrypted = model.isEncrypted();
        infoParams.partnerId = model.getPartnerId();
        infoParams.entityNumber = model.getEntityNumber();
        // Fixed at "2" here, unlike VideoInfoParamsImpl, which uses its own entityType field.
        infoParams.entityType = "2";
        infoParams.sign = model.getSign();
        infoParams.roomNumber = model.getRoomNumber();
        infoParams.startTime = model.getStartTime();
        infoParams.isOffline = model.isOffline;
        infoParams.isDefPlay = model.isDefPlay();
        infoParams.userNumber = model.getUserNumber();
        hkbizParams = new BIZParams();
        hkbizParams.lessonId = model.getLessonId();
        hkbizParams.title = model.getTitle();
        hkbizParams.courseNumber = model.getCourseNumber();
        hkbizParams.duration = model.getDuration();
        // Always set, which marks every session built here as an information video in the business
        // data.
        hkbizParams.isInformationVideo = true;
        return this;
    }
}

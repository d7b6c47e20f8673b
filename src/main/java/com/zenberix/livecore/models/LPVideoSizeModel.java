/*
 * Records a user's video width and height, together with a first-frame type that defaults to Null.
 * equals compares only userId, width and height, so two models that differ only in firstFrameType
 * are equal.
 */
package com.zenberix.livecore.models;

import com.zenberix.livecore.context.LPConstants;

public class LPVideoSizeModel {
    public LPConstants.FirstFrameType firstFrameType;
    public int height;
    public String userId;
    public int width;

    public LPVideoSizeModel(String userId, int width, int height) {
        this.firstFrameType = LPConstants.FirstFrameType.Null;
        this.userId = userId;
        this.width = width;
        this.height = height;
    }

    public LPVideoSizeModel(String userId, int width, int height, LPConstants.FirstFrameType firstFrameType) {
        this.firstFrameType = LPConstants.FirstFrameType.Null;
        this.userId = userId;
        this.width = width;
        this.height = height;
        this.firstFrameType = firstFrameType;
    }

    @Override
    public boolean equals(Object o) {
        boolean isEquals = false;
        if (o instanceof LPVideoSizeModel) {
            LPVideoSizeModel model = (LPVideoSizeModel) o;
            // For example, user u at 640 by 480 equals another u at 640 by 480 even if one frame
            // type is Null.
            isEquals = this.userId.equals(model.userId) && this.width == model.width && this.height == model.height;
        }
        return isEquals;
    }
}

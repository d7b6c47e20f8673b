/*
 * Read-only view of a published media stream: its owner, audio and video flags, source resolution,
 * codec, group, and a pull-address comparison.
 */
package com.zenberix.livecore.models.imodels;

import com.zenberix.livecore.context.LPConstants;

public interface IMediaModel {

    IUserModel getUser();

    boolean isAudioOn();

    boolean isVideoOn();

    boolean isSamePullAddressWith(IMediaModel otherMediaModel);

    int getOriginalVideoHeight();

    int getOriginalVideoWidth();

    LPConstants.LPVideoCodec getVideoCodec();

    String getGroupId();

}

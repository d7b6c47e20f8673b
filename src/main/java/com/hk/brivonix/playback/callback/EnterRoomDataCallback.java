/*
 * Callback with three outcomes: a video info list, a chapter list, or an error that carries no
 * details.
 */
package com.hk.brivonix.playback.callback;

import com.zenberix.pbvm.models.IChapterModel;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;

import java.util.List;

public interface EnterRoomDataCallback {

    void onVideoDataReady(List<IVideoInfoParams> videoModels);

    void onChapterDataReady(List<IChapterModel> chapter);

    void onError();
}

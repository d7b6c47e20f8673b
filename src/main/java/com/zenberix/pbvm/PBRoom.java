/*
 * Interface of a playback room. A ZenbeRixVideoPlayer is bound with bindVideoPlayer and read back
 * with getZenbeRixVideoPlayer. enterRoom and quitRoom begin and end the room, and reset takes a
 * new set of lesson parameters. The room gives out its chat and document-list models and the room
 * server. newPPTVM and newShapeVM take the PPT view or the shape listener that the model being
 * made should drive.
 */
package com.zenberix.pbvm;

import androidx.annotation.NonNull;

import com.zenberix.pbvm.chat.ChatVM;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;
import com.zenberix.pbvm.ppt.LPPPTView;
import com.zenberix.pbvm.ppt.vm.DocListVM;
import com.zenberix.pbvm.ppt.vm.PPTVM;
import com.zenberix.pbvm.ppt.vm.ShapeVM;
import com.zenberix.pbvm.room.IRoomServer;
import com.zenberix.wzzbvideoplayer.ZenbeRixVideoPlayer;

import java.util.Map;

/**
 * A playback room: the video player bound to the replay of the room's signals (documents,
 * drawings, chat).
 */
public interface PBRoom {
    void bindVideoPlayer(@NonNull ZenbeRixVideoPlayer player);

    void enterRoom();

    void reset(IVideoInfoParams currentParams);

    void quitRoom();

    void memoryHelperUpdateImmediately();

    Map<String, String> tryLocalPPTFile();

    void setTaOnly(boolean isTaOnly);

    IRoomServer getPBRoomServer();

    ZenbeRixVideoPlayer getZenbeRixVideoPlayer();

    boolean isOffline();

    ChatVM getChatVM();

    DocListVM getDocListVM();

    PPTVM newPPTVM(LPPPTView pptView);

    ShapeVM newShapeVM(ShapeVM.LPShapeReceiverListener lpShapeReceiverListener);
}

package com.zenberix.livecore.models.roomresponse;

import com.zenberix.livecore.models.LPDataModel;

/** The value of a "window_sync" broadcast: a move of a window on the stage. */
public class LPStageWindowMoveModel extends LPDataModel {
}

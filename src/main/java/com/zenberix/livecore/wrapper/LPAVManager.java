/*
 * Declares the audio-video entry point that hands out a player and a recorder, takes service setup
 * through init, and routes volume, workshop and downlink settings until destroy.
 */
package com.zenberix.livecore.wrapper;

import com.ixtavan.wenzaizhibo.liveplayer.LivePlayer;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.wrapper.listener.LPAVListener;
import com.zenberix.livecore.wrapper.model.LPMediaServerInfoModel;

public interface LPAVManager {

	LPPlayer getPlayer();

	LPRecorder getRecorder();

	LivePlayer getLivePlayer();

	void init(int serviceType, LPMediaServerInfoModel model);

	void setVolumeMode(boolean isEar);

	void setLPPlayerListener(LPAVListener listener);

	void switchToWorkShop(boolean isWork);

	void setDownLinkType(LPConstants.LPLinkType linkType);

	void destroy();

}

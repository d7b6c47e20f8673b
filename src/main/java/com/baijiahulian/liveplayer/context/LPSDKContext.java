/*
 * Declares the shared state and services of one live-room session that the view models receive.
 * This covers the Android context and deploy type, room and user data, the room, chat and web
 * servers, the managers, the database helper, the network and feature configs, and the live
 * player. LPContextModule hands out a single LPSDKContextImpl under this type, so every view model
 * reads and writes the same values through these getters and setters.
 */
package com.baijiahulian.liveplayer.context;

import android.content.Context;

import com.baijiahulian.avsdk.liveplayer.LivePlayer;
import com.baijiahulian.liveplayer.LPErrorListener;
import com.baijiahulian.liveplayer.database.LPDBHelper;
import com.baijiahulian.liveplayer.database.LPUserModel;
import com.baijiahulian.liveplayer.manager.LPHubbleManager;
import com.baijiahulian.liveplayer.manager.LPNotificationManager;
import com.baijiahulian.liveplayer.models.LPIpAddress;
import com.baijiahulian.liveplayer.models.LPLoginModel;
import com.baijiahulian.liveplayer.models.LPMediaModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomLoginModel;
import com.baijiahulian.liveplayer.network.LPChatServer;
import com.baijiahulian.liveplayer.network.LPRoomServer;
import com.baijiahulian.liveplayer.network.LPWebServer;
import com.baijiahulian.liveplayer.platform.LPFeatureConfig;
import com.baijiahulian.liveplayer.platform.LPRoomInfo;
import com.baijiahulian.liveplayer.utils.LPSDKTaskQueue;

import rx.subjects.PublishSubject;

public interface LPSDKContext {

    Context getContext();

    LPConstants.LPDeployType getDeployType();

    LPConstants.LPUserType getRole();

    String getVersion();

    LPRoomInfo getRoomInfo();

    void setRoomInfo(LPRoomInfo roomInfo);

    String getPartnerId();

    void setPartnerId(String partnerId);

    LPLoginModel getMasterInfo();

    LPIpAddress getMasterServerIpAddress();

    LPMediaModel getMediaInfo();

    LPResRoomLoginModel getRoomLoginModel();

    /**
     * Join code and enter-room sign can only be written here; this interface has no getter that
     * reads them back.
     */
    void setJoinCode(String joinCode);

    void setRoomToken(String roomToken);

    String getRoomToken();

    void setEnterRoomSign(String sign);

    LPUserModel getCurrentUser();

    LPUserModel getTeacherUser();

    void setTeacherUser(LPUserModel user);

    boolean isCommentAvailable();

    void setCommentAvailable(boolean isCommentAvailable);

    LPRoomServer getRoomServer();

    LPChatServer getChatServer();

    LPWebServer getWebServer();

    LPNotificationManager getNotificationManager();

    LPHubbleManager getHubbleManager();

    LPDBHelper getDBHelper();

    LPSDKTaskQueue createInitialTaskQueue(LPSDKTaskQueue.LPTaskQueueListener listener);

    LPLoginModel.LPNetworkConfig getNetworkConfig();

    void setErrorListener(LPErrorListener errorListener);

    LPFeatureConfig getFeatureConfig();

    /**
     * A PublishSubject delivers only values emitted after a subscriber joins, so listeners must
     * subscribe before a relogin value is pushed.
     */
    PublishSubject<Integer> getReLoginPublishSubject();

    /**
     * Paired with isUserAgreedMobileNetwork below; the flag lives on the shared context, so every
     * view model sees the same answer.
     */
    void setIsUserAgreedMobileNetwork(boolean isUserAgreedMobileNetwork);

    boolean isUserAgreedMobileNetwork();

    LivePlayer getLivePlayer();

    void onDestroy();

    /**
     * 设置用户信息
     */
    void setUser(String key, String id, String name, LPConstants.LPUserType type);

}

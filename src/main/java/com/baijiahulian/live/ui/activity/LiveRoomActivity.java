package com.baijiahulian.live.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.zenberix.livecore.LiveSDK;
import com.zenberix.livecore.context.LPError;
import com.zenberix.livecore.context.LiveRoom;
import com.zenberix.livecore.launch.LPLaunchListener;

/**
 * 直播教室页面：用LiveSDKWithUI.enterRoom传入的参数进入教室，并把进入结果回调给调用方
 */
public class LiveRoomActivity extends AppCompatActivity {

    private LiveRoom liveRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LiveSDKWithUI.LiveSDKEnterRoomListener enterRoomListener = LiveSDKWithUI.enterRoomListener;
        LiveSDKWithUI.LiveRoomUserModel user = LiveSDKWithUI.user;
        LiveSDKWithUI.LPRoomParam param = LiveSDKWithUI.roomParam;
        liveRoom = LiveSDK.enterRoom(this, LiveSDKWithUI.roomId, user.userNumber, user.userName, user.userAvatar,
                user.userType, param.deviceId, LiveSDKWithUI.sign, param.partnerId, new LPLaunchListener() {
                    @Override
                    public void onLaunchSteps(int step, int totalStep, String msg) {
                    }

                    @Override
                    public void onItemStart(String msg) {
                    }

                    @Override
                    public void onItemFinish(String msg) {
                    }

                    @Override
                    public void onReconnectTimes(String msg, int reconnectTimer) {
                    }

                    @Override
                    public void onLaunchError(LPError error, String msg) {
                        if (enterRoomListener != null) {
                            enterRoomListener.onLoadingError((int) error.getCode(), error.getMessage());
                        }
                        finish();
                    }

                    @Override
                    public void onLaunchSuccess(LiveRoom room, String msg) {
                        if (enterRoomListener != null) {
                            enterRoomListener.onLoadingComplete();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (liveRoom != null) {
            liveRoom.quitRoom();
        }
        super.onDestroy();
    }
}

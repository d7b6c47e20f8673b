/*
 * Holds the SDK's process-wide settings in static fields and is the entry point that checks
 * room-entry arguments before handing them to LiveRoomImpl. The deploy type and source are set
 * through init and initSource and read back by getters that fill in a default on first read.
 * LPConstants switches on getDeployType each time it builds a dot or feedback URL, so each URL
 * follows the deploy type current at that moment. enterRoom always returns a room object and
 * reports bad arguments through the launch listener rather than throwing, except for a null
 * context.
 */
package com.zenberix.livecore;

import android.content.Context;
import android.text.TextUtils;

import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.context.LPConstants.ClassTemplateType;
import com.zenberix.livecore.context.LPConstants.LPDeploySource;
import com.zenberix.livecore.context.LPConstants.LPDeployType;
import com.zenberix.livecore.context.LPConstants.LPUserState;
import com.zenberix.livecore.context.LPConstants.LPUserType;
import com.zenberix.livecore.context.LPError;
import com.zenberix.livecore.context.LiveRoom;
import com.zenberix.livecore.context.LiveRoomImpl;
import com.zenberix.livecore.launch.LPLaunchListener;

/**
 * @Description : liveCore入口文件
 */
public class LiveSDK {
    /**
     * Public and mutable, so any code may reassign it directly; setUserState writes the same
     * field.
     */
    public static LPUserState        lpUserState  = LPUserState.Online; // LPUserState
    public static ClassTemplateType templateType  = ClassTemplateType.STANDARD; // ClassTemplateType
    /**
     * Stays null until init is called; getDeployType substitutes Product on first read.
     */
    private static LPDeployType      deployType;  // LPDeployType
    private static LPDeploySource    deploySource; //LPDeploySource

    /**
     * --------------------------
     * 初始化接口
     * -------------------------*/
    /**
     * 设置部署类型
     * <p>
     * 注：仅限于内部体验产品环境切换使用
     *
     * @param deployType 部署类型
     */
    @Deprecated
    public static void init(LPDeployType deployType) {
        LiveSDK.deployType = deployType;
    }

    /**
     * 设置资源
     *
     * @param source 资源类型
     */
    public static void initSource(LPDeploySource source) {
        LiveSDK.deploySource = source;
    }

    /**
     * 设置部署类型
     * <p>
     * 注：仅限内部或合作方公私环境切换使用
     *
     * @param baseUrl         主host
     * @param baseWhiteBordUrl 白板地址，如果为”“则取主host
     */
    public static void setBaseUrl(String baseUrl, String baseWhiteBordUrl) {
        // Delegates to LPConstants.setBaseUrl, which overwrites the production host slot and the
        // animated PPT URL in shared static fields for every later reader.
        LPConstants.setBaseUrl(baseUrl, baseWhiteBordUrl);
    }

    /**
     * 进入房间 创建liveRoom对象
     *
     * @param context      上下文
     * @param roomId       房间id
     * @param userNumber   用户编号
     * @param userName     用户姓名
     * @param userAvatar   用户头像
     * @param userType     用户类型
     * @param deviceId     设备的唯一标识，如果客户端有，无，可传（"")
     * @param serviceToken 参数生成校验加密串
     * @param extraInfo    拓展字段
     * @return LiveRoom
     */
    public static LiveRoom enterRoom(Context context,
                                     long roomId,
                                     String userNumber,
                                     String userName,
                                     String userAvatar,
                                     LPUserType userType,
                                     String deviceId,
                                     String serviceToken,
                                     String extraInfo,
                                     LPLaunchListener mLaunchListener) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        // The room is built before validation so every return path hands back a non-null object,
        // even when entry was refused and the room's own enterRoom was never called.
        LiveRoomImpl liveRoom = new LiveRoomImpl(context);

        // Zero passes this check; only negative ids are refused. Each failed check reports one
        // error and returns, so the listener hears only the first problem found, always with
        // CODE_ERROR_INVALID_PARAMS (-6) and an empty second argument.
        if (roomId < 0) {
            if (mLaunchListener != null) {
                mLaunchListener.onLaunchError(new LPError(LPError.CODE_ERROR_INVALID_PARAMS, "roomId < 0"), "");
            }
            return liveRoom;
        }
        // TextUtils.isEmpty treats both null and "" as empty; userAvatar and extraInfo are not
        // checked at all.
        if (TextUtils.isEmpty(userNumber) || TextUtils.isEmpty(userName) || userType == null) {
            if (mLaunchListener != null) {
                mLaunchListener.onLaunchError(new LPError(LPError.CODE_ERROR_INVALID_PARAMS, "userNumber == null || userName == null || userType == null"), "");
            }
            return liveRoom;
        }
        // Without a listener, this and the checks above fail silently, and the caller gets back a
        // room that never started entering.
        if (TextUtils.isEmpty(serviceToken)) {
            if (mLaunchListener != null) {
                mLaunchListener.onLaunchError(new LPError(LPError.CODE_ERROR_INVALID_PARAMS, "sign == null"), "");
            }
            return liveRoom;
        }

        // A null deviceId is passed on as an empty string, so LiveRoomImpl never receives null for
        // it.
        liveRoom.enterRoom(roomId, userNumber, userName, userAvatar, userType, deviceId == null ? "" : deviceId, serviceToken, extraInfo, mLaunchListener);
        return liveRoom;
    }


    /**
     * 获取部署类型
     *
     * @return deployType
     */
    public static LPDeployType getDeployType() {
        // Lazy default: an unset deploy type becomes Product and stays stored, so later calls
        // return Product until init replaces it.
        if (deployType == null) {
            deployType = LPDeployType.Product;
        }
        return deployType;
    }

    public static LPDeploySource getDeploySource() {
        // Same lazy default: an unset source becomes WENZAIZHIBO (code 0) and is stored.
        if (deploySource == null) {
            deploySource = LPDeploySource.WENZAIZHIBO;
        }
        return deploySource;
    }

    /**
     * 获取SDK模版类型
     *
     * @return templateType
     */
    public static ClassTemplateType getTemplateType() {
        return templateType;
    }

    /**
     * 设置oms联动中用户状态
     *
     * @param userState userState LPUserState
     */
    public static void setUserState(LPUserState userState) {
        lpUserState = userState;
    }
}

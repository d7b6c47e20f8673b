/*
 * Maps playback settings to a decode type, and a decode type to a concrete player. A quality plus
 * the configured PlayerTypes picks a raw value. convertPlayerTypesToDecodertype turns that value
 * into a BasePlayer TYPE_ constant. getPlayerTypeByDecodeType then builds the matching
 * PrivatePlayer or SystemPlayer. configDecodeByHardware picks a type from CPU core count and
 * frequency when none is set, and getAdPlayerByVersion chooses the player for ads; every member is
 * static and no state is kept between calls.
 */
package com.valravia.player.sdk.manager.strategy;

import com.valravia.player.sdk.base.logger.Logger;
import com.valravia.player.sdk.base.utils.SdkVersion;
import com.valravia.player.sdk.entity.PlayerTypes;
import com.valravia.player.sdk.manager.MediaResource;
import com.valravia.player.sdk.player.BasePlayer;
import com.valravia.player.sdk.player.PrivatePlayer;
import com.valravia.player.sdk.player.SystemPlayer;
import com.valravia.player.sdk.utils.SystemInfo;

public class PlayerDefinition {
    public final static String TAG = PlayerDefinition.class.getSimpleName();

    /**
     * 根据视频质量获取相应解码类型
     */
    public static int getPlayerDecodeByDefinition(MediaResource.Quality quality, PlayerTypes playerTypes) {
        // The result stays TYPE_SYSTEM when either argument is null; the switch and the conversion
        // run only when both are present.
        int playerDecode = BasePlayer.TYPE_SYSTEM;
        if (playerTypes != null && quality != null) {
            Logger.d(TAG, "getPlayerDecodeByDefinition quality : " + quality);
            switch (quality) {
                case FLUENCY:
                    playerDecode = playerTypes.flvhd;
                    break;
                case HIGH:
                    playerDecode = playerTypes.hd;
                    break;
                case HD2:
                    playerDecode = playerTypes.hd2;
                    break;
                // Any quality other than the three listed uses the flvhd setting, the same as
                // FLUENCY.
                default:
                    playerDecode = playerTypes.flvhd;
                    break;
            }
            // The raw PlayerTypes value is converted to a decode type: for example, HIGH with hd =
            // 1 yields TYPE_PRIVATE, while hd = 5 falls back to TYPE_SYSTEM.
            playerDecode = PlayerDefinition.convertPlayerTypesToDecodertype(playerDecode);
        }
        return playerDecode;
    }

    public static int convertPlayerTypesToDecodertype(int type) {
        Logger.d(TAG, "convertPlayerTypesToDecodertype type: " + type);
        int decodertype = BasePlayer.TYPE_SYSTEM;
        // An input of 1 becomes TYPE_PRIVATE, and 2 passes through as 2, the same value as
        // TYPE_DLNA; every other input, including 0 and negatives, yields TYPE_SYSTEM.
        switch (type) {
            case 1:
                decodertype = BasePlayer.TYPE_PRIVATE;
                break;
            case 2:
                decodertype = 2;
                break;
        }
        return decodertype;
    }

    /**
     * 硬件解码配置
     * 根据CPU核数和频率,决定使用硬解还是软解
     *
     * @param decodeType -1 表示没有设置,否则不变
     */
    public static int configDecodeByHardware(int decodeType) {
        if (decodeType != -1) {
            return decodeType;
        } else {
            // Integer division truncates, so a maximum frequency of 1399999 gives 1399 and fails
            // the 1400 check below, while 1400000 gives 1400 and passes.
            int cpuRate = SystemInfo.getCPUMaxFreq() / 1000;
            int cpuNum = SystemInfo.getCPUNumbers();
            // Four or more cores choose TYPE_PRIVATE whatever the frequency. Two or three cores
            // also need the frequency check: for example, 2 cores at 1500000 gives 1500 and so
            // TYPE_PRIVATE. A single core always gets TYPE_SYSTEM.
            if (cpuNum >= 4) {
                decodeType = BasePlayer.TYPE_PRIVATE;
            } else if (cpuNum >= 2 && cpuRate >= 1400) {
                decodeType = BasePlayer.TYPE_PRIVATE;
            } else {
                decodeType = BasePlayer.TYPE_SYSTEM;
            }
        }
        return decodeType;
    }

    /**
     * 获取用于广告的播放器.
     */
    public static BasePlayer getAdPlayerByVersion(int playerType) {
        // PrivatePlayer is used only when SdkVersion.hasGingerbread() is true and the requested
        // type is anything but TYPE_SYSTEM; every other case gets a SystemPlayer.
        if (SdkVersion.hasGingerbread() && playerType != BasePlayer.TYPE_SYSTEM) {
            return new PrivatePlayer();
        } else {
            return new SystemPlayer();
        }

    }

    public static BasePlayer getPlayerTypeByDecodeType(int decodeType) {
        BasePlayer player;
        switch (decodeType) {
            case BasePlayer.TYPE_PRIVATE:
                player = new PrivatePlayer();
                break;
            case BasePlayer.TYPE_SYSTEM:
                player = new SystemPlayer();
                break;
            // TYPE_DLNA also gets a PrivatePlayer, and unknown values default to SystemPlayer;
            // each call creates a new instance.
            case BasePlayer.TYPE_DLNA:
                player = new PrivatePlayer();
                break;
            default:
                player = new SystemPlayer();
                break;
        }
        return player;
    }
}

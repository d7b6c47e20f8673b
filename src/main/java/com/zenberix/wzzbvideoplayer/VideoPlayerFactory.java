/*
 * Builder gathers player options and build() turns them into a ready player. build() first
 * initialises the network core and the download module for the environment in PlayerConstants and
 * pauses all downloads. It then creates the player, applies the feature flags, registers it with
 * the lifecycle if one was given, and enables breakpoint memory and user info when requested. A
 * context must be set before build(). The static helpers skip all of that setup and construct
 * objects directly.
 */
package com.zenberix.wzzbvideoplayer;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.valravia.android.zenberix_download.OkDLCore;
import com.valravia.android.zenberix_download.download.DLConstants;
import com.valravia.android.zenberix_network.OkCore;
import com.zenberix.wzzbvideoplayer.constant.PlayerConstants;
import com.zenberix.wzzbvideoplayer.constant.PlayerEnv;
import com.zenberix.wzzbvideoplayer.constant.VideoDefinition;
import com.zenberix.wzzbvideoplayer.player.PlayerType;
import com.zenberix.wzzbvideoplayer.widget.ZenbeRixPlayerView;

import java.util.List;

public class VideoPlayerFactory {


    /**
     * Flags default to false and references to null; build() applies only the options that were
     * set, plus all four flags.
     */
    public static class Builder {

        private PlayerType playerType;
        private Context mContext;
        private List<VideoDefinition> preferredDefinitionList;
        // 是否支持后台播放
        private boolean supportBackgroundAudio = false;
        // 是否支持无感知直播
        private boolean supportLooping = false;
        // 是否支持断点记忆
        private boolean supportBreakPointPlay = false;
        // 是否支持精准秒级
        private boolean supportStreamingTimestamp = false;

        private Lifecycle lifecycle;

        private String userName;
        private String userIdentity;

        /**
         * Throws NullPointerException carrying the given message, otherwise returns its argument
         * unchanged.
         */
        @NonNull
        private static <T> T checkNotNull(T obj, String errorMessage) {
            if (obj == null) {
                throw new NullPointerException(errorMessage);
            } else {
                return obj;
            }
        }

        /**
         * TEST, BETA and PROD map directly; any other constant falls back to Product.
         */
        private DLConstants.DLDeployType convertToDLEnv(PlayerEnv env) {
            switch (env) {
                case TEST:
                    return DLConstants.DLDeployType.Test;
                case BETA:
                    return DLConstants.DLDeployType.Beta;
                case PROD:
                    return DLConstants.DLDeployType.Product;
                default:
                    return DLConstants.DLDeployType.Product;
            }
        }

        /**
         * Each call repeats the core initialisation and the pause of all downloads, because these
         * steps come before the player exists.
         */
        public ZenbeRixVideoPlayer build() {
            // Casts the stored application context to Application, so mContext must already be set
            // here.
            OkCore.getInstance().init((Application) mContext.getApplicationContext());
            OkDLCore.initDeploy(convertToDLEnv(PlayerConstants.PLAYER_ENV));
            OkDLCore.getInstance().pauseAll();

            // playerType is passed as given and may be null if setPlayerType was never called.
            ZenbeRixVideoPlayerImpl player = new ZenbeRixVideoPlayerImpl(checkNotNull(mContext, "context == null, please call setContext first."), playerType);
            player.supportStreamingTimestamp(supportStreamingTimestamp);
            player.supportBackgroundAudio(supportBackgroundAudio);
            player.supportLooping(supportLooping);
            if (preferredDefinitionList != null) {
                player.setPreferredDefinitions(preferredDefinitionList);
            }

            // The player is a LifecycleObserver, so registering it lets lifecycle events reach it
            // without manual calls.
            if (lifecycle != null) {
                lifecycle.addObserver(player);
            }

            // Breakpoint memory is created only on request, using the same stored application
            // context.
            if (supportBreakPointPlay) {
                player.enableBreakPointMemory(checkNotNull(mContext, "context == null"));
            }
            // Called if either value is non-empty, so the other may still be null or empty.
            if (!TextUtils.isEmpty(userName) || !TextUtils.isEmpty(userIdentity)) {
                player.setUserInfo(userName, userIdentity);
            }
            return player;
        }

        /**
         * Stores the application context rather than the one passed in.
         */
        public Builder setContext(Context context) {
            mContext = context.getApplicationContext();
            return this;
        }

        public Builder setLifecycle(Lifecycle lifecycle) {
            this.lifecycle = lifecycle;
            return this;
        }

        /**
         * 设置播放器类型
         */
        public Builder setPlayerType(PlayerType type) {
            playerType = type;
            return this;
        }

        /**
         * 设置默认清晰度优先级
         */
        public Builder setPreferredDefinitions(List<VideoDefinition> preferredList) {
            preferredDefinitionList = preferredList;
            return this;
        }

        /**
         * 是否支持后台播放
         */
        public Builder setSupportBackgroundAudio(boolean supportBackgroundAudio) {
            this.supportBackgroundAudio = supportBackgroundAudio;
            return this;
        }

        /**
         * 是否支持断点续播
         */
        public Builder setSupportBreakPointPlay(boolean supportBreakPointPlay) {
            this.supportBreakPointPlay = supportBreakPointPlay;
            return this;
        }

        /**
         * 是否支持断点续播，同时设置 context
         */
        @Deprecated
        public Builder setSupportBreakPointPlay(boolean supportBreakPointPlay, Context context) {
            // Same flag as the one-argument overload, but it also replaces mContext, so the last
            // call among these setters decides the context.
            this.supportBreakPointPlay = supportBreakPointPlay;
            mContext = context.getApplicationContext();
            return this;
        }

        /**
         * 是否支持无感知直播
         */
        public Builder setSupportLooping(boolean supportLooping) {
            this.supportLooping = supportLooping;
            return this;
        }

        /**
         * 是否支持精准时长
         */
        public Builder setSupportStreamingTimestamp(boolean supportStreamingTimestamp) {
            this.supportStreamingTimestamp = supportStreamingTimestamp;
            return this;
        }

        public Builder setUserInfo(String userName, String userIdentity) {
            this.userName = userName;
            this.userIdentity = userIdentity;
            return this;
        }

    }

    /**
     * Skips core and download initialisation and all Builder options; the player receives a null
     * context.
     */
    public static ZenbeRixVideoPlayer createDefaultVideoPlayer() {
        return new ZenbeRixVideoPlayerImpl(null);
    }

    public static ZenbeRixPlayerView createPlayerView(Context context) {
        return new ZenbeRixPlayerView(context);
    }

}

/*
 * Plays one raw audio resource at a time through a single static MediaPlayer shared by all
 * callers. play creates the player on first use and resets it for each later resource. pause and
 * resume use the isPause flag, so resume only restarts audio that pause stopped. release frees the
 * player, and the next play then builds a new one.
 */
package com.hk.brivonix.poetry.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class MediaPlayerHelper {

    private static MediaPlayer mPlayer;
    private static boolean isPause;
    /**
     * Holds the last resource passed to play, and becomes 0 after release.
     */
    private static int resId;

    public static int getResId() {
        return resId;
    }

    public static boolean isPlaying() {
        return null != mPlayer && mPlayer.isPlaying();
    }

    public static void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            isPause = true;
        }
    }

    public static void play(Context context, int res, boolean isLooping, MediaPlayer.OnCompletionListener completionListener) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        } else {
            // reset puts the existing player back into its idle state, so setDataSource can be
            // called on it again.
            mPlayer.reset();
        }
        resId = res;
        AssetFileDescriptor fileDescriptor = context.getResources().openRawResourceFd(res);
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        if (completionListener != null) {
            mPlayer.setOnCompletionListener(completionListener);
        }
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // Returning false makes MediaPlayer also call the completion listener after an
                // error.
                mPlayer.reset();
                return false;
            }
        });
        mPlayer.setLooping(isLooping);

        try {
            mPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            mPlayer.prepare();
            fileDescriptor.close();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // A read failure becomes an unchecked exception. The other caught exceptions are only
            // printed, and start is still called.
            throw new RuntimeException("读取文件异常：" + e.getMessage());
        }
        // 开始播放
        mPlayer.start();
        isPause = false;
    }

    public static void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            resId = 0;
        }

    }

    public static void resume() {
        if (mPlayer != null && isPause) {
            mPlayer.start();
            isPause = false;
        }
    }
}

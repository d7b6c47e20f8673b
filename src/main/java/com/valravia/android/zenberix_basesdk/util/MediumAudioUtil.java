/*
 * Plays one audio file from the app's assets through a single shared MediaPlayer held by a lazily
 * created singleton. Each play call releases the previous player before it builds, prepares and
 * starts a new one, so at most one asset sound plays at a time. Stop and release both free the
 * player and clear the field, so the next play call always starts with a new player.
 */
package com.valravia.android.zenberix_basesdk.util;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.media.MediaPlayer;

import java.io.IOException;

public class MediumAudioUtil {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static MediumAudioUtil playAudio;

    /**
     * Null whenever nothing is loaded. Every exit path that frees the player also sets this back
     * to null.
     */
    private MediaPlayer player;

    /**
     * The lock is taken only while the instance is still null. The inner check stops two threads
     * that both passed the outer check from each creating an instance.
     */
    public static MediumAudioUtil getInstance(){
        if (playAudio == null){
            synchronized (MediumAudioUtil.class) {
                if (playAudio == null)
                    playAudio = new MediumAudioUtil();
            }
        }
        return playAudio;
    }

    /**
     * 播放介质指定音频
     * @param resources
     * @param audioFileName
     */
    public void playMediumAudio(Resources resources, String audioFileName, boolean isLoop){
        // Any previous player is released before a new one replaces the field.
        releaseMediumAudio();
        player = new MediaPlayer();
        AssetManager assetManager = resources.getAssets();
        try {
            // openFd works only for assets stored uncompressed in the package. A compressed asset
            // throws here and lands in the catch below.
            AssetFileDescriptor afd= assetManager.openFd(audioFileName);
            // The offset and length matter because the descriptor points into the whole package
            // file, not just this asset.
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // prepare is synchronous and blocks the calling thread until the data source is ready.
            player.prepare();
            player.setLooping(isLoop);
            player.start();
        } catch (IOException e) {
            // On failure the new player stays in the field unstarted, and the next release, stop
            // or play frees it.
            e.printStackTrace();
        }
    }


    /**
     * 释放介质音频
     */
    public void releaseMediumAudio(){
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * 停止播放介质音频
     */
    public void stopMediumAudio(){
        // stop throws IllegalStateException if the player was never prepared, so it is wrapped,
        // and the finally block releases the player either way.
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }
}

/*
 * Implements the RefPlayer operations by delegating each override to one call on an FFNPlayer that
 * it creates and owns. Option setters and getters, data source setters, the surface and lifecycle
 * calls all pass straight through. Return values are those of FFNPlayer unchanged.
 */
package com.ixtavan.dov.media;

import android.content.Context;
import android.view.Surface;

class IPPlayer extends RefPlayer {
    FFNPlayer player;

    IPPlayer(Context context, OnPlayInfoListener l) {
        super();
        // Creating the first FFNPlayer runs its static initializer, loading the native libraries
        // before _create runs. If loading failed, the native call throws here.
        player = new FFNPlayer(context, l);
    }

    @Override
    void reset() {
        player.reset();
    }

    @Override
    void start() {
        player.start();
    }

    @Override
    void stop() {
        player.stop();
    }

    @Override
    void pause() {
        player.pause();
    }

    /**
     * This and invokeLongCommand reach different FFNPlayer overloads only because of the int
     * versus long value type.
     */
    @Override
    int setIntOption(int category, int value) {
        return player.setOption(category, value);
    }

    @Override
    int setStringOption(int category, String value) {
        return player.setOption(category, value);
    }

    @Override
    long getLongOption(int category, long defaultValue) {
        return player.getOption(category, defaultValue);
    }

    @Override
    String getStringOption(int category) {
        return player.getOption(category);
    }

    @Override
    void setUrlSource(URLSource urlSource) {
        player.setDataSource(urlSource);
    }

    @Override
    void prepare() {
        player.prepare();
    }

    @Override
    void flush() {
        player.prepareAsync();
    }

    @Override
    void release() {
        player.release();
    }

    @Override
    void setPath(String path) {
        player.setDataSource(path);
    }

    @Override
    void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    void setMediaInput(MediaInput mediaInput) {
        player.setDataSource(mediaInput);
    }

    @Override
    void close() {
        player.resume();
    }

    @Override
    void notifyEvent(long offset, int whence) {
        player.seekTo(offset, whence);
    }

    @Override
    int invokeLongCommand(int category, long value) {
        return player.setOption(category, value);
    }

    @Override
    int invokeIntCommand(int category, int value) {
        return player.getOption(category, value);
    }

    @Override
    protected void destroyNative() {
        player.suspend();
    }
}

/*
 * Common type of the playback room's servers; release frees what a server holds.
 */
package com.zenberix.pbvm;

/**
 * A server of the playback room: released when the room is left.
 */
public interface BaseServer {
    void release();
}

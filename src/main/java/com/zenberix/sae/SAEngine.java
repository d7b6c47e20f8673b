/*
 * Public facade over a MockServer. prepare builds a server for a signal file, attaches an internal
 * listener and starts it. The query and control methods forward to the server's request queue and
 * silently do nothing when no server exists, before prepare or after destroy. Callbacks come from
 * the server with a null engine, and the internal listener passes them to the client listener with
 * this engine filled in.
 */
package com.zenberix.sae;

import com.zenberix.sae.file.SignalFile;
import com.zenberix.sae.signal.Signal;

import java.io.File;
import java.util.List;

public class SAEngine {

    /**
     * When fed by MockServer, both callbacks run on its worker thread, not the caller's.
     */
    public interface OnSignalListener {

        void onSignalMsgRecv(SAEngine engine, List<? extends Signal> signals);

        void onSignalRecv(SAEngine engine, List<? extends Signal> signals);
    }

    private OnSignalListener mSignalListener;
    private MockServer mMockServer;

    /**
     * Reads mSignalListener on every callback, so the client listener can be set before or after
     * prepare, and callbacks arriving while it is null are dropped.
     */
    private OnSignalListener innerListener = new OnSignalListener() {

        @Override
        public void onSignalMsgRecv(SAEngine engine, List<? extends Signal> signals) {
            if (mSignalListener != null) {
                mSignalListener.onSignalMsgRecv(SAEngine.this, signals);
            }
        }

        @Override
        public void onSignalRecv(SAEngine engine, List<? extends Signal> signals) {
            if (mSignalListener != null) {
                SAELogger.log("------------------will response size:(" + signals.size() + ")----------------------");
                mSignalListener.onSignalRecv(SAEngine.this, signals);
            }

        }
    };

    public void clear() {
        destroy();
    }

    /**
     * Releases the server and drops the reference, turning every later query into a no-op until
     * prepare is called again.
     */
    public void destroy() {
        if (mMockServer != null) {
            mMockServer.release();
        }
        mMockServer = null;
    }

    /**
     * The signal file is parsed on the server's worker thread, not here, so this returns before
     * any signals are loaded.
     */
    public void prepare(File sourceFile) {
        mMockServer = new MockServer(new SignalFile(sourceFile));
        mMockServer.setOnSignalListener(innerListener);
        mMockServer.start();
    }

    public void queryCurrentMessages() {
        if (mMockServer == null) {
            return;
        }
        mMockServer.requestAllMessages();
    }

    public void queryShapes(String docId, int page) {
        if (mMockServer == null) {
            return;
        }
        mMockServer.requestDocShapes(docId, page);
    }

    public void seekTo(int seek) {
        if (mMockServer == null) {
            return;
        }
        mMockServer.requestSeekTo(seek);
    }

    public void setOnSignalListener(OnSignalListener listener) {
        mSignalListener = listener;
    }

    public void setTaOnly(boolean ta) {

        if (mMockServer == null) {
            return;
        }
        mMockServer.setTaOnly(ta);

    }


    public void speedUp(float speed) {
        if (mMockServer == null) {
            return;
        }
        mMockServer.requestSpeedUp(speed);
    }

    public void updatePosition(int position) {
        if (mMockServer == null) {
            return;
        }
        mMockServer.requestUpdatePosition(position);
    }

}

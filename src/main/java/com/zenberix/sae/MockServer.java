/*
 * Replays a recorded signal file as if it were a live server. A single worker thread opens the
 * SignalFile, sends one initial batch, then waits on a blocking queue for request messages. The
 * public request methods only clamp their arguments and enqueue, so every file query and every
 * listener callback happens on that worker thread. Playback state (offset, speedUp,
 * isFirstUpdatePosition) is kept in fields and changed only by the worker, except offset, which
 * InnerThread's constructor reads when start() runs. The worker stops when release() or a second
 * start() interrupts it, and it always closes the file on the way out.
 */
package com.zenberix.sae;

import com.zenberix.sae.file.SignalFile;
import com.zenberix.sae.signal.Signal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

public class MockServer {

    /**
     * Current playback position, set by seek and position updates and reset to 0 when the worker
     * starts. Doc shape queries read it as their end bound, and the clear signal takes it as its
     * offset.
     */
    private int offset;
    private SAEngine.OnSignalListener mSignalListener;
    private SignalFile mFile;
    private LinkedBlockingDeque<Message> mMessageQueue = new LinkedBlockingDeque<>();
    private InnerThread mThread;
    /**
     * Width of each position-update window, added to the position. requestSpeedUp keeps it between
     * 1 and 2.
     */
    private float speedUp = 1;
    /**
     * Stays true until the first position update with a non-zero position. That update sends only
     * recent chat messages, not window signals, and nothing shown sets the flag back.
     */
    private boolean isFirstUpdatePosition = true;

    public MockServer(SignalFile signalFile) {
        this.mFile = signalFile;
    }


    /**
     * One queued request: `what` picks the worker's handler, and each handler reads only the
     * fields it needs (intValue, speed or docId).
     */
    private static final class Message {
        int what;
        float speed;
        String docId;
        int intValue;
        int extraInt;
        float extraFloat;
    }

    /**
     * Listener exceptions are caught and printed here, because the worker loop only catches
     * InterruptedException, so an uncaught runtime exception would end playback.
     */
    private void onResponseSignals(List<? extends Signal> msgList) {
        try {
            if (mSignalListener != null)
                mSignalListener.onSignalRecv(null, msgList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onResponseMsgSignals(List<? extends Signal> msgList) {
        try {
            if (mSignalListener != null)
                mSignalListener.onSignalMsgRecv(null, msgList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Interrupting the worker makes its blocked take() throw, which ends the loop and closes the
     * file. Requests still queued stay in the queue for any later worker.
     */
    public void release() {
        if (mThread != null) {
            mThread.interrupt();
        }
        SAELogger.log("release");
    }

    public void requestAllMessages() {
        Message message = new Message();
        message.what = InnerThread.WHAT_ALL_MESSAGES;
        mMessageQueue.offer(message);
    }

    public void requestDocShapes(String docId, int page) {
        Message message = new Message();
        message.what = InnerThread.WHAT_DOC_SHAPES;
        message.docId = docId;
        message.intValue = page;
        mMessageQueue.offer(message);
    }

    /**
     * Negative seeks clamp to 0, so requestSeekTo(-5) replays up to offset 0.
     */
    public void requestSeekTo(int seek) {
        seek = Math.max(0, seek);
        Message message = new Message();
        message.what = InnerThread.WHAT_SEEK_TO;
        message.intValue = seek;
        mMessageQueue.offer(message);
    }

    /**
     * Speed is clamped to 1..2; for example 3.5 becomes 2 and 0.5 becomes 1.
     */
    public void requestSpeedUp(float speed) {
        Message message = new Message();
        message.what = InnerThread.WHAT_SPEED_UP;
        speed = Math.max(1, speed);
        speed = Math.min(speed, 2);
        message.speed = speed;
        mMessageQueue.offer(message);
    }

    public void requestUpdatePosition(int position) {
        position = Math.max(0, position);
        Message message = new Message();
        message.what = InnerThread.WHAT_UPDATE_POSITION;
        message.intValue = position;
        mMessageQueue.offer(message);
    }

    public void setOnSignalListener(SAEngine.OnSignalListener signalListener) {
        mSignalListener = signalListener;
    }

    /**
     * Message has no boolean field, so the flag travels as 1 or 0 in intValue.
     */
    public void setTaOnly(boolean ta) {
        Message message = new Message();
        message.what = InnerThread.WHAT_TA_ONLY_MESSAGES;
        message.intValue = ta?1:0;
        mMessageQueue.offer(message);
    }

    /**
     * A previous worker is interrupted rather than awaited. The new one reopens mFile and starts
     * again from offset 0.
     */
    public void start() {
        if (mThread != null && !mThread.isInterrupted()) {
            mThread.interrupt();
        }
        mThread = new InnerThread();
        mThread.start();
    }

    private class InnerThread extends Thread {
        private List<Signal> mockClearMessage;


        public InnerThread() {
            prepareMockClear();
        }

        /**
         * Builds a one-element batch with a synthetic "mock_clear_cache" signal, stamped with the
         * offset current when the thread was constructed; each seek sends it ahead of its replay.
         */
        private void prepareMockClear() {
            Signal s = new Signal("{\"message_type\":\"mock_clear_cache\"}", offset, "mock_clear_cache");
            mockClearMessage = new ArrayList<>();
            mockClearMessage.add(s);

        }

        private static final int WHAT_SPEED_UP = 1;
        private static final int WHAT_SEEK_TO = 2;
        private static final int WHAT_DOC_SHAPES = 3;
        private static final int WHAT_UPDATE_POSITION = 5;
        private static final int WHAT_ALL_MESSAGES = 6;
        private static final int WHAT_TA_ONLY_MESSAGES = 7;

        @Override
        public void run() {
            try {
                mFile.open();
                SAELogger.log("SignalFile has been open");
                // initIndex stays -1 for the whole run and is the lower bound of every seek
                // replay; SignalFile gives "wb" signals that same offset of -1.
                int initIndex = -1;
                int toIndex = 0;
                List<? extends Signal> list = mFile.getAllSignals(initIndex, toIndex, true);
                onResponseSignals(list);
                offset = 0;
                int tempToIndex = offset;
                while (!interrupted()) {
                    try {
                        Message message;
                        // take() blocks until a message arrives and never yields null, so this
                        // loop only ends when an InterruptedException is thrown.
                        while ((message = mMessageQueue.take()) != null) {
                            switch (message.what) {
                                case WHAT_SPEED_UP:
                                    SAELogger.log("speedUp " + message.speed);
                                    speedUp = message.speed;
                                    break;

                                // Order matters: the clear signal goes out first, then the full
                                // replay from initIndex to the new position without shapes, then
                                // the last 100 chat messages up to that point.
                                case WHAT_SEEK_TO:
                                    SAELogger.log("seekTo " + message.intValue);
                                    toIndex = message.intValue;
                                    offset = toIndex;

                                    onResponseSignals(mockClearMessage);
                                    onResponseSignals(mFile.getAllSignals(initIndex, toIndex, false));
                                    onResponseMsgSignals(mFile.getCountMessage(toIndex, 100));

                                    break;

                                // After switching the filter, the last 100 messages up to toIndex
                                // are resent so the listener gets the filtered list.
                                case WHAT_TA_ONLY_MESSAGES:
                                    mFile.setTaOnly(message.intValue==1?true:false);
                                    List<? extends Signal> msgList = mFile.getCountMessage(toIndex,100);
                                    onResponseMsgSignals(msgList);
                                    break;

                                case WHAT_DOC_SHAPES:
                                    SAELogger.log("get doc shapes docId:" + message.docId + ", page:" + message.intValue + ", offset:" + tempToIndex);
                                    // Shapes are queried from 0 to the current offset, whereas the
                                    // log line above prints tempToIndex.
                                    onResponseSignals(mFile.getAllShapes(message.docId, message.intValue, 0, offset));

                                    break;

                                case WHAT_ALL_MESSAGES:
                                    SAELogger.log("get all messages " + tempToIndex);
                                    break;

                                case WHAT_UPDATE_POSITION:
                                    // The window end is truncated to int. With toIndex 10 and
                                    // speedUp 1.5 it is 11, so a reported position of 10 is
                                    // ignored and 11 or more advances playback; moving backwards
                                    // needs a seek.
                                    tempToIndex = (int) (toIndex + speedUp * 1f);
                                    if (message.intValue < tempToIndex) {
                                        break; // no need seek to
                                    }

                                    toIndex = message.intValue;
                                    offset = toIndex;
                                    // The first non-zero position only jumps there and sends the
                                    // last 100 messages, with no window signals.
                                    if (isFirstUpdatePosition && toIndex != 0) {
                                        isFirstUpdatePosition = false;
                                        List<? extends Signal> msgList121 = mFile.getCountMessage(toIndex, 100);
                                        onResponseMsgSignals(msgList121);

                                        break;
                                    }

                                    // With position 20 and speedUp 2 the window is 20..22.
                                    // Non-shape signals plus the current doc's shapes, chat
                                    // messages in the window and iframe-close signals each go out
                                    // as a separate onSignalRecv batch.
                                    tempToIndex = (int) (toIndex + speedUp * 1f);
                                    SAELogger.log("update position " + message.intValue + " ~ " + tempToIndex);
                                    onResponseSignals(mFile.getAllSignals(toIndex, tempToIndex, true));
                                    List<? extends Signal> msgList2 = mFile.getCountMessagePosition(toIndex,tempToIndex);
                                    onResponseSignals(msgList2);


                                    List<? extends Signal> iframeSignals = mFile.getIframeCloseSignals(toIndex, tempToIndex);
                                    onResponseSignals(iframeSignals);

                                    break;
                                default:
                                    break;
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt during take() is how release() or start() stops this
                        // worker; the break leaves the outer loop, because throwing the exception
                        // has already cleared the interrupt flag.
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                SAELogger.log("SignalFile open Failed.");
            } finally {
                // Runs whichever way the worker ends, resetting the file's open flag and emptying
                // its selectors so a later open() does not throw.
                mFile.close();
            }
            SAELogger.log("MockServer has been destroy.");
        }
    }


}

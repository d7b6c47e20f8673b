/*
 * Loads a whole recorded signal file into memory and answers offset-range queries over it. open
 * parses the top-level JSON array once, giving each object to the first of eight selectors that
 * accepts it. The getters then slice those selectors, and close empties them so the file can be
 * opened again. Most getters throw IllegalStateException unless the file is open; the message
 * getters and setTaOnly skip that check.
 */
package com.zenberix.sae.file;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.zenberix.sae.signal.BroadCastIframeSignalSelector;
import com.zenberix.sae.signal.DocSignal;
import com.zenberix.sae.signal.DocSignalSelector;
import com.zenberix.sae.signal.ExtensionSignalSelector;
import com.zenberix.sae.signal.MediaInfoSignalSelector;
import com.zenberix.sae.signal.MessageSignalSelector;
import com.zenberix.sae.signal.NoticeSignalSelector;
import com.zenberix.sae.signal.PresenterChangeSelector;
import com.zenberix.sae.signal.ShapeSignalSelector;
import com.zenberix.sae.signal.Signal;
import com.zenberix.sae.signal.SignalSelector;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class SignalFile {

    private File mSourceFile;

    private DocSignalSelector mDocSignalSelector = new DocSignalSelector();
    private ShapeSignalSelector mShapeSignalSelector = new ShapeSignalSelector();
    private NoticeSignalSelector mNoticeSignalSelector = new NoticeSignalSelector();
    private PresenterChangeSelector mPresenterSignalSelector = new PresenterChangeSelector();
    private MediaInfoSignalSelector mMediaInfoSignalSelector = new MediaInfoSignalSelector();
    private BroadCastIframeSignalSelector mBroadCastIframeSignalSelector = new BroadCastIframeSignalSelector();
    private ExtensionSignalSelector mExtensionSignalSelector = new ExtensionSignalSelector();
    private MessageSignalSelector mMessageSignalSelector = new MessageSignalSelector();
    /**
     * Order matters twice: dispatch stops at the first selector that accepts a signal, so an
     * earlier selector wins any type two selectors could both take, and getAllSignals appends
     * results grouped in this order.
     */
    private SignalSelector[] mSignalSelectors = new SignalSelector[]{
            mDocSignalSelector,
            mShapeSignalSelector,
            mNoticeSignalSelector,
            mPresenterSignalSelector,
            mMediaInfoSignalSelector,
            mExtensionSignalSelector,
            mMessageSignalSelector,
            mBroadCastIframeSignalSelector,
    };

    /**
     * Set only after the whole array has been parsed. A parse error leaves it false, although
     * selectors may already hold the signals read so far until close() runs.
     */
    private boolean isOpen;

    public SignalFile(File sourceFile) {
        mSourceFile = sourceFile;
    }

    private void _dispatchSignals(JsonReader reader) throws IOException {
        JsonElement jsonElement = TypeAdapters.JSON_ELEMENT.read(reader);
        if (!(jsonElement instanceof JsonObject)) {
            return;
        }

        JsonObject jsonObject = (JsonObject) jsonElement;
        if (!jsonObject.has("message_type")) {
            return;
        }
        String type = jsonObject.get("message_type").getAsString();
        // "wb" signals always get offset -1 whatever their timestamp; any other type without
        // offset_timestamp is dropped.
        int offset = -1;

        // "wb" signals are not bound to a timestamp
        if (type.equals("wb")) {
            offset = -1;
        } else {
            if (!jsonObject.has("offset_timestamp")) {
                return;
            }

            offset = jsonObject.get("offset_timestamp").getAsInt();
        }

        // the first selector that accepts the signal consumes it
        for (int i = 0; i < mSignalSelectors.length; i++) {
            if (mSignalSelectors[i].doSelector(type, offset, jsonObject)) {
                break;
            }
        }
    }

    private void checkFileStatus() {
        if (!isOpen)
            throw new IllegalStateException("信令文件还未打开");
    }

    /**
     * The reader was already closed by open(); this only resets the flag and empties every
     * selector.
     */
    public void close() {
        isOpen = false;
        for (int i = 0; i < mSignalSelectors.length; i++) {
            mSignalSelectors[i].clear();
        }
    }

    public List<? extends Signal> getAllDocs(int offset) {
        checkFileStatus();
        // Results are copied into a new list, so callers can change it without touching the
        // selector's own list.
        List<Signal> signals = new LinkedList<>();
        signals.addAll(mDocSignalSelector.getAllDocs(offset));
        return signals;
    }

    public List<? extends Signal> getAllShapes(String docId, int page, int startOffset, int endOffset) {
        checkFileStatus();
        List<Signal> signals = new LinkedList<>();
        signals.addAll(mShapeSignalSelector.getAllShapes(docId, page, startOffset, endOffset));
        return signals;
    }

    /**
     * Shapes, chat messages and iframe signals are left out here because they have their own
     * getters.
     */
    public List<? extends Signal> getAllSignals(int startOffset, int endOffset, boolean containShapes) {
        checkFileStatus();
        List<Signal> signalList = new LinkedList<>();
        for (int i = 0; i < mSignalSelectors.length; i++) {
            if (mSignalSelectors[i] == mShapeSignalSelector) {
                continue;
            }
            if(mSignalSelectors[i] == mMessageSignalSelector){
                continue;
            }
            if(mSignalSelectors[i] == mBroadCastIframeSignalSelector){
                continue;
            }
            List<? extends Signal> list = mSignalSelectors[i].slice(startOffset, endOffset);
            // A null slice from a selector is treated as empty.
            if (list != null) {
                signalList.addAll(list);
            }
        }
        // Shapes are limited to the doc current at endOffset and its page, within the same range.
        // The cast assumes getCurrentDoc yields a DocSignal.
        if (containShapes) {
            Signal s = getCurrentDoc(endOffset);
            if (s != null) {
                DocSignal docSignal = (DocSignal) s;
                List<? extends Signal> shapesList = mShapeSignalSelector.getAllShapes(docSignal.getDocId(), docSignal.getPage(), startOffset, endOffset);
                signalList.addAll(shapesList);
            }

        }
        return signalList;
    }

    public List<? extends Signal> getCountMessage(int offset, int count) {
        return mMessageSignalSelector.sliceWithCount(offset,count);
    }

    public List<? extends Signal> getCountMessagePosition(int startOffset, int endOffset) {
        return mMessageSignalSelector.slice(startOffset, endOffset);
    }

    public Signal getCurrentDoc(int offset) {
        checkFileStatus();
        return mDocSignalSelector.getCurrentDoc(offset);
    }

    public List<? extends Signal> getIframeCloseSignals(int startOffset, int endOffset) {
        checkFileStatus();
        List<Signal> signals = new LinkedList<>();
        signals.addAll(mBroadCastIframeSignalSelector.getIframeCloseSignals(startOffset, endOffset));
        return signals;
    }

    public File getSourceFile() {
        return mSourceFile;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * A second open without close throws; each open reads the source file from scratch into the
     * selectors.
     */
    public void open() throws IOException {
        if (isOpen()) {
            throw new IllegalStateException("已经打开了信令文件，需要再次打开请先关闭文件!");
        }

        JsonReader reader = new Gson().newJsonReader(new FileReader(mSourceFile));
        try {
            reader.beginArray();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        while (reader.hasNext()) {
            _dispatchSignals(reader);
        }
        reader.endArray();
        reader.close();
        isOpen = true;
    }

    /**
     * Affects later chat-message queries only; signals already returned are unchanged.
     */
    public void setTaOnly(boolean ta) {
        mMessageSignalSelector.setTaOnly(ta);
    }
}

/*
 * Adds to the raw signal the document id, page and shape id that ShapeSignalSelector parses. The
 * shape id is set only for shape_add messages, so it stays null for shape updates and deletions.
 */
package com.zenberix.sae.signal;

public class ShapeSignal extends Signal {


    private String mDocId;
    private int mPage;
    private String mShapeId;


    public ShapeSignal(String signalText, int timestamp, String messageType) {
        super(signalText, timestamp, messageType);
    }

    public String getDocId() {
        return mDocId;
    }

    public int getPage() {
        return mPage;
    }

    public String getShapeId() {
        return mShapeId;
    }

    public void setDocId(String docId) {
        this.mDocId = docId;
    }

    public void setPage(int page) {
        this.mPage = page;
    }

    public void setShapeId(String shapeId) {
        mShapeId = shapeId;
    }
}

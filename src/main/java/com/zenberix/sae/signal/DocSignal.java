/*
 * Carries, besides the raw signal text, the document id and, for page changes, the page number
 * that DocSignalSelector parses from the message and sets after construction.
 */
package com.zenberix.sae.signal;

public class DocSignal extends Signal {


    /**
     * 文档id
     */
    private String docId;

    /**
     * 页码
     */
    private int page;


    public DocSignal(String signalText, int timestamp, String messageType) {
        super(signalText, timestamp, messageType);
    }


    public String getDocId() {
        return docId;
    }

    public int getPage() {
        return page;
    }



    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setPage(int page) {
        this.page = page;
    }
}

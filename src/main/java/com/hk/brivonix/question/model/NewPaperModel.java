/*
 * Serializable envelope whose only content is a NewPaperDetailModel named sourceInfo.
 */
package com.hk.brivonix.question.model;

import java.io.Serializable;

public class NewPaperModel implements Serializable {
    private NewPaperDetailModel sourceInfo;

    public NewPaperDetailModel getSourceInfo() {
        return sourceInfo;
    }

    public void setSourceInfo(NewPaperDetailModel sourceInfo) {
        this.sourceInfo = sourceInfo;
    }
}

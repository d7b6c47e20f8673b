/*
 * Reply announcing an added document, parsed from key doc into an LPDocumentModel with file id,
 * file type, step, page and document type as in the sample.
 */
package com.zenberix.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;
import com.zenberix.livecore.models.LPDocumentModel;

public class LPResRoomDocAddModel extends LPResRoomModel {


    /**
     * doc : {"fileType":"normal","fileId":"global-5-3","currentStep":"302","filename":"导学课文档02.pptx","currentPage":1,"pageSize":1,"docType":"pptx"}
     * doc_id : global-5-3
     */

    @SerializedName("doc")
    public LPDocumentModel doc;
}

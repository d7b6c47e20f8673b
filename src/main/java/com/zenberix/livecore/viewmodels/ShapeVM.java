/*
 * Whiteboard shape contract: a listener receives shape updates, whole-page redraws, single and
 * bulk deletes and board visibility, while callers add shapes, erase all or request a page's
 * shapes by document id and page index.
 */
package com.zenberix.livecore.viewmodels;

import com.zenberix.livecore.models.roomresponse.LPResRoomShapeMultipleModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomShapeSingleModel;

public interface ShapeVM {
    interface LPShapeReceiverListener {
        void updateShape(LPResRoomShapeMultipleModel lpResRoomShapeMultipleModel);

        void notifyPPTBoardStatus(boolean isShow);

        void updateShapeInfo(LPResRoomShapeSingleModel lpResRoomShapeSingleModel);

        void drawAllShape(LPResRoomShapeMultipleModel shapeMultipleModel);

        void deleteShape(int type, String JID);

        void deleteAllShape();
    }
    void start();
    void eraseAllShape();
    void requestShapeAdd(LPResRoomShapeSingleModel drawShape);
    void requestPageAllShape(String docId, int pageIndex);
    /**
     * Returns the doodle point encoding as a bare int.
     */
    int getDoodlePointsEncodeType();
    void destroy();
}

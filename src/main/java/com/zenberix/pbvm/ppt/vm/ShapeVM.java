/*
 * Contract of the drawing view model. After start, it pushes shapes to an LPShapeReceiverListener,
 * which redraws, updates or deletes them by page and shape id, and learns whether the board is
 * empty. requestPageAllShape asks for all the shapes of one document page, and destroy ends the
 * model.
 */
package com.zenberix.pbvm.ppt.vm;

import com.zenberix.pbvm.models.LPResRoomShapeMultipleModel;
import com.zenberix.pbvm.models.LPResRoomShapeSingleModel;

/**
 * Follows the replayed drawings and hands them to the view that shows them.
 */
public interface ShapeVM {
    /** The view that draws the shapes. */
    interface LPShapeReceiverListener {
        void updateShape(LPResRoomShapeMultipleModel shapeMultipleModel);

        void notifyPPTBoardStatus(boolean isEmpty);

        void updateShapeInfo(LPResRoomShapeSingleModel singleShapeModel);

        void drawAllShape(LPResRoomShapeMultipleModel roomShapeMultipleModel);

        void deleteShape(int page, String shapeId);

        void deleteAllShape();
    }

    void start();

    void requestPageAllShape(String docId, int docPage);

    int getDoodlePointsEncodeType();

    void destroy();
}

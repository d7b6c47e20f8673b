/*
 * Bridges whiteboard drawing and the room server. Shapes drawn in the whiteboard view are
 * converted and sent as add requests, and the view model also sends clear-page and fetch-page
 * requests. Incoming add, full-page, delete and update events are relayed to a receiver listener.
 * start opens the four incoming subscriptions on the Android main thread and stop closes them, so
 * the receiver gets events only between those calls. Each outgoing request takes its document id
 * and page from the doc list view model, which also supplies the current page index used for
 * deletions.
 */
package com.baijiahulian.liveplayer.viewmodels;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomShapeDelModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomShapeMultipleModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomShapeSingleModel;
import com.baijiahulian.liveplayer.utils.LPRxUtils;
import com.baijiahulian.liveplayer.utils.LPShapeConverter;
import com.baijiahulian.liveplayer.views.whiteboard.LPWhiteBoardView;
import com.baijiahulian.liveplayer.views.whiteboard.Shape;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LPShapeViewModel extends LPBaseViewModel implements LPWhiteBoardView.LPShapeSenderListener {

    public interface LPShapeReceiverListener {
        void deleteAllShape();

        void drawAllShape(LPResRoomShapeMultipleModel shapeModel);

        void updateShape(LPResRoomShapeMultipleModel shapeModel);

        void deleteShape(int pageIndex, String id);

        void updateShapeInfo(LPResRoomShapeSingleModel shapeModel);
    }

    /**
     * Supplies the document list and the current page; the indices the whiteboard passes in are
     * positions in this list.
     */
    private LPDocListViewModel docListViewModel;

    private Subscription wbShapeAddSubscription;
    private Subscription wbShapeAllSubscription;
    private Subscription wbShapeDelSubscription;
    private Subscription wbShapeUpdateSubscription;

    /**
     * Called without a null check in every subscription, so it must be non-null before start.
     */
    private LPShapeReceiverListener shapeReceiver;

    public LPShapeViewModel(LPSDKContext lpSDKContext, LPDocListViewModel docListViewModel, LPShapeReceiverListener shapeReceiverInterface) {
        super(lpSDKContext);
        this.shapeReceiver = shapeReceiverInterface;
        this.docListViewModel = docListViewModel;
    }

    public void start() {
        wbShapeAddSubscription = getLPSDKContext().getRoomServer().getObservableOfShapeAdd().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LPResRoomShapeSingleModel>() {
            @Override
            public void call(LPResRoomShapeSingleModel lpResRoomShapeSingleModel) {
                shapeReceiver.updateShapeInfo(lpResRoomShapeSingleModel);
            }
        });

        wbShapeAllSubscription = getLPSDKContext().getRoomServer().getObservableOfShapeAll().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LPResRoomShapeMultipleModel>() {
            @Override
            public void call(LPResRoomShapeMultipleModel lpResRoomShapeMultipleModel) {
                // Missing or empty shape lists are dropped, so a page with no shapes never reaches
                // drawAllShape.
                if (lpResRoomShapeMultipleModel.shapeList != null && lpResRoomShapeMultipleModel.shapeList.size() > 0) {
                    shapeReceiver.drawAllShape(lpResRoomShapeMultipleModel);
                }
            }
        });

        wbShapeDelSubscription = getLPSDKContext().getRoomServer().getObservableOfShapeDel().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LPResRoomShapeDelModel>() {
            @Override
            public void call(LPResRoomShapeDelModel lpResRoomShapeDelModel) {
                // An empty shape id means the whole page was cleared, which matches the empty id
                // that eraseAllShape sends. Otherwise the single shape is removed on the page
                // currently shown, not on the page carried by the event.
                if (StringUtils.isEmpty(lpResRoomShapeDelModel.shapeId)) {
                    shapeReceiver.deleteAllShape();
                } else {
                    shapeReceiver.deleteShape(docListViewModel.getDocPageIndex(), lpResRoomShapeDelModel.shapeId);
                }
            }
        });

        wbShapeUpdateSubscription = getLPSDKContext().getRoomServer().getObservableOfShapeUpdate().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LPResRoomShapeMultipleModel>() {
            @Override
            public void call(LPResRoomShapeMultipleModel lpResRoomShapeMultipleModel) {
                if (lpResRoomShapeMultipleModel.shapeList != null && lpResRoomShapeMultipleModel.shapeList.size() > 0) {
                    shapeReceiver.updateShape(lpResRoomShapeMultipleModel);
                }
            }
        });

    }

    public void stop() {
        LPRxUtils.unSubscribe(wbShapeAddSubscription);
        LPRxUtils.unSubscribe(wbShapeAllSubscription);
        LPRxUtils.unSubscribe(wbShapeDelSubscription);
        LPRxUtils.unSubscribe(wbShapeUpdateSubscription);
    }

    @Override
    public void sendShape(Shape shape, int viewWidth, int viewHeight, int currentPageIndex, int index) {
        LPResRoomShapeSingleModel model = new LPResRoomShapeSingleModel();
        // Coordinates are converted relative to the view's width and height, using the point
        // encoding chosen by the feature config.
        model.shape = LPShapeConverter.getModelFromShape(shape, viewWidth, viewHeight, getLPSDKContext().getFeatureConfig().getDoodlePointsEncodeType());

        // The doc list entry at index gives both the document id and that document's own page
        // number, so index is a list position and not a page number.
        model.docId = docListViewModel.getDocList().get(index).docId;
        model.page = docListViewModel.getDocList().get(index).index;
        getLPSDKContext().getRoomServer().requestShapeAdd(model);
    }

    @Override
    public void eraseShape(Shape shape, int index) {
    }


    /**
     * Clears the current page for all participants by sending a delete with an empty shape id.
     */
    public void eraseAllShape() {
        LPResRoomShapeDelModel model = new LPResRoomShapeDelModel();
        model.docId = docListViewModel.getDocList().get(docListViewModel.getDocPageIndex()).docId;
        model.page = docListViewModel.getDocList().get(docListViewModel.getDocPageIndex()).index;
        model.shapeId = "";
        getLPSDKContext().getRoomServer().requestShapeDel(model);
    }

    @Override
    public void requestPageAllShape(int index) {
        // Only sends the request; the reply comes back through the full-page subscription opened
        // in start and goes to drawAllShape.
        getLPSDKContext().getRoomServer().requestShapeAll(docListViewModel.getDocList().get(index).docId, docListViewModel.getDocList().get(index).index);
    }

}

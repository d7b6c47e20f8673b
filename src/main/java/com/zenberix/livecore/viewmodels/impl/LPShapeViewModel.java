/*
 * Forwards whiteboard shape requests (add, delete, fetch a page) to the room server and, once
 * start() has run, relays the server's shape messages to the single receiver on the Android main
 * thread. Adds and deletes travel one merged stream so one subscriber handles them in the order
 * they are emitted, while page snapshots, updates, laser points and the global clear-cache signal
 * each have their own subscription. The doc list view model supplies the current document and
 * page, read at the moment each request or message is handled.
 */
package com.zenberix.livecore.viewmodels.impl;

import android.text.TextUtils;
import android.util.Log;

import com.zenberix.livecore.context.LPSDKContext;
import com.zenberix.livecore.models.LPShapeModel;
import com.zenberix.livecore.models.roomresponse.LPMockClearCacheModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomShapeDelModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomShapeMultipleModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomShapeSingleModel;
import com.zenberix.livecore.utils.LPBackPressureBufferedSubscriber;
import com.zenberix.livecore.utils.LPErrorPrintSubscriber;
import com.zenberix.livecore.utils.LPRxUtils;
import com.zenberix.livecore.viewmodels.DocListVM;
import com.zenberix.livecore.viewmodels.ShapeVM;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;

public class LPShapeViewModel extends LPBaseViewModel implements ShapeVM {

    private DocListVM docListViewModel;
    private ShapeVM.LPShapeReceiverListener shapeReceiver;

    private Disposable wbShapeAddSubscription;
    private Disposable wbShapeAllSubscription;
    private Disposable wbShapeDelSubscription;
    private Disposable wbShapeUpdateSubscription;
    private Disposable wbShapeMockClearSubscription;
    private Disposable wbShapeLaserSubscription;
    private Disposable wbShapeAddAndDelSubscription;

    /**
     * Both collaborators are kept for the object's lifetime; start() must be called separately
     * before any server message reaches shapeReceiver.
     */
    public LPShapeViewModel(LPSDKContext context,
                            DocListVM docListViewModel,
                            ShapeVM.LPShapeReceiverListener shapeReceiver) {
        super(context);
        this.shapeReceiver = shapeReceiver;
        this.docListViewModel = docListViewModel;
    }

    @Override
    public int getDoodlePointsEncodeType() {
        return 0;
    }

    @Override
    public void destroy() {
        // Disposes every subscription handle held in fields; calling start() again afterwards
        // builds fresh ones.
        LPRxUtils.unSubscribe(wbShapeAddSubscription);
        LPRxUtils.unSubscribe(wbShapeAllSubscription);
        LPRxUtils.unSubscribe(wbShapeDelSubscription);
        LPRxUtils.unSubscribe(wbShapeUpdateSubscription);
        LPRxUtils.unSubscribe(wbShapeMockClearSubscription);
        LPRxUtils.unSubscribe(wbShapeLaserSubscription);
        LPRxUtils.unSubscribe(wbShapeAddAndDelSubscription);
    }

    @Override
    public void eraseAllShape() {
        // Builds a delete request for the page currently shown: the doc list entry at
        // getDocPageIndex() supplies both docId and page, so the list must hold an entry at that
        // index or get() throws.
        LPResRoomShapeDelModel model = new LPResRoomShapeDelModel();
        model.docId = docListViewModel.getDocList().get(docListViewModel.getDocPageIndex()).docId;
        model.page = docListViewModel.getDocList().get(docListViewModel.getDocPageIndex()).index;
        // An empty shapeId is the case the shape_del handler in start() reads as erase everything,
        // calling deleteAllShape instead of deleteShape.
        model.shapeId = "";
        getLPSDKContext().getRoomServer().requestShapeDel(model);
    }

    @Override
    public void requestPageAllShape(String docid, int page) {
        getLPSDKContext().getRoomServer().requestShapeAll(docid, page);
    }

    @Override
    public void requestShapeAdd(LPResRoomShapeSingleModel shapeAdd) {
        getLPSDKContext().getRoomServer().requestShapeAdd(shapeAdd);
    }

    /**
     * 开始订阅
     */
    @Override
    public void start() {
        // Delete messages are widened to the common LPResRoomModel type so they can be merged with
        // add messages below; the map changes nothing but the static type.
        Flowable<LPResRoomModel> eraseRoomModelFlowable = getLPSDKContext().getRoomServer().getObservableOfShapeDel()
                .map(new Function<LPResRoomShapeDelModel, LPResRoomModel>() {
                    @Override
                    public LPResRoomModel apply(LPResRoomShapeDelModel item) throws Exception {
                        return item;
                    }
                });

        // Adds and deletes share one subscriber on the main thread, so they are handled one at a
        // time in emission order.
        wbShapeAddAndDelSubscription = getLPSDKContext().getRoomServer().getObservableOfShapeAdd()
                .map(new Function<LPResRoomShapeSingleModel, LPResRoomModel>() {
                    @Override
                    public LPResRoomModel apply(LPResRoomShapeSingleModel item) throws Exception {
                        return item;
                    }
                })
                .mergeWith(eraseRoomModelFlowable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPBackPressureBufferedSubscriber<LPResRoomModel>() {
                    @Override
                    public void call(LPResRoomModel resModel) {
                        Log.e("shape", resModel.getMessageType());
                        // Dispatches on the message type string, and messages of any other type
                        // are ignored. Each add is passed on as a single shape and also sets the
                        // board status to false.
                        if (resModel.getMessageType().equals("shape_add")) {
                            shapeReceiver.updateShapeInfo((LPResRoomShapeSingleModel) resModel);
                            shapeReceiver.notifyPPTBoardStatus(false);
                        } else if (resModel.getMessageType().equals("shape_del")) {
                            LPResRoomShapeDelModel delModel = (LPResRoomShapeDelModel) resModel;

                            // An empty or null shapeId means a clear of the whole board, as sent
                            // by eraseAllShape(); otherwise one shape is removed, on the page
                            // given by the doc list's current index at delivery time rather than
                            // the page carried in the message.
                            if (TextUtils.isEmpty(delModel.shapeId)) {
                                shapeReceiver.deleteAllShape();
                            } else {
                                shapeReceiver.deleteShape(docListViewModel.getDocPageIndex(), delModel.shapeId);
                            }
                        }
                    }
                });

        wbShapeAllSubscription = getLPSDKContext().getRoomServer().getObservableOfShapeAll()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPErrorPrintSubscriber<LPResRoomShapeMultipleModel>() {
                    @Override
                    public void call(final LPResRoomShapeMultipleModel model) {
                        List<LPShapeModel> shapeList = model.shapeList;
                        // A snapshot with shapes is drawn as a whole; a null or empty list only
                        // reports board status true, and only when the doc list holds at most one
                        // entry.
                        if (shapeList != null && shapeList.size() > 0) {
                            shapeReceiver.drawAllShape(model);
                        }else{
                            if (docListViewModel.getDocList().size() <= 1){
                                shapeReceiver.notifyPPTBoardStatus(true);
                            }
                        }
                    }
                });

        wbShapeUpdateSubscription = getLPSDKContext().getRoomServer().getObservableOfShapeUpdate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPBackPressureBufferedSubscriber<LPResRoomShapeMultipleModel>() {
                    @Override
                    public void call(LPResRoomShapeMultipleModel model) {
                        List<LPShapeModel> shapeList = model.shapeList;
                        // Updates with a null or empty shape list are dropped without calling the
                        // receiver.
                        if (shapeList != null && shapeList.size() > 0) {
                            shapeReceiver.updateShape(model);
                        }
                    }
                });


        wbShapeLaserSubscription = getLPSDKContext().getRoomServer().getObservableOfShapeLaser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPBackPressureBufferedSubscriber<LPResRoomShapeSingleModel>() {
                    @Override
                    public void call(LPResRoomShapeSingleModel model) {
                        // Every laser message is relabelled with the same fixed id and number
                        // before being handed to updateShapeInfo, so all laser points share one
                        // identity. The message must carry a shape or this throws a
                        // NullPointerException.
                        LPShapeModel pointModel = model.shape;
                        pointModel.id = "laser";
                        pointModel.number = "laser_shape";
                        shapeReceiver.updateShapeInfo(model);
                    }
                });

        // The global clear-cache stream may be absent, in which case no subscription is made here;
        // otherwise each emission clears every shape.
        Observable<LPMockClearCacheModel> mockClearObservable = getLPSDKContext().getGlobalVM().getPublishSubjectMockClearCache();
        if (mockClearObservable != null) {
            wbShapeMockClearSubscription = mockClearObservable.observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new LPErrorPrintSubscriber<LPMockClearCacheModel>() {
                        @Override
                        public void call(LPMockClearCacheModel model) {
                            shapeReceiver.deleteAllShape();
                        }
                    });
        }
    }

}

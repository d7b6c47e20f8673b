/*
 * Subscribes, once start is called, to the room server's whiteboard shape events and forwards each
 * one on the Android main thread to an LPShapeReceiverListener. Adds and deletes share one merged
 * stream; full-page shape sets, shape updates, laser pointer moves and mock clear-cache events
 * each have their own subscription. The DocListVM supplies the current page index for single-shape
 * deletes and the document count used when a page has no shapes. requestPageAllShape asks the
 * server for a page's shapes, and the reply arrives through the shape-all subscription. destroy
 * disposes every subscription.
 */
package com.zenberix.pbvm.ppt.vm.impl;

import android.text.TextUtils;
import android.util.Log;

import com.zenberix.pbvm.PBSDKContext;
import com.zenberix.pbvm.models.LPMockClearCacheModel;
import com.zenberix.pbvm.models.LPResRoomModel;
import com.zenberix.pbvm.models.LPResRoomShapeDelModel;
import com.zenberix.pbvm.models.LPResRoomShapeMultipleModel;
import com.zenberix.pbvm.models.LPResRoomShapeSingleModel;
import com.zenberix.pbvm.models.LPShapeModel;
import com.zenberix.pbvm.models.PBBaseViewModel;
import com.zenberix.pbvm.ppt.vm.DocListVM;
import com.zenberix.pbvm.ppt.vm.ShapeVM;
import com.zenberix.pbvm.utils.LPBackPressureBufferedSubscriber;
import com.zenberix.livecore.utils.LPRxUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;

public class LPShapeViewModel extends PBBaseViewModel implements ShapeVM {

    private Disposable wbShapeAddSubscription;
    private Disposable wbShapeAllSubscription;
    private Disposable wbShapeDelSubscription;
    private Disposable wbShapeUpdateSubscription;
    private Disposable wbShapeMockClearSubscription;
    private Disposable wbShapeLaserSubscription;
    private Disposable wbShapeAddAndDelSubscription;
    private Disposable wbMockClearCacheSubscription;

    private LPShapeReceiverListener shapeReceiver;
    private DocListVM docListViewModel;

    /**
     * Only stores its collaborators; nothing is subscribed until start is called.
     */
    public LPShapeViewModel(PBSDKContext sdkContext, DocListVM viewModel, LPShapeReceiverListener listener) {
        super(sdkContext);
        shapeReceiver = listener;
        docListViewModel = viewModel;
    }

    @Override
    public void destroy() {
        LPRxUtils.dispose(wbShapeAddSubscription);
        LPRxUtils.dispose(wbShapeAllSubscription);
        LPRxUtils.dispose(wbShapeDelSubscription);
        LPRxUtils.dispose(wbShapeUpdateSubscription);
        LPRxUtils.dispose(wbShapeMockClearSubscription);
        LPRxUtils.dispose(wbShapeLaserSubscription);
        LPRxUtils.dispose(wbShapeAddAndDelSubscription);
        LPRxUtils.dispose(wbMockClearCacheSubscription);
    }

    @Override
    public void requestPageAllShape(String docId, int docPage) {
        getPBSDKContext().getRoomServer().requestShapeAll(docId, docPage);
    }

    @Override
    public int getDoodlePointsEncodeType() {
        // Always 0.
        return 0;
    }

    @Override
    public void start() {

        // 画笔的添加和删除
        Flowable<LPResRoomModel> observableOfShapeDelCast = getPBSDKContext().getRoomServer().getObservableOfShapeDel().map(new Function<LPResRoomShapeDelModel, LPResRoomModel>() {
            @Override
            public LPResRoomModel apply(LPResRoomShapeDelModel lpResRoomShapeDelModel) {
                return lpResRoomShapeDelModel;
            }
        });
        // Merging lets adds and deletes reach the listener through one subscriber, in the order
        // they arrive.
        wbShapeAddAndDelSubscription = getPBSDKContext().getRoomServer()
                .getObservableOfShapeAdd()
                .map(new Function<LPResRoomShapeSingleModel, LPResRoomModel>() {
                    @Override
                    public LPResRoomModel apply(LPResRoomShapeSingleModel lpResRoomShapeSingleModel) {
                        return lpResRoomShapeSingleModel;
                    }
                })
                .mergeWith(observableOfShapeDelCast)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPBackPressureBufferedSubscriber<LPResRoomModel>() {
                    @Override
                    public void call(LPResRoomModel lpResRoomModel) {
                        Log.e("shape", lpResRoomModel.getMessageType());
                        // The cast below relies on the message type string matching the model
                        // class. Message types other than shape_add and shape_del are ignored.
                        if (lpResRoomModel.getMessageType().equals("shape_add")) {
                            shapeReceiver.updateShapeInfo((LPResRoomShapeSingleModel) lpResRoomModel);
                            // After each added shape, the listener is told false through
                            // notifyPPTBoardStatus.
                            shapeReceiver.notifyPPTBoardStatus(false);
                        } else if (lpResRoomModel.getMessageType().equals("shape_del")) {
                            LPResRoomShapeDelModel lpResRoomShapeDelModel = (LPResRoomShapeDelModel) lpResRoomModel;
                            // A null or empty shapeId clears every shape. Otherwise, only that
                            // shape is deleted on the current document page index.
                            if (TextUtils.isEmpty(lpResRoomShapeDelModel.shapeId)) {
                                shapeReceiver.deleteAllShape();
                            } else {
                                shapeReceiver.deleteShape(docListViewModel.getDocPageIndex(),lpResRoomShapeDelModel.shapeId);
                            }
                        }

                    }
                });

        //全量添加
        wbShapeAllSubscription = getPBSDKContext().getRoomServer()
                .getObservableOfShapeAll()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPBackPressureBufferedSubscriber<LPResRoomShapeMultipleModel>() {
                    @Override
                    public void call(LPResRoomShapeMultipleModel lpResRoomShapeMultipleModel) {
                        // Draws only a non-empty shape list. For an empty or null list,
                        // notifyPPTBoardStatus(true) is sent only when the document list has at
                        // most one entry. For example, one document sends it, while three
                        // documents send nothing.
                        if (null != lpResRoomShapeMultipleModel.shapeList && lpResRoomShapeMultipleModel.shapeList.size() > 0) {
                            shapeReceiver.drawAllShape(lpResRoomShapeMultipleModel);
                        } else {
                            if (docListViewModel.getDocList().size() <= 1) {
                                shapeReceiver.notifyPPTBoardStatus(true);
                            }
                        }
                    }
                });
        //更新画笔
        wbShapeUpdateSubscription = getPBSDKContext().getRoomServer()
                .getObservableOfShapeUpdate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPBackPressureBufferedSubscriber<LPResRoomShapeMultipleModel>() {
                    @Override
                    public void call(LPResRoomShapeMultipleModel lpResRoomShapeMultipleModel) {
                        // Updates with an empty or null shape list are dropped.
                        if (null != lpResRoomShapeMultipleModel.shapeList && lpResRoomShapeMultipleModel.shapeList.size() > 0) {
                            shapeReceiver.updateShape(lpResRoomShapeMultipleModel);
                        }
                    }
                });

        //老师拖动激光笔
        Flowable<LPResRoomShapeSingleModel> wbShapeLaserObservable = getPBSDKContext().getRoomServer()
                .getObservableOfShapeLaser();

        wbShapeLaserSubscription = wbShapeLaserObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPBackPressureBufferedSubscriber<LPResRoomShapeSingleModel>() {
                    @Override
                    public void call(LPResRoomShapeSingleModel lpResRoomModel) {
                        // The received shape is changed in place, so every laser event reaches
                        // updateShapeInfo with the same fixed id and number, whatever the server
                        // sent.
                        LPShapeModel shape = lpResRoomModel.shape;
                        shape.id = "laser";
                        shape.number = "laser_shape";
                        shapeReceiver.updateShapeInfo(lpResRoomModel);
                    }
                });

        // A mock clear-cache event clears all shapes on the main thread.
        wbMockClearCacheSubscription = getPBSDKContext().getRoomServer().getObservableOfMockClearCache().observeOn(AndroidSchedulers.mainThread()).subscribeWith(new LPBackPressureBufferedSubscriber<LPMockClearCacheModel>() {
            @Override
            public void call(LPMockClearCacheModel lpMockClearCacheModel) {
                shapeReceiver.deleteAllShape();
            }
        });
    }

}

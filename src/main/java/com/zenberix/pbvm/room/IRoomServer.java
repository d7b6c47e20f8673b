/*
 * Declares the room's server-push contract: one request call plus one stream per kind of event,
 * covering documents, shapes, pages, chat, media, surveys, quick stats and cache clearing. Most
 * streams are RxJava Flowables, which support backpressure; the survey and quick-stats streams are
 * Observables. Callers subscribe to the stream for the event they handle.
 */
package com.zenberix.pbvm.room;

import com.zenberix.pbvm.BaseServer;
import com.zenberix.pbvm.models.LPMediaModel;
import com.zenberix.pbvm.models.LPMockClearCacheModel;
import com.zenberix.pbvm.models.LPResRoomDocAddModel;
import com.zenberix.pbvm.models.LPResRoomDocAllModel;
import com.zenberix.pbvm.models.LPResRoomDocDelModel;
import com.zenberix.pbvm.models.LPResRoomPageChangeModel;
import com.zenberix.pbvm.models.LPResRoomShapeDelModel;
import com.zenberix.pbvm.models.LPResRoomShapeMultipleModel;
import com.zenberix.pbvm.models.LPResRoomShapeSingleModel;
import com.zenberix.pbvm.models.PBJsonModel;
import com.zenberix.pbvm.models.PBMessageListModel;
import com.zenberix.pbvm.models.PBMessageModel;
import com.zenberix.pbvm.models.PBQuickStatsUpdateModel;

import io.reactivex.Flowable;
import io.reactivex.Observable;

public interface IRoomServer extends BaseServer {

    /**
     * Returns nothing, so any result has to be read from one of the streams.
     */
    void requestShapeAll(String docId, int page);

    Flowable<LPResRoomDocAddModel> getObservableOfDocAdd();

    Flowable<LPResRoomDocAllModel> getObservableOfDocAll();

    Flowable<LPResRoomDocDelModel> getObservableOfDocDel();

    /**
     * Shape add and laser events share one model type, as do shape update and shape all.
     */
    Flowable<LPResRoomShapeSingleModel> getObservableOfShapeAdd();

    Flowable<LPResRoomShapeSingleModel> getObservableOfShapeLaser();

    Flowable<LPResRoomShapeMultipleModel> getObservableOfShapeUpdate();

    Flowable<LPResRoomShapeMultipleModel> getObservableOfShapeAll();

    Flowable<LPResRoomShapeDelModel> getObservableOfShapeDel();

    Flowable<LPResRoomPageChangeModel> getObservableOfPageChange();

    Observable<PBJsonModel> getObservableOfSurvey();

    Flowable<PBMessageModel> getObservableOfReceiveMessage();

    Flowable<PBMessageListModel> getObservableOfReceiveListMessage();

    Flowable<LPMediaModel> getObservableOfMedia();

    /**
     * A derived stream; PBRoomServer builds it from the publish and republish streams above it.
     */
    Flowable<LPMediaModel> getObservableOfMediaChange();

    Flowable<LPMediaModel> getObservableOfMediaRepublish();

    Observable<PBQuickStatsUpdateModel> getObservableQuickStatsUpdate();

    Flowable<LPMockClearCacheModel> getObservableOfMockClearCache();
}

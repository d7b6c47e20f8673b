/*
 * Turns named server events into RxJava streams, one per event name, each decoding its payload
 * into a model class. Each getter except getObservableOfMediaChange builds its stream on first
 * call and caches it in a field, so later calls return the same instance. Each stream is created
 * with a subscribe helper given this server, a model class and an event name. Flowable streams
 * buffer without a size limit when subscribers lag, and many switch to the Android main thread for
 * delivery. release drops three cached streams so that the next getter call rebuilds them.
 */
package com.zenberix.pbvm.room;

import com.zenberix.pbvm.LPConstants;
import com.zenberix.pbvm.LPMockWSServer;
import com.zenberix.pbvm.models.LPMediaModel;
import com.zenberix.pbvm.models.LPMockClearCacheModel;
import com.zenberix.pbvm.models.LPResRoomDocAddModel;
import com.zenberix.pbvm.models.LPResRoomDocAllModel;
import com.zenberix.pbvm.models.LPResRoomDocAttachModel;
import com.zenberix.pbvm.models.LPResRoomDocDelModel;
import com.zenberix.pbvm.models.LPResRoomDocDetachModel;
import com.zenberix.pbvm.models.LPResRoomDocLibraryListModel;
import com.zenberix.pbvm.models.LPResRoomPageChangeModel;
import com.zenberix.pbvm.models.LPResRoomShapeDelModel;
import com.zenberix.pbvm.models.LPResRoomShapeMultipleModel;
import com.zenberix.pbvm.models.LPResRoomShapeSingleModel;
import com.zenberix.pbvm.models.PBJsonModel;
import com.zenberix.pbvm.models.PBMessageListModel;
import com.zenberix.pbvm.models.PBMessageModel;
import com.zenberix.pbvm.models.PBQuickStatsUpdateModel;
import com.zenberix.pbvm.utils.LPWSResponseBackPressureOnSubscribe;
import com.zenberix.pbvm.utils.LPWSResponseOnSubscribe;
import com.zenberix.sae.SAEngine;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class PBRoomServer extends LPMockWSServer implements IRoomServer {

    /**
     * Event names handed to the subscribe helpers, each bound to one stream below.
     */
    private final static String LP_ROOM_SERVER_SHAPE_ALL_RES              = "shape_all_res";
    private final static String LP_ROOM_SERVER_DOC_ALL_RES                = "doc_all_res";
    private final static String LP_ROOM_SERVER_DOC_ATTACH_RES = "doc_attach_res";
    private final static String LP_ROOM_SERVER_DOC_DETACH_RES = "doc_detach_res";
    private final static String LP_ROOM_SERVER_DOC_LIBRARY_LIST_RES = "doc_library_list_res";
    private static final String LP_ROOM_SERVER_BROAD_CAST_RECEIVE         = "broadcast_receive";
    private static final String LP_CHAT_SERVER_MESSAGE_RECEIVE            = "message_send";
    private static final String LP_CHAT_SERVER_MESSAGE_RECEIVE_LIST       = "message_send_list";
    private final static String LP_QUICK_STATS_UPDATE                     = "quick_stats_update";
    private static final String LP_ROOM_SERVER_DOC_ADD_RES                = "doc_add";
    private static final String LP_ROOM_SERVER_DOC_DEL_RES                = "doc_del";
    private static final String LP_ROOM_SERVER_SHAPE_ADD                  = "shape_add";
    private static final String LP_ROOM_SERVER_SHAPE_LASER                = "shape_laser";
    private static final String LP_ROOM_SERVER_SHAPE_UPDATE               = "shape_update";
    private static final String LP_ROOM_SERVER_SHAPE_DEL                  = "shape_del";
    private static final String LP_ROOM_SERVER_PAGE_CHANGE_RES            = "page_change";
    private static final String LP_ROOM_SERVER_MEDIA_PUBLISH_BROADCAST    = "media_publish";
    private static final String LP_ROOM_SERVER_MEDIA_REPUBLISH_BROADCAST = "media_republish";
    private final static String LP_ROOM_SERVER_MOCK_CLEAR_CACHE           = "mock_clear_cache";

    /**
     * Cached streams, null until first requested; release resets three of them.
     */
    private Flowable<LPResRoomDocAddModel> observableOfDocAdd;
    private Flowable<LPResRoomDocAllModel> observableOfDocAll;
    private Observable<LPResRoomDocAttachModel> observableOfDocAttach;
    private Flowable<LPResRoomDocDelModel> observableOfDocDel;
    private Observable<LPResRoomDocDetachModel> observableOfDocDetach;
    private Observable<LPResRoomDocLibraryListModel> observableOfDocLibraryList;
    private Flowable<LPResRoomShapeSingleModel> observableOfShapeAdd;
    private Flowable<LPResRoomShapeSingleModel> observableOfShapeLaser;
    private Flowable<LPResRoomShapeMultipleModel> observableOfShapeUpdate;
    private Flowable<LPResRoomShapeMultipleModel> observableOfShapeAll;
    private Flowable<LPResRoomShapeDelModel> observableOfShapeDel;
    private Flowable<LPResRoomPageChangeModel> observableOfPageChange;
    private Observable<PBJsonModel> observableOfsurvey;
    private Flowable<PBMessageModel> observableOfReceiveMessage;
    private Flowable<PBMessageListModel> observableOfReceiveListMessage;
    private Flowable<LPMediaModel> observableOfMedia;
    private Flowable<LPMediaModel> observableOfMediaRepublish;

    private Flowable<LPMockClearCacheModel> observableOfMockClearCache;
    private Observable<PBQuickStatsUpdateModel> observableOfQuickStatsUpdate;

    /**
     * Streams are not created here but when first requested.
     */
    public PBRoomServer(SAEngine saEngine) {
        super(saEngine);
    }


    @Override
    public void requestShapeAll(String docId, int page) {
    }

    @Override
    public Flowable<LPResRoomDocAddModel> getObservableOfDocAdd() {
        // Built once and cached. BUFFER queues every event until the subscriber requests it, so
        // nothing is dropped, but the queue has no size limit. With no observeOn, items arrive on
        // whatever thread the helper emits on.
        if (observableOfDocAdd == null) {
            observableOfDocAdd = Flowable.create(new LPWSResponseBackPressureOnSubscribe
                    <LPResRoomDocAddModel>(this, LPResRoomDocAddModel.class,
                    LP_ROOM_SERVER_DOC_ADD_RES), BackpressureStrategy.BUFFER);
        }
        return observableOfDocAdd;
    }

    @Override
    public Flowable<LPResRoomDocAllModel> getObservableOfDocAll() {
        if (observableOfDocAll == null) {
            // observeOn is part of the cached instance, so every subscriber gets items on the main
            // thread, where views can be touched.
            observableOfDocAll = Flowable.create(new LPWSResponseBackPressureOnSubscribe
                    <LPResRoomDocAllModel>(this,
                    LPResRoomDocAllModel.class, LP_ROOM_SERVER_DOC_ALL_RES), BackpressureStrategy.BUFFER)
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfDocAll;
    }

    /**
     * Not declared in IRoomServer. As an Observable it has no backpressure, so no buffering
     * strategy is given.
     */
    public Observable<LPResRoomDocAttachModel> getObservableOfDocAttach() {
        if (observableOfDocAttach == null) {
            observableOfDocAttach = Observable.create(new LPWSResponseOnSubscribe
                    <LPResRoomDocAttachModel>(this, LPResRoomDocAttachModel.class, LP_ROOM_SERVER_DOC_ATTACH_RES))
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfDocAttach;
    }

    @Override
    public Flowable<LPResRoomDocDelModel> getObservableOfDocDel() {
        if (observableOfDocDel == null) {
            // Like the doc-add stream, this has no thread switch.
            observableOfDocDel = Flowable.create(new LPWSResponseBackPressureOnSubscribe
                    <LPResRoomDocDelModel>(this, LPResRoomDocDelModel.class,
                    LP_ROOM_SERVER_DOC_DEL_RES), BackpressureStrategy.BUFFER);
        }
        return observableOfDocDel;
    }

    public Observable<LPResRoomDocDetachModel> getObservableOfDocDetach() {
        if (observableOfDocDetach == null) {
            observableOfDocDetach = Observable.create(new LPWSResponseOnSubscribe
                    <LPResRoomDocDetachModel>(this, LPResRoomDocDetachModel.class, LP_ROOM_SERVER_DOC_DETACH_RES))
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfDocDetach;
    }

    public Observable<LPResRoomDocLibraryListModel> getObservableOfDocLibraryList() {
        if (observableOfDocLibraryList == null) {
            // Main-thread Observable, built the same way as the attach and detach streams.
            observableOfDocLibraryList = Observable.create(new LPWSResponseOnSubscribe
                    <LPResRoomDocLibraryListModel>(this, LPResRoomDocLibraryListModel.class, LP_ROOM_SERVER_DOC_LIBRARY_LIST_RES))
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfDocLibraryList;
    }

    @Override
    public Flowable<LPMediaModel> getObservableOfMedia() {
        if (observableOfMedia == null) {
            // Emits on the helper's thread; getObservableOfMediaChange adds the main-thread switch
            // when combining.
            observableOfMedia = Flowable.create(new LPWSResponseBackPressureOnSubscribe<LPMediaModel>
                    (this, LPMediaModel.class, LP_ROOM_SERVER_MEDIA_PUBLISH_BROADCAST),
                    BackpressureStrategy.BUFFER);
        }
        return observableOfMedia;
    }

    /**
     * 监听老师的媒体模型变化
     *
     * @return
     */
    @Override
    public Flowable<LPMediaModel> getObservableOfMediaChange() {
        // Not cached: each call builds a new chain over the two cached sources, so separate
        // callers get separate throttle windows. Publish and republish events are merged, only
        // those whose user type is Teacher pass, and throttleLast emits the latest item at the end
        // of each 200 ms window: teacher events at 10, 90 and 150 ms yield only the 150 ms one.
        // getUser() must not return null, or the filter throws and the stream ends with an error.
        return getObservableOfMedia()
                .mergeWith(getObservableOfMediaRepublish())
                .filter(ItemModel -> ItemModel.getUser().getType() == LPConstants.LPUserType.Teacher)
                .throttleLast(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<LPMediaModel> getObservableOfMediaRepublish() {
        if (observableOfMediaRepublish == null) {
            // Uses the same model class as the publish stream but a different event name and a
            // separate cache.
            observableOfMediaRepublish = Flowable.create(new LPWSResponseBackPressureOnSubscribe
                    <LPMediaModel>(this, LPMediaModel.class, LP_ROOM_SERVER_MEDIA_REPUBLISH_BROADCAST),
                    BackpressureStrategy.BUFFER);
        }
        return observableOfMediaRepublish;
    }

    @Override
    public Flowable<LPMockClearCacheModel> getObservableOfMockClearCache() {
        if (observableOfMockClearCache == null) {
            // Switches to the main thread, like the chat and doc-all streams.
            observableOfMockClearCache = Flowable.create(new LPWSResponseBackPressureOnSubscribe
                    <LPMockClearCacheModel>(this, LPMockClearCacheModel.class,
                    LP_ROOM_SERVER_MOCK_CLEAR_CACHE), BackpressureStrategy.BUFFER)
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfMockClearCache;
    }

    @Override
    public Flowable<LPResRoomPageChangeModel> getObservableOfPageChange() {
        if (observableOfPageChange == null) {
            // delay moves each page change 300 ms later, on RxJava's computation scheduler by
            // default, before the switch to the main thread: an event at t=0 reaches subscribers
            // just after t=300 ms.
            observableOfPageChange = Flowable.create(new LPWSResponseBackPressureOnSubscribe
                    <LPResRoomPageChangeModel>(this, LPResRoomPageChangeModel.class,
                    LP_ROOM_SERVER_PAGE_CHANGE_RES), BackpressureStrategy.BUFFER)
                    .delay(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfPageChange;
    }

    @Override
    public Flowable<PBMessageListModel> getObservableOfReceiveListMessage() {
        if (observableOfReceiveListMessage == null) {
            // Cleared by release, so it is rebuilt after a release.
            observableOfReceiveListMessage = Flowable.create(new LPWSResponseBackPressureOnSubscribe
                    <PBMessageListModel>(this, PBMessageListModel.class, LP_CHAT_SERVER_MESSAGE_RECEIVE_LIST), BackpressureStrategy.BUFFER)
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfReceiveListMessage;
    }

    @Override
    public Flowable<PBMessageModel> getObservableOfReceiveMessage() {
        if (observableOfReceiveMessage == null) {
            // Cleared by release as well; the single-message and list streams use different event
            // names.
            observableOfReceiveMessage = Flowable.create(new LPWSResponseBackPressureOnSubscribe
                    <PBMessageModel>(this, PBMessageModel.class, LP_CHAT_SERVER_MESSAGE_RECEIVE), BackpressureStrategy.BUFFER)
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfReceiveMessage;
    }

    @Override
    public Flowable<LPResRoomShapeSingleModel> getObservableOfShapeAdd() {
        if (observableOfShapeAdd == null) {
            // No observeOn, so shape additions arrive on the helper's thread.
            observableOfShapeAdd = Flowable.create(new LPWSResponseBackPressureOnSubscribe
                    <LPResRoomShapeSingleModel>(this,
                    LPResRoomShapeSingleModel.class, LP_ROOM_SERVER_SHAPE_ADD), BackpressureStrategy.BUFFER);
        }
        return observableOfShapeAdd;
    }

    @Override
    public Flowable<LPResRoomShapeMultipleModel> getObservableOfShapeAll() {
        if (observableOfShapeAll == null) {
            // The only shape stream that switches to the main thread.
            observableOfShapeAll = Flowable.create(new LPWSResponseBackPressureOnSubscribe
                    <LPResRoomShapeMultipleModel>(this,
                    LPResRoomShapeMultipleModel.class, LP_ROOM_SERVER_SHAPE_ALL_RES), BackpressureStrategy.BUFFER)
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfShapeAll;
    }

    @Override
    public Flowable<LPResRoomShapeDelModel> getObservableOfShapeDel() {
        if (observableOfShapeDel == null) {
            observableOfShapeDel = Flowable.create(new LPWSResponseBackPressureOnSubscribe
                    <LPResRoomShapeDelModel>(this,
                    LPResRoomShapeDelModel.class, LP_ROOM_SERVER_SHAPE_DEL), BackpressureStrategy.BUFFER);
        }
        return observableOfShapeDel;
    }

    @Override
    public Flowable<LPResRoomShapeSingleModel> getObservableOfShapeLaser() {
        if (observableOfShapeLaser == null) {
            // Same single-shape model as shape add, but its own event name and cache.
            observableOfShapeLaser = Flowable.create(new LPWSResponseBackPressureOnSubscribe
                    <LPResRoomShapeSingleModel>(this,
                    LPResRoomShapeSingleModel.class, LP_ROOM_SERVER_SHAPE_LASER), BackpressureStrategy.BUFFER);
        }
        return observableOfShapeLaser;
    }

    @Override
    public Flowable<LPResRoomShapeMultipleModel> getObservableOfShapeUpdate() {
        if (observableOfShapeUpdate == null) {
            // Uses the multiple-shape model shared with shape all, without a thread switch.
            observableOfShapeUpdate = Flowable.create(new LPWSResponseBackPressureOnSubscribe
                    <LPResRoomShapeMultipleModel>(this,
                    LPResRoomShapeMultipleModel.class, LP_ROOM_SERVER_SHAPE_UPDATE), BackpressureStrategy.BUFFER);
        }
        return observableOfShapeUpdate;
    }

    @Override
    public Observable<PBJsonModel> getObservableOfSurvey() {
        if (observableOfsurvey == null) {
            // Decodes the broadcast-receive event into the generic JSON model on the main thread.
            observableOfsurvey = Observable.create(new LPWSResponseOnSubscribe
                    <PBJsonModel>(this, PBJsonModel.class, LP_ROOM_SERVER_BROAD_CAST_RECEIVE))
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfsurvey;
    }

    @Override
    public Observable<PBQuickStatsUpdateModel> getObservableQuickStatsUpdate() {
        if (observableOfQuickStatsUpdate == null) {
            // Observable, so it has no backpressure; it is cleared by release.
            observableOfQuickStatsUpdate = Observable.create(new LPWSResponseOnSubscribe
                    <PBQuickStatsUpdateModel>(this, PBQuickStatsUpdateModel.class, LP_QUICK_STATS_UPDATE))
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfQuickStatsUpdate;
    }

    @Override
    public void release() {
        // Nulling drops only the cached references: existing subscribers keep their streams, and
        // the next getter call builds a fresh one. The other cached streams stay as they are.
        observableOfQuickStatsUpdate = null;
        observableOfReceiveMessage = null;
        observableOfReceiveListMessage = null;
    }

}

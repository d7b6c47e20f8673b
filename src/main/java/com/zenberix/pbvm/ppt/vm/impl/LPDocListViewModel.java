/*
 * Keeps a local list of room documents in step with the room server's document add, delete and
 * full-list events, forwards each change to LPDocHandler, and republishes it through subjects for
 * other view models. Add and delete events are collected into 300 ms batches on the io scheduler,
 * and empty batches are dropped. The document list and page index live in two LPSubscribeObject
 * holders shared with the handler; the getters read them and callers can subscribe to their change
 * observables. Page-change and mock-clear-cache events go only to the handler. destroy disposes
 * the subscriptions and then completes the add and delete subjects.
 */
package com.zenberix.pbvm.ppt.vm.impl;

import com.zenberix.pbvm.PBSDKContext;
import com.zenberix.pbvm.models.LPDocumentModel;
import com.zenberix.pbvm.models.LPMockClearCacheModel;
import com.zenberix.pbvm.models.LPResRoomDocAddModel;
import com.zenberix.pbvm.models.LPResRoomDocAllModel;
import com.zenberix.pbvm.models.LPResRoomDocDelModel;
import com.zenberix.pbvm.models.LPResRoomPageChangeModel;
import com.zenberix.pbvm.models.LPWareHouseFileTransferModel;
import com.zenberix.pbvm.models.PBBaseViewModel;
import com.zenberix.pbvm.ppt.vm.DocListVM;
import com.zenberix.pbvm.utils.LPBackPressureBufferedSubscriber;
import com.zenberix.pbvm.utils.LPSubscribeObject;
import com.zenberix.livecore.utils.LPRxUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

public class LPDocListViewModel extends PBBaseViewModel implements DocListVM {

    /**
     * Passed to LPDocHandler in the constructor. getDocList and getObservableOfDocListChanged read
     * this same holder, which starts as an empty list.
     */
    private LPSubscribeObject<List<DocModel>> mDocList = new LPSubscribeObject<>(new ArrayList<DocModel>());
    /**
     * Page index shared with LPDocHandler. It starts at 0, and getDocPageIndex never returns
     * anything below 0.
     */
    private LPSubscribeObject<Integer> docPageIndex = new LPSubscribeObject<>(0);

    /**
     * Each subject re-emits a batch only after documentModelList has been updated for it, so its
     * subscribers see the list already changed.
     */
    private PublishSubject<List<LPResRoomDocAddModel>> publishSubjectOfDocAdd;
    private PublishSubject<LPResRoomDocAllModel> publishSubjectOfDocAll;
    private PublishSubject<List<LPResRoomDocDelModel>> publishSubjectOfDocDel;

    /**
     * initDocObservables replaces this with a synchronized wrapper before any subscriber can write
     * to it.
     */
    private List<LPDocumentModel> documentModelList = new ArrayList<>();
    private LPDocHandler mDocHandler;
    private Disposable docAddSubscription;
    private Disposable docDelSubscription;
    private Disposable docAllSubscription;
    private Disposable docClearSubscription;
    private Disposable pageChangeSubscription;
    private Disposable wbMockClearCacheSubscription;

    public LPDocListViewModel(PBSDKContext sdkContext) {
        super(sdkContext);
        // The handler must exist before initDocObservables, because every subscriber created there
        // calls mDocHandler.
        mDocHandler = new LPDocHandler(sdkContext, mDocList, docPageIndex);
        initDocObservables();
        pageChangeSubscription = createPageChangeObservable();
    }

    private void initDocObservables() {
        publishSubjectOfDocAdd = PublishSubject.create();
        publishSubjectOfDocDel = PublishSubject.create();
        publishSubjectOfDocAll = PublishSubject.create();
        // The wrapper synchronizes single calls such as add, clear and addAll. Iteration is not
        // synchronized, so the delete path locks on the list itself.
        documentModelList = Collections.synchronizedList(new ArrayList<LPDocumentModel>());
        // buffer groups adds by time. For example, three adds arriving within one 300 ms window
        // reach call as one list of three. A window with no adds still emits an empty list, and
        // the filter drops it.
        docAddSubscription = getPBSDKContext().getRoomServer().getObservableOfDocAdd()
                .subscribeOn(Schedulers.io())
                .buffer(300, TimeUnit.MILLISECONDS)
                .filter(new Predicate<List<LPResRoomDocAddModel>>() {
                    @Override
                    public boolean test(@NonNull List<LPResRoomDocAddModel> docAddModels) throws Exception {
                        return docAddModels != null && docAddModels.size() > 0;
                    }
                })
                .observeOn(Schedulers.io())
                .subscribeWith(new LPBackPressureBufferedSubscriber<List<LPResRoomDocAddModel>>() {
                    @Override
                    public void call(List<LPResRoomDocAddModel> models) {
                        // The local list is updated first, so code that reacts to the handler or
                        // the subject sees the new documents in getDocumentList.
                        for (LPResRoomDocAddModel model : models) {
                            documentModelList.add(model.doc);
                        }
                        mDocHandler.sendMessageDocAdd(models);
                        publishSubjectOfDocAdd.onNext(models);
                    }
                });

        docDelSubscription = getPBSDKContext().getRoomServer().getObservableOfDocDel()
                .subscribeOn(Schedulers.io())
                .buffer(300, TimeUnit.MILLISECONDS)
                .filter(new Predicate<List<LPResRoomDocDelModel>>() {
                    @Override
                    public boolean test(@NonNull List<LPResRoomDocDelModel> lpResRoomDocDelModels) throws Exception {
                        return lpResRoomDocDelModels != null && lpResRoomDocDelModels.size() > 0;
                    }
                })
                .observeOn(Schedulers.io())
                .subscribeWith(new LPBackPressureBufferedSubscriber<List<LPResRoomDocDelModel>>() {
                    @Override
                    public void call(List<LPResRoomDocDelModel> lpResRoomDocDelModels) {
                        LPDocumentModel tempDocument;
                        // Iterating a Collections.synchronizedList needs a manual lock on the
                        // list; without it, a concurrent add could break the loop.
                        synchronized (documentModelList) {
                        for (LPResRoomDocDelModel model : lpResRoomDocDelModels) {
                            for (LPDocumentModel documentModel : documentModelList) {
                                // Only the first document whose id matches is removed for each
                                // delete model. The break is required because removing inside a
                                // for-each and then continuing would throw
                                // ConcurrentModificationException. An unknown docId removes
                                // nothing, but the batch is still forwarded.
                                if (documentModel.id.equals(model.docId)) {
                                    tempDocument = documentModel;
                                    documentModelList.remove(tempDocument);
                                    break;
                                }
                            }
                        }
                        }
                        mDocHandler.sendMessageDocDel(lpResRoomDocDelModels);
                        publishSubjectOfDocDel.onNext(lpResRoomDocDelModels);
                    }
                });

        // There is no scheduler switch here, so this runs on the thread the room server emits on.
        // The full list replaces the local contents completely.
        docAllSubscription = getPBSDKContext().getRoomServer().getObservableOfDocAll()
                .subscribeWith(new LPBackPressureBufferedSubscriber<LPResRoomDocAllModel>() {
                    @Override
                    public void call(LPResRoomDocAllModel model) {
                        documentModelList.clear();
                        documentModelList.addAll(model.docList);
                        mDocHandler.sendMessageDocAll(model);
                        publishSubjectOfDocAll.onNext(model);
                    }
                });

        // Delivered on the main thread, and only tells the handler to clear.
        wbMockClearCacheSubscription = getPBSDKContext().getRoomServer().getObservableOfMockClearCache()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LPBackPressureBufferedSubscriber<LPMockClearCacheModel>() {
                    @Override
                    public void call(LPMockClearCacheModel model) {
                        mDocHandler.sendMessageDocClear();
                    }
                });
    }

    @Override
    public Disposable createPageChangeObservable() {
        // Page changes are forwarded to the handler on the io scheduler; this class keeps no page
        // state of its own.
        return getPBSDKContext().getRoomServer().getObservableOfPageChange().observeOn(Schedulers.io())
                .subscribeWith(new LPBackPressureBufferedSubscriber<LPResRoomPageChangeModel>() {
                    @Override
                    public void call(LPResRoomPageChangeModel model) {
                        mDocHandler.sendMessagePageChanged(model);
                    }
                });
    }

    @Override
    public void destroy() {
        // The handler is destroyed first, then each subscription is disposed, so no further event
        // reaches it.
        mDocHandler.destroy();
        LPRxUtils.dispose(docAddSubscription);
        LPRxUtils.dispose(docDelSubscription);
        LPRxUtils.dispose(docAllSubscription);
        LPRxUtils.dispose(docClearSubscription);
        LPRxUtils.dispose(pageChangeSubscription);
        LPRxUtils.dispose(wbMockClearCacheSubscription);
        // Completing the subjects ends the streams from getObservableOfDocAdd and
        // getObservableOfDocDelete. A PublishSubject that has completed sends onComplete to any
        // later subscriber.
        publishSubjectOfDocAdd.onComplete();
        publishSubjectOfDocDel.onComplete();
        publishSubjectOfDocAll.onComplete();

    }

    @Override
    public List<DocModel> getDocList() {
        return mDocList.getParameter();
    }

    @Override
    public int getDocPageIndex() {
        // Clamps negative values. For example, a stored -1 is returned as 0.
        return Math.max(0, docPageIndex.getParameter());
    }

    @Override
    public List<LPDocumentModel> getDocumentList() {
        // Returns the live synchronized list itself, so a caller that iterates it should lock on
        // the returned object.
        return documentModelList;
    }

    @Override
    public Observable<List<DocModel>> getObservableOfDocListChanged() {
        return mDocList.newObservableOfParameterChanged();
    }

    @Override
    public Observable<Integer> getObservableOfDocPageIndex() {
        return docPageIndex.newObservableOfParameterChanged();
    }

    @Override
    public Observable<LPResRoomDocAllModel> getObservableOfDocAll() {
        return null;
    }

    @Override
    public Flowable<LPDocumentModel> getObservableOfDocAdd() {
        // The subject has no backpressure, so BUFFER queues batches until downstream requests
        // them. flatMap then splits each batch. For example, a batch of two add models emits two
        // LPDocumentModel items, each taken from the model's doc field.
        return publishSubjectOfDocAdd.toFlowable(BackpressureStrategy.BUFFER)
                .flatMap(new Function<List<LPResRoomDocAddModel>, Publisher<LPResRoomDocAddModel>>() {
                    @Override
                    public Publisher<LPResRoomDocAddModel> apply(@NonNull List<LPResRoomDocAddModel> models) throws Exception {
                        return Flowable.fromIterable(models);
                    }
                })
                .map(new Function<LPResRoomDocAddModel, LPDocumentModel>() {
                    @Override
                    public LPDocumentModel apply(@NonNull LPResRoomDocAddModel lpResRoomDocAddModel) throws Exception {
                        return lpResRoomDocAddModel.doc;
                    }
                });
    }

    @Override
    public Observable<String> getObservableOfDocDelete() {
        // Flattens each delete batch into one emitted docId per delete model, including ids that
        // matched no local document.
        return publishSubjectOfDocDel.flatMap(new Function<List<LPResRoomDocDelModel>, ObservableSource<LPResRoomDocDelModel>>() {
            @Override
            public ObservableSource<LPResRoomDocDelModel> apply(@NonNull List<LPResRoomDocDelModel> docDelModels) throws Exception {
                return Observable.fromIterable(docDelModels);
            }
        }).map(new Function<LPResRoomDocDelModel, String>() {
            @Override
            public String apply(@NonNull LPResRoomDocDelModel doc) throws Exception {
                return doc.docId;
            }
        });
    }

    /**
     * Builds an LPDocumentModel from a warehouse transfer message, storing fid as number and
     * filetype as ext. Width, height and total pages are parsed in that order inside one try
     * block. If height is "abc", width keeps its parsed value, height and totalPages keep their
     * defaults, and the model is still returned. A null string also throws NumberFormatException
     * and is handled the same way.
     */
    public LPDocumentModel transferFileToDocument(LPWareHouseFileTransferModel message) {
        LPDocumentModel lpDocumentModel = new LPDocumentModel();
        lpDocumentModel.name = message.name;
        lpDocumentModel.number = message.fid;
        lpDocumentModel.ext = message.filetype;
        lpDocumentModel.pageInfoModel = new LPDocumentModel.LPDocPageInfoModel();
        lpDocumentModel.pageInfoModel.url = message.url;
        lpDocumentModel.pageInfoModel.urlPrefix = message.url_prefix;
        lpDocumentModel.pageInfoModel.isDoc = message.is_doc;

        try {
            lpDocumentModel.pageInfoModel.width = Integer.parseInt(message.width);
            lpDocumentModel.pageInfoModel.height = Integer.parseInt(message.height);
            lpDocumentModel.pageInfoModel.totalPages = Integer.parseInt(message.total_pages);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lpDocumentModel;
    }

    /**
     * Plain holder for entries of the mDocList holder; it has no behaviour and the listener
     * receives lists of it.
     */
    public static class DocModel {

        public String url;
        public String name;
        public String docId;
        public int page;
        public String number;
        public int index;
        public int width;
        public int height;
    }

}

/*
 * Keeps a local list of room documents in step with the room server's add, delete and full-list
 * events, and passes each event on to a document handler and to outside subscribers. The
 * constructor builds the shared list and page-index holders, gives both to the handler, wires
 * every subscription and only then asks the server for the full document list. Add and delete
 * calls only send requests; local state changes when the server's matching event comes back.
 * destroy tears all of this down: it destroys the handler, disposes the subscriptions and
 * completes the subjects.
 */
package com.zenberix.livecore.viewmodels.impl;

import android.text.TextUtils;

import com.baijiahulian.common.networkv2.BJProgressCallback;
import com.zenberix.livecore.context.LPSDKContext;
import com.zenberix.livecore.models.LPDocumentModel;
import com.zenberix.livecore.models.LPUploadDocModel;
import com.zenberix.livecore.models.LPWareHouseFileTransferModel;
import com.zenberix.livecore.models.roomresponse.LPMockClearCacheModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomDocAddModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomDocAllModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomDocDelModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomPageChangeModel;
import com.zenberix.livecore.utils.LPBackPressureBufferedSubscriber;
import com.zenberix.livecore.utils.LPLogger;
import com.zenberix.livecore.utils.LPRxUtils;
import com.zenberix.livecore.utils.LPSubscribeObject;
import com.zenberix.livecore.viewmodels.DocListVM;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

/**
 * 文档列表 viewModel 实现
 */
public class LPDocListViewModel extends LPBaseViewModel implements DocListVM {

    /**
     * Receives a message for every document add, delete, full list, page change and cache clear,
     * and shares mDocList and docPageIndex with this class.
     */
    private LPDocHandler mDocHandler;

    /**
     * Starts empty; the handler holds this same instance, so its changes are what getDocList and
     * getObservableOfDocListChanged expose.
     */
    private LPSubscribeObject<List<DocModel>> mDocList;
    /**
     * Starts at 0; getDocPageIndex clamps whatever is stored here to be non-negative.
     */
    private LPSubscribeObject<Integer> docPageIndex;

    private Disposable pageChangeSubscription;

    // 对外发布的文档变更事件
    private PublishSubject<List<LPResRoomDocAddModel>> publishSubjectOfDocAdd;
    private PublishSubject<List<LPResRoomDocDelModel>> publishSubjectOfDocDel;
    private PublishSubject<LPResRoomDocAllModel> publishSubjectOfDocAll;

    // Rx 订阅处理
    private Disposable docAddSubscription;
    private Disposable docDelSubscription;
    private Disposable docAllSubscription;
    private Disposable docClearSubscription;

    /**
     * A synchronized list because the add and delete callbacks run on io threads while callers of
     * getDocumentList may read it from others; a caller iterating it must hold its lock, as the
     * delete callback does.
     */
    private List<LPDocumentModel> documentModelList;

    public LPDocListViewModel(LPSDKContext sdkContext) {
        super(sdkContext);

        mDocList = new LPSubscribeObject<>(new ArrayList<DocModel>());
        docPageIndex = new LPSubscribeObject<>(0);

        // Built after both holders exist because it takes them as arguments.
        mDocHandler = new LPDocHandler(sdkContext, mDocList, docPageIndex);

        // The subscriptions are created before requestDocAll so that a reply to that request
        // already has a subscriber.
        initDocObservables();
        pageChangeSubscription = createPageChangeObservable();

        getLPSDKContext().getRoomServer().requestDocAll();
    }

    /**
     * The subjects and the list are created before any subscription, since the callbacks write to
     * them as soon as events arrive.
     */
    private void initDocObservables() {
        publishSubjectOfDocAdd = PublishSubject.create();
        publishSubjectOfDocDel = PublishSubject.create();
        publishSubjectOfDocAll = PublishSubject.create();
        documentModelList = Collections.synchronizedList(new ArrayList<LPDocumentModel>());

        //docAdd功能
        docAddSubscription = getLPSDKContext().getRoomServer().getObservableOfDocAdd()
                .subscribeOn(Schedulers.io())
                .buffer(300, TimeUnit.MILLISECONDS)//每300ms发送一个集合，若300ms内有多条，则自动合并为列表内的多个元素
                .filter(new Predicate<List<LPResRoomDocAddModel>>() {
                    // A timed buffer emits even when nothing arrived, so a quiet 300 ms window
                    // yields an empty list; dropping it keeps the handler and subjects from seeing
                    // empty batches.
                    @Override
                    public boolean test(@NonNull List<LPResRoomDocAddModel> docAddModels) throws Exception {
                        //过滤为空的元素
                        return docAddModels != null && docAddModels.size() > 0;
                    }
                })
                .observeOn(Schedulers.io())
                .subscribeWith(new LPBackPressureBufferedSubscriber<List<LPResRoomDocAddModel>>() {
                    @Override
                    public void call(List<LPResRoomDocAddModel> docAddModels) {
                        //发送addDoc消息前先更新本地文档列表
                        for (LPResRoomDocAddModel docAddModel : docAddModels) {
                            // Appends without checking for duplicates, so a document announced
                            // twice is listed twice.
                            documentModelList.add(docAddModel.doc);
                        }
                        // 发出handler消息
                        mDocHandler.sendMessageDocAdd(docAddModels);
                        // 发出给外部调用的订阅of rx
                        publishSubjectOfDocAdd.onNext(docAddModels);
                    }
                });

        //docDel功能
        docDelSubscription = getLPSDKContext().getRoomServer().getObservableOfDocDel()
                .subscribeOn(Schedulers.io())
                .buffer(300, TimeUnit.MILLISECONDS)
                .filter(new Predicate<List<LPResRoomDocDelModel>>() {
                    @Override
                    public boolean test(@NonNull List<LPResRoomDocDelModel> docDelModels) throws Exception {
                        // Drops the empty lists the 300 ms buffer emits during quiet windows, as
                        // on the add path.
                        return docDelModels != null && docDelModels.size() > 0;
                    }
                })
                .observeOn(Schedulers.io())
                .subscribeWith(new LPBackPressureBufferedSubscriber<List<LPResRoomDocDelModel>>() {
                    @Override
                    public void call(List<LPResRoomDocDelModel> docDelModels) {
                        //发送delDoc消息前先从本地文档列表中移除
                        synchronized (documentModelList) {
                        for (LPResRoomDocDelModel docDelModel : docDelModels) {
                            // This walks the synchronized list while holding its lock, so a
                            // docAdd or docAll change on another thread cannot interleave with
                            // this loop.
                            for (LPDocumentModel model : documentModelList) {
                                // Matching is by id against docId, and only the first match per
                                // delete is removed: with [a, b, a] and a delete of a, the list
                                // becomes [b, a]. The break is required because continuing the
                                // for-each after remove would throw
                                // ConcurrentModificationException.
                                if (model.id.equals(docDelModel.docId)) {
                                    documentModelList.remove(model);
                                    break;
                                }
                            }
                        }
                        }
                        // The handler and subject are notified after the lock is released, even if
                        // no id matched.
                        mDocHandler.sendMessageDocDel(docDelModels);
                        publishSubjectOfDocDel.onNext(docDelModels);
                    }
                });

        //docAll功能
        docAllSubscription = getLPSDKContext().getRoomServer()
                .getObservableOfDocAll()
                .subscribeWith(new LPBackPressureBufferedSubscriber<LPResRoomDocAllModel>() {
                    @Override
                    public void call(LPResRoomDocAllModel resRoomDocAllModel) {
                        // A full list replaces the local list: clear, then addAll. This
                        // subscription sets no scheduler, so it runs on the emitting thread.
                        documentModelList.clear();
                        documentModelList.addAll(resRoomDocAllModel.docList);
                        mDocHandler.sendMessageDocAll(resRoomDocAllModel);
                        publishSubjectOfDocAll.onNext(resRoomDocAllModel);
                    }
                });

        //模拟直播中全量清理文档cache
        docClearSubscription = getLPSDKContext().getGlobalVM().getPublishSubjectMockClearCache()
                .subscribe(new Consumer<LPMockClearCacheModel>() {
                    @Override
                    public void accept(LPMockClearCacheModel lpMockClearCacheModel) throws Exception {
                        // A clear reaches only the handler; documentModelList and the subjects are
                        // left as they are.
                        mDocHandler.sendMessageDocClear();
                    }
                });
    }

    @Override
    public void destroy() {
        // The handler goes first, then every subscription is disposed, so no further events reach
        // it; completing the subjects last lets outside subscribers receive onComplete.
        mDocHandler.destroy();
        LPRxUtils.unSubscribe(docAddSubscription);
        LPRxUtils.unSubscribe(docDelSubscription);
        LPRxUtils.unSubscribe(docAllSubscription);
        LPRxUtils.unSubscribe(docClearSubscription);
        LPRxUtils.unSubscribe(pageChangeSubscription);

        publishSubjectOfDocAdd.onComplete();
        publishSubjectOfDocDel.onComplete();
        publishSubjectOfDocAll.onComplete();
    }

    @Override
    public void deleteDocument(@NonNull String docID) {
        // Only sends the request; the document leaves documentModelList when the server's delete
        // event arrives.
        getLPSDKContext().getRoomServer().requestDocDel(docID);
    }

    @Override
    public void addDocument(String docID, String ext, String name, int width, int height, String urlPrefix, int totalPage, boolean isDoc) {
        LPDocumentModel document = new LPDocumentModel();
        // The document number is the given docID text, and both url and urlPrefix below receive
        // urlPrefix.
        document.number = String.valueOf(docID);
        document.ext = ext;
        document.name = name;

        LPDocumentModel.LPDocPageInfoModel info = new LPDocumentModel.LPDocPageInfoModel();
        info.width = width;
        info.height = height;
        info.totalPages = totalPage;
        info.urlPrefix = urlPrefix;
        info.isDoc = isDoc;
        info.url = urlPrefix;

        document.pageInfoModel = info;
        getLPSDKContext().getRoomServer().requestDocAdd(document);
    }

    @Override
    public void addPictureDocument(String docID, String ext, String name, int width, int height, String urlPrefix) {
        // Same as addDocument, but fixed to one page with isDoc false.
        LPDocumentModel document = new LPDocumentModel();
        document.number = String.valueOf(docID);
        document.ext = ext;
        document.name = name;

        LPDocumentModel.LPDocPageInfoModel info = new LPDocumentModel.LPDocPageInfoModel();
        info.width = width;
        info.height = height;
        info.totalPages = 1;
        info.urlPrefix = urlPrefix;
        info.isDoc = false;
        info.url = urlPrefix;

        document.pageInfoModel = info;
        getLPSDKContext().getRoomServer().requestDocAdd(document);
    }

    @Override
    public List<DocModel> getDocList() {
        return mDocList.getParameter();
    }

    @Override
    public int getDocPageIndex() {
        // Clamps a negative stored index to 0, e.g. -1 becomes 0.
        return Math.max(0, docPageIndex.getParameter());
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
    public Disposable createPageChangeObservable() {
        // Page changes are not buffered; each one goes to the handler on an io thread and is
        // logged.
        return getLPSDKContext().getRoomServer()
                .getObservableOfPageChange()
                .observeOn(Schedulers.io())
                .subscribeWith(new LPBackPressureBufferedSubscriber<LPResRoomPageChangeModel>() {
                    @Override
                    public void call(LPResRoomPageChangeModel pageChangeModel) {
                        mDocHandler.sendMessagePageChanged(pageChangeModel);
                        LPLogger.d("pageChange doc_id" + pageChangeModel.docId + " page:" + pageChangeModel.page);
                    }
                });
    }

    @Override
    public Flowable<LPDocumentModel> getObservableOfDocAdd() {
        // Flattens each batch into single documents in batch order, e.g. a batch of three adds
        // emits three LPDocumentModel values; BUFFER holds items a slow subscriber has not yet
        // requested.
        return publishSubjectOfDocAdd
                .toFlowable(BackpressureStrategy.BUFFER)
                .flatMap(new Function<List<LPResRoomDocAddModel>, Publisher<LPResRoomDocAddModel>>() {
                    @Override
                    public Publisher<LPResRoomDocAddModel> apply(@NonNull List<LPResRoomDocAddModel> lpResRoomDocAddModels) throws Exception {
                        return Flowable.fromIterable(lpResRoomDocAddModels);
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
    public Observable<LPResRoomDocAllModel> getObservableOfDocAll() {
        return null;
    }

    @Override
    public Observable<String> getObservableOfDocDelete() {
        // Each delete batch is split into its elements and mapped to their docId strings, one
        // emission per deleted document.
        return publishSubjectOfDocDel
                .flatMap(new Function<List<LPResRoomDocDelModel>, ObservableSource<LPResRoomDocDelModel>>() {
                    @Override
                    public ObservableSource<LPResRoomDocDelModel> apply(@NonNull List<LPResRoomDocDelModel> lpResRoomDocDelModels) throws Exception {
                        return Observable.fromIterable(lpResRoomDocDelModels);
                    }
                })
                .map(new Function<LPResRoomDocDelModel, String>() {
                    @Override
                    public String apply(@NonNull LPResRoomDocDelModel lpResRoomDocDelModel) throws Exception {
                        return lpResRoomDocDelModel.docId;
                    }
                });
    }

    @Override
    public List<LPDocumentModel> getDocumentList() {
        // Returns the live synchronized list itself, so callers see later add, delete and
        // full-list changes.
        return documentModelList;
    }

    /**
     * Copies warehouse file fields into a new document. Width, height and total pages are parsed
     * in that order and the first failure stops the rest: width "800" with an empty height gives
     * width 800 while height and totalPages keep their defaults. The exception is printed and the
     * partly filled document is still returned.
     */
    public LPDocumentModel transferFileToDocument(LPWareHouseFileTransferModel fileModel){
        LPDocumentModel lpDocumentModel = new LPDocumentModel();
        lpDocumentModel.name = fileModel.name;
        lpDocumentModel.number = fileModel.fid;
        lpDocumentModel.ext = fileModel.filetype;
        lpDocumentModel.pageInfoModel = new LPDocumentModel.LPDocPageInfoModel();
        lpDocumentModel.pageInfoModel.url = fileModel.url;
        lpDocumentModel.pageInfoModel.urlPrefix = fileModel.url_prefix;
        lpDocumentModel.pageInfoModel.isDoc = fileModel.is_doc;
        try {
            lpDocumentModel.pageInfoModel.width = Integer.parseInt(fileModel.width);
            lpDocumentModel.pageInfoModel.height = Integer.parseInt(fileModel.height);
            lpDocumentModel.pageInfoModel.totalPages = Integer.parseInt(fileModel.total_pages);
        } catch (Exception e){
            e.printStackTrace();
        }
        return lpDocumentModel;
    }

    @Override
    public Observable<LPUploadDocModel> uploadImage(String imagePath) {
        // Uploads with the current room token; the returned Observable carries the server's upload
        // result.
        return getLPSDKContext().getWebServer().requestUploadImage(getLPSDKContext().getRoomToken(), imagePath);
    }

    @Override
    public Observable<Boolean> uploadImageToPPT(String imagePath) {
        return uploadImage(imagePath)
                .map(new Function<LPUploadDocModel, Boolean>() {
                    @Override
                    public Boolean apply(@io.reactivex.annotations.NonNull LPUploadDocModel lpUploadDocModel) throws Exception {
                        // An upload counts as failed when the result is null, fileId is -1 or the
                        // url is empty; otherwise the image is added as a one-page picture
                        // document. For example, fileId 42 becomes the docID "42", and the url is
                        // used as urlPrefix.
                        if (lpUploadDocModel == null || lpUploadDocModel.fileId == -1 || TextUtils.isEmpty(lpUploadDocModel.url)) {
                            return false;
                        }

                        addPictureDocument(lpUploadDocModel.fileId + "", lpUploadDocModel.fext,
                                lpUploadDocModel.name, lpUploadDocModel.width,
                                lpUploadDocModel.height, lpUploadDocModel.url);
                        return true;
                    }
                });
    }

    @Override
    public void uploadImageWithProgress(String imagePath, Object tag, BJProgressCallback progressListener) {
        // Reports progress only through the callback and returns nothing; the overload below also
        // passes an uploadLimit.
        getLPSDKContext().getWebServer().requestUploadImageWithProgress(getLPSDKContext().getRoomToken(), imagePath, tag, progressListener);
    }

    @Override
    public void uploadImageWithProgress(String imagePath, long uploadLimit, Object tag, BJProgressCallback progressListener) {
        getLPSDKContext().getWebServer().requestUploadImageWithProgress(getLPSDKContext().getRoomToken(), imagePath, uploadLimit, tag, progressListener);
    }

    /**
     * 文档信息
     */
    public static class DocModel {
        /**
         * A plain holder of document and page fields kept in mDocList, with no logic of its own.
         */
        public String docId;
        public String name;
        public String url;
        public int width;
        public int height;
        public int page;
        public int index;
        public String number;
    }
}

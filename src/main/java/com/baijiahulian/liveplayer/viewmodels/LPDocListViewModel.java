/*
 * Keeps a flat, observable list of document pages for a live room, with one entry per page, and
 * tracks which entry is currently shown. Room-server doc-add, doc-delete and doc-all events are
 * merged into one stream; each event rebuilds a copy of the list under a lock and publishes it
 * through mDocList. Page-change events are handled separately: they look up the matching entry in
 * the published list and update docPageIndex. Image URLs larger than the screen get a size suffix
 * based on screen size measured in the constructor. Warehouse files fetched through a static
 * listener are converted into document models and kept apart from the room's documents.
 */
package com.baijiahulian.liveplayer.viewmodels;

import android.app.Activity;

import com.zenberix.livecore.utils.DisplayUtils;
import com.baijiahulian.liveplayer.LivePlayerSDK;
import com.baijiahulian.liveplayer.activity.LPLivePlayerActivity;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.models.LPDocumentModel;
import com.baijiahulian.liveplayer.models.LPWareHouseFileTransferModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomDocAddModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomDocAllModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomDocDelModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomPageChangeModel;
import com.zenberix.livecore.utils.LPDisplayUtils;
import com.baijiahulian.liveplayer.utils.LPRxUtils;
import com.baijiahulian.liveplayer.utils.LPSubscribeObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LPDocListViewModel extends LPBaseViewModel {
    public static class DocModel {
        public String docId;
        public int page;
        public int index;
        public String name;
        public String url;
        public String number;
        public int width;
        public int height;

        public DocModel() {
        }
    }

    /**
     * Flattened page list: a multi-page document contributes one entry per page, so positions here
     * are what docPageIndex refers to.
     */
    private LPSubscribeObject<List<DocModel>> mDocList = new LPSubscribeObject<List<DocModel>>(new ArrayList<DocModel>());
    private Lock mDocLock = new ReentrantLock();
    /**
     * Position in mDocList of the page being shown; set by page-change and doc-all events and
     * reset to 0 when the shown page's document is deleted.
     */
    private LPSubscribeObject<Integer> docPageIndex = new LPSubscribeObject<>(0);

    private Subscription docChangedSubscription;
    private Subscription pageChangeSubscription;
    private Subscription warehouseSubscription;
    /**
     * Warehouse documents built by transferFileToDocument; replaced as a whole once the async
     * fetch completes.
     */
    private List<LPDocumentModel> wareHouseFileModels;
    /**
     * Raw room documents, replaced by each doc-all event and edited in place by add and delete
     * events.
     */
    private List<LPDocumentModel> mDocumentList;
    private int mScreenWidth;
    private int mScreenHeight;


    public LPDocListViewModel(LPSDKContext LPSDKContext) {
        super(LPSDKContext);

        // The event subscriptions are created first, then the full document list is requested from
        // the room server.
        docChangedSubscription = createDocObservables();
        pageChangeSubscription = createPageChangeObservable();
        getLPSDKContext().getRoomServer().requestDocAll();

        // The SDK context's Context is cast to Activity here, so this view model must be built
        // with an Activity context or the cast throws.
        int height = LPDisplayUtils.getStatusBarHeight((Activity) getLPSDKContext().getContext());

        // Both screen dimensions are reduced by the status bar height before being used as limits
        // in docUrlWithModelAndScreen.
        mScreenWidth = DisplayUtils.getScreenWidthPixels(getLPSDKContext().getContext()) - height;
        mScreenHeight = DisplayUtils.getScreenHeightPixels(getLPSDKContext().getContext()) - height;
        wareHouseFileModels = new ArrayList<>();

        if (LPLivePlayerActivity.getWarehouseListener() != null) {
            LPLivePlayerActivity.getWarehouseListener().requestWarehouseFiles(getLPSDKContext().getContext(), new LivePlayerSDK.LPWarehouseResListener() {
                @Override
                public void onResponse(List<LPWareHouseFileTransferModel> transferModels) {
                    // A null or empty response leaves wareHouseFileModels as the empty list set
                    // above.
                    if (transferModels != null && transferModels.size() != 0) {
                        warehouseSubscription = Observable.from(transferModels).map(new Func1<LPWareHouseFileTransferModel, LPDocumentModel>() {
                            @Override
                            public LPDocumentModel call(LPWareHouseFileTransferModel lpWareHouseFileTransferModel) {
                                return transferFileToDocument(lpWareHouseFileTransferModel);
                            }
                        }).toList().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<LPDocumentModel>>() {
                            @Override
                            public void call(List<LPDocumentModel> lpDocumentModels) {
                                // The converted list is assigned on the main thread, after which
                                // the one-shot subscription is released.
                                wareHouseFileModels = lpDocumentModels;
                                LPRxUtils.unSubscribe(warehouseSubscription);
                            }
                        });
                    }
                }
            });
        }
    }

    public Observable<List<DocModel>> getObservableOfDocListChanged() {
        return mDocList.newObservableOfParameterChanged();
    }

    public Observable<Integer> getObservableOfDocPageIndex() {
        return docPageIndex.newObservableOfParameterChanged();
    }

    public List<DocModel> getDocList() {
        return mDocList.getParameter();
    }

    public int getDocPageIndex() {
        return docPageIndex.getParameter();
    }

    /**
     * Releases all three subscriptions; the warehouse one may already be released or never created
     * if no fetch ran.
     */
    public void onDestroy() {
        LPRxUtils.unSubscribe(docChangedSubscription);
        LPRxUtils.unSubscribe(pageChangeSubscription);
        LPRxUtils.unSubscribe(warehouseSubscription);
    }

    // appends a resize suffix to the image url when the page is larger than the screen
    private String docUrlWithModelAndScreen(DocModel docModel){
        String imgUrl = docModel.url;
        // Only URLs containing the "gsx" substring are changed, and only when the page exceeds the
        // screen in width or height.
        if (imgUrl.contains("gsx") && (docModel.width > mScreenWidth || docModel.height > mScreenHeight)) {
            // Scales the page width to fit the screen height: a 2000x1500 page on a
            // 1000-pixel-high screen gives 1000 / 1500 * 2000 = 1333.
            int ow = (int) (mScreenHeight / (float) docModel.height * docModel.width);
            imgUrl = imgUrl + String.format("@%dw_1o_1x_1e.png", ow);
        }
        return imgUrl;
    }

    public Subscription createPageChangeObservable() {
        // Results are handled on an IO thread, so docPageIndex can change off the main thread.
        return getLPSDKContext().getRoomServer().getObservableOfPageChange()
                .observeOn(Schedulers.io())
                .subscribe(new Action1<LPResRoomPageChangeModel>() {
                    @Override
                    public void call(LPResRoomPageChangeModel model) {
                        List<DocModel> docList = getDocList();

                        for (int dIndex = 0; dIndex < docList.size(); dIndex++) {
                            DocModel docModel = docList.get(dIndex);
                            // Matches on document id plus the page within that document; if no
                            // entry matches, docPageIndex keeps its old value.
                            if (model.docId.equals(docModel.docId) && model.page == docModel.index) {
                                docPageIndex.setParameter(dIndex);
                                break;
                            }
                        }
                    }
                });
        }

    private Subscription createDocObservables() {
        // All three event kinds pass through one map so that list rebuilds happen one at a time on
        // a single stream.
        return Observable.merge(getLPSDKContext().getRoomServer().getObservableOfDocAdd(),
                            getLPSDKContext().getRoomServer().getObservableOfDocDel(),
                            getLPSDKContext().getRoomServer().getObservableOfDocAll())
                .map(new Func1<LPResRoomModel, List<DocModel>>() {
                    @Override
                    public List<DocModel> call(LPResRoomModel lpResRoomModel) {
                        List<DocModel> docList;
                        mDocLock.tryLock();
                        try {
                            // Works on a copy so the list already published to observers is not
                            // changed until setParameter hands over the new one.
                            docList = new ArrayList<>(mDocList.getParameter());
                            // mDocumentList is normally set by a doc-all event; an add or delete
                            // that arrives before any doc-all starts from a new list.
                            if (mDocumentList == null) {
                                mDocumentList = new ArrayList<>();
                            }
                            if (lpResRoomModel instanceof LPResRoomDocAddModel) {
                                LPResRoomDocAddModel docAddModel = (LPResRoomDocAddModel) lpResRoomModel;
                                mDocumentList.add(docAddModel.doc);
                                if (docAddModel.doc.pageInfoModel.isDoc) {
                                    for (int i = 0; i < docAddModel.doc.pageInfoModel.totalPages; i++) {
                                        DocModel docModel = new DocModel();
                                        docModel.docId = docAddModel.doc.id;
                                        // Page is the global position in the flat list and index
                                        // is the page inside the document: with 5 entries already
                                        // present, a 3-page document adds pages 5, 6, 7 with
                                        // indexes 0, 1, 2.
                                        docModel.page = docList.size();
                                        docModel.index = i;
                                        docModel.name = docAddModel.doc.name;
                                        docModel.width = docAddModel.doc.pageInfoModel.width;
                                        docModel.height = docAddModel.doc.pageInfoModel.height;
                                        // URLs number pages from 1, so index 0 maps to
                                        // urlPrefix_1.png.
                                        docModel.url = docAddModel.doc.pageInfoModel.urlPrefix + "_" + (i + 1) + ".png";
                                        docModel.url = docUrlWithModelAndScreen(docModel);
                                        docList.add(docModel);
                                    }
                                } else {
                                    // A non-paged file becomes a single entry using the file's own
                                    // URL instead of a prefix.
                                    DocModel docModel = new DocModel();
                                    docModel.docId = docAddModel.doc.id;
                                    docModel.page = docList.size();
                                    docModel.index = 0;
                                    docModel.name = docAddModel.doc.name;
                                    docModel.number = docAddModel.doc.number;
                                    docModel.url = docAddModel.doc.pageInfoModel.url;
                                    docModel.width = docAddModel.doc.pageInfoModel.width;
                                    docModel.height = docAddModel.doc.pageInfoModel.height;
                                    docModel.url = docUrlWithModelAndScreen(docModel);
                                    docList.add(docModel);
                                }
                            } else if (lpResRoomModel instanceof LPResRoomDocDelModel) {
                                LPResRoomDocDelModel docDelModel = (LPResRoomDocDelModel) lpResRoomModel;
                                for (LPDocumentModel documentModel : mDocumentList) {
                                    if (documentModel.id.equals(docDelModel.docId)) {
                                        // The loop breaks right after removing, so the for-each
                                        // iterator is not advanced over the changed list.
                                        mDocumentList.remove(documentModel);
                                        break;
                                    }
                                }
                                // This reads the entry at the current index before anything is
                                // removed. If that index is out of range, there is no current entry.
                                int currentIndex = docPageIndex.getParameter();
                                DocModel currentDocModel = currentIndex >= 0 && currentIndex < docList.size() ? docList.get(currentIndex) : null;
                                // The shown entry counts only when its document is deleted.
                                boolean pageIsCurrentPage = currentDocModel != null && currentDocModel.docId.equals(docDelModel.docId);
                                Iterator<DocModel> iter = docList.iterator();
                                while (iter.hasNext()) {
                                    DocModel temp = iter.next();
                                    if (temp.docId.equals(docDelModel.docId)) {
                                        // All pages of the deleted document are dropped, however
                                        // many there were.
                                        iter.remove();
                                    }
                                }
                                if (pageIsCurrentPage) {
                                    docPageIndex.setParameter(0);
                                }
                                // Renumbers page so it matches each entry's new position: deleting
                                // a 2-page document at positions 1 and 2 from a 5-entry list moves
                                // the old entries 3 and 4 to pages 1 and 2.
                                for (int mIndex = 0; mIndex < docList.size(); mIndex++) {
                                    DocModel docModel = docList.get(mIndex);
                                    docModel.page = mIndex;
                                }
                            } else if (lpResRoomModel instanceof LPResRoomDocAllModel) {
                                // A doc-all event discards the current list and rebuilds it
                                // entirely from the event's document list.
                                docList.clear();
                                LPResRoomDocAllModel docAllModel = (LPResRoomDocAllModel) lpResRoomModel;
                                mDocumentList = docAllModel.docList;
                                // A null document list leaves the rebuilt list empty.
                                if (docAllModel.docList != null) {
                                    int sumPageNum = 0;
                                    for (int i = 0; i < docAllModel.docList.size(); i++) {
                                        LPDocumentModel document = docAllModel.docList.get(i);
                                        if (document.pageInfoModel.isDoc) {
                                            for (int page = 0; page < document.pageInfoModel.totalPages; page++) {
                                                DocModel docModel = new DocModel();
                                                docModel.docId = document.id;
                                                docModel.page = docList.size();
                                                docModel.index = page;
                                                docModel.name = document.name;
                                                docModel.number = document.number;
                                                docModel.width = document.pageInfoModel.width;
                                                docModel.height = document.pageInfoModel.height;
                                                docModel.url = document.pageInfoModel.urlPrefix + "_" + (page + 1) + ".png";
                                                docModel.url = docUrlWithModelAndScreen(docModel);
                                                // The event's docId and page name the page to show;
                                                // its flat position becomes docPageIndex. Example:
                                                // first document has 4 pages, target is page 1 of
                                                // the second, so docPageIndex becomes 5.
                                                if (docModel.docId.equals(docAllModel.docId) && docModel.index == docAllModel.page) {
                                                    docPageIndex.setParameter(sumPageNum);
                                                }
                                                docList.add(docModel);
                                                sumPageNum ++;
                                            }
                                        }else {
                                            DocModel docModel = new DocModel();
                                            docModel.docId = document.id;
                                            docModel.page = docList.size();
                                            docModel.index = 0;
                                            docModel.name = document.name;
                                            docModel.number = document.number;
                                            docModel.url = document.pageInfoModel.url;
                                            docModel.width = document.pageInfoModel.width;
                                            docModel.height = document.pageInfoModel.height;
                                            docModel.url = docUrlWithModelAndScreen(docModel);
                                            if (docModel.docId.equals(docAllModel.docId) && docModel.index == docAllModel.page) {
                                                docPageIndex.setParameter(sumPageNum);
                                            }
                                            docList.add(docModel);
                                            sumPageNum ++;
                                        }
                                    }
                                }
                            }
                            // Publishing the copy notifies observers of
                            // getObservableOfDocListChanged with the new list.
                            mDocList.setParameter(docList);
                        } finally  {
                            mDocLock.unlock();
                        }
                        return docList;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DocModel>>() {
                    @Override
                    public void call(List<DocModel> docModels) {}
                });
    }

    /**
     * Copies warehouse transfer fields into a new document model; numeric fields arrive as strings
     * and are parsed here.
     */
    public LPDocumentModel transferFileToDocument(LPWareHouseFileTransferModel transferModel) {
        LPDocumentModel lpDocumentModel = new LPDocumentModel();
        lpDocumentModel.name = transferModel.name;
        lpDocumentModel.number = transferModel.fid;
        lpDocumentModel.ext = transferModel.filetype;
        lpDocumentModel.pageInfoModel = new LPDocumentModel.LPDocPageInfoModel();
        lpDocumentModel.pageInfoModel.url = transferModel.url;
        lpDocumentModel.pageInfoModel.urlPrefix = transferModel.url_prefix;
        lpDocumentModel.pageInfoModel.isDoc = transferModel.is_doc;
        // Parsing stops at the first failing value (for example a null or non-numeric string), so
        // later fields keep whatever value the page-info model had.
        try {
            lpDocumentModel.pageInfoModel.width = Integer.parseInt(transferModel.width);
            lpDocumentModel.pageInfoModel.height = Integer.parseInt(transferModel.height);
            lpDocumentModel.pageInfoModel.totalPages = Integer.parseInt(transferModel.total_pages);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lpDocumentModel;
    }

    public List<LPDocumentModel> getWareHouseFileModels() {
        return wareHouseFileModels;
    }

    /**
     * Null until the first doc-all, add or delete event has been processed.
     */
    public List<LPDocumentModel> getDocumentList() {
        return mDocumentList;
    }
}

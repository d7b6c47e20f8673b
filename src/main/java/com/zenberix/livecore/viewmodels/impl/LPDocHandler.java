/*
 * Keeps a shared list of document pages and the current page index in step with room document
 * events, doing the work on one background thread. Each public sendMessage method wraps an event
 * in a Message and queues it. InnerThread takes messages one at a time in arrival order and
 * dispatches on the what code. The add, delete and full-list handlers edit a copy of the current
 * list and publish it through the shared subscribe object, while clear empties the held list in
 * place. destroy interrupts the thread, which ends its loop.
 */
package com.zenberix.livecore.viewmodels.impl;

import android.app.Activity;
import android.os.Build;

import com.zenberix.livecore.context.LPSDKContext;
import com.zenberix.livecore.models.LPDocumentModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomDocAddModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomDocAllModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomDocDelModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomPageChangeModel;
import com.zenberix.livecore.utils.DisplayUtils;
import com.zenberix.livecore.utils.LPBJUrl;
import com.zenberix.livecore.utils.LPDisplayUtils;
import com.zenberix.livecore.utils.LPSubscribeObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

class LPDocHandler {

    /**
     * The single consumer of the queue; start replaces it and destroy interrupts it.
     */
    private InnerThread mInnerThread;

    /**
     * Unbounded FIFO queue, so offer in the sendMessage methods never blocks or rejects, and
     * events are handled in the order they were sent.
     */
    private LinkedBlockingDeque<Message> mMessagesQueue;

    /**
     * Both subscribe objects come from the caller, so every change made here is published to
     * whoever else holds them.
     */
    private LPSubscribeObject<List<LPDocListViewModel.DocModel>> mDocList;
    private LPSubscribeObject<Integer> mDocPageIndex;

    /**
     * Used only to size page images; both stay 0 when the context is not an Activity, and the
     * status bar height is subtracted from both sides.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    public LPDocHandler(LPSDKContext context,
                        LPSubscribeObject<List<LPDocListViewModel.DocModel>> docList,
                        LPSubscribeObject<Integer> docPageIndex) {
        mMessagesQueue = new LinkedBlockingDeque<>();
        mDocList = docList;
        mDocPageIndex = docPageIndex;

        start();

        if (context.getContext() instanceof Activity) {
            int statusBarHeight = LPDisplayUtils.getStatusBarHeight((Activity) context.getContext());
            mScreenWidth = DisplayUtils.getScreenWidthPixels(context.getContext()) - statusBarHeight;
            mScreenHeight = DisplayUtils.getScreenHeightPixels(context.getContext()) - statusBarHeight;
        }
    }

    /**
     * A thread that has already been started is interrupted before a fresh one replaces it, so no
     * two consumers drain the queue at once.
     */
    private void start() {
        if (mInnerThread != null && mInnerThread.getState() != Thread.State.NEW) {
            mInnerThread.interrupt();
        }

        mInnerThread = new InnerThread();
        mInnerThread.start();
    }

    /**
     * The interrupt makes take throw, and run leaves its loop; messages still queued are then
     * never handled.
     */
    public void destroy() {
        if (mInnerThread != null) {
            mInnerThread.interrupt();
        }
    }

    /**
     * Only the field that matches what is filled in; the others stay null.
     */
    private static final class Message {
        int what;

        List<LPResRoomDocDelModel> docDelList;
        List<LPResRoomDocAddModel> docAddList;
        LPResRoomDocAllModel docAll;
        LPResRoomPageChangeModel pageChange;
    }

    private class InnerThread extends Thread {

        /**
         * Message codes; sendMessage methods set them and run dispatches on them.
         */
        static final int WHAT_DOC_CLEAR = 0;
        static final int WHAT_DOC_ADD = 1;
        static final int WHAT_DOC_DEL = 2;
        static final int WHAT_DOC_ALL = 3;
        static final int WHAT_PAGE_CHANGE = 4;

        @Override
        public void run() {
            // take blocks until a message arrives, so the loop idles without polling; an interrupt
            // while waiting is caught below and ends the thread.
            while (!isInterrupted()) {
                try {
                    Message message = mMessagesQueue.take();
                    if (message == null) continue;

                    switch (message.what) {
                        case WHAT_DOC_ADD:
                            handleDocAdd(message.docAddList);
                            break;
                        case WHAT_DOC_DEL:
                            handleDocDel(message.docDelList);
                            break;
                        case WHAT_DOC_ALL:
                            handleDocAll(message.docAll);
                            break;
                        case WHAT_DOC_CLEAR:
                            // Unlike the other handlers, this empties the list object already held
                            // and sets the same reference back; the page index is left as it was.
                            List<LPDocListViewModel.DocModel> docList = mDocList.getParameter();
                            docList.clear();
                            mDocList.setParameter(docList);
                            break;
                        case WHAT_PAGE_CHANGE:
                            handlePageChange(message.pageChange);
                            break;
                    }
                } catch (InterruptedException e) {
                    break;
                }
            }
        }

        /**
         * Finds the position whose document id matches and whose in-document index equals the
         * event's page, then publishes that position; with no match the index stays unchanged.
         */
        private void handlePageChange(LPResRoomPageChangeModel model) {
            List<LPDocListViewModel.DocModel> docList = mDocList.getParameter();
            for (int i = 0; i < docList.size(); i++) {
                LPDocListViewModel.DocModel docModel = docList.get(i);
                if (model.docId.equals(docModel.docId) && model.page == docModel.index) {
                    mDocPageIndex.setParameter(i);
                    break;
                }
            }
        }

        private String docUrlWithModelAndScreen(LPDocListViewModel.DocModel model) {
            String url = model.url;

            if (isFromAliCloud(url)
                    && (model.width > mScreenWidth || model.height > mScreenHeight)) {
                // 针对宽高， 为保证不失真 而进行的图片裁剪
                url += String.format("@%dw_1o_1x_1e",
                        Math.max(400, Math.min(mScreenHeight * model.width / model.height, 800)));

                // 针对Android版本， android 4.0以上可以使用webp
                url += docUrlSuffix();
            }

            return url;
        }

        private boolean isFromAliCloud(String url) { // 图片裁剪只支持阿里云
            // A suffix match on the parsed host; any other host keeps its URL untouched.
            LPBJUrl docUrl = LPBJUrl.parse(url);
            String host = docUrl.getHost();

            return host.endsWith(".cdn-alpha.example") || host.endsWith(".cdn-beta.example");
        }

        /**
         * Appended only after the resize parameters, so it affects cropped URLs alone.
         */
        private String docUrlSuffix() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? ".webp" : ".jpeg";
        }

        /**
         * Rebuilds the whole list from the event: the copy is cleared at once, so earlier content
         * is dropped. When docAll or its docList is null nothing is published and the old list
         * stays.
         */
        private final void handleDocAll(LPResRoomDocAllModel docAll) {
            List<LPDocListViewModel.DocModel> docList = new ArrayList<>(mDocList.getParameter());
            docList.clear();

            if (docAll != null && docAll.docList != null) {
                // Counts pages added so far, so it equals each new page's position in the rebuilt
                // list and becomes the current index when that page is the event's document and
                // page.
                int page = 0;
                for (int i = 0; i < docAll.docList.size(); i++) {
                    LPDocumentModel doc = docAll.docList.get(i);

                    // As in handleDocAdd, pages come from pageList when pageInfoModel is absent.
                    if (doc.pageInfoModel == null) {
                        if (doc.pageList == null) {
                            continue;
                        }
                        // One entry per stored page; a null pageList skips the document entirely.
                        for (int j = 0; j < doc.pageList.length; j++) {
                            LPDocListViewModel.DocModel model = new LPDocListViewModel.DocModel();
                            model.docId = doc.id;
                            model.page = docList.size();
                            model.index = j;
                            model.name = doc.name;
                            model.number = doc.number;
                            model.width = doc.pageList[j].width;
                            model.height = doc.pageList[j].height;
                            model.url = doc.pageList[j].url;
                            model.url = docUrlWithModelAndScreen(model);

                            if (model.docId.equals(docAll.docId) && model.index == docAll.page) {
                                mDocPageIndex.setParameter(page);
                            }

                            docList.add(model);

                            page++;
                        }
                    } else if (doc.pageInfoModel.isDoc) {
                        // Page URLs are generated from urlPrefix with a 1-based number, e.g.
                        // prefix "p" gives "p_1.png", "p_2.png", and every page shares the
                        // document's width and height.
                        for (int j = 0; j < doc.pageInfoModel.totalPages; j++) {
                            LPDocListViewModel.DocModel model = new LPDocListViewModel.DocModel();
                            model.docId = doc.id;
                            model.page = docList.size();
                            model.index = j;
                            model.name = doc.name;
                            model.number = doc.number;
                            model.width = doc.pageInfoModel.width;
                            model.height = doc.pageInfoModel.height;
                            model.url = doc.pageInfoModel.urlPrefix + "_" + (j + 1) + ".png";

                            model.url = docUrlWithModelAndScreen(model);

                            if (model.docId.equals(docAll.docId)) {
                                if (model.index == docAll.page) {
                                    mDocPageIndex.setParameter(page);
                                }
                            }

                            docList.add(model);

                            page++;
                        }
                    } else {
                        // Any other document becomes a single page with index 0.
                        LPDocListViewModel.DocModel model = new LPDocListViewModel.DocModel();
                        model.docId = doc.id;
                        model.page = docList.size();
                        model.index = 0;
                        model.name = doc.name;
                        model.number = doc.number;
                        model.url = doc.pageInfoModel.url;
                        model.width = doc.pageInfoModel.width;
                        model.height = doc.pageInfoModel.height;
                        model.url = docUrlWithModelAndScreen(model);

                        if (model.docId.equals(docAll.docId)) {
                            if (model.index == docAll.page) {
                                mDocPageIndex.setParameter(page);
                            }
                        }

                        docList.add(model);

                        page++;
                    }

                }

                mDocList.setParameter(docList);
            }
        }

        /**
         * An empty list returns early without publishing.
         */
        private final void handleDocDel(List<LPResRoomDocDelModel> docDel) {
            // The copy is shallow: it holds the same DocModel objects, so the renumbering below
            // also changes entries seen through the old list.
            List<LPDocListViewModel.DocModel> docList = new ArrayList<>(mDocList.getParameter());
            if (docList.size() == 0) return;

            for (LPResRoomDocDelModel del : docDel) {
                // The current page is looked up again on every delete entry. Once an earlier entry
                // has emptied the list, the remaining entries are skipped.
                if (docList.isEmpty()) break;
                LPDocListViewModel.DocModel current = docList.get(mDocPageIndex.getParameter());

                boolean hasCurrentDoc = false;
                Iterator<LPDocListViewModel.DocModel> iterator = docList.iterator();
                while (iterator.hasNext()) {
                    LPDocListViewModel.DocModel model = iterator.next();

                    // This is true only when the current page belongs to the document being
                    // deleted, so the index is reset to 0 in that case alone.
                    if (current.docId.equals(model.docId) && model.docId.equals(del.docId)) {
                        hasCurrentDoc = true;
                    }

                    if (model.docId.equals(del.docId)) {
                        iterator.remove();
                    }
                }

                // Example: pages A0,A1,B0,B1 with index 2 (B0). Deleting A leaves B0,B1 and the
                // current page moves to position 0, so index becomes 0. Deleting B instead removes
                // the current page, so the index is reset to 0 and points at A0.
                if (hasCurrentDoc) {
                    mDocPageIndex.setParameter(0);
                } else if (docList.indexOf(current) != mDocPageIndex.getParameter()) {
                    mDocPageIndex.setParameter(docList.indexOf(current));
                }

                // Keeps each page's page field equal to its new position after the removals.
                for (int i = 0; i < docList.size(); i++) {
                    docList.get(i).page = i;
                }
            }

            mDocList.setParameter(docList);
        }

        /**
         * Appends the new documents' pages to a copy of the list; the current page index is not
         * touched.
         */
        private final void handleDocAdd(List<LPResRoomDocAddModel> docAdd) {
            List<LPDocListViewModel.DocModel> docList = new ArrayList<>(mDocList.getParameter());

            // Each new page's page field is the list size before it is added, i.e. its position in
            // the combined list.
            for (LPResRoomDocAddModel addModel : docAdd) {
                LPDocumentModel addDoc = addModel.doc;

                if (addDoc.pageInfoModel != null) {
                    if (addDoc.pageInfoModel.isDoc) {
                        for (int j = 0; j < addModel.doc.pageInfoModel.totalPages; j++) {
                            LPDocListViewModel.DocModel model = new LPDocListViewModel.DocModel();
                            model.docId = addModel.doc.id;
                            model.page = docList.size();
                            model.index = j;
                            model.name = addModel.doc.name;
                            model.width = addModel.doc.pageInfoModel.width;
                            model.height = addModel.doc.pageInfoModel.height;
                            model.url = addModel.doc.pageInfoModel.urlPrefix + "_" + (j + 1) + ".png";

                            model.url = docUrlWithModelAndScreen(model);

                            docList.add(model);
                        }
                    } else {
                        LPDocListViewModel.DocModel model = new LPDocListViewModel.DocModel();
                        model.docId = addModel.doc.id;
                        model.page = docList.size();
                        model.index = 0;
                        model.name = addModel.doc.name;
                        model.number = addModel.doc.number;
                        model.url = addModel.doc.pageInfoModel.url;
                        model.width = addModel.doc.pageInfoModel.width;
                        model.height = addModel.doc.pageInfoModel.height;
                        model.url = docUrlWithModelAndScreen(model);

                        docList.add(model);
                    }

                } else {
                    // a document without any pages ends the batch
                    if (addDoc.pageList == null || addDoc.pageList.length <= 0) {
                        // Pages already added from earlier entries in this batch are still
                        // published below.
                        break;
                    }
                    for (int index = 0; index < addModel.doc.pageList.length; index++) {
                        LPDocListViewModel.DocModel model = new LPDocListViewModel.DocModel();
                        model.docId = addDoc.id;
                        model.number = addDoc.number;
                        model.name = addDoc.name;
                        model.page = docList.size();
                        model.index = index;
                        model.height = addDoc.pageList[index].height;
                        model.width = addDoc.pageList[index].width;
                        model.url = addDoc.pageList[index].url;
                        model.url = docUrlWithModelAndScreen(model);

                        docList.add(model);
                    }
                }
            }

            mDocList.setParameter(docList);
        }
    }

    /**
     * Handled on the worker thread, not here; the call only queues the request.
     */
    public void sendMessageDocClear() {
        Message message = new Message();
        message.what = InnerThread.WHAT_DOC_CLEAR;

        mMessagesQueue.offer(message);
    }

    public void sendMessageDocAdd(List<LPResRoomDocAddModel> docAdd) {
        Message message = new Message();
        message.what = InnerThread.WHAT_DOC_ADD;
        // The event list is copied before queuing, so later changes the caller makes to its own
        // list do not affect the queued message; the elements themselves are shared.
        message.docAddList = new ArrayList<>(docAdd);

        mMessagesQueue.offer(message);
    }

    public void sendMessageDocDel(List<LPResRoomDocDelModel> docDel) {
        Message message = new Message();
        message.what = InnerThread.WHAT_DOC_DEL;
        message.docDelList = new ArrayList<>(docDel);

        mMessagesQueue.offer(message);
    }

    public void sendMessageDocAll(LPResRoomDocAllModel docAll) {
        Message message = new Message();
        message.what = InnerThread.WHAT_DOC_ALL;
        // Queued by reference, unlike the add and delete lists.
        message.docAll = docAll;

        mMessagesQueue.offer(message);
    }

    public void sendMessagePageChanged(LPResRoomPageChangeModel model) {
        Message message = new Message();
        message.what = InnerThread.WHAT_PAGE_CHANGE;
        message.pageChange = model;

        mMessagesQueue.offer(message);
    }
}

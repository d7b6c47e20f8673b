/*
 * Turns room document events (add, delete, full list, clear, page change) into a flat list of page
 * entries and a current page index, both held in LPSubscribeObject holders shared with the caller.
 * The public send methods only enqueue a Message; one background thread takes messages in arrival
 * order and runs the matching handler, so every change to the list and index happens on that
 * thread. Add, full list and delete build a new list from a copy and set it back, while clear and
 * page change work on the held list directly. Page URLs from two host suffixes get a screen-sized
 * resize suffix when the page is larger than the screen. destroy interrupts the thread, ending its
 * loop.
 */
package com.zenberix.pbvm.ppt.vm.impl;

import android.app.Activity;
import android.os.Build;

import com.zenberix.pbvm.PBSDKContext;
import com.zenberix.pbvm.models.LPDocumentModel;
import com.zenberix.pbvm.models.LPResRoomDocAddModel;
import com.zenberix.pbvm.models.LPResRoomDocAllModel;
import com.zenberix.pbvm.models.LPResRoomDocDelModel;
import com.zenberix.pbvm.models.LPResRoomPageChangeModel;
import com.zenberix.livecore.utils.DisplayUtils;
import com.zenberix.livecore.utils.LPBJUrl;
import com.zenberix.pbvm.utils.LPDisplayUtils;
import com.zenberix.pbvm.utils.LPSubscribeObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 负责对文档各种事件消耗
 */
class LPDocHandler {

    /**
     * Unbounded deque, so offer never waits or drops for lack of capacity; the send methods are
     * the producers and InnerThread the only consumer.
     */
    private LinkedBlockingDeque<Message> mMessagesQueue = new LinkedBlockingDeque<>();
    private InnerThread mInnerThread;

    /**
     * Published flat list of pages across all documents; a page's position here is the value
     * stored in mDocPageIndex.
     */
    private LPSubscribeObject<List<LPDocListViewModel.DocModel>> mDocList;
    private LPSubscribeObject<Integer> mDocPageIndex;

    /**
     * Screen size minus the status bar height on both axes; both stay 0 when the context is not an
     * Activity, so any page counts as oversized and its computed width is clamped up to 400.
     */
    private int mScreenWidth, mScreenHeight;

    public LPDocHandler(PBSDKContext context, LPSubscribeObject<List<LPDocListViewModel.DocModel>> docList,
                        LPSubscribeObject<Integer> docIndex) {
        mDocList = docList;
        mDocPageIndex = docIndex;
        start();
        if (context.getContext() instanceof Activity) {
            int statusBarHeiget = LPDisplayUtils.getStatusBarHeight((Activity) context.getContext());
            mScreenWidth = DisplayUtils.getScreenWidthPixels(context.getContext()) - statusBarHeiget;
            mScreenHeight = DisplayUtils.getScreenHeightPixels(context.getContext()) - statusBarHeiget;
        }
    }

    private void start() {
        // The first call finds mInnerThread null; later calls stop an already started thread
        // before replacing it.
        if (mInnerThread != null && mInnerThread.getState() != Thread.State.NEW) {
            mInnerThread.interrupt();
        }
        mInnerThread = new InnerThread();
        mInnerThread.start();
    }

    public void destroy() {
        // Interrupting makes the blocked take() throw, which breaks the run loop; messages still
        // queued are never handled.
        if (mInnerThread != null) {
            mInnerThread.interrupt();
        }
    }

    public void sendMessageDocAdd(List<LPResRoomDocAddModel> list) {
        Message message = new Message();
        message.what = InnerThread.WHAT_DOC_ADD;
        // Shallow copy, so later changes to the caller's list do not affect the queued message,
        // though the element objects are shared.
        message.docAddList = new ArrayList<>(list);
        mMessagesQueue.offer(message);
    }

    public void sendMessageDocAll(LPResRoomDocAllModel model) {
        Message message = new Message();
        message.what = InnerThread.WHAT_DOC_ALL;
        message.docAll = model;
        mMessagesQueue.offer(message);
    }

    public void sendMessageDocClear() {
        Message message = new Message();
        message.what = InnerThread.WHAT_DOC_CLEAR;
        mMessagesQueue.offer(message);
    }

    public void sendMessageDocDel(List<LPResRoomDocDelModel> list) {
        Message message = new Message();
        message.what = InnerThread.WHAT_DOC_DEL;
        message.docDelList = new ArrayList<>(list);
        mMessagesQueue.offer(message);
    }

    public void sendMessagePageChanged(LPResRoomPageChangeModel model) {
        Message message = new Message();
        message.what = InnerThread.WHAT_PAGE_CHANGE;
        message.pageChange = model;
        mMessagesQueue.offer(message);
    }

    /**
     * One message type for all events; only the field matching what is filled in.
     */
    private static final class Message {
        int what;
        List<LPResRoomDocAddModel> docAddList;
        List<LPResRoomDocDelModel> docDelList;
        LPResRoomDocAllModel docAll;
        LPResRoomPageChangeModel pageChange;
    }

    private class InnerThread extends Thread {

        static final int WHAT_DOC_CLEAR = 0;
        static final int WHAT_DOC_ADD = 1;
        static final int WHAT_DOC_DEL = 2;
        static final int WHAT_DOC_ALL = 3;
        static final int WHAT_PAGE_CHANGE = 4;

        /**
         * WebP on API 14 and above, JPEG below.
         */
        private String docUrlSuffix() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                return ".webp";
            } else {
                return ".jpeg";
            }
        }

        /**
         * Only pages from the two recognised hosts that exceed the screen in either dimension get
         * a suffix, e.g. a 2000x1000 page with screen height 1000 gives w = 2000, clamped to 800;
         * a 600x1200 page gives w = 500 and keeps it. Other URLs are returned unchanged.
         */
        private String docUrlWithModelAndScreen(LPDocListViewModel.DocModel docModel) {
            String url = docModel.url;
            if (isFromAliCloud(url)
                    && (docModel.width > mScreenWidth || docModel.height > mScreenHeight)) {
                // scale the page to the screen height, clamped to 400..800 px wide
                int w = docModel.width * mScreenHeight / docModel.height;
                w = Math.min(w, 800);
                w = Math.max(w, 400);
                // The clamped width is written into the resize suffix, and the image-format
                // extension is appended after it.
                url += String.format("@%dw_1o_1x_1e", w);
                url += docUrlSuffix();
            }
            return url;
        }

        /**
         * Appends the pages of each added document after the existing ones. A pageInfoModel with
         * isDoc yields totalPages entries whose URLs are built as urlPrefix_N.png with N counted
         * from 1; a pageInfoModel without isDoc yields a single entry using its url; otherwise
         * pageList gives one entry per page. Example: with 3 pages already listed, adding a 2-page
         * isDoc document adds entries with page 3 and 4, index 0 and 1.
         */
        private final void handleDocAdd(List<LPResRoomDocAddModel> list) {
            List<LPDocListViewModel.DocModel> data = new ArrayList<>(mDocList.getParameter());
            for (LPResRoomDocAddModel pptaddModel : list) {
                LPDocListViewModel.DocModel pptModel;
                if (pptaddModel.doc.pageInfoModel != null) {
                    if (pptaddModel.doc.pageInfoModel.isDoc) {
                        for (int i = 0; i < pptaddModel.doc.pageInfoModel.totalPages; i++) {
                            pptModel = new LPDocListViewModel.DocModel();
                            pptModel.docId = pptaddModel.doc.id;
                            // page is the entry's position in the flat list, index its position
                            // inside its own document.
                            pptModel.page = data.size();
                            pptModel.index = i;
                            pptModel.name = pptaddModel.doc.name;
                            pptModel.width = pptaddModel.doc.pageInfoModel.width;
                            pptModel.height = pptaddModel.doc.pageInfoModel.height;
                            pptModel.url = pptaddModel.doc.pageInfoModel.urlPrefix + "_" + (i + 1) + ".png";
                            pptModel.url = docUrlWithModelAndScreen(pptModel);
                            data.add(pptModel);
                        }
                    } else {
                        pptModel = new LPDocListViewModel.DocModel();
                        pptModel.docId = pptaddModel.doc.id;
                        pptModel.page = data.size();
                        pptModel.index = 0;
                        pptModel.name = pptaddModel.doc.name;
                        pptModel.number = pptaddModel.doc.number;
                        pptModel.url = pptaddModel.doc.pageInfoModel.url;
                        pptModel.width = pptaddModel.doc.pageInfoModel.width;
                        pptModel.height = pptaddModel.doc.pageInfoModel.height;
                        pptModel.url = docUrlWithModelAndScreen(pptModel);
                        data.add(pptModel);
                    }
                } else if (pptaddModel.doc.pageList != null && pptaddModel.doc.pageList.length > 0) {
                    for (int i = 0; i < pptaddModel.doc.pageList.length; i++) {
                        pptModel = new LPDocListViewModel.DocModel();
                        pptModel.docId = pptaddModel.doc.id;
                        pptModel.number = pptaddModel.doc.number;
                        pptModel.name = pptaddModel.doc.name;
                        pptModel.page = data.size();
                        pptModel.index = i;
                        pptModel.height = pptaddModel.doc.pageList[i].height;
                        pptModel.width = pptaddModel.doc.pageList[i].width;
                        pptModel.url = pptaddModel.doc.pageList[i].url;
                        pptModel.url = docUrlWithModelAndScreen(pptModel);
                        data.add(pptModel);
                    }
                } else {
                    // A document with neither page source stops the loop, so later documents in
                    // the same message are skipped, while pages already built are still published.
                    break;
                }
            }
            mDocList.setParameter(data);
        }

        /**
         * Rebuilds the whole list from a snapshot and, if an entry matches the snapshot's docId
         * and page, sets the current index to that entry's position. When no entry matches, the
         * index keeps its old value.
         */
        private final void handleDocAll(LPResRoomDocAllModel model) {
            List<LPDocListViewModel.DocModel> data = new ArrayList<>(mDocList.getParameter());
            data.clear();
            if (model == null || model.docList == null) {
                // Only the local copy was cleared, so a null snapshot or doc list leaves the
                // published list unchanged.
                return;
            }
            // Counts entries as they are added, so it always equals the position of the entry
            // being built.
            int index = 0;
            for (int i = 0; i < model.docList.size(); i++) {
                LPDocumentModel docModel = model.docList.get(i);
                // As in handleDocAdd, pages come from pageList when pageInfoModel is absent.
                if (docModel.pageInfoModel == null) {
                    if (docModel.pageList == null) {
                        // Unlike handleDocAdd, a document with no page source here is skipped and
                        // the rest are still processed.
                        continue;
                    }
                    for (int j = 0; j < docModel.pageList.length; j++) {
                        LPDocListViewModel.DocModel pptModel = new LPDocListViewModel.DocModel();
                        pptModel.docId = docModel.id;
                        pptModel.page = data.size();
                        pptModel.index = j;
                        pptModel.name = docModel.name;
                        pptModel.number = docModel.number;
                        pptModel.width = docModel.pageList[j].width;
                        pptModel.height = docModel.pageList[j].height;
                        pptModel.url = docModel.pageList[j].url;
                        pptModel.url = docUrlWithModelAndScreen(pptModel);
                        if (pptModel.docId.equals(model.docId) && pptModel.index == model.page) {
                            // The index is set before the rebuilt list is set at the end of the
                            // method.
                            mDocPageIndex.setParameter(index);
                        }
                        data.add(pptModel);
                        index++;
                    }
                } else if (docModel.pageInfoModel.isDoc) {
                    for (int j = 0; j < docModel.pageInfoModel.totalPages; j++) {
                        LPDocListViewModel.DocModel pptModel = new LPDocListViewModel.DocModel();
                        pptModel.docId = docModel.id;
                        pptModel.page = data.size();
                        pptModel.index = j;
                        pptModel.name = docModel.name;
                        pptModel.number = docModel.number;
                        pptModel.width = docModel.pageInfoModel.width;
                        pptModel.height = docModel.pageInfoModel.height;
                        pptModel.url = docModel.pageInfoModel.urlPrefix + "_" + (j + 1) + ".png";
                        pptModel.url = docUrlWithModelAndScreen(pptModel);
                        if (pptModel.docId.equals(model.docId) && pptModel.index == model.page) {
                            mDocPageIndex.setParameter(index);
                        }
                        data.add(pptModel);
                        index++;
                    }
                } else {
                    LPDocListViewModel.DocModel pptModel = new LPDocListViewModel.DocModel();
                    pptModel.docId = docModel.id;
                    pptModel.page = data.size();
                    pptModel.index = 0;
                    pptModel.name = docModel.name;
                    pptModel.number = docModel.number;
                    pptModel.url = docModel.pageInfoModel.url;
                    pptModel.width = docModel.pageInfoModel.width;
                    pptModel.height = docModel.pageInfoModel.height;
                    pptModel.url = docUrlWithModelAndScreen(pptModel);
                    if (pptModel.docId.equals(model.docId) && pptModel.index == model.page) {
                        mDocPageIndex.setParameter(index);
                    }
                    data.add(pptModel);
                    index++;
                }
            }
            mDocList.setParameter(data);
        }

        /**
         * For each deleted document id, removes all of its pages and then repairs the current
         * index. If the current page belonged to the deleted document the index resets to 0;
         * otherwise it moves to the current page's new position. Example: pages A0 A1 B0 B1 with
         * current index 3 (B1), deleting A leaves B0 B1 and index 1. Page numbers are then
         * rewritten to match positions; the copy is shallow, so this also changes the entry
         * objects in the previously published list.
         */
        private final void handleDocDel(List<LPResRoomDocDelModel> list) {
            List<LPDocListViewModel.DocModel> data = new ArrayList<>(mDocList.getParameter());
            if (data.size() == 0) {
                return;
            }
            for (LPResRoomDocDelModel docModel : list) {
                // Stops once every page is gone, since the current page lookup below needs at
                // least one entry.
                if (data.isEmpty()) {
                    break;
                }
                // Captured before removal so its new position can be found afterwards.
                LPDocListViewModel.DocModel currentModel = data.get(mDocPageIndex.getParameter());
                Iterator<LPDocListViewModel.DocModel> iterator = data.iterator();
                boolean removed = false;
                while (iterator.hasNext()) {
                    LPDocListViewModel.DocModel model = iterator.next();
                    // The flag is set when the current document is the one being deleted, so the
                    // index then resets to 0; otherwise it follows the current page.
                    if (currentModel.docId.equals(docModel.docId)) {
                        removed = true;
                    }
                    if (model.docId.equals(docModel.docId)) {
                        iterator.remove();
                    }
                }
                if (removed) {
                    mDocPageIndex.setParameter(0);
                } else if (data.indexOf(currentModel) != mDocPageIndex.getParameter()) {
                    mDocPageIndex.setParameter(data.indexOf(currentModel));
                }
                for (int i = 0; i < data.size(); i++) {
                    LPDocListViewModel.DocModel model = data.get(i);
                    model.page = i;
                }
            }
            mDocList.setParameter(data);
        }

        /**
         * Sets the index to the first entry whose document id and in-document page match; the list
         * itself is left untouched, and no match leaves the index as it was.
         */
        private void handlePageChange(LPResRoomPageChangeModel pageChange) {
            List<LPDocListViewModel.DocModel> data = mDocList.getParameter();
            for (int i = 0; i < data.size(); i++) {
                LPDocListViewModel.DocModel model = data.get(i);
                if (pageChange.docId.equals(model.docId)
                        && pageChange.page == model.index) {
                    mDocPageIndex.setParameter(i);
                    break;
                }
            }
        }

        @Override
        public void run() {
            // take() blocks until a message arrives; an interrupt while blocked ends the loop
            // through the catch, and one that arrives during handling is seen by this check before
            // the next take.
            while (!isInterrupted()) {
                try {
                    Message msg = mMessagesQueue.take();
                    if (msg == null) {
                        continue;
                    }
                    // Codes not listed here are ignored.
                    switch (msg.what) {
                        case WHAT_DOC_CLEAR:
                            // Clears the held list in place rather than a copy, so any code
                            // holding that list reference sees it empty.
                            List<LPDocListViewModel.DocModel> tmp = mDocList.getParameter();
                            tmp.clear();
                            mDocList.setParameter(tmp);
                            break;
                        case WHAT_DOC_ADD:
                            handleDocAdd(msg.docAddList);
                            break;
                        case WHAT_DOC_ALL:
                            handleDocAll(msg.docAll);
                            break;
                        case WHAT_DOC_DEL:
                            handleDocDel(msg.docDelList);
                            break;
                        case WHAT_PAGE_CHANGE:
                            handlePageChange(msg.pageChange);
                            break;
                    }
                } catch (InterruptedException e) {
                    break;
                }
            }
        }

        /**
         * Matches the parsed host against two fixed domain suffixes; only these URLs get the
         * resize suffix.
         */
        private boolean isFromAliCloud(String oriUrl) {
            String host = LPBJUrl.parse(oriUrl).getHost();
            return host.endsWith(".dralania.com") || host.endsWith(".gsxservice.com");
        }
    }
}

/*
 * PPT contract pairing start, stop and page queries and changes with a fragment-side callback that
 * receives page count, show way, current page and document list.
 */
package com.zenberix.livecore.viewmodels;

import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.viewmodels.impl.LPDocListViewModel;

import java.util.List;

public interface PPTVM {
    interface LPPPTFragmentInterface {
        void setMaxPage(int count);
        void setPPTShowWay(LPConstants.LPPPTShowWay pptShowWay);
        void updatePage(int page, boolean keepType);
        void setDocList(List<LPDocListViewModel.DocModel> docList);
    }
    void start();
    void stop();
    int getCurrentPage();
    int getPPTIndex();
    int getMaxPage();
    /**
     * Takes the page data as a raw String.
     */
    void updatePageInfo(String data);
    void changePage(String docId, int pageIndex);
    void destroy();
}

/*
 * Contract of the PPT view model. start and stop follow the replay and destroy ends the model,
 * while the getters report the current page, the document index and the page count. The model
 * drives its view through LPPPTFragmentInterface: it sets the page count, the show way and the doc
 * list, and it moves the view to a page.
 */
package com.zenberix.pbvm.ppt.vm;

import com.zenberix.pbvm.LPConstants;
import com.zenberix.pbvm.ppt.vm.impl.LPDocListViewModel;

import java.util.List;

/**
 * Follows the pages of the replayed documents and tells the PPT view which page to show.
 */
public interface PPTVM {
    /** The PPT view the model drives. */
    interface LPPPTFragmentInterface {
        void setMaxPage(int maxPage);

        void setPPTShowWay(LPConstants.LPPPTShowWay pptShowWay);

        void updatePage(int index, boolean resetCanvasDrawable);

        void setDocList(List<LPDocListViewModel.DocModel> list);
    }

    void start();

    void stop();

    int getCurrentPage();

    int getPPTIndex();

    int getMaxPage();

    void updatePageInfo(String url);

    void destroy();
}

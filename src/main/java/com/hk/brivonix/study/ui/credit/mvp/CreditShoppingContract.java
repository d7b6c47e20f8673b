/*
 * Connects the credit shopping screen to its presenter: the view supplies a list manager and
 * context and shows the user's credit header, header display text, a partly shown virtual item
 * section with a flag for more, a gift label and empty states, while the presenter requests
 * credit, header info and the page data.
 */
package com.hk.brivonix.study.ui.credit.mvp;

import android.content.Context;

import com.hk.brivonix.study.model.CreditShoppingDisplayMessageResult;
import com.hk.brivonix.study.model.CreditShoppingModel;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskUserCredit;
import com.hk.zenvenix.common.list.ListManager;

import java.util.List;

public class CreditShoppingContract {
    public interface View {
        ListManager createManager();

        Context getContent();

        void refreshHeadCredit(StudyTaskUserCredit userCredit);

        void refreshHeadCreditDisplayInfo(CreditShoppingDisplayMessageResult displayInfo);

        void showAllEmpty();

        void showVirtualData(List<CreditShoppingModel.CreditShoppingItem> virtualData, List<CreditShoppingModel.CreditShoppingItem> partVirtualData, boolean hasMore);

        void setVirtualHeader(boolean hasData);

        void showGiftLabel(boolean visible);

        void showVirtualEmpty();
    }

    interface Presenter {
        void requestCredit();

        void requestData();

        void requestHeaderDisplayInfo();
    }
}

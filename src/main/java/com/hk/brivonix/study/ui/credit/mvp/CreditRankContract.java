/*
 * Declares how the credit ranking screen and its presenter interact: the presenter fetches a class
 * ranking from a given URL, and the view receives the leading entries with the user's own rank and
 * extra data, then further rows that either replace or extend the list, plus hooks for empty
 * state, messages and locking the app bar.
 */
package com.hk.brivonix.study.ui.credit.mvp;

import android.content.Context;

import com.hk.brivonix.study.model.CreditRankModel;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;

import java.util.List;

public interface CreditRankContract {

    interface Presenter extends StudentBasePresenter{
        /**
         * 按班级返回所有
         * @param context
         * @param url
         * @param cellClazzNumber
         */
        public void requestRank(Context context,String url,String cellClazzNumber);

    }

    interface View{

        public void onGetTopAndMine(List<CreditRankModel.CreditRankItem> top, CreditRankModel.CreditRankItem mine, CreditRankModel.Ext ext);

        public void addRankData(List<CreditRankModel.CreditRankItem> ing,boolean hasMore);

        public void showEmpty();

        public void showInfo(String info);

        public void forbidAppbarRoll();

        public boolean getIsPersonal();

        public void refreshRankData(List<CreditRankModel.CreditRankItem> ing,boolean hasMore);

    }

}

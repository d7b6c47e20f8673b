/*
 * Links a rank view, which gets either a RankModel or an error message, to a presenter that loads
 * one page by type and cursor.
 */
package com.hk.brivonix.poetry.ui.rank;

import android.content.Context;

import com.hk.brivonix.poetry.model.RankModel;

public interface RankContract {
    interface view {
        void onGetRankDataFail(String message);
        void onGetRankDataSuccess(RankModel rankModel);
    }

    interface Presenter {
        void getRankData(Context context, int type, int cursor);
    }
}

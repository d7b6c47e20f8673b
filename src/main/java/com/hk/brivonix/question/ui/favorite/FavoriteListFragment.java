/*
 * Shows one favourites list for a single source type and opens an entry's detail through
 * FavoriteListPresenter. initData reads the source type from the arguments and the current minor
 * category id. It uses both as request parameters for the list that ListManager loads into the
 * refresh recycler view, and keeps them in fields so a later tap can send them along with the
 * tapped source id. The fragment also acts as the presenter's view, mapping its loading calls onto
 * the base progress dialog.
 */
package com.hk.brivonix.question.ui.favorite;

import android.content.Context;

import com.hk.brivonix.question.R;
import com.hk.brivonix.question.common.QuestionUrlConstant;
import com.hk.brivonix.question.model.FavoriteListModel;
import com.hk.brivonix.question.util.QuestionHodler;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.ui.view.EmptyViewSleeping;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.ViewQuery;

public class FavoriteListFragment extends StudentBaseFragment implements FavoriteListContract.View {

    private FavoriteListPresenter mPresenter;
    private String minorId;

    private int sourceType;
    /**
     * Argument key set by the hosting activity; the two type constants are the values it carries
     * and the values FavoriteListAdapter compares against.
     */
    static final String SOURCE_TYPE = "source_type";
    static final int SOURCE_TYPE_ZHEN_TI = 1;
    static final int SOURCE_TYPE_SPRINT = 2;

    public static FavoriteListFragment newInstance() {
        FavoriteListFragment fragment = new FavoriteListFragment();
        return fragment;
    }

    @Override
    public Context getCurrentContext() {
        return getContext();
    }

    @Override
    public int getLayoutId() {
        return R.layout.question_view_refresh_recycler;
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {

    }

    /**
     * Reads mPresenter, sourceType and minorId at tap time, so taps only work after initData has
     * filled them.
     */
    private FavoriteListAdapter.FavoriteDetailListener detailListener = new FavoriteListAdapter.FavoriteDetailListener() {
        @Override
        public void getDetail(int sourceId) {
            mPresenter.requestDetail(sourceType, minorId, String.valueOf(sourceId));
        }
    };

    @Override
    protected void initData() {
        mPresenter = new FavoriteListPresenter(FavoriteListFragment.this);
        // Falls back to the sprint type when the arguments hold no value for the key.
        sourceType = getArguments().getInt(SOURCE_TYPE, SOURCE_TYPE_SPRINT);
        minorId = QuestionHodler.getQuestionCurMinorId();
        HttpParams params = new HttpParams();
        params.addV1("sourceType", sourceType);
        params.addV1("minorCategoryId", minorId);
        ListManager.with(viewQuery.id(R.id.question_view_refresh_recycler_view).view(RefreshRecyclerView.class))
                .url(QuestionUrlConstant.getTopicFavoritesUrl())
                .dataClass(FavoriteListModel.class)
                .params(params)
                .emptyView(new EmptyViewSleeping(getContext()))
                .adapter(new FavoriteListAdapter(sourceType, detailListener))
                .loadRefresh();
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }
}

/*
 * Lists the user's subjects in the wrong-question catalog. initData builds the adapter, adds an
 * item click that logs an event and opens the wrong-question list for the tapped subject, then has
 * ListManager load the catalog URL into the recycler. bindViews prepares the empty view and the
 * item spacing.
 */
package com.hk.brivonix.practice.ui.wrongbook;

import android.view.View;

import com.valravia.common.utils.DipPixUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.action.jumpaction.PracticeJumper;
import com.hk.brivonix.practice.constants.UrlConst;
import com.hk.brivonix.practice.model.WrongQuestionCatalogResult;
import com.hk.brivonix.practice.util.HubbleStatisticsUtils;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.list.VerticalItemDecoration;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.ui.view.EmptyViewSleeping;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ViewQuery;

public class WrongQuestionCatalogFragment extends StudentBaseFragment implements View.OnClickListener {
    private EmptyViewSleeping emptyView;
    private WrongQuestionCatalogAdapter mAdapter;

    public static WrongQuestionCatalogFragment newInstance() {
        return new WrongQuestionCatalogFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.practice_fragment_wrong_question_catalog;
    }

    @Override
    protected void initData() {
        // The click handler logs an event using the item's subject id, logger id and position,
        // then navigates with the same item's subject id and name.
        mAdapter = new WrongQuestionCatalogAdapter();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //hubble
                HubbleUtil.onClickEvent(getContext(), "4959923159918592", HubbleStatisticsUtils.wrongSubjectId(String.valueOf(mAdapter.getItem(position).subjectId), null), mAdapter.getItem(position).getLoggerId(), String.valueOf(position));

                WrongQuestionCatalogResult.CatalogItem catalogItem = mAdapter.getItem(position);
                if (catalogItem != null) {
                    PracticeJumper.wrongQuestionList(catalogItem.subjectId, catalogItem.subjectName);
                }
            }
        });
        // ListManager is given the recycler, the catalog URL, the adapter, the empty view and
        // WrongQuestionCatalogResult as the response class, and loadRefresh starts the load.
        // emptyView must already be set by bindViews at this point, or null is passed.
        ListManager.with(viewQuery.id(R.id.practice_fragment_wrong_question_catalog_recycler).view(RefreshRecyclerView.class))
                .url(UrlConst.getWrongQuestionCatalogUrl())
                .adapter(mAdapter)
                .emptyView(emptyView)
                .dataClass(WrongQuestionCatalogResult.class)
                .loadRefresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    protected void bindViews(ViewQuery views) {
        // The empty view shows the no-wrong-questions message. The decoration spaces rows with
        // 10dp values converted to pixels for the current display.
        emptyView = new EmptyViewSleeping(getContext());
        emptyView.setEmptyText(getResources().getString(R.string.wrong_question_you_dont_have_wrong_question));
        views.id(R.id.practice_fragment_wrong_question_catalog_recycler).view(RefreshRecyclerView.class)
                .addItemDecoration(new VerticalItemDecoration(DipPixUtil.dip2px(getContext(), 10), 0, DipPixUtil.dip2px(getContext(), 10)));
    }
}

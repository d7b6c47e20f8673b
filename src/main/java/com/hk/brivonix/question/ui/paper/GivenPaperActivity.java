/*
 * A screen that lists the given papers for the user's current minor category, filled by a shared
 * paging list helper. The request sends the minor id that the home presenter cached, and an empty
 * result shows a "paper not uploaded" tip.
 */
package com.hk.brivonix.question.ui.paper;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.question.R;
import com.hk.brivonix.question.common.QuestionUrlConstant;
import com.hk.brivonix.question.model.ActivityPaperListModel;
import com.hk.brivonix.question.util.QuestionHodler;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.list.VerticalItemDecoration;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.ViewQuery;

@Route(path = "/question/givenPaper")
public class GivenPaperActivity extends StudentBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.question_view_refresh_recycler;
    }

    @Override
    protected void setupContent(ViewQuery query) {
        adjustTopOffsetDefault(-1);
        setDefaultLeftIcon();
        setTitleResource(R.string.question_given_paper);

        // The same 20dp value is passed twice to the vertical item decoration, spacing the paper
        // cards.
        int len = getResources().getDimensionPixelSize(R.dimen.resource_library_20dp);
        viewQuery.id(R.id.question_view_refresh_recycler_view).view(RefreshRecyclerView.class).addItemDecoration(new VerticalItemDecoration(len, len, 0));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        HttpParams params = new HttpParams();
        // The current minor id is read once, when the screen loads, so a change made later is not
        // seen until the screen reopens.
        params.put("minor_category_id", QuestionHodler.getQuestionCurMinorId());
        // The helper takes the URL, adapter, model class, empty tip and params, then loads the
        // first page with a refresh.
        ListManager.with(viewQuery.id(R.id.question_view_refresh_recycler_view).view(RefreshRecyclerView.class))
                .url(QuestionUrlConstant.getActivityPaperListUrl())
                .adapter(new GivenPaperAdapter())
                .dataClass(ActivityPaperListModel.class)
                .emptyTip(R.string.question_paper_not_upload)
                .params(params)
                .loadRefresh();
    }
}

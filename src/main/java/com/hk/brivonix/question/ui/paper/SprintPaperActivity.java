/*
 * Shows the sprint paper list for one minor category and reloads it after a purchase. initData
 * picks the category id, builds a ListManager that requests the paper list with that id and hands
 * results to SprintPaperAdapter through requestListener, then starts the first load. The activity
 * registers on the default EventBus in initData and unregisters in onDestroy. Between those two
 * calls, onEventMainThread reacts to one event type by closing the web view container and
 * refreshing the list. setupContent sets the title bar and item spacing on the same recycler view
 * the ListManager drives.
 */
package com.hk.brivonix.question.ui.paper;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.hk.brivonix.question.R;
import com.hk.brivonix.question.api.OrderApi;
import com.hk.brivonix.question.common.QuestionUrlConstant;
import com.hk.brivonix.question.model.PaperListModel;
import com.hk.brivonix.question.util.QuestionHodler;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.list.OnRequestListener;
import com.hk.zenvenix.common.list.VerticalItemDecoration;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.web.CommonJockeyHandler;

import de.greenrobot.event.EventBus;

/**
 * 描述: 冲刺试卷列表页面<br>
 */
@Route(path = "/question/sprintPaper")
public class SprintPaperActivity extends StudentBaseActivity {
    private ListManager mListManager;

    private SprintPaperAdapter mAdapter;
    /**
     * Only onSuccess does any work. It passes the whole PaperListModel to the adapter so setData
     * can assign item types and set the buy-row flag. The before-load and failure callbacks are
     * left empty.
     */
    private OnRequestListener<PaperListModel> requestListener = new OnRequestListener<PaperListModel>() {
        @Override
        public void onLoadBefore(HttpParams params, int initiativeRefresh) {
        }

        @Override
        public void onSuccess(PaperListModel data, String hint, String courseId) {
            //单元列表数据
            mAdapter.setData(data);
        }

        @Override
        public void onFailed(int code, String message) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.question_view_refresh_recycler;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // The id comes from the extras only when they exist and tag equals "front". A missing
        // bundle, a missing tag or any other tag falls back to the current id held by
        // QuestionHodler. When tag is "front" but the bundle has no "id" key, getString returns
        // null and ids is null.
        Bundle args = getIntent().getExtras();
        String ids;
        if (args == null) {
            ids = QuestionHodler.getQuestionCurMinorId();
        } else {
            String tag = args.getString("tag");
            if ("front".equals(tag)) {
                ids = args.getString("id");
            } else {
                ids = QuestionHodler.getQuestionCurMinorId();
            }
        }

        mAdapter = new SprintPaperAdapter();
        HttpParams params = new HttpParams();
        // The chosen id is given to the ListManager as the minor_category_id request parameter.
        params.put("minor_category_id", ids);
        mListManager = ListManager
            .with(viewQuery
                .id(R.id.question_view_refresh_recycler_view)
                .view(RefreshRecyclerView.class))
            .url(QuestionUrlConstant.getSprintPaperListUrl())
            .adapter(mAdapter)
            .dataClass(PaperListModel.class)
            .emptyTip(R.string.question_paper_not_upload)
            .params(params)
            .requestListener(requestListener);
        // Starts the first load; the purchase handler below calls the same method to reload the
        // list.
        mListManager.loadRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the register call in initData, so the bus no longer delivers CommonEvent to
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings({"unused", "UnusedParameters"})
    public void onEventMainThread(CommonEvent event) {
        //购买支付完成. //
        if (event.getEventType() == 268435464) {
            // When the event type matches the fixed constant, the web view container is finished
            // and a success toast is shown before purchases are queried again.
            CommonJockeyHandler.getInstance().getWebViewContainer().finish();
            ToastUtils.showLongToast(R.string.question_buy_success);
            // Both outcomes of getMyBuy reload the list, so a failed query still refreshes the
            // papers. The null checks cover the case where initData has not yet built the
            // ListManager.
            OrderApi.getMyBuy(getBaseContext(), new ApiListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject data, String hint, String courseId) {
                    if (mListManager != null) {
                        mListManager.loadRefresh();
                    }
                }

                @Override
                public void onFailed(int code, String message) {
                    if (mListManager != null) {
                        mListManager.loadRefresh();
                    }
                }
            });
        }
    }

    @Override
    protected void setupContent(ViewQuery query) {
        adjustTopOffsetDefault(-1);
        setDefaultLeftIcon();
        setTitleResource(R.string.question_sprint_paper);
        // Two dimension resources are read in pixels and passed to VerticalItemDecoration with 0
        // as the third argument: the one named _20dp first, the one named _15dp second.
        int spaceVer = getResources().getDimensionPixelSize(R.dimen.resource_library_15dp);
        int spaceTop = getResources().getDimensionPixelSize(R.dimen.resource_library_20dp);
        viewQuery.id(R.id.question_view_refresh_recycler_view).view(RefreshRecyclerView.class)
            .addItemDecoration(new VerticalItemDecoration(spaceTop, spaceVer, 0));
    }
}

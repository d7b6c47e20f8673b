/*
 * Lists wrong or collected questions for one subject, or lists search results for a keyword, in a
 * paged refreshable list. The factory methods store arguments that initData reads to build the
 * adapter and a ListManager, whose URL and params depend on the mode; initData then starts the
 * first load. Each successful load gives the adapter a new QuestionPage, which a click passes to
 * the detail screen. A pull-down refresh also records the total and notifies the data-change
 * listener. While the fragment is registered on EventBus, removal events drop matching rows, and
 * in subject mode they also lower the count.
 */
package com.hk.brivonix.practice.ui.wrongbook;

import android.os.Bundle;
import android.view.View;

import com.valravia.common.utils.DipPixUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.action.jumpaction.PracticeJumper;
import com.hk.brivonix.practice.constants.UrlConst;
import com.hk.brivonix.practice.model.PracticeEvent;
import com.hk.brivonix.practice.model.WrongQuestionListResult;
import com.hk.brivonix.practice.util.HubbleStatisticsUtils;
import com.hk.brivonix.practice.util.QuestionPage;
import com.hk.brivonix.practice.util.SearchQuestionPage;
import com.hk.brivonix.practice.util.WrongQuestionPage;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.list.OnRequestListener;
import com.hk.zenvenix.common.list.VerticalItemDecoration;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ViewQuery;

import de.greenrobot.event.EventBus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class WrongQuestionListFragment extends StudentBaseFragment {

    /* 错题 */
    public static final int TYPE_WRONG = 1;
    /* 收藏 */
    public static final int TYPE_COLLECT = 2;

    /**
     * Built in initData, so search must not be called before that.
     */
    private ListManager mListManager;
    private int mSubjectId;
    private WrongQuestionListAdapter mAdapter;
    /* 当前答题类型 */
    private int mCurrentType = TYPE_WRONG;
    private OnDataChangeListener mOnDataChangeListener;
    /**
     * Taken from the pager total on each pull-down refresh and lowered by one for each matching
     * removal in subject mode.
     */
    private int mQuestionTotal;
    /**
     * MODE_SEARCH is 0, which is also what getInt returns when "mode" is absent.
     */
    public static final int MODE_SEARCH = 0;
    public static final int MODE_SUBJECT = 1;
    private String mKeyword;
    private int mCurrentMode;

    public static WrongQuestionListFragment newInstance(int subjectId, int type) {
        Bundle args = new Bundle();
        args.putInt("id", subjectId);
        args.putInt("mode", MODE_SUBJECT);
        args.putInt("type", type);
        WrongQuestionListFragment fragment = new WrongQuestionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No "type" is stored, so in search mode mCurrentType reads back as 0, which matches neither
     * TYPE_WRONG nor TYPE_COLLECT.
     */
    public static WrongQuestionListFragment newSearchInstance(int subjectId, String keyword) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", subjectId);
        bundle.putInt("mode", MODE_SEARCH);
        bundle.putString("content", keyword);
        WrongQuestionListFragment fragment = new WrongQuestionListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.practice_fragment_wrong_question_catalog;
    }

    @Override
    protected void initData() {
        mSubjectId = getArguments().getInt("id");
        // This overwrites the TYPE_WRONG default on the field, giving 0 when the key is missing.
        mCurrentType = getArguments().getInt("type");
        mCurrentMode = getArguments().getInt("mode");
        mKeyword = getArguments().getString("content");
        mAdapter = new WrongQuestionListAdapter();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Click tracking sends "1" or "2" to match the list type, plus the item's logger
                // id and position. Search-mode lists, with type 0, send no click event.
                if (mCurrentType == TYPE_WRONG) {
                    HubbleUtil.onClickEvent(getContext(), "4959957929060352", HubbleStatisticsUtils
                            .wrongSubjectId(String.valueOf(mAdapter.getItem(position).subjectId), String.valueOf(1)), mAdapter.getItem(position).getLoggerId(), String.valueOf(position));
                }
                else if (mCurrentType == TYPE_COLLECT) {
                    HubbleUtil.onClickEvent(getContext(), "4959957929060352", HubbleStatisticsUtils
                            .wrongSubjectId(String.valueOf(mAdapter.getItem(position).subjectId), String.valueOf(2)), mAdapter.getItem(position).getLoggerId(), String.valueOf(position));
                }
                // The detail screen opens only after a load has set the QuestionPage. It receives
                // the full loaded list and the clicked position.
                if (mAdapter.getItem(position) != null && mAdapter.getQuestionPage() != null) {
                    PracticeJumper.wrongQuestionDetail(null, null, false, false, position, 0, mAdapter.getQuestionPage(), mAdapter.getData(), false, null);
                }
            }
        });

        mListManager = ListManager.with(viewQuery.id(R.id.practice_fragment_wrong_question_catalog_recycler).view(RefreshRecyclerView.class))
                .url(getUrl())
                .params(getParams())
                .requestListener(mOnRequestListener)
                .adapter(mAdapter)
                .dataClass(WrongQuestionListResult.class);
        // The first load runs once the manager is fully configured.
        mListManager.loadRefresh();

        // Registration comes after the adapter exists, because event handling removes rows from
        // it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public int getQuestionCount() {
        return mQuestionTotal;
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        // Spacing is given in dp and converted to pixels, so it scales with screen density.
        viewQuery.id(R.id.practice_fragment_wrong_question_catalog_recycler).view(RefreshRecyclerView.class)
                .addItemDecoration(new VerticalItemDecoration(DipPixUtil.dip2px(getContext(), 10), 0, DipPixUtil.dip2px(getContext(), 10)));
    }

    /**
     * Values are read when this is called, so a changed mKeyword needs a new call. Search mode
     * sends subjectId only when it is positive, so a subject id of 0 sends only the keyword.
     * Subject mode always sends both type and subjectId.
     */
    private HttpParams getParams() {
        HttpParams params = new HttpParams();
        if (mCurrentMode == MODE_SEARCH) {
            params.addV1("searchKeywords", mKeyword);
            if (mSubjectId > 0) {
                params.addV1("subjectId", mSubjectId);
            }
        }
        else {
            params.addV1("type", mCurrentType);
            params.addV1("subjectId", mSubjectId);
        }
        return params;
    }

    /**
     * Wraps the response's pager with the same mode-specific values the request used.
     */
    private QuestionPage getQuestionPage(IPager iPager) {
        if (mCurrentMode == MODE_SEARCH) {
            return new SearchQuestionPage(iPager, mKeyword, mSubjectId);
        }
        else {
            return new WrongQuestionPage(iPager, mCurrentType, mSubjectId);
        }
    }

    private String getUrl() {
        return mCurrentMode == MODE_SEARCH ? UrlConst.getWrongQuestionSearchUrl() : UrlConst.getWrongQuestionListUrl();
    }

    private OnRequestListener mOnRequestListener = new OnRequestListener<WrongQuestionListResult>() {
        @Override
        public void onLoadBefore(HttpParams params, int page) {

        }

        @Override
        public void onSuccess(WrongQuestionListResult result, String url, String requestTag) {
            // The total and the listener are updated only on a pull-down refresh, not when a later
            // page is appended.
            if (mListManager.isPullDownRefresh()) {
                mQuestionTotal = result.getPager().fetchTotal();
                if (mOnDataChangeListener != null) {
                    mOnDataChangeListener.onChange(WrongQuestionListFragment.this);
                }
            }
            if (mAdapter != null) {
                // This is replaced after every successful load, so the detail screen gets the
                // latest pager.
                mAdapter.setQuestionPage(getQuestionPage(result.getPager()));
            }
        }

        @Override
        public void onFailed(int errorNo, String strMsg) {
        }
    };

    public void search(String keyword) {
        mKeyword = keyword;
        // The params are rebuilt before reloading, so the new keyword is actually sent.
        mListManager.params(getParams()).loadRefresh();
    }

    /**
     * In search mode, either kind of removal drops the matching row, and the total is left
     * unchanged. In subject mode, only the event that matches this list's type applies. For
     * example, a collection list ignores 268435493.
     */
    public void onEventMainThread(PracticeEvent event) {
        int questionType = event.getEventType();
        // 268435493 removes a wrong question, 268435492 a collected one
        if (mCurrentMode == MODE_SEARCH && (questionType == 268435493 || questionType == 268435492)) {
            // Maps the event to the type value that removeItem compares with getQuestionEnum.
            int type = questionType == 268435493 ? TYPE_WRONG : TYPE_COLLECT;
            String questionNumber = event.readString("number");
            mAdapter.removeItem(questionNumber, type);
        }
        else if ((mCurrentType == TYPE_WRONG && questionType == 268435493) || (mCurrentType == TYPE_COLLECT && questionType == 268435492)) {
            int type = questionType == 268435493 ? TYPE_WRONG : TYPE_COLLECT;
            mQuestionTotal--;
            String questionNumber = event.readString("number");
            mAdapter.removeItem(questionNumber, type);
            if (mOnDataChangeListener != null) {
                mOnDataChangeListener.onChange(this);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The show event fires only while visible and only for the two list types, so search-mode
        // instances send none.
        if (isVisibleToUser) {
            if (mCurrentType == TYPE_WRONG) {
                HubbleUtil.onShowEvent(getContext(), "4959655598450688", HubbleStatisticsUtils
                        .wrongListShow(String.valueOf(mSubjectId), "1"));
            }
            else if (mCurrentType == TYPE_COLLECT) {
                HubbleUtil.onShowEvent(getContext(), "4959655598450688", HubbleStatisticsUtils
                        .wrongListShow(String.valueOf(mSubjectId), "2"));
            }
        }
    }

    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        mOnDataChangeListener = onDataChangeListener;
    }

    /**
     * Called after mQuestionTotal changes, on refresh or on removal in subject mode, so the host
     * can read getQuestionCount.
     */
    public interface OnDataChangeListener {
        void onChange(WrongQuestionListFragment fragment);
    }

    /**
     * A marker for parameters that is kept only in source and has no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER})
    public @interface QuestionListType {
    }
}

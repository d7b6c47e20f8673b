/*
 * Runs a search screen: stored search history and hot keywords appear as tappable chips,
 * suggestion words are requested as the user types, and a submitted query goes to SearchPresenter,
 * which answers through the SearchContract.View methods below. Every search path goes through
 * setSearchContent or search. These save the query to history, re-render the history chips and
 * call mPresenter.search. The presenter then supplies a trace id, builds the result header through
 * setHeader and fills teachers through showResult, while ListManager loads course cards into
 * mAdapter. The isRequestAssociate flag and the presenter's course-complete flag coordinate these
 * steps. EventBus events for login, logout and course changes ask the presenter for fresh card
 * data, which comes back through refreshCard.
 */
package com.hk.brivonix.bizbase.ui.search;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.api.BizBaseUrlConstant;
import com.hk.brivonix.bizbase.common.BizBaseSpHolder;
import com.hk.brivonix.bizbase.router.BizBaseJumper;
import com.hk.brivonix.bizbase.ui.index.adapter.CourseCardListAdapter;
import com.hk.brivonix.bizbase.ui.index.model.CourseV1Model;
import com.hk.brivonix.bizbase.ui.search.model.SearchResult;
import com.hk.brivonix.bizbase.ui.search.model.TeacherListResult;
import com.hk.brivonix.bizbase.util.TextHighLight;
import com.hk.brivonix.bizbase.util.TouchDelegateUtil;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.model.LoginEvent;
import com.hk.zenvenix.common.model.LogoutEvent;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.view.AutoChangeRowLayout;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.ui.view.RequestExceptionView;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ResourceUtil;
import com.hk.zenvenix.common.util.SoftInputUtils;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.util.ViewUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索
 */
@Route(path = "/bizbase/search")
public class SearchActivity extends StudentBaseActivity implements View.OnClickListener, SearchContract.View {

    /**
     * Caps the number of teacher rows shown inline. For example, with 5 teachers,
     * getTeacherAdapter keeps 3 rows and showResult adds a "查看更多" link to the full list.
     */
    public static final int SHOW_TEACHER_MAX = 3;
    private SearchPresenter mPresenter;
    private EditText mEditText;
    /**
     * Set by the presenter through setTraceId. It is passed to each new teacher adapter and to the
     * full teacher list jump.
     */
    private String mTraceId;
    private CourseCardListAdapter mAdapter;
    private ListManager mListManager;
    /**
     * True when the last header was built from recommendCourses rather than searchCourses.
     * showResult reads it to decide whether to wipe the header and card list before showing
     * teachers.
     */
    private boolean isRecommend;
    /**
     * Created lazily the first time showResult needs a delayed list clear.
     */
    private Handler mHandler;
    /**
     * One-shot switch that lets the code fill the search box without firing a suggestion request.
     * setSearchContent sets it to false before setText, and afterTextChanged then skips one
     * request and sets it back to true.
     */
    private boolean isRequestAssociate = true;

    private TextWatcher mContentChangeListener = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Any edit hides the result list. Non-empty text shows the delete button and requests
        // suggestions unless the one-shot switch suppresses it. Empty text hides the delete button
        // and suggestions, brings back the history and hot-word area, and cancels any pending
        // suggestion request.
        @Override
        public void afterTextChanged(Editable s) {
            //编辑框的内容变化时，需要清空搜索结果
            viewQuery.id(R.id.bizbase_activity_search_result_recycler).gone();
            if (s != null && s.length() > 0) {
                viewQuery.id(R.id.bizbase_activity_search_content_delete).visible();
                if (isRequestAssociate) {
                    mPresenter.requestAssociate(s.toString());
                } else {
                    isRequestAssociate = true;
                }
            } else {
                viewQuery.id(R.id.bizbase_activity_search_content_delete).gone();
                viewQuery.id(R.id.bizbase_activity_search_associate_recycler).gone();
                viewQuery.id(R.id.bizbase_activity_search_base_view).visible();
                mPresenter.cancelAssociate();
            }
        }
    };

    private TextView.OnEditorActionListener mContentActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search action is handled. Empty text shows a toast and returns false, so
            // the action is not consumed. Every other path, including other action ids, returns
            // true.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                CharSequence text = v.getText();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showShortToast(SearchActivity.this, "请输入搜索内容");
                    return false;
                }
                // The keyboard is collapsed before searching so the results are not covered.
                SoftInputUtils.collapseSoftInputMethod(SearchActivity.this);
                search(text.toString(), SearchType.DIRECT);
            }
            return true;
        }
    };

    private View.OnClickListener mHotClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The keyword was stored in this tag by fullHotKeyword when the chip was built.
            String tag = ViewUtil.getViewTagString(v, R.id.adapter_item_data);
            if (!TextUtils.isEmpty(tag)) {
                HashMap<String, String> keys = new HashMap<>();
                keys.put("taskId", tag);
                HubbleUtil.onClickEvent(SearchActivity.this, "13903102", keys);
                // associate is false so filling the box with the hot word does not also fire a
                // suggestion request.
                setSearchContent(tag, false, SearchType.HOT_WORDS);
            }
        }
    };
    private View.OnClickListener mHistoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the history text stored by fullHistory.
            String tag = ViewUtil.getViewTagString(v, R.id.adapter_item_data);
            if (!TextUtils.isEmpty(tag)) {
                //UT
                HashMap<String, String> keys = new HashMap<>();
                keys.put("keyword", tag);
                HubbleUtil.onClickEvent(SearchActivity.this, "13903137", keys);
                setSearchContent(tag, false, SearchType.HISTORY);
            }
        }
    };
    private View.OnClickListener mChannelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // setHeader stores the channel index, log id and scheme on each channel chip. The
            // click is logged with the id and position, then the scheme is handed to BJActionUtil.
            int position = ViewUtil.getViewTagInt(v, R.id.adapter_item_position);
            String itemId = ViewUtil.getViewTagString(v, R.id.adapter_item_logger_id);
            String scheme = ViewUtil.getViewTagString(v, R.id.adapter_item_data);
            if (!TextUtils.isEmpty(itemId)) {
                HubbleUtil.onClickEventV2(SearchActivity.this, "13903167",
                        itemId, String.valueOf(position));
            }
            if (!TextUtils.isEmpty(scheme)) {
                BJActionUtil.sendToTarget(SearchActivity.this, scheme);
            }
        }
    };
    private View.OnClickListener mAssociateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // AssociateAdapter.getView stores the row position, log id and suggested word on each
            // row view.
            int position = ViewUtil.getViewTagInt(v, R.id.adapter_item_position);
            String itemId = ViewUtil.getViewTagString(v, R.id.adapter_item_logger_id);
            String keyword = ViewUtil.getViewTagString(v, R.id.adapter_item_data);
            if (!TextUtils.isEmpty(itemId)) {
                HubbleUtil.onClickEventV2(SearchActivity.this, "13903332",
                        itemId, String.valueOf(position));
            }
            if (!TextUtils.isEmpty(keyword)) {
                setSearchContent(keyword, false, SearchType.ASSOCIATED_WORDS);
            }
        }
    };

    /**
     * 关闭搜索页面
     */
    private void close() {
        // The keyboard is hidden first so it does not linger over the previous screen; finish then
        // plays the fade-out exit.
        SoftInputUtils.collapseSoftInputMethod(this);
        finish();
    }

    /**
     * 渲染历史搜索记录
     */
    private void fullHistory() {
        // Reads the stored list under the "search_history" key. A null or empty result hides the
        // whole history group.
        List<String> strings = BizBaseSpHolder.getInstance().readSearchHistory("search_history");
        if (strings == null || strings.size() < 1) {
            //隐藏历史搜索
            viewQuery.id(R.id.group_search_history).gone();

        } else {
            //展示历史搜索
            AutoChangeRowLayout layout = (AutoChangeRowLayout) viewQuery.id(R.id.bizbase_activity_search_history_list).view();
            viewQuery.id(R.id.group_search_history).visible();
            // Old chips are removed so re-rendering after every search does not duplicate them.
            if (layout.getChildCount() > 0) {
                layout.removeAllViews();
            }
            //渲染数据
            int heightPadding = DpPx.dip2px(this, 6);
            int dividerCol = DpPx.dip2px(this, 12);
            int widthPadding = DpPx.dip2px(this, 10);
            layout.setDividerCol(dividerCol);
            layout.setDividerRow(dividerCol);
            for (int i = 0; i < strings.size(); i++) {
                TextView textView = new TextView(this);
                textView.setText(strings.get(i));
                textView.setTextSize(12);
                textView.setMaxEms(18);
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextColor(ResourceUtil.getColorStateListByDrawable(getResources(), R.drawable.resource_library_selecter_minor_gray_text));
                textView.setBackground(getContext().getResources().getDrawable(R.drawable.resource_library_selecter_minor_gray_button));
                textView.setPadding(widthPadding, heightPadding, widthPadding, heightPadding);
                textView.setTag(R.id.adapter_item_data, strings.get(i));
                textView.setOnClickListener(mHistoryClickListener);
                layout.addView(textView);
            }
        }
    }

    /**
     * 渲染热词数据
     */
    private void fullHotKeyword(List<String> hotKeywordList) {
        // A non-empty argument is saved to storage and shown. Otherwise the stored list is shown
        // instead. If both are empty, the layout is left untouched, so chips already shown stay in
        // place.
        List<String> keywords = new ArrayList<>();
        if (hotKeywordList != null && hotKeywordList.size() > 0) {
            //保存搜索热词数据
            BizBaseSpHolder.getInstance().saveSearchHotKeyword(hotKeywordList);
            keywords.addAll(hotKeywordList);
        } else {
            List<String> strings = BizBaseSpHolder.getInstance().readSearchHotKeyword();
            if (strings != null && strings.size() > 0) {
                keywords.addAll(strings);
            }
        }
        int heightPadding = DpPx.dip2px(this, 6);
        int dividerCol = DpPx.dip2px(this, 12);
        int widthPadding = DpPx.dip2px(this, 10);
        //渲染数据
        if (keywords.size() > 0) {
            AutoChangeRowLayout layout = (AutoChangeRowLayout) viewQuery.id(R.id.bizbase_activity_search_hot_keyword_layout).view();
            if (layout.getChildCount() > 0) {
                layout.removeAllViews();
            }
            layout.setDividerCol(dividerCol);
            layout.setDividerRow(dividerCol);
            for (int i = 0; i < keywords.size(); i++) {
                TextView textView = new TextView(this);
                textView.setText(keywords.get(i));
                textView.setTextSize(12);
                textView.setMaxEms(18);
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextColor(ResourceUtil.getColorStateListByDrawable(getResources(), R.drawable.bizbase_gray_selector_text));
                textView.setBackground(getContext().getResources().getDrawable(R.drawable.bizbase_gray_selector));
                textView.setPadding(widthPadding, heightPadding, widthPadding, heightPadding);
                textView.setTag(R.id.adapter_item_data, keywords.get(i));
                textView.setOnClickListener(mHotClickListener);
                layout.addView(textView);
            }
        }
    }

    private TeacherListAdapter getTeacherAdapter() {
        // The adapter is always returned, but it is only filled when the presenter has teachers.
        // For example, 2 teachers gives min(3, 2) = 2 rows.
        TeacherListAdapter adapter = new TeacherListAdapter(mTraceId);
        List<TeacherListResult.Teacher> teachers = mPresenter.getTeachers();
        if (teachers != null && teachers.size() > 0) {
            List<TeacherListResult.Teacher> list = new ArrayList<>();
            int size = Math.min(SHOW_TEACHER_MAX, teachers.size());
            for (int i = 0; i < size; i++) {
                list.add(teachers.get(i));
            }
            adapter.replaceData(list);
        }
        return adapter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_activity_search;
    }

    @Override
    protected void setupContent(ViewQuery query) {
        // Registration is needed for the onEventMainThread handlers and is undone in onDestroy.
        EventBus.getDefault().register(this);
        adjustTopOffsetDefault(getResources().getColor(R.color.resource_library_F8F8F8));
        hideTitle();
        initTopBar();
        query.id(R.id.bizbase_activity_search_cancel).clicked(this);
        query.id(R.id.bizbase_activity_search_content_delete).clicked(this);
        // Enlarges the small delete button's touch area by 50 inside the search container, so taps
        // near it also clear the text.
        TouchDelegateUtil.expandTouchArea(query.id(R.id.bizbase_activity_search_content_delete).view(), 50, (ViewGroup) query.id(R.id.bizbase_activity_search_container).view());
        query.id(R.id.bizbase_activity_search_history_delete).clicked(this);
        mEditText = (EditText) query.id(R.id.bizbase_activity_search_content).view();
        mEditText.addTextChangedListener(mContentChangeListener);
        mEditText.setOnEditorActionListener(mContentActionListener);
        // Pull-to-refresh is turned off for the result list, and up to 20 off-screen item views
        // are kept cached.
        query.id(R.id.bizbase_activity_search_result_recycler).view(RefreshRecyclerView.class).setEnableRefresh(false);
        query.id(R.id.bizbase_activity_search_result_recycler).view(RefreshRecyclerView.class).getRecycler().setItemViewCacheSize(20);

        //显示 键盘
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        // Focus and the keyboard request are posted with a 100 ms delay rather than run
        // immediately, so they happen after this setup has returned.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                //requestFocus
                mEditText.requestFocus();
                //request softInput
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 首次进入搜索页面，使用最新的历史搜索 和 热搜数据。
        fullHistory();
        fullHotKeyword(null);
        mPresenter = new SearchPresenter(this);
        mPresenter.requestHotKeyword();
        // mAdapter is created here, and setTraceId, setHeader, showResult and the event handlers
        // all dereference it. createListManager hands it to ListManager.
        mAdapter = new CourseCardListAdapter("40348929", 3);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.bizbase_activity_search_cancel) {
            close();
        } else if (id == R.id.bizbase_activity_search_content_delete) {
            // Setting empty text fires afterTextChanged, which hides the suggestions and cancels
            // any pending request.
            viewQuery.id(R.id.bizbase_activity_search_content).text("");
        } else if (id == R.id.bizbase_activity_search_history_delete) {
            //UT 删除历史
            HubbleUtil.onClickEvent(SearchActivity.this, "28311377", null);
            // Deleting history hides the group, removes its chips and clears storage, so the next
            // fullHistory call also finds nothing.
            viewQuery.id(R.id.group_search_history).gone();
            ViewGroup layout = (ViewGroup) viewQuery.id(R.id.bizbase_activity_search_history_list).view();
            if (layout.getChildCount() > 0) {
                layout.removeAllViews();
            }
            BizBaseSpHolder.getInstance().clearSearchHistory();
        }
    }

    /**
     * 返回键直接关闭搜索页面
     */
    @Override
    public void onBackPressed() {
        // Back skips any default navigation and closes through close, so the keyboard is hidden
        // and the fade exit runs.
        close();
    }

    @Override
    public ListManager createListManager() {
        // Empty state with its tip and image, passed to ListManager as the view to show when a
        // search returns no cards.
        RequestExceptionView exceptionView = new RequestExceptionView(this);
        exceptionView.setEmptyTip("抱歉，没有找到相关内容");
        exceptionView.setEmptyImage(R.drawable.common_ic_data_empty);
        // Binds the result RecyclerView to the search endpoint. Responses are parsed as
        // SearchResult and shown through mAdapter, with the progress indicator off.
        mListManager = ListManager.with(viewQuery.id(R.id.bizbase_activity_search_result_recycler).
                view(RefreshRecyclerView.class));
        mListManager.url(BizBaseUrlConstant.getSearch())
                .adapter(mAdapter).useProgress(false)
                .dataClass(SearchResult.class)
                .emptyView(exceptionView);
        return mListManager;
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    /**
     * UI work is posted with runOnUiThread, so this may be called from any thread. A null or empty
     * list changes nothing, and earlier suggestions stay on screen.
     */
    @Override
    public void refreshAssociateKeyword(List<String> keywordList, final String getKeyWord, final String logId) {
        //刷新联想词
        if (keywordList != null && keywordList.size() > 0) {
            final List<String> datas = keywordList;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ListView view = (ListView) viewQuery.id(R.id.bizbase_activity_search_associate_recycler).view();
                    // The adapter is built once and reused afterwards. Later calls replace only
                    // the words and the highlight keyword, and the log id from the first call is
                    // kept.
                    AssociateAdapter adapter = (AssociateAdapter) view.getAdapter();
                    if (adapter == null) {
                        adapter = new AssociateAdapter(mAssociateClickListener, logId);
                        adapter.setData(datas, getKeyWord);
                        view.setAdapter(adapter);
                    } else {
                        adapter.setData(datas, getKeyWord);
                    }
                    // Suggestions replace the history and hot-word area while they are shown.
                    viewQuery.id(R.id.bizbase_activity_search_associate_recycler).visible();
                    viewQuery.id(R.id.bizbase_activity_search_base_view).gone();
                }
            });
        }
    }

    @Override
    public void refreshHotKeyword(List<String> hotKeywordList) {
        // Null or empty lists are ignored, so the cached chips drawn in initData stay.
        if (hotKeywordList != null && hotKeywordList.size() > 0) {
            final List<String> keywords = hotKeywordList;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fullHotKeyword(keywords);
                }
            });
        }
    }

    @Override
    public void setTraceId(String traceId) {
        // The id is stored for the teacher section and also passed to the card adapter.
        mTraceId = traceId;
        mAdapter.setSearchID(traceId);
    }

    @Override
    public void setHeader(SearchResult result, String logId) {
        // The header is rebuilt only when mListManager reports a pull-down refresh. Otherwise the
        // existing header is left as it is.
        if (mListManager.isPullDownRefresh()) {
            LinearLayout linearLayout;
            // The first child of the adapter's header layout is reused as the container. If none
            // exists, a vertical, full-width LinearLayout is created and added as the header, and
            // its children are cleared so each search rebuilds them.
            if (mAdapter.getHeaderLayout() != null && mAdapter.getHeaderLayout().getChildCount() > 0) {
                linearLayout = (LinearLayout) mAdapter.getHeaderLayout().getChildAt(0);
            } else {
                linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                //添加头部视图
                mAdapter.addHeaderView(linearLayout);
            }
            if (linearLayout.getChildCount() > 0) {
                linearLayout.removeAllViews();
            }
            // 频道
            if (result.channels != null && result.channels.size() > 0) {
                HubbleUtil.onShowEventV2(this, "13903038", logId);
                TextView textView = new TextView(this);
                textView.setText("课程分类");
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setTextColor(getResources().getColor(R.color.resource_library_2D2D2D));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                        DpPx.dip2px(this, 46)));
                linearLayout.addView(textView);
                //添加频道列表
                AutoChangeRowLayout autoChangeRowLayout = new AutoChangeRowLayout(this);
                int heightPadding = DpPx.dip2px(this, 9);
                int dividerCol = DpPx.dip2px(this, 12);
                int widthPadding = DpPx.dip2px(this, 16);
                autoChangeRowLayout.setDividerCol(dividerCol);
                autoChangeRowLayout.setDividerRow(dividerCol);
                for (int i = 0; i < result.channels.size(); i++) {
                    TextView channel = new TextView(this);
                    channel.setText(result.channels.get(i).name);
                    channel.setTextSize(14);
                    channel.setMaxEms(18);
                    channel.setMaxLines(1);
                    channel.setEllipsize(TextUtils.TruncateAt.END);
                    channel.setTextColor(getResources().getColor(R.color.resource_library_5D5D5D));
                    channel.setBackgroundResource(R.drawable.resource_library_shape_r_ededed_1dp_t_r16);
                    channel.setPadding(widthPadding, heightPadding, widthPadding, heightPadding);
                    channel.setTag(R.id.adapter_item_data, result.channels.get(i).scheme);
                    channel.setTag(R.id.adapter_item_logger_id, logId);
                    channel.setTag(R.id.adapter_item_position, i);
                    channel.setOnClickListener(mChannelClickListener);
                    autoChangeRowLayout.addView(channel);
                }
                linearLayout.addView(autoChangeRowLayout);
            }
            int margin = DpPx.dip2px(this, 15);
            int padding = DpPx.dip2px(this, 30);
            // Three cases. Non-empty searchCourses adds a "相关课程" title and sets isRecommend to
            // false. Otherwise, non-empty recommendCourses builds a recommendation title and sets
            // isRecommend to true. If both are empty, no course title is added and isRecommend
            // keeps its previous value.
            if (result.searchCourses != null && result.searchCourses.size() > 0) {
                isRecommend = false;
                mAdapter.setShowEventId("");
                TextView card = new TextView(this);
                card.setText("相关课程");
                card.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                card.setTextColor(getResources().getColor(R.color.resource_library_2D2D2D));
                // Title padding is 15dp on the left, 30dp on top and 15dp at the bottom.
                card.setPadding(margin, padding, 0, margin);
                card.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                linearLayout.addView(card);
                mAdapter.setSearchResult("课程内容");
            } else if (result.recommendCourses != null && result.recommendCourses.size() > 0) {
                isRecommend = true;
                mAdapter.setShowEventId("");
                TextView cardRemmend = new TextView(this);
                cardRemmend.setText("你可能需要以下课程");
                cardRemmend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                cardRemmend.setTextColor(getResources().getColor(R.color.resource_library_2D2D2D));
                cardRemmend.setPadding(margin, padding, 0, margin);
                cardRemmend.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mAdapter.setSearchResult("相关推荐");

                //无频道时展示空视图
                if (result.channels == null || result.channels.size() < 1) {
                    ImageView empty = new ImageView(getContext());
                    empty.setImageDrawable(getResources().getDrawable(R.drawable.common_ic_data_empty));
                    int topMarginDp = DpPx.dip2px(getContext(), 73);
                    int topMargin2Dp = DpPx.dip2px(getContext(), 26);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DpPx.dip2px(getContext(), 194), DpPx.dip2px(getContext(), 149));
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                    layoutParams.topMargin = topMarginDp;
                    linearLayout.addView(empty, layoutParams);
                    TextView textView = new TextView(getContext());
                    LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textLayoutParams.bottomMargin = topMarginDp;
                    textLayoutParams.topMargin = topMargin2Dp;
                    textView.setTextColor(getResources().getColor(R.color.resource_library_5D5D5D));
                    textView.setTextSize(14);
                    textView.setText("抱歉，没有找到相关内容");
                    linearLayout.addView(textView, textLayoutParams);
                } else {
                    cardRemmend.setPadding(margin, margin, 0, 0);
                }
                linearLayout.addView(cardRemmend);
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //老师的请求flag
            mPresenter.setCourseComplete(true);
            showResult();
        }
    }

    @Override
    public void showResult() {
        // Nothing happens until the course header is complete and the presenter holds a non-null
        // teacher list, and that includes leaving the progress dialog up. An empty list skips the
        // teacher views but still shows the results and dismisses the dialog.
        List<TeacherListResult.Teacher> teacherList = mPresenter.getTeachers();
        if (mPresenter.isCourseComplete() && teacherList != null) {
            if (teacherList.size() > 0) {
                LinearLayout linearLayout;
                if (mAdapter.getHeaderLayout() != null && mAdapter.getHeaderLayout().getChildCount() > 0) {
                    linearLayout = (LinearLayout) mAdapter.getHeaderLayout().getChildAt(0);
                } else {
                    linearLayout = new LinearLayout(this);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    mAdapter.addHeaderView(linearLayout);
                }
                // In recommendation mode with teachers, the header's recommendation content is
                // removed and the card list is emptied 200 ms later, so only the teacher section
                // remains.
                if (isRecommend && linearLayout.getChildCount() > 0) {
                    linearLayout.removeAllViews();
                    if (mHandler == null) {
                        mHandler = new Handler();
                    }
                    //异步延迟清空列表数据
                    mHandler.postDelayed(() -> {
                        mAdapter.replaceData(new ArrayList<>());
                    }, 200);
                }

                // 10dp is used for vertical spacing and the arrow gap, and 15dp for the title's
                // side margins.
                int leftHeardCardSpace = DpPx.dip2px(this, 10);
                int leftHeardCardMargin = DpPx.dip2px(this, 15);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, DpPx.dip2px(this, 10), 0, 0);
                RecyclerView recyclerView = new RecyclerView(this);
                // Nested scrolling is off so the teacher list scrolls with the outer result list
                // instead of on its own.
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(getTeacherAdapter());
                // Inserted at index 0, and the title row is inserted at index 0 afterwards. The
                // final order is therefore title, teacher list, then any remaining header content.
                linearLayout.addView(recyclerView, 0, layoutParams);

                LinearLayout.LayoutParams teacherTitleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        DpPx.dip2px(this, 30));
                teacherTitleLayoutParams.setMargins(0, leftHeardCardSpace, 0, 0);
                RelativeLayout relativeLayout = new RelativeLayout(this);
                RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                titleParams.setMargins(leftHeardCardMargin, 0, 0, 0);
                TextView textView = new TextView(this);
                textView.setText("相关老师");
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setTextColor(getContext().getResources().getColor(R.color.resource_library_2D2D2D));
                relativeLayout.addView(textView, titleParams);
                //超过三个老师 查看更多
                if (teacherList.size() > SHOW_TEACHER_MAX) {
                    HubbleUtil.onShowEventV2(SearchActivity.this, "4007662327785472", null);
                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.common_ic_arrow_next_gray_n);
                    drawable.setBounds(0, 0, DpPx.dip2px(this, 8), DpPx.dip2px(this, 13));
                    RelativeLayout.LayoutParams more = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    more.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    more.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    more.setMargins(0, 0, leftHeardCardMargin, 0);
                    TextView moreTextView = new TextView(this);
                    moreTextView.setText("查看更多");
                    moreTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    moreTextView.setTextColor(getContext().getResources().getColor(R.color.resource_library_9D9D9D));
                    moreTextView.setCompoundDrawablePadding(leftHeardCardSpace);
                    moreTextView.setCompoundDrawables(null, null, drawable, null);
                    moreTextView.setOnClickListener(v -> {
                        //查看全部老师
                        HubbleUtil.onClickEvent(SearchActivity.this, "4007664064882688", null);
                        BizBaseJumper.teacherList(viewQuery.id(R.id.bizbase_activity_search_content).view(EditText.class).getText().toString(),
                                mTraceId);
                    });
                    relativeLayout.addView(moreTextView, more);
                }
                linearLayout.addView(relativeLayout, 0, teacherTitleLayoutParams);
            }
            // Results replace both the suggestion list and the history and hot-word area.
            viewQuery.id(R.id.bizbase_activity_search_result_recycler).visible();
            viewQuery.id(R.id.bizbase_activity_search_associate_recycler).gone();
            viewQuery.id(R.id.bizbase_activity_search_base_view).gone();
            dismissProgressDialog();
        }
    }

    /**
     * 搜索
     *
     * @param content 搜索的内容
     */
    private void search(String content, @Nullable SearchType type) {
        // An empty query only shows a toast. Otherwise the query is saved to history and the chips
        // are redrawn before the presenter runs the search.
        if (!TextUtils.isEmpty(content)) {
            uploadHistory(content);
            //逻辑处理
            mPresenter.search(content, type);
        } else {
            ToastUtils.showShortToast(this, "请输入搜索内容");
        }
    }

    /**
     * 搜索框填入搜索内容
     */
    private void setSearchContent(String searchContent, boolean associate, @Nullable SearchType type) {
        // An empty value is ignored silently. The switch must be set before setText, because
        // setText runs afterTextChanged, which would otherwise request suggestions. The cursor is
        // then moved to the end of the text.
        if (!TextUtils.isEmpty(searchContent)) {
            //标记是否请求 联想 数据， 默认需要请求
            isRequestAssociate = associate;
            //填充数据
            EditText contentEditText = (EditText) viewQuery.id(R.id.bizbase_activity_search_content).view();
            contentEditText.setText(searchContent);
            contentEditText.setSelection(searchContent.length());
            search(searchContent, type);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation is used for the screen behind, and this one fades out.
        overridePendingTransition(0, R.anim.bizbase_alpha_exit);
    }

    /**
     * 记录搜索内容
     */
    private void uploadHistory(String content) {
        //保存数据
        BizBaseSpHolder.getInstance().saveSearchHistory(content);
        //渲染数据
        fullHistory();
    }

    @Override
    protected void onDestroy() {
        // The EventBus registration from setupContent is removed. The presenter is destroyed only
        // if initData created it.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mPresenter != null)
            mPresenter.destroy();
    }

    /**
     * 登录后刷新课程卡片信息
     */
    public void onEventMainThread(LoginEvent event) {
        // For each loaded card with a non-empty clazzNumber and cardType 1, fresh card info is
        // requested after login. The presenter answers through refreshCard.
        if (mAdapter != null) {
            List<CourseV1Model.CourseV1> courseList = mAdapter.getData();
            for (int i = 0; i < courseList.size(); i++) {
                if (!TextUtils.isEmpty(courseList.get(i).clazzNumber) && courseList.get(i).cardType == 1) {
                    mPresenter.getCardInfo(courseList.get(i).clazzNumber);
                }
            }
        }
    }

    /**
     * 退出登录后刷新课程卡片信息
     */
    public void onEventMainThread(LogoutEvent event) {
        // Same refresh as after login, so cards of type 1 reflect the logged-out state.
        if (mAdapter != null) {
            List<CourseV1Model.CourseV1> courseList = mAdapter.getData();
            for (int i = 0; i < courseList.size(); i++) {
                if (!TextUtils.isEmpty(courseList.get(i).clazzNumber) && courseList.get(i).cardType == 1) {
                    mPresenter.getCardInfo(courseList.get(i).clazzNumber);
                }
            }
        }
    }

    @Override
    public void refreshCard(CourseV1Model.CourseV1 course) {
        // Finds the first card with the same clazzNumber, so course.clazzNumber must be non-null.
        // The card is replaced only if isLiving or hasBuy changed. The notified position is i + 1
        // to skip the header row added in setHeader. The loop returns at the first match either
        // way.
        if (course != null && mAdapter != null) {
            List<CourseV1Model.CourseV1> courseList = mAdapter.getData();
            for (int i = 0; i < courseList.size(); i++) {
                if (course.clazzNumber.equals(courseList.get(i).clazzNumber)) {
                    if (course.isLiving != courseList.get(i).isLiving || course.hasBuy != courseList.get(i).hasBuy) {
                        mAdapter.getData().set(i, course);
                        mAdapter.notifyItemChanged(i + 1);
                        return;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    public void onEventMainThread(CommonEvent event) {
        // Only this one event type is handled. It carries the course number under "course", and a
        // non-empty value triggers a card-info request.
        if (event.getEventType() == 268435464) {
            String clazzNumber = event.readString("course");
            //请求课程的状态信息
            if (!TextUtils.isEmpty(clazzNumber)) {
                mPresenter.getCardInfo(clazzNumber);
            }
        }
    }

    /**
     * How a search was started, sent to the presenter as codes 1 to 4. DIRECT comes from the
     * keyboard action, and the others come from hot-word, suggestion and history taps.
     */
    public enum SearchType {
        DIRECT(1),
        HOT_WORDS(2),
        ASSOCIATED_WORDS(3),
        HISTORY(4);

        private int mType;

        SearchType(int type) {
            this.mType = type;
        }

        public int getType() {
            return mType;
        }
    }

    /**
     * List adapter for suggestion words that highlights the typed keyword. getCount dereferences
     * mData, so setData must run before the list displays it, as refreshAssociateKeyword does.
     */
    private static class AssociateAdapter extends BaseAdapter {

        private final View.OnClickListener mOnClickListener;
        private List<String> mData;
        private String mKeyWords;
        private String mLoggerId;

        AssociateAdapter(View.OnClickListener onClickListener, String logId) {
            this.mOnClickListener = onClickListener;
            this.mLoggerId = logId;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public String getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bizbase_search_associate_words_item, parent, false);
            }
            TextView contentTv = convertView.findViewById(R.id.bizbase_list_item_search_history_content);
            try {
                // The typed keyword is highlighted inside the suggestion in an accent color. If
                // highlighting throws, the plain text is shown instead.
                contentTv.setText(TextHighLight.matcherSearchContent(mData.get(position), new String[]{mKeyWords},
                        convertView.getContext().getResources().getColor(R.color.resource_library_FF5F00)));
            } catch (Exception e) {
                contentTv.setText(mData.get(position));
                e.printStackTrace();
            }
            //绑定点击事件
            convertView.setTag(R.id.adapter_item_data, mData.get(position));
            convertView.setTag(R.id.adapter_item_position, position);
            convertView.setTag(R.id.adapter_item_logger_id, mLoggerId);
            convertView.setOnClickListener(mOnClickListener);
            return convertView;
        }

        /**
         * Replaces the word list and the highlight keyword, then tells the ListView to redraw.
         */
        public void setData(List<String> data, String getKeyWord) {
            this.mData = data;
            this.mKeyWords = getKeyWord;
            notifyDataSetChanged();
        }
    }

}

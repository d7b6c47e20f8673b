/*
 * Shows the question-bank main screen, with a category tab bar, a chapter list and shortcut
 * buttons, or a login prompt when the user is logged out. initData creates the presenter and asks
 * it for data. The presenter answers through the contract callbacks: refreshCategoryList builds
 * the tabs, and selecting a tab saves the choice in CategoryManager and requests chapters, which
 * arrive in refreshChapterList. The fragment registers with EventBus in its constructor and
 * unregisters in onDestroy, so login and category-choice events rerun the data request. The
 * loading, error and empty views are switched by the contract methods and positioned from the
 * presenter's load and error flags.
 */
package com.hk.brivonix.question.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.hk.brivonix.question.R;
import com.hk.brivonix.question.common.QuestionEventType;
import com.hk.brivonix.question.managers.CategoryManager;
import com.hk.brivonix.question.model.CategoryItemModel;
import com.hk.brivonix.question.model.ChapterListModel;
import com.hk.brivonix.question.model.QuestionEvent;
import com.hk.brivonix.question.ui.category.CategorySelectDialogFragment;
import com.hk.brivonix.question.util.QuestionHodler;
import com.hk.brivonix.question.util.QuestionJumper;
import com.hk.zenvenix.common.model.LoginEvent;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.ui.view.LoginView;
import com.hk.zenvenix.common.ui.view.TabLayout;
import com.hk.zenvenix.common.ui.view.WzLoadingView;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.util.ViewUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class QuestionMainFragment extends StudentBaseFragment implements QuestionMainContract.View,
        View.OnClickListener{

    /**
     * Created in initData or on login, and set to null in onDestroy after destroy is called.
     */
    private QuestionMainPresenter mPresenter;

    /**
     * Every instance, including one the framework recreates, registers here; onDestroy is the only
     * place it unregisters.
     */
    public QuestionMainFragment() {
        //init event bus
        EventBus.getDefault().register(this);
    }

    private TabPagerAdapter mTabAdapter;

    public static QuestionMainFragment newInstance() {
        QuestionMainFragment fragment = new QuestionMainFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.question_fragment_main;
    }

    /**
     * Login state alone decides whether the content group or the login view is visible; this runs
     * on bind, after the tabs refresh and when no category exists.
     */
    private void showCategory() {
        boolean showContent = UserHolderUtil.getUserHolder().checkLogin();
        viewQuery.id(R.id.question_fragment_main_content_group).visibility(showContent ? View.VISIBLE : View.GONE);
        viewQuery.id(R.id.question_fragment_main_login).visibility(showContent ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void bindViews(ViewQuery view) {
        showCategory();
        viewQuery.id(R.id.question_fragment_main_more_subject).clicked(this);
        viewQuery.id(R.id.question_fragment_main_error_btn).clicked(this);
        viewQuery.id(R.id.question_fragment_main_btn_sprint_paper).clicked(this);
        viewQuery.id(R.id.question_fragment_main_btn_wrong_set).clicked(this);
        viewQuery.id(R.id.question_fragment_main_btn_favorite_list).clicked(this);
        viewQuery.id(R.id.question_fragment_main_btn_practice_record).clicked(this);
        viewQuery.id(R.id.question_fragment_main_login).view(LoginView.class).setTip(getResources().getString(R.string.question_can_view_it_after_logging_in));

        // Only pull-to-refresh is used, so load-more is turned off.
        viewQuery.id(R.id.question_fragment_main_refresh_layout).view(SmartRefreshLayout.class).setEnableLoadMore(false);
        viewQuery.id(R.id.question_fragment_main_refresh_layout).view(SmartRefreshLayout.class).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.requestChapter(false);
            }
        });

        TabLayout tabLayout = (TabLayout) viewQuery.id(R.id.question_fragment_main_tab_bar).view();
        try {
            // Reads TabLayout's private mTabStrip field by reflection to pad the strip 4dp on the
            // left and 11dp on the right; if the field is missing or inaccessible, the trace is
            // printed and the tabs keep their default padding.
            Field field = tabLayout.getClass().getDeclaredField("mTabStrip");
            field.setAccessible(true);
            View slidingTabStrip = (View) field.get(tabLayout);
            int left = getContext().getResources().getDimensionPixelOffset(R.dimen.resource_library_4dp);
            int right = getContext().getResources().getDimensionPixelOffset(R.dimen.resource_library_11dp);
            slidingTabStrip.setPadding(left, 0, right, 0);
            field.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        //沉浸式状态栏
        int statusBarHeight = ScreenUtil.getStatusBarHeight(getContext());
        // Top padding equal to the status bar height keeps the content below the system status
        // bar.
        contentView.setPadding(0, statusBarHeight, 0, 0);
    }

    @Override
    protected void initData() {
        // A logged-out user gets no request here; the LoginEvent handler reuses this presenter
        // later.
        mPresenter = new QuestionMainPresenter(this);
        if (UserHolderUtil.getUserHolder().checkLogin()) {
            mPresenter.requestData();
        }
    }


    private void showSelectCategoryDialog() {
        CategorySelectDialogFragment dialog = CategorySelectDialogFragment.newInstance();
        dialog.showAllowingStateLoss(getChildFragmentManager(), "category");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.question_fragment_main_more_subject) {
            showSelectCategoryDialog();

        } else if (id == R.id.question_fragment_main_error_btn) {
            // The error button asks the presenter to retry whatever failed.
            mPresenter.retry();

        } else if (id == R.id.question_fragment_main_btn_sprint_paper) {
            QuestionJumper.sprintPaper();

        } else if (id == R.id.question_fragment_main_btn_wrong_set) {
            QuestionJumper.wrongSet();

        } else if (id == R.id.question_fragment_main_btn_favorite_list) {
            QuestionJumper.favoriteList();

        } else if (id == R.id.question_fragment_main_btn_practice_record) {
            QuestionJumper.practiceRecord();

        }
    }

    @Override
    public Context getCurrentContext() {
        return getContext();
    }

    class ChapterExerciseHolder extends RecyclerView.ViewHolder{
        public ChapterExerciseHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * A fixed list of 30 rows that inflates the main button layout and binds nothing into it.
     */
    class ChapterExerciseAdapter extends RecyclerView.Adapter<ChapterExerciseHolder>{
        QuestionMainFragment fragment;
        @NonNull
        @Override
        public ChapterExerciseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_recycler_item_main_btn, parent, false);

            return fragment.new ChapterExerciseHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull ChapterExerciseHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            return 30;
        }
    }

    /**
     * The tab position becomes the stored category's child index, and chapters are then requested
     * for that choice.
     */
    private TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            CategoryItemModel localItem = QuestionHodler.getCategoryItem();
            CategoryManager.getInstance().submitCategory(getContext(),localItem, tab.getPosition(), false);
            mPresenter.requestChapter();//刷新章节
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The tab listener is removed because it calls mPresenter, which is nulled just below.
        viewQuery.id(R.id.question_fragment_main_tab_bar).view(TabLayout.class).removeOnTabSelectedListener(mOnTabSelectedListener);
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
    }

    /**
     * The presenter is recreated if onDestroy has already cleared it; content visibility is
     * updated later, when refreshCategoryList calls showCategory.
     */
    public void onEventMainThread(LoginEvent event) {
        if (mPresenter == null) {
            mPresenter = new QuestionMainPresenter(this);
        }
        viewQuery.id(R.id.question_fragment_main_login).gone();
        mPresenter.requestData();
    }

    /**
     * Only the category-submit event from the choosing page reloads data, and only while a
     * presenter exists.
     */
    public void onEventMainThread(QuestionEvent event) {
        switch (event.eventType) {
            case QuestionEventType.ACTION_SUBMIT_CATEGORY_IN_CHOSE_PAGE:
                if (mPresenter != null) {
                    mPresenter.requestData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Here it only supplies the tab count and titles to setTabsFromPagerAdapter, so no page views
     * are created or matched.
     */
    static class TabPagerAdapter extends PagerAdapter {
        private List<String> mData = new ArrayList<>();

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return false;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mData.get(position);
        }

        /**
         * The list's contents are copied into the adapter's own list, and null is treated as
         * empty.
         */
        public void setData(List<String> list) {
            mData.clear();
            if (list != null) {
                mData.addAll(list);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void refreshCategoryList(CategoryItemModel model) {
        // Each child's name becomes a tab title; a category with three children produces three
        // tabs.
        int size = model.getChildren().length;
        List<String> data = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            data.add(model.getChildren()[i].getName());
        }
        // The adapter and the tab listener are created on the first call only, so repeated
        // refreshes never add a second listener.
        if (mTabAdapter == null) {
            mTabAdapter = new TabPagerAdapter();
            viewQuery.id(R.id.question_fragment_main_tab_bar).view(TabLayout.class).addOnTabSelectedListener(mOnTabSelectedListener);
        }
        mTabAdapter.setData(data);
        viewQuery.id(R.id.question_fragment_main_tab_bar).view(TabLayout.class).setTabsFromPagerAdapter(mTabAdapter);
        // Selecting the stored child index fires onTabSelected, which itself requests chapters.
        // A category without children has no tab to select.
        TabLayout.Tab tab = viewQuery.id(R.id.question_fragment_main_tab_bar).view(TabLayout.class).getTabAt(CategoryManager.getInstance().getLocalCategoryChildIndex(model));
        if (tab != null) {
            tab.select();
        }
        showCategory();
    }

    @Override
    public void refreshChapterList(ChapterListModel model, String minorId, String subjectName) {
        // The pull-to-refresh spinner is stopped whether the result is empty or not.
        viewQuery.id(R.id.question_fragment_main_refresh_layout).view(SmartRefreshLayout.class).finishRefresh();
        if (model.getList() == null || model.getList().length == 0) {
            showEmpty();
        } else {
            // Each result gets a new adapter, so expansion state from the previous list is not
            // kept.
            ChapterListAdapter adapter = new ChapterListAdapter(getContext(),model,minorId,subjectName);
            RecyclerView recyclerView = (RecyclerView) viewQuery.id(R.id.question_fragment_main_chapter_exercise_recycler).view();
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
            ViewUtil.setVisibility(recyclerView,View.VISIBLE);
        }
    }

    private void showEmpty() {
        viewQuery.id(R.id.question_fragment_main_empty_group).visible();
    }

    @Override
    public void notCategory() {
        // With no category, loading stops, the content or login view is updated, and the category
        // picker opens.
        hideLoading();
        showCategory();
        showSelectCategoryDialog();
    }

    @Override
    public void showError() {
        // The chapter list is hidden so the error group takes its place, offset by marginTop.
        viewQuery.id(R.id.question_fragment_main_error_group).visible();
        viewQuery.id(R.id.question_fragment_main_chapter_exercise_recycler).gone();
        marginTop(viewQuery.id(R.id.question_fragment_main_error_icon).view());
    }

    @Override
    public void hideError() {
        viewQuery.id(R.id.question_fragment_main_error_group).gone();
    }

    @Override
    public void showLoading() {
        // Pull-to-refresh is disabled while loading, and hideLoading turns it back on.
        viewQuery.id(R.id.question_fragment_main_refresh_layout).view(SmartRefreshLayout.class).setEnableRefresh(false);

        viewQuery.id(R.id.question_fragment_main_loading).visible();
        viewQuery.id(R.id.question_fragment_main_chapter_exercise_recycler).gone();
        viewQuery.id(R.id.question_fragment_main_empty_group).gone();
        WzLoadingView loadingV = (WzLoadingView) viewQuery.id(R.id.question_fragment_main_loading).view();
        marginTop(loadingV);
        loadingV.start();
    }

    private void marginTop(View view) {
        int top = 0;
        // The 210dp offset applies only when tabs are neither loading nor failed but chapters are
        // loading or failed, so the indicator sits below the tab area; for example, tabs loaded
        // and chapters loading gives 210dp, while tabs still loading gives 0. mPresenter must be
        // non-null here.
        if(!mPresenter.isTabError() && !mPresenter.isLoadTab() && (mPresenter.isChapterError() || mPresenter.isLoadChapter())){
            top = getContext().getResources().getDimensionPixelOffset(R.dimen.resource_library_210dp);
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Layout params are set only when the margin changes, which avoids needless relayouts.
        if(top != layoutParams.topMargin){
            layoutParams.topMargin = top;
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void hideLoading() {
        viewQuery.id(R.id.question_fragment_main_refresh_layout).view(SmartRefreshLayout.class).setEnableRefresh(true);
        WzLoadingView loadingV = (WzLoadingView) viewQuery.id(R.id.question_fragment_main_loading).view();
        loadingV.stop();
        ViewUtil.setVisibility(loadingV,View.GONE);
    }

    @Override
    public void refreshFinish() {
        // Only stops the refresh spinner; the list content is left unchanged.
        viewQuery.id(R.id.question_fragment_main_refresh_layout).view(SmartRefreshLayout.class).finishRefresh();
    }
}

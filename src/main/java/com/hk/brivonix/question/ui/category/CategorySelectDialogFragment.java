/*
 * Shows the category picker as a full-screen translucent dialog in bottom style. It is another
 * View for ChoseCategoryPresenter, beside ChoseCategoryActivity. initData creates the presenter
 * and requests data. The presenter then drives showLoading, hideLoading and refreshCategoryList,
 * which builds the RecyclerView and CategorySelectAdapter on the first call and replaces the data
 * on each call. Button taps go straight to the presenter's listener; categorySelected, selfFinish
 * and the close button all dismiss the dialog with state loss allowed.
 */
package com.hk.brivonix.question.ui.category;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.hk.brivonix.question.R;
import com.hk.zenvenix.common.list.VerticalItemDecoration;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.ViewQuery;

public class CategorySelectDialogFragment extends StudentBaseDialogFragment implements
        View.OnClickListener,
        ChoseCategoryContract.View {

    private CategorySelectAdapter mAdapter;
    private ChoseCategoryPresenter mPresenter;

    @Override
    protected void onSetup() {
        // A translucent full-screen theme with no title bar, so the dialog's own layout draws all
        // visible content.
        super.setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    public static CategorySelectDialogFragment newInstance() {
        CategorySelectDialogFragment fragment = new CategorySelectDialogFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.question_fragment_category_select_dialog;
    }

    @Override
    protected int getPortraitMargin() {
        // A 30dp margin in portrait, none in landscape; the base dialog class applies these
        // values.
        return getResources().getDimensionPixelSize(R.dimen.resource_library_30dp);
    }

    @Override
    protected int getLandscapeMargin() {
        return 0;
    }

    @Override
    protected boolean isBottomStyle() {
        return true;
    }

    @Override
    protected void bindViews(ViewQuery v) {
        // Makes the navigation bar white while the dialog is shown.
        ImmersionBar
                .with(this).navigationBarColor(R.color.white)
                .init();

        viewQuery.id(R.id.question_fragment_category_select_dialog_close).clicked(this);
    }

    @Override
    protected void initData() {
        // refreshCategoryList reads mPresenter, so the presenter must be created here before it
        // calls back.
        mPresenter = new ChoseCategoryPresenter(this);
        mPresenter.requestData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.question_fragment_category_select_dialog_close) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void showLoading() {
        viewQuery.id(R.id.question_fragment_category_select_dialog_loading).visible();
    }

    @Override
    public void hideLoading() {
        viewQuery.id(R.id.question_fragment_category_select_dialog_loading).gone();
    }

    @Override
    public void refreshCategoryList(int position) {
        if (mAdapter == null) {
            Context context = getContext();
            // Without a context, such as after the fragment detaches, nothing is built and a later
            // refresh tries again.
            if (context == null) {
                return;
            }
            mAdapter = new CategorySelectAdapter();
            // Selections go to the presenter's listener, not to this fragment, so the presenter
            // decides when to call categorySelected.
            mAdapter.setOnSelectCategoryListener(mPresenter.getSelectCategoryListener());
            RecyclerView rv = (RecyclerView) viewQuery
                    .id(R.id.question_fragment_category_select_dialog_recycler)
                    .view();
            rv.setLayoutManager(new LinearLayoutManager(context));
            rv.addItemDecoration(new VerticalItemDecoration(context.getResources().
                    getDimensionPixelOffset(R.dimen.resource_library_20dp)));
            rv.setAdapter(mAdapter);
        }
        mAdapter.setCategoryList(mPresenter.getCategoryList());
    }

    @Override
    public void categorySelected() {
        dismissAllowingStateLoss();
    }

    @Override
    public Context getCurrentContext() {
        return getContext();
    }

    @Override
    public void selfFinish() {
        dismissAllowingStateLoss();
    }
}

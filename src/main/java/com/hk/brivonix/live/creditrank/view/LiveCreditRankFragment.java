/*
 * One ranking page, either personal or class, as chosen by an argument. initData sets the column
 * headers, creates the row adapter and a presenter, and starts the request when both the class and
 * lesson numbers are present. The presenter then calls back createListManager to bind the list to
 * the right url and adapter. It also calls onMyInfoObtained to fill the separate own-rank row.
 * Empty messages are not shown as toasts.
 */
package com.hk.brivonix.live.creditrank.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import com.hk.brivonix.live.R;
import com.hk.brivonix.live.creditrank.adapter.LiveCreditRankAdapter;
import com.hk.brivonix.live.creditrank.model.LiveCreditRankModel;
import com.hk.brivonix.live.creditrank.presenter.LiveCreditRankContract;
import com.hk.brivonix.live.creditrank.presenter.LiveCreditRankPresenter;
import com.hk.brivonix.live_common.url.Url;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.ViewQuery;

public class LiveCreditRankFragment extends StudentBaseFragment implements LiveCreditRankContract.View {
    /**
     * The class and lesson numbers are stored under the dialog's keys, and only this flag uses its
     * own key.
     */
    private static final String IS_PERSONAL = "IS_PERSONAL";
    private LiveCreditRankPresenter presenter;
    private LiveCreditRankAdapter adapter;
    private ListManager listManager;
    private boolean isPersonal;

    public static LiveCreditRankFragment newInstance(String cellClassNumber, String cellLessonNumber,
                                                     boolean isPersonal) {
        LiveCreditRankFragment fragment = new LiveCreditRankFragment();
        Bundle bundle = new Bundle();
        bundle.putString(LiveCreditRankDialogFragment.CELL_CLASS_NUMBER, cellClassNumber);
        bundle.putString(LiveCreditRankDialogFragment.CELL_LESSON_NUMBER, cellLessonNumber);
        bundle.putBoolean(IS_PERSONAL, isPersonal);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public ListManager createListManager() {
        // Called from the presenter's getRank. initData calls getRank only after setting
        // isPersonal and creating the adapter, so both are ready here.
        listManager = ListManager.with(viewQuery.id(R.id.student_fragment_live_credit_rank_recycler_view)
                .view(RefreshRecyclerView.class));
        // The personal and class pages differ only in their url. Both parse into
        // LiveCreditRankModel and set the same empty image and tip.
        listManager.url(isPersonal ? Url.getLiveCreditPersonalUrl() : Url.getLiveCreditClazzUrl())
                .dataClass(LiveCreditRankModel.class)
                .adapter(adapter)
                .emptyImage(R.drawable.live_icon_credit_rank_empty)
                .emptyTip("当前暂无学员排名");
        return listManager;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_layout_dialog_fragment_live_credit_rank;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void bindViews(ViewQuery viewQuery) {

    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // A missing flag gives false, which selects the class page.
            isPersonal = getArguments().getBoolean(IS_PERSONAL, false);
            // The header labels for the name and score columns differ between the personal and
            // class pages.
            if (isPersonal) {
                viewQuery.id(R.id.student_fragment_live_credit_rank_student_or_class_name).text("学员");
                viewQuery.id(R.id.student_fragment_live_credit_rank_single_average_credit_score).text("学分");
            } else {
                viewQuery.id(R.id.student_fragment_live_credit_rank_student_or_class_name).text("班级");
                viewQuery.id(R.id.student_fragment_live_credit_rank_single_average_credit_score).text("人均学分");
            }

            // The adapter must exist before the request starts, because createListManager hands it
            // to the list manager.
            if (adapter == null) {
                adapter = new LiveCreditRankAdapter();
            }

            // The presenter is created once, so running initData again starts no second request.
            if (presenter == null) {
                presenter = new LiveCreditRankPresenter(this);
                // If either number is null or empty, no request is made.
                if (!TextUtils.isEmpty(getArguments().getString(LiveCreditRankDialogFragment.CELL_LESSON_NUMBER))
                        &&
                        !TextUtils.isEmpty(getArguments().getString(LiveCreditRankDialogFragment.CELL_CLASS_NUMBER))) {
                    presenter.getRank(getArguments().getString(LiveCreditRankDialogFragment.CELL_CLASS_NUMBER),
                            getArguments().getString(LiveCreditRankDialogFragment.CELL_LESSON_NUMBER));
                }
            }
        }
    }

    @Override
    public void onMyInfoObtained(LiveCreditRankModel.LiveCreditRankItem item) {
        // Zero or below means no rank. The placeholder text is set without changing which of the
        // number and image views is visible.
        if (item.rank <= 0) {
            viewQuery.id(R.id.student_fragment_live_credit_rank_my_rank_number).text("无");
        } else if (item.rank <= 3) {
            // Ranks 1 to 3 swap the number for a medal image: gold for 1, silver for 2 and copper
            // for 3.
            viewQuery.id(R.id.student_fragment_live_credit_rank_my_rank_number).gone();
            viewQuery.id(R.id.student_fragment_live_credit_rank_my_rank_img).visible();
            if (item.rank == 1) {
                viewQuery.id(R.id.student_fragment_live_credit_rank_my_rank_img)
                        .image(R.drawable.live_icon_credit_rank_gold);
            } else if (item.rank == 2) {
                viewQuery.id(R.id.student_fragment_live_credit_rank_my_rank_img)
                        .image(R.drawable.live_icon_credit_rank_silver);
            } else {
                viewQuery.id(R.id.student_fragment_live_credit_rank_my_rank_img)
                        .image(R.drawable.live_icon_credit_rank_copper);
            }
        } else {
            viewQuery.id(R.id.student_fragment_live_credit_rank_my_rank_number).visible();
            viewQuery.id(R.id.student_fragment_live_credit_rank_my_rank_img).gone();
            // Ranks above 999 are capped, so 1500 shows 999+. Ranks 4 to 999 show their digits.
            if (item.rank > 999) {
                viewQuery.id(R.id.student_fragment_live_credit_rank_my_rank_number).text("999+");
            } else {
                viewQuery.id(R.id.student_fragment_live_credit_rank_my_rank_number).text(item.rank + "");
            }
        }

        if (!TextUtils.isEmpty(item.name)) {
            viewQuery.id(R.id.student_fragment_live_credit_rank_my_name).text(item.name);
        } else {
            // A missing name falls back to a fixed label, which differs between the personal and
            // class pages.
            if (isPersonal) {
                viewQuery.id(R.id.student_fragment_live_credit_rank_my_name).text("我");
            } else {
                viewQuery.id(R.id.student_fragment_live_credit_rank_my_name).text("我的班级");
            }
        }

        // The credit icon is shown together with the score once an own entry arrives.
        viewQuery.id(R.id.student_fragment_live_credit_rank_my_credit_credit_icon).visible();
        viewQuery.id(R.id.student_fragment_live_credit_rank_my_credit_score).text(item.credit + "");
    }

    @Override
    public void showToastInfo(String message) {
        // A null or empty message, such as a failure without text, shows no toast.
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }
}

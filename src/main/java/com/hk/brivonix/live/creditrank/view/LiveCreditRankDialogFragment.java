/*
 * Shows the personal and class credit rankings as two tabs over a pager, in a full-height dialog
 * of set width docked to the bottom end. The class number, lesson number and width arrive as
 * arguments. init looks up the views and then wires the pager adapter and the tabs. The window is
 * transparent, undimmed and not focusable, and it copies the host activity's system UI flags.
 */
package com.hk.brivonix.live.creditrank.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.hk.brivonix.live.R;
import com.hk.brivonix.live.creditrank.adapter.LiveCreditRankPagerAdapter;
import com.hk.zenvenix.common.ui.view.TabLayout;
import com.hk.zenvenix.common.util.ScreenUtil;

public class LiveCreditRankDialogFragment extends BaseDialogFragment {
    /**
     * These argument keys are also used by LiveCreditRankFragment for its own arguments.
     */
    public static final String CELL_CLASS_NUMBER = "CELL_CLASS_NUMBER";
    public static final String CELL_LESSON_NUMBER = "CELL_LESSON_NUMBER";
    private static final String WINDOW_WIDTH = "WINDOW_WIDTH";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LiveCreditRankPagerAdapter adapter;
    private String cellClazzNumber;
    private String cellLessonNumber;
    private int windowWidth;

    public LiveCreditRankDialogFragment() {
        setIsOverridePop(false);
    }

    /**
     * windowWidth becomes the dialog's width in pixels through setWindowParams.
     */
    public static LiveCreditRankDialogFragment newInstance(String cellClassNumber, String cellLessonNumber,
                                                           int windowWidth) {
        LiveCreditRankDialogFragment fragment = new LiveCreditRankDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CELL_CLASS_NUMBER, cellClassNumber);
        bundle.putString(CELL_LESSON_NUMBER, cellLessonNumber);
        bundle.putInt(WINDOW_WIDTH, windowWidth);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_layout_dialog_fragment_credit_rank;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle bundle) {
        // initView must run first, because initData uses the pager and tab views that it looks up.
        initView();
        initData();
    }

    private void initView() {
        hideBackground();
        tabLayout = contentView.findViewById(R.id.student_dialog_fragment_live_room_credit_rank_tab_layout);
        viewPager = contentView.findViewById(R.id.student_dialog_fragment_live_room_credit_rank_view_pager);
    }

    private void initData() {
        // Without arguments or a context, the numbers stay null and windowWidth stays 0.
        if (getArguments() != null && getContext() != null) {
            // Empty strings are skipped, so a field keeps its earlier value, which starts as null.
            if (!TextUtils.isEmpty(getArguments().getString(CELL_CLASS_NUMBER))) {
                cellClazzNumber = getArguments().getString(CELL_CLASS_NUMBER);
            }

            if (!TextUtils.isEmpty(getArguments().getString(CELL_LESSON_NUMBER))) {
                cellLessonNumber = getArguments().getString(CELL_LESSON_NUMBER);
            }
            // The default applies only when the key is absent, and newInstance always sets it. On
            // a screen 1080 pixels wide the default is 270.
            windowWidth = getArguments().getInt(WINDOW_WIDTH, ScreenUtil.getScreenWidth(getContext()) / 4);
        }

        // If init runs again on this instance, the existing adapter and its cached pages are
        // reused.
        if (adapter == null) {
            adapter = new LiveCreditRankPagerAdapter(getChildFragmentManager(), cellClazzNumber, cellLessonNumber);
        }

        viewPager.setAdapter(adapter);
        // Swiping pages updates the selected tab, and tapping a tab moves the pager, so both stay
        // in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);//外部是否可以点击
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A not-focusable window never takes key input focus, so key events go to the focusable
        // window behind it.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Returning false leaves every key event unconsumed.
                return false;
            }
        });

        // Copies the activity's system UI visibility flags onto the dialog's decor view, so the
        // dialog keeps the same bar state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dialog.getWindow().getDecorView().setSystemUiVisibility(
                    getActivity().getWindow().getDecorView().getSystemUiVisibility());
        }
        return dialog;
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams layoutParams) {
        // A dimAmount of 0 leaves the content behind undimmed. END is the right edge in
        // left-to-right layouts and the left edge in right-to-left ones.
        layoutParams.dimAmount = 0;
        layoutParams.width = windowWidth;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
    }
}

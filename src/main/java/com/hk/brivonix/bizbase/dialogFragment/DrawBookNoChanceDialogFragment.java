/*
 * Centered dialog with a single button whose click is passed on to an optional
 * onNoChanceButtonClickListener; the dialog itself does not dismiss on that click. It supplies the
 * layout, the margins and the non-bottom style to StudentBaseDialogFragment.
 */
package com.hk.brivonix.bizbase.dialogFragment;

import android.view.View;

import com.hk.brivonix.bizbase.R;
import com.hk.zenvenix.common.interfaces.OnClickListener;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewQuery;

public class DrawBookNoChanceDialogFragment extends StudentBaseDialogFragment {
    private onNoChanceButtonClickListener buttonClickListener;

    public DrawBookNoChanceDialogFragment() {
    }

    public static DrawBookNoChanceDialogFragment newInstance() {
        return new DrawBookNoChanceDialogFragment();
    }

    @Override
    protected int getLandscapeMargin() {
        // 47dp converted to pixels for the current display density; portrait uses no margin.
        return DpPx.dip2px(getActivity(),47);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_dialog_fragment_draw_book_no_chance;
    }

    @Override
    protected boolean isBottomStyle() {
        return false;
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
    }

    @Override
    protected void initData() {
        // Uses the inherited viewQuery field, since initData receives no ViewQuery parameter.
        viewQuery.id(R.id.bizbase_dialog_fragment_draw_book_no_chance_button)
                .clicked(new BaseClickListener("", new OnClickListener() {
                    @Override
                    public String onClick(View view) {
                        // Without a listener the click does nothing.
                        if (buttonClickListener != null){
                            buttonClickListener.onButtonClick();
                        }
                        return null;
                    }
                }));
    }

    @Override
    protected int getPortraitMargin() {
        return 0;
    }

    /**
     * 设置按钮点击事件
     * @param buttonClickListener
     */
    public void setButtonClickListener(onNoChanceButtonClickListener buttonClickListener) {
        // The field is read on every click, so the most recently set listener is the one called,
        // whether it was set before or after the dialog was shown.
        this.buttonClickListener = buttonClickListener;
    }

    public interface onNoChanceButtonClickListener{
        void onButtonClick();
    }
}

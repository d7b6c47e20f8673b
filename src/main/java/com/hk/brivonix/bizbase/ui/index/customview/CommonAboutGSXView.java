/*
 * A card with an icon, a name label and a chat-number badge. onCreate inflates the layout and sets
 * the card background, and each setter changes one child through viewQuery, so the setters need
 * the layout in place.
 */
package com.hk.brivonix.bizbase.ui.index.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.hk.brivonix.bizbase.R;
import com.hk.zenvenix.common.ui.view.BaseConstraintLayout;

public class CommonAboutGSXView extends BaseConstraintLayout {
    public CommonAboutGSXView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonAboutGSXView(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.bizbase_common_about_gsx);
        // Card background taken from the shared index course card drawable.
        setBackground(getContext().getResources().getDrawable(R.drawable.bizbase_selector_index_course_card));
    }

    public void setIcon(@DrawableRes int resid) {
        viewQuery.id(R.id.bizbase_common_about_gsx_icon).image(resid);
    }

    public void setText(String text) {
        viewQuery.id(R.id.bizbase_common_about_gsx_name).text(text);
    }

    public void setText(@StringRes int resId) {
        viewQuery.id(R.id.bizbase_common_about_gsx_name).text(resId);
    }

    /**
     * Size is passed straight to viewQuery's textSize, which decides the unit.
     */
    public void setTextSize(int size) {
        viewQuery.id(R.id.bizbase_common_about_gsx_name).textSize(size);
    }

    public void setTextColor(@ColorInt int color) {
        viewQuery.id(R.id.bizbase_common_about_gsx_name).textColor(color);
    }

    public void setChatNumText(String text) {
        viewQuery.id(R.id.bizbase_common_about_gsx_chat_num).text(text);
    }

    /**
     * The two badge methods switch between gone and visible. Text set with setChatNumText stays in
     * place while the badge is hidden.
     */
    public void setChatNumGone() {
        viewQuery.id(R.id.bizbase_common_about_gsx_chat_num).gone();
    }

    public void setChatNumVisible() {
        viewQuery.id(R.id.bizbase_common_about_gsx_chat_num).visible();
    }
}

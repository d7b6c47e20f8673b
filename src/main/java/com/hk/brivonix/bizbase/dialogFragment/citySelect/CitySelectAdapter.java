/*
 * Shows one level of the area hierarchy (province, city or county) as a list of names. The level
 * number given at construction picks the text alignment and is passed back on each tap. The row
 * whose id matches the last tapped id is highlighted. A tap reports the level, id and name to the
 * listener, then redraws the list so the highlight moves.
 */
package com.hk.brivonix.bizbase.dialogFragment.citySelect;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.index.model.AreaModel;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.DpPx;

public class CitySelectAdapter extends StudentBaseQuickAdapter<AreaModel.Area, BaseViewHolder> {
    /**
     * Level code: 1, 2 and 3 give start, centre and end alignment, and the same value is passed to
     * onCityClick; any other value keeps the gravity from the last bind, which is the LayoutParams
     * default if no level has been applied yet.
     */
    private int type;
    /**
     * One LayoutParams instance is shared by every row; each bind overwrites its gravity and top
     * margin before applying it.
     */
    private LinearLayout.LayoutParams layoutParams;
    private OnCityClickListener onCitySelectListener;
    /**
     * Id of the item last tapped in this adapter; it stays null until the first tap, so no row
     * starts highlighted.
     */
    private String selectedId;

    public void setOnCitySelectListener(OnCityClickListener onCitySelectListener) {
        this.onCitySelectListener = onCitySelectListener;
    }

    public CitySelectAdapter(String url, int type) {
        super(R.layout.bizbase_city_select_item, url);
        this.type = type;
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void convertItem(BaseViewHolder helper, final AreaModel.Area item) {
        switch (type) {
            case 1:
                layoutParams.gravity = Gravity.START;
                break;
            case 2:
                layoutParams.gravity = Gravity.CENTER;
                break;
            case 3:
                layoutParams.gravity = Gravity.END;
                break;
        }
        if (helper.itemView != null) {
            // A 24dp top margin is converted to pixels for the current screen density.
            layoutParams.topMargin = DpPx.dip2px(helper.itemView.getContext(), 24);
        }
        helper.getView(R.id.recycler_item_city_select_tv).setLayoutParams(layoutParams);

        helper.setText(R.id.recycler_item_city_select_tv, item.name);

        // An item is highlighted only when a selection exists and its id equals it; any other row
        // gets the normal text colour.
        if (!TextUtils.isEmpty(selectedId) && selectedId.equals(item.id)) {
            helper.setTextColor(R.id.recycler_item_city_select_tv, helper.itemView.getContext().getResources().getColor(R.color.resource_library_FF6C00));
        } else {
            helper.setTextColor(R.id.recycler_item_city_select_tv, helper.itemView.getContext().getResources().getColor(R.color.resource_library_2D2D2E));
        }

        helper.setOnClickListener(R.id.recycler_item_city_select_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCitySelectListener != null) {
                    onCitySelectListener.onCityClick(type, item.id, item.name);
                }
                selectedId = item.id;
                // Rebinding every row clears the old highlight and colours the newly tapped row.
                notifyDataSetChanged();
            }
        });
    }

}

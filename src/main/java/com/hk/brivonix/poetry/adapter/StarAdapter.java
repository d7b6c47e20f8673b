/*
 * Binds each StarModel to one star image in a RecyclerView row, filled or empty depending on the
 * model's type.
 */
package com.hk.brivonix.poetry.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.model.StarModel;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;

/**
 * @FileName:com.hk.brivonix.poetry.adapter.StarAdapter
 */
public class StarAdapter extends StudentBaseQuickAdapter<StarModel, BaseViewHolder> {
    /**
     * Rows use the star layout; the second argument is passed through to the base adapter.
     */
    public StarAdapter() {
        super(R.layout.poetry_view_recycler_star, "");
    }

    @Override
    protected void convert(BaseViewHolder helper, StarModel item) {
        // Only type 1 shows a filled star; type 0 and every other value fall back to the empty
        // star.
        if (item.type == 0) {
            helper.setImageResource(R.id.poetry_view_recycler_stars, R.drawable.poetry_star_none);
        } else if (item.type == 1) {
            helper.setImageResource(R.id.poetry_view_recycler_stars, R.drawable.poetry_star);
        } else {
            helper.setImageResource(R.id.poetry_view_recycler_stars, R.drawable.poetry_star_none);
        }

    }
}

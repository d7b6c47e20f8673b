package com.hk.brivonix.live.signin.view;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.live.R;
import com.hk.brivonix.live.signin.model.SignInUserModel;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;

/**
 * Adapter that repeats its data endlessly so the list can auto-scroll without reaching an end.
 */
public class AutoScrollAdapter extends StudentBaseQuickAdapter<SignInUserModel, BaseViewHolder> {

    public AutoScrollAdapter() {
        super(R.layout.live_item_view_sign_in_live_room, "");
    }

    @Override
    public int getItemViewType(int position) {
        // Positions run far past the data, so they are folded back into range; size is at least 1
        // to avoid modulo by zero.
        int size = getData().size() + getHeaderLayoutCount();
        if (size <= 0) {
            size = 1;
        }
        return super.getItemViewType(position % size);
    }

    @Override
    protected void convertItem(BaseViewHolder helper, SignInUserModel item) {
        TextView tvSignIn = helper.getView(R.id.student_recycler_item_sign_in_live_room_user);
        tvSignIn.setText(item.name + "同学已签到");

        TextView tvScore = helper.getView(R.id.student_recycler_item_sign_in_live_room_score);
        tvScore.setText("+" + item.score);
    }


    @Nullable
    @Override
    public SignInUserModel getItem(int position) {
        int size = getData().size();
        // With empty data there is no item to fold the position onto.
        if (size == 0) {
            return null;
        }
        position %= size;
        return getData().get(position);
    }

    @Override
    public int getItemCount() {
        // Reports an effectively endless count; every position is mapped back onto real data by
        // modulo. Without data there is no row to bind.
        return getData().isEmpty() ? 0 : Integer.MAX_VALUE;
    }
}

/*
 * Binds one invited user's UserInfo to one row of the invite-progress list: a circle-cropped
 * avatar, the user name, and a claimed or unclaimed label taken from the status string.
 */
package com.hk.brivonix.bizbase.ui.readWithParent.myinviteprogress;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.bizbase.R;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.ImageLoader;

public class InvitationProgressAdapter extends StudentBaseQuickAdapter<BookInvitationModel.UserInfo, BaseViewHolder> {
    /**
     * 已领取
     */
    private final String A_BK_INVITING_STATUS_CLAIMED = "A_BK_INVITING_STATUS_CLAIMED";

    public InvitationProgressAdapter() {
        super(R.layout.bizbase_recycler_item_book_invite_progress, "");
    }

    @Override
    protected void convertItem(BaseViewHolder helper, BookInvitationModel.UserInfo item) {
        ImageView imageView = helper.getView(R.id.bizbase_recycler_item_book_invite_progress_avatar);
        TextView tvName = helper.getView(R.id.bizbase_recycler_item_book_invite_progress_name);
        TextView tvStatus = helper.getView(R.id.bizbase_recycler_item_book_invite_progress_status);

        // The avatar is loaded only when there is a URL and a context; otherwise the image view is
        // left as it is.
        if (!TextUtils.isEmpty(item.userAvatar) && context != null) {
            ImageLoader.with(context).circleCrop().placeholder(context.getResources().getDrawable(R.drawable.common_ic_mine_avatar_default)).load(item.userAvatar, imageView);
        }

        // A null or empty name is set as blank text, so the row never shows a name from earlier
        // data.
        tvName.setText(!TextUtils.isEmpty(item.userName) ? item.userName : "");
        // The label is 已领取 only for the exact claimed constant; a null status, an empty one or any
        // other string gives 未领取.
        tvStatus.setText(!TextUtils.isEmpty(item.status) && A_BK_INVITING_STATUS_CLAIMED.equals(item.status) ? "已领取" : "未领取");
    }
}

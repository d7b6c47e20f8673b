/*
 * Shows books three to a row on the book-receiving detail page, with each row's views sized in
 * proportion to the screen width. getItemCount reports one row per three books, rounded up.
 * convert takes the row's slice of up to three books from the data list and fills the first,
 * second and third slots in that order. Each slot shows a cover, a price badge and a name, and it
 * gets a tap listener only when canClick is set. Unless hasObtained is true, each filled slot also
 * shows a semi-transparent mask over its cover.
 */
package com.hk.brivonix.bizbase.ui.readWithParent.myBookList;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.bizbase.R;
import com.hk.zenvenix.common.interfaces.OnClickListener;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.ScreenUtil;

import java.util.List;

/**
 * 领书详情页面adapter
 */
public class ReceiveBookAdapter extends StudentBaseQuickAdapter<BookItemModel, BaseViewHolder> {

    /**
     * Slot indices within one row: the loop index i picks which slot's views are filled, and the
     * click listeners use them to read their book back out of the row slice.
     */
    private final int POSITION_FIRST = 0, POSITION_SECOND = 1, POSITION_THIRD = 2;
    /**
     * When false, each filled slot's alpha mask is shown. It stays true unless the two-argument
     * constructor passes false.
     */
    private boolean hasObtained = true;

    /**
     * Fixed at construction; when false, convert installs no tap listener on any cover.
     */
    private boolean canClick;

    /**
     * A book whose rarity field equals this string gets the rarity price badge instead of the
     * normal round price badge.
     */
    private final String A_BK_RARITY_TYPE_R2 = "A_BK_RARITY_TYPE_R2";// 绘本活动稀有度

    /**
     * Delegates with hasObtained true, so cover masks stay hidden.
     */
    public ReceiveBookAdapter(boolean canClick) {
        this(canClick, true);
    }

    /**
     * Ceiling division by three: 0 books give 0 rows, 3 give 1, and 7 give (7 + 2) / 3 = 3 rows,
     * the last holding one book. Positions in this adapter are rows, not books.
     */
    @Override
    public int getItemCount() {
        // 每行展示三本书
        return (getData().size() + 2) / 3;
    }

    /**
     * Every row uses the same item layout, which holds three fixed book slots.
     */
    public ReceiveBookAdapter(boolean canClick, boolean hasObtained) {
        super(R.layout.bizbase_recycler_item_receive_book, "");
        this.canClick = canClick;
        this.hasObtained = hasObtained;
    }

    /**
     * The item argument is not used; the books for this row are read from getData() using the
     * holder's adapter position.
     */
    @Override
    protected void convert(final BaseViewHolder helper, BookItemModel item) {
        // All sizes below are scaled from a base book width of 83. For a 1080 px wide screen at
        // density 3, 126 dp is 378 px, so itemWidth = (1080 - 378) / 3 = 234.
        int itemWidth = (ScreenUtil.getScreenWidth(mContext) - DpPx.dip2px(mContext, 126)) / 3;
        // Integer math truncates: 234 * 117 / 83 = 329, and the top margin is 234 * 21 / 83 = 59.
        int avatarHeight = itemWidth * 117 / 83;
        int avatarTopMargin = itemWidth * 21 / 83;
        // The shelf height follows the screen width, not itemWidth, at 48/343 of the width minus
        // 32 dp: (1080 - 96) / 343 * 48 ≈ 137.7, cast down to 137.
        int bookshelfHeight = (int) ((ScreenUtil.getScreenWidth(mContext) - DpPx.dip2px(mContext, 16 * 2)) / 343f * 48f);
        int bookshelfTopMargin = (itemWidth * 129) / 83;
        int shadowWidth = (itemWidth * 7) / 83;
        int priceSize = (itemWidth * 28) / 83;
        int priceRarityWidth = (itemWidth * 43) / 83;
        int priceRarityHeight = (itemWidth * 33) / 83;
        int priceRightMargin = (itemWidth * 12) / 83;
        // Negative, so the name row is pulled up by this much to overlap the shelf image placed
        // above it.
        int nameTopMargin = -(itemWidth * 9 / 83);
        // Since 3 * itemWidth is about the screen width minus 126 dp, this is roughly (126 - 78)
        // dp / 6 = 8 dp, or 24 px in the example.
        final int namePadding = (ScreenUtil.getScreenWidth(mContext) - DpPx.dip2px(mContext, 78) - itemWidth * 3) / 6;

        // 封面设置大小和 topMargin
        ImageView avatarFirstImageView = helper.getView(R.id.bizbase_recycler_item_receive_book_avatar_first);
        // The cover container, not the ImageView, gets the size and top margin; the same steps
        // repeat for the second and third slots.
        RelativeLayout.LayoutParams avatarLayoutParams = (RelativeLayout.LayoutParams) helper.getView(R.id.bizbase_activity_receive_book_avatar_container_first).getLayoutParams();
        avatarLayoutParams.width = itemWidth;
        avatarLayoutParams.height = avatarHeight;
        avatarLayoutParams.topMargin = avatarTopMargin;
        helper.getView(R.id.bizbase_activity_receive_book_avatar_container_first).setLayoutParams(avatarLayoutParams);

        ImageView avatarSecondImageView = helper.getView(R.id.bizbase_recycler_item_receive_book_avatar_second);
        RelativeLayout.LayoutParams avatarLayoutParams_second = (RelativeLayout.LayoutParams) helper.getView(R.id.bizbase_activity_receive_book_avatar_container_second).getLayoutParams();
        avatarLayoutParams_second.width = itemWidth;
        avatarLayoutParams_second.height = avatarHeight;
        avatarLayoutParams_second.topMargin = avatarTopMargin;
        helper.getView(R.id.bizbase_activity_receive_book_avatar_container_second).setLayoutParams(avatarLayoutParams_second);

        ImageView avatarThirdImageView = helper.getView(R.id.bizbase_recycler_item_receive_book_avatar_third);
        RelativeLayout.LayoutParams avatarLayoutParams_third = (RelativeLayout.LayoutParams) helper.getView(R.id.bizbase_activity_receive_book_avatar_container_third).getLayoutParams();
        avatarLayoutParams_third.width = itemWidth;
        avatarLayoutParams_third.height = avatarHeight;
        avatarLayoutParams_third.topMargin = avatarTopMargin;
        helper.getView(R.id.bizbase_activity_receive_book_avatar_container_third).setLayoutParams(avatarLayoutParams_third);

        ImageView bookshelfImageView = helper.getView(R.id.bizbase_recycler_item_receive_book_bookshelf);
        // The shelf image spans the whole row, so it is sized once per bind, not per slot.
        RelativeLayout.LayoutParams bookshelfLayoutParams = (RelativeLayout.LayoutParams) bookshelfImageView.getLayoutParams();
        // 书架设置高度和 topMargin
        bookshelfLayoutParams.topMargin = bookshelfTopMargin;
        bookshelfLayoutParams.height = bookshelfHeight;
        bookshelfImageView.setLayoutParams(bookshelfLayoutParams);

        // 价格容器宽高
        RelativeLayout priceContainer = helper.getView(R.id.bizbase_recycler_item_receive_book_price_container_first);
        // The normal price badge is square, priceSize on each side, and inset from the right by
        // the same margin that the rarity badge uses.
        RelativeLayout.LayoutParams priceLayoutParams = (RelativeLayout.LayoutParams) priceContainer.getLayoutParams();
        priceLayoutParams.width = priceSize;
        priceLayoutParams.height = priceSize;
        priceLayoutParams.rightMargin = priceRightMargin;
        priceContainer.setLayoutParams(priceLayoutParams);

        RelativeLayout priceContainer_second = helper.getView(R.id.bizbase_recycler_item_receive_book_price_container_second);
        RelativeLayout.LayoutParams priceLayoutParams_second = (RelativeLayout.LayoutParams) priceContainer_second.getLayoutParams();
        priceLayoutParams_second.width = priceSize;
        priceLayoutParams_second.height = priceSize;
        priceLayoutParams_second.rightMargin = priceRightMargin;
        priceContainer_second.setLayoutParams(priceLayoutParams_second);

        RelativeLayout priceContainer_third = helper.getView(R.id.bizbase_recycler_item_receive_book_price_container_third);
        RelativeLayout.LayoutParams priceLayoutParams_third = (RelativeLayout.LayoutParams) priceContainer_third.getLayoutParams();
        priceLayoutParams_third.width = priceSize;
        priceLayoutParams_third.height = priceSize;
        priceLayoutParams_third.rightMargin = priceRightMargin;
        priceContainer_third.setLayoutParams(priceLayoutParams_third);

        // 绘本活动稀有度容器宽高
        RelativeLayout priceRarityContainer_first = helper.getView(R.id.bizbase_activity_receive_book_price_rarity_container_first);
        // The rarity badge is wider than it is tall, 43 by 33 in base units, and takes the place
        // of the normal badge for rarity books.
        RelativeLayout.LayoutParams priceRarityParams_first = (RelativeLayout.LayoutParams) priceRarityContainer_first.getLayoutParams();
        priceRarityParams_first.width = priceRarityWidth;
        priceRarityParams_first.height = priceRarityHeight;
        priceRarityParams_first.rightMargin = priceRightMargin;
        priceRarityContainer_first.setLayoutParams(priceRarityParams_first);

        RelativeLayout priceRarityContainer_second = helper.getView(R.id.bizbase_activity_receive_book_price_rarity_container_second);
        RelativeLayout.LayoutParams priceRarityParams_second = (RelativeLayout.LayoutParams) priceRarityContainer_second.getLayoutParams();
        priceRarityParams_second.width = priceRarityWidth;
        priceRarityParams_second.height = priceRarityHeight;
        priceRarityParams_second.rightMargin = priceRightMargin;
        priceRarityContainer_second.setLayoutParams(priceRarityParams_second);

        RelativeLayout priceRarityContainer_third = helper.getView(R.id.bizbase_activity_receive_book_price_rarity_container_third);
        RelativeLayout.LayoutParams priceRarityParams_third = (RelativeLayout.LayoutParams) priceRarityContainer_third.getLayoutParams();
        priceRarityParams_third.width = priceRarityWidth;
        priceRarityParams_third.height = priceRarityHeight;
        priceRarityParams_third.rightMargin = priceRightMargin;
        priceRarityContainer_third.setLayoutParams(priceRarityParams_third);

        // 价格文本
        final TextView tvPrice_first = helper.getView(R.id.bizbase_recycler_item_receive_book_price_first);
        final TextView tvPrice_second = helper.getView(R.id.bizbase_recycler_item_receive_book_price_second);
        final TextView tvPrice_third = helper.getView(R.id.bizbase_recycler_item_receive_book_price_third);

        // 绘本活动稀有度价格文本
        final TextView tvPriceRarity_first = helper.getView(R.id.bizbase_activity_receive_book_price_rarity_first);
        final TextView tvPriceRarity_second = helper.getView(R.id.bizbase_activity_receive_book_price_rarity_second);
        final TextView tvPriceRarity_third = helper.getView(R.id.bizbase_activity_receive_book_price_rarity_third);

        // 阴影条设置宽高
        final View avatarShadow_first = helper.getView(R.id.bizbase_recycler_item_receive_book_avatar_shadow_first);
        // The shadow strip beside each cover matches the cover height, so it always spans the full
        // cover.
        RelativeLayout.LayoutParams shadowParams_first = (RelativeLayout.LayoutParams) avatarShadow_first.getLayoutParams();
        shadowParams_first.width = shadowWidth;
        shadowParams_first.height = avatarHeight;
        avatarShadow_first.setLayoutParams(shadowParams_first);

        final View avatarShadow_second = helper.getView(R.id.bizbase_recycler_item_receive_book_avatar_shadow_second);
        RelativeLayout.LayoutParams shadowParams_second = (RelativeLayout.LayoutParams) avatarShadow_second.getLayoutParams();
        shadowParams_second.width = shadowWidth;
        shadowParams_second.height = avatarHeight;
        avatarShadow_second.setLayoutParams(shadowParams_second);

        final View avatarShadow_third = helper.getView(R.id.bizbase_recycler_item_receive_book_avatar_shadow_third);
        RelativeLayout.LayoutParams shadowParams_third = (RelativeLayout.LayoutParams) avatarShadow_third.getLayoutParams();
        shadowParams_third.width = shadowWidth;
        shadowParams_third.height = avatarHeight;
        avatarShadow_third.setLayoutParams(shadowParams_third);

        LinearLayout nameContainer = helper.getView(R.id.bizbase_recycler_item_receive_book_name_container);
        RelativeLayout.LayoutParams nameContainerLayoutParams = (RelativeLayout.LayoutParams) nameContainer.getLayoutParams();
        nameContainerLayoutParams.topMargin = nameTopMargin;
        nameContainer.setLayoutParams(nameContainerLayoutParams);

        // 书名设置内边距
        final TextView tvName_first = helper.getView(R.id.bizbase_recycler_item_receive_book_name_first);
        // Posted to the view's queue, so the padding is applied after this bind returns. The outer
        // names get twice the padding on the side toward the screen edge, and the middle name gets
        // equal padding on both sides, which nudges the outer names toward the centre.
        tvName_first.post(() -> {
            tvName_first.setPadding(0, 0, namePadding * 2, 0);
        });

        final TextView tvName_second = helper.getView(R.id.bizbase_recycler_item_receive_book_name_second);
        tvName_second.post(() -> {
            tvName_second.setPadding(namePadding, 0, namePadding, 0);
        });

        final TextView tvName_third = helper.getView(R.id.bizbase_recycler_item_receive_book_name_third);
        tvName_third.post(() -> {
            tvName_third.setPadding(namePadding * 2, 0, namePadding, 0);
        });

        // 默认隐藏封面和价格容器
        helper.setVisible(R.id.bizbase_recycler_item_receive_book_avatar_container_first, false);
        helper.setVisible(R.id.bizbase_recycler_item_receive_book_avatar_container_second, false);
        helper.setVisible(R.id.bizbase_recycler_item_receive_book_avatar_container_third, false);
        helper.setVisible(R.id.bizbase_recycler_item_receive_book_price_container_first, false);
        helper.setVisible(R.id.bizbase_recycler_item_receive_book_price_container_second, false);
        helper.setVisible(R.id.bizbase_recycler_item_receive_book_price_container_third, false);
        helper.setVisible(R.id.bizbase_activity_receive_book_price_rarity_container_first, false);
        helper.setVisible(R.id.bizbase_activity_receive_book_price_rarity_container_second, false);
        helper.setVisible(R.id.bizbase_activity_receive_book_price_rarity_container_third, false);

        // The row's books are indices 3r to 3r + 3, or up to the list end if fewer than three
        // remain. With 7 books, row 2 starts at 6, and since 7 - 6 = 1 < 3 the end is 7, giving
        // one book. The slice is captured by the click listeners below.
        final List<BookItemModel> items = getData().subList(helper.getAdapterPosition() * 3, getData().size() - helper.getAdapterPosition() * 3 >= 3 ? helper.getAdapterPosition() * 3 + 3 : getData().size());
        // 填充数据
        if (!ListUtils.isEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                // Only the loop index picks the slot, so the slice order sets which book goes
                // left, middle or right.
                if (i == POSITION_FIRST) {
                    helper.setVisible(R.id.bizbase_recycler_item_receive_book_avatar_container_first, true);
                    // 书本封面
                    ImageLoader.with(mContext).roundedCrop(DpPx.dip2px(mContext, 4)).placeholder(R.drawable.bizbase_book_place_holder).load(items.get(i).coverUrl, avatarFirstImageView);
                    // A book with the rarity type gets only the rarity badge; every other book,
                    // including one with no rarity, gets only the normal badge, so each filled
                    // slot shows exactly one badge.
                    if (!TextUtils.isEmpty(items.get(i).rarity) && A_BK_RARITY_TYPE_R2.equals(items.get(i).rarity)) {
                        helper.setVisible(R.id.bizbase_activity_receive_book_price_rarity_container_first, true);
                        tvPriceRarity_first.setText("￥" + items.get(i).price);
                    } else {
                        // 第一本的价格容器显示
                        helper.setVisible(R.id.bizbase_recycler_item_receive_book_price_container_first, true);
                        tvPrice_first.setText("￥" + items.get(i).price);
                    }
                    // 书名
                    tvName_first.setText(!TextUtils.isEmpty(items.get(i).name) ? items.get(i).name : "");
                    // 封面点击
                    if (canClick) {
                        // BaseClickListener wraps the handler. The handler's return value is the
                        // book's logger id, and the last argument is the book's index in the full
                        // data list, found by indexOf, so a duplicate entry reports the index of
                        // its first equal match.
                        helper.getView(R.id.bizbase_recycler_item_receive_book_avatar_container_first).setOnClickListener(new BaseClickListener("", new OnClickListener() {
                            @Override
                            public String onClick(View v) {
                                // Navigation happens only when the book has a URL; the logger id
                                // is returned whether or not it does.
                                if (!TextUtils.isEmpty(items.get(POSITION_FIRST).bookUrl)) {
                                    BJActionUtil.sendToTarget(mContext, items.get(POSITION_FIRST).bookUrl);
                                }
                                return items.get(POSITION_FIRST).getLoggerId();
                            }
                        }, String.valueOf(getData().indexOf(items.get(i)))));
                    }

                    // GONE when the books have been obtained, otherwise VISIBLE, so the mask dims
                    // covers of books not yet received.
                    helper.getView(R.id.bizbase_recycler_item_receive_book_avatar_alpha_mask_first).setVisibility(hasObtained ? View.GONE : View.VISIBLE);

                } else if (i == POSITION_SECOND) {
                    helper.setVisible(R.id.bizbase_recycler_item_receive_book_avatar_container_second, true);
                    ImageLoader.with(mContext).roundedCrop(DpPx.dip2px(mContext, 4)).placeholder(R.drawable.bizbase_book_place_holder).load(items.get(i).coverUrl, avatarSecondImageView);
                    // The second slot repeats the first slot's rule: only the rarity type shows
                    // the rarity badge.
                    if (!TextUtils.isEmpty(items.get(i).rarity) && A_BK_RARITY_TYPE_R2.equals(items.get(i).rarity)) {
                        helper.setVisible(R.id.bizbase_activity_receive_book_price_rarity_container_second, true);
                        tvPriceRarity_second.setText("￥" + items.get(i).price);
                    } else {
                        // 第二本的价格容器显示
                        helper.setVisible(R.id.bizbase_recycler_item_receive_book_price_container_second, true);
                        tvPrice_second.setText("￥" + items.get(i).price);
                    }
                    tvName_second.setText(!TextUtils.isEmpty(items.get(i).name) ? items.get(i).name : "");
                    if (canClick) {
                        // Reads the book back through POSITION_SECOND rather than i, so the
                        // handler needs no loop variable.
                        helper.getView(R.id.bizbase_recycler_item_receive_book_avatar_container_second).setOnClickListener(new BaseClickListener("", new OnClickListener() {
                            @Override
                            public String onClick(View v) {
                                if (!TextUtils.isEmpty(items.get(POSITION_SECOND).bookUrl)) {
                                    BJActionUtil.sendToTarget(mContext, items.get(POSITION_SECOND).bookUrl);
                                }
                                return items.get(POSITION_SECOND).getLoggerId();
                            }
                        }, String.valueOf(getData().indexOf(items.get(i)))));
                    }

                    // The mask state is the same for all slots, since it comes only from the
                    // adapter-wide hasObtained flag.
                    helper.getView(R.id.bizbase_recycler_item_receive_book_avatar_alpha_mask_second).setVisibility(hasObtained ? View.GONE : View.VISIBLE);

                } else if (i == POSITION_THIRD) {
                    helper.setVisible(R.id.bizbase_recycler_item_receive_book_avatar_container_third, true);
                    ImageLoader.with(mContext).roundedCrop(DpPx.dip2px(mContext, 4)).placeholder(R.drawable.bizbase_book_place_holder).load(items.get(i).coverUrl, avatarThirdImageView);
                    // The third slot uses the same badge choice as the first two slots.
                    if (!TextUtils.isEmpty(items.get(i).rarity) && A_BK_RARITY_TYPE_R2.equals(items.get(i).rarity)) {
                        helper.setVisible(R.id.bizbase_activity_receive_book_price_rarity_container_third, true);
                        tvPriceRarity_third.setText("￥" + items.get(i).price);
                    } else {
                        // 第三本的价格容器显示
                        helper.setVisible(R.id.bizbase_recycler_item_receive_book_price_container_third, true);
                        tvPrice_third.setText("￥" + items.get(i).price);
                    }
                    tvName_third.setText(!TextUtils.isEmpty(items.get(i).name) ? items.get(i).name : "");
                    if (canClick) {
                        // The third slot's listener reads its book from the captured slice at
                        // POSITION_THIRD.
                        helper.getView(R.id.bizbase_recycler_item_receive_book_avatar_container_third).setOnClickListener(new BaseClickListener("", new OnClickListener() {
                            @Override
                            public String onClick(View v) {
                                if (!TextUtils.isEmpty(items.get(POSITION_THIRD).bookUrl)) {
                                    BJActionUtil.sendToTarget(mContext, items.get(POSITION_THIRD).bookUrl);
                                }
                                return items.get(POSITION_THIRD).getLoggerId();
                            }
                        }, String.valueOf(getData().indexOf(items.get(i)))));
                    }

                    // Reached only for rows holding a full three books.
                    helper.getView(R.id.bizbase_recycler_item_receive_book_avatar_alpha_mask_third).setVisibility(hasObtained ? View.GONE : View.VISIBLE);
                }
            }
        }
    }
}

/*
 * Shows the screen that follows a successful book draw and lets the user share the result.
 * initData asks a ReceiveBookSuccessPresenter for the drawn books, and the answer comes back
 * through the View callbacks. On success, onGetDrawnBookSuccess lays out up to three covers on a
 * bookshelf scaled to the screen width, fills a text list with each book's price, a total and a
 * percentage band, and reveals the bottom buttons. Two of those buttons open a share dialog;
 * picking a channel sets isShareClick and asks the presenter to share. onShareBookSuccess runs
 * either from the presenter or from onResume once presenter.isShareSuccess is true, and it swaps
 * the not-shared prompt for the success views.
 */
package com.hk.brivonix.bizbase.ui.readWithParent.receivebooksuccess;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.dialogFragment.ShareRecordDialogFragment;
import com.hk.brivonix.bizbase.router.BizBaseJumper;
import com.hk.brivonix.bizbase.ui.readWithParent.myBookList.BookItemModel;
import com.hk.brivonix.bizbase.ui.readWithParent.receivebook.DrawOutBookResultModel;
import com.hk.brivonix.bizbase.util.HtmlTextUtil;
import com.hk.zenvenix.common.interfaces.OnClickListener;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.List;

/**
 * ARouter registers this activity under the route path below, so other modules open it by path
 * rather than by class.
 */
@Route(path = "/bizbase/reading/receiveBookSuccess")
public class ReceiveBookSuccessActivity extends StudentBaseActivity implements ReceiveBookSuccessContract.View,
        OnClickListener {
    /**
     * Rarity value compared with BookItemModel.rarity. A match gets the larger rarity price badge
     * on the shelf and a bold, darker line in the text list; any other value, null included, gets
     * the plain style.
     */
    private final String A_BK_RARITY_TYPE_R2 = "A_BK_RARITY_TYPE_R2";
    /**
     * Set to true only when a share channel is picked in the dialog and never cleared here.
     * onResume uses it so the success views appear only after the user has started a share.
     */
    private boolean isShareClick;
    /**
     * Created lazily in initData and released in onDestroy. Every share path checks it for null
     * before using it.
     */
    private ReceiveBookSuccessPresenter presenter;
    /**
     * Built on the first invite click and then reused, so its click listener is attached only
     * once.
     */
    private ShareRecordDialogFragment shareRecordDialogFragment;

    /**
     * Routes clicks by view id. Both invite buttons open the same share dialog, the book-list
     * button navigates away, and any other id does nothing. It always returns null.
     */
    @Override
    public String onClick(View v) {
        int id = v.getId();
        if (id == R.id.bizbase_activity_receive_book_bottom_has_no_invite_friend_button) {
            inviteMoreFriends();
        } else if (id == R.id.bizbase_activity_receive_book_bottom_enter_my_book_list) {
            BizBaseJumper.myBookList();
        } else if (id == R.id.bizbase_activity_receive_book_bottom_invite_more_friends) {
            inviteMoreFriends();
        }
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The null check means a repeated initData call reuses the existing presenter instead of
        // replacing it, and the fetch is still issued each time.
        if (presenter == null) {
            presenter = new ReceiveBookSuccessPresenter(this);
        }
        // The result arrives later through onGetDrawnBookSuccess or onGetDrawnBookFail. The shelf,
        // text list and bottom buttons stay hidden until then.
        presenter.getDrawnBook();
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        adjustTopOffsetDefault(-1);
        setDefaultLeftIcon();
        setTitleResource(R.string.bizbase_receive_success);
        hideTitleBottomLine();

        // Each button gets a BaseClickListener built from a fixed id string and this activity, so
        // a click reaches onClick above. The three ids are distinct and are kept as they stand.
        viewQuery.id(R.id.bizbase_activity_receive_book_bottom_has_no_invite_friend_button).clicked(new BaseClickListener("45288438", this));
        viewQuery.id(R.id.bizbase_activity_receive_book_bottom_enter_my_book_list).clicked(new BaseClickListener("45288633", this));
        viewQuery.id(R.id.bizbase_activity_receive_book_bottom_invite_more_friends).clicked(new BaseClickListener("45288619", this));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_activity_receive_book_success;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestroy may run without initData having created a presenter, so the null check guards
        // against that.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onGetDrawnBookFail(String msg) {
        // An empty or null message shows no toast, and the screen stays as it was before the
        // fetch.
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    /**
     * Maps the total price to a fixed percentage string using inclusive upper bounds. For example,
     * 39 gives 40%, 40 and 100 give 72%, 101 and 125 give 83%, and 126 or more gives 97%. Zero or
     * a negative total falls into the first band.
     */
    private String getBeyondRate(int totalPrice) {
        String result = "40%";
        if (totalPrice <= 39) {
            result = "40%";
        } else if (totalPrice <= 100) {
            result = "72%";
        } else if (totalPrice <= 125) {
            result = "83%";
        } else {
            result = "97%";
        }
        return result;
    }

    /**
     * Lays out the bookshelf with the covers, prices and names of up to three drawn books.
     */
    private void handleBook(List<BookItemModel> bookList) {
        viewQuery.id(R.id.bizbase_activity_receive_book_shelf_container).visible();
        // Scale factor from a 375-unit-wide design to the real screen width in pixels. A
        // 750-pixel-wide screen gives 2.0, so a cover becomes 83*2 = 166 by 117*2 = 234 pixels.
        float proportion = ScreenUtil.getScreenWidth(this) / 375.0F;

        // 单本封面宽度
        float bookWidthDefault = 83.0F;
        float bookWidth = bookWidthDefault * proportion;
        // 单本封面高度
        float bookHeightDefault = 117.0F;
        float bookHeight = bookHeightDefault * proportion;

        // The shelf image spans the screen width minus dip2px(32) and keeps a 343:48 aspect ratio.
        // With a 750-pixel screen and dip2px(32) = 64, the width is 686 and the height is
        // 686/343*48 = 96.
        int imageWidth = ScreenUtil.getScreenWidth(this) - DpPx.dip2px(this, 32.0F);
        int imageHeight = (int) ((imageWidth / 343.0F) * 48.0F);
        RelativeLayout.LayoutParams layoutParamsShelf = (RelativeLayout.LayoutParams) viewQuery
                .id(R.id.bizbase_activity_receive_book_success_bookshelf).view(ImageView.class).getLayoutParams();
        // The shelf's top margin is scaled with the same factor as the covers so it stays under
        // them. At proportion 2.0 it is 258 pixels.
        layoutParamsShelf.topMargin = (int) (129.0F * proportion);
        layoutParamsShelf.height = imageHeight;
        viewQuery.id(R.id.bizbase_activity_receive_book_success_bookshelf).view(ImageView.class).setLayoutParams(layoutParamsShelf);

        RelativeLayout.LayoutParams layoutParamsBookName = (RelativeLayout.LayoutParams) viewQuery
                .id(R.id.bizbase_activity_receive_book_success_name_container).view(LinearLayout.class).getLayoutParams();
        // A negative top margin pulls the name row up by 9 design units so it overlaps the bottom
        // of the shelf image.
        layoutParamsBookName.topMargin = -(int) (9.0F * proportion);
        viewQuery.id(R.id.bizbase_activity_receive_book_success_name_container).view(LinearLayout.class).setLayoutParams(layoutParamsBookName);

        // Name padding is set so that n names centred under n covers share the width left after
        // two dip2px(38) side gaps. With a 750-pixel screen, dip2px(38) = 76 and bookWidth 166,
        // one book gets (750-152-166)/2 = 216 on each side. Two books get (598-332)/4 = 66, and
        // three get (598-498)/6 = 16 after truncation. An empty list or a list of more than three
        // books sets no padding and shows no names here.
        if (bookList.size() == 1) {
            viewQuery.id(R.id.bizbase_activity_receive_book_success_name_first).visible();
            int padding = (int) (((ScreenUtil.getScreenWidth(this) - DpPx.dip2px(this, 38.0F) * 2f) - bookWidth) / 2);
            viewQuery.id(R.id.bizbase_activity_receive_book_success_name_first).view(TextView.class).setPadding(padding, 0, padding, 0);
        } else if (bookList.size() == 2) {
            viewQuery.id(R.id.bizbase_activity_receive_book_success_name_first).visible();
            viewQuery.id(R.id.bizbase_activity_receive_book_success_name_second).visible();
            int padding = (int) (((ScreenUtil.getScreenWidth(this) - DpPx.dip2px(this, 38.0F) * 2f)
                    - 2 * bookWidth) / 4);
            viewQuery.id(R.id.bizbase_activity_receive_book_success_name_first).view(TextView.class).setPadding(padding, 0, padding, 0);
            viewQuery.id(R.id.bizbase_activity_receive_book_success_name_second).view(TextView.class).setPadding(padding, 0, padding, 0);
        } else if (bookList.size() == 3) {
            viewQuery.id(R.id.bizbase_activity_receive_book_success_name_first).visible();
            viewQuery.id(R.id.bizbase_activity_receive_book_success_name_second).visible();
            viewQuery.id(R.id.bizbase_activity_receive_book_success_name_third).visible();
            int padding = (int) (((ScreenUtil.getScreenWidth(this) - DpPx.dip2px(this, 38.0F) * 2f)
                    - 3 * bookWidth) / 6);
            viewQuery.id(R.id.bizbase_activity_receive_book_success_name_first).view(TextView.class).setPadding(padding, 0, padding, 0);
            viewQuery.id(R.id.bizbase_activity_receive_book_success_name_second).view(TextView.class).setPadding(padding, 0, padding, 0);
            viewQuery.id(R.id.bizbase_activity_receive_book_success_name_third).view(TextView.class).setPadding(padding, 0, padding, 0);
        }

        // Index 0, 1 and 2 each fill their own fixed set of views, and the three branches differ
        // only in the ids they use. A fourth or later book gets no shelf slot, but it still
        // appears in the text list and in the total built by the caller.
        for (int i = 0; i < bookList.size(); i++) {
            if (i == 0) {
                viewQuery.id(R.id.bizbase_activity_receive_book_success_book_container_first).visible();
                // Sizes the cover container to the scaled cover dimensions and pushes it 21 design
                // units down. The shadow strip next to it is set to 7 design units wide.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewQuery.id(R.id.bizbase_activity_receive_book_success_avatar_container_first).view(RelativeLayout.class).getLayoutParams();
                layoutParams.width = (int) bookWidth;
                layoutParams.height = (int) bookHeight;
                layoutParams.topMargin = (int) (21.0F * proportion);
                viewQuery.id(R.id.bizbase_activity_receive_book_success_avatar_container_first).view(RelativeLayout.class).setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParamsShadow = (RelativeLayout.LayoutParams) viewQuery.id(R.id.bizbase_activity_receive_book_success_avatar_shadow_first).view(View.class).getLayoutParams();
                layoutParamsShadow.width = (int) (7 * proportion);
                viewQuery.id(R.id.bizbase_activity_receive_book_success_avatar_shadow_first).view(View.class).setLayoutParams(layoutParamsShadow);
                // Only one of the two price badges is shown per book; the other is set to gone.
                // The rarity badge is 43 by 33 design units, and the plain badge is a 28-unit
                // square. Both sit 10 units from the right and show the price after a yuan sign.
                if (A_BK_RARITY_TYPE_R2.equals(bookList.get(i).rarity)) {
                    viewQuery.id(R.id.bizbase_activity_receive_book_success_price_rarity_container_first).visible();
                    viewQuery.id(R.id.bizbase_activity_receive_book_success_price_container_first).gone();
                    RelativeLayout.LayoutParams priceRarityRL = (RelativeLayout.LayoutParams) viewQuery.id(R.id.bizbase_activity_receive_book_success_price_rarity_container_first).view(RelativeLayout.class).getLayoutParams();
                    priceRarityRL.width = (int) (43 * proportion);
                    priceRarityRL.height = (int) (33 * proportion);
                    priceRarityRL.rightMargin = (int) (10 * proportion);
                    viewQuery.id(R.id.bizbase_activity_receive_book_success_price_rarity_container_first).view(RelativeLayout.class).setLayoutParams(priceRarityRL);
                    viewQuery.id(R.id.bizbase_activity_receive_book_success_price_rarity_first).text("￥" + bookList.get(i).price);
                } else {
                    viewQuery.id(R.id.bizbase_activity_receive_book_success_price_container_first).visible();
                    viewQuery.id(R.id.bizbase_activity_receive_book_success_price_rarity_container_first).gone();
                    RelativeLayout.LayoutParams priceRL = (RelativeLayout.LayoutParams) viewQuery.id(R.id.bizbase_activity_receive_book_success_price_container_first).view(RelativeLayout.class).getLayoutParams();
                    priceRL.width = priceRL.height = (int) (28 * proportion);
                    priceRL.rightMargin = (int) (10 * proportion);
                    viewQuery.id(R.id.bizbase_activity_receive_book_success_price_container_first).view(RelativeLayout.class).setLayoutParams(priceRL);
                    viewQuery.id(R.id.bizbase_activity_receive_book_success_price_first).text("￥" + bookList.get(i).price);
                }
                // Loads the cover into the slot's ImageView with corners rounded by dip2px(4). The
                // placeholder drawable is shown while the image loads.
                ImageLoader.with(this).roundedCrop(DpPx.dip2px(this, 4)).placeholder(R.drawable.bizbase_book_place_holder).load(bookList.get(i).coverUrl,
                        viewQuery.id(R.id.bizbase_activity_receive_book_success_avatar_first).view(ImageView.class));
                viewQuery.id(R.id.bizbase_activity_receive_book_success_name_first).text(bookList.get(i).name);
            }
            // Second slot, laid out the same way as the first but with the second set of view ids.
            if (i == 1) {
                viewQuery.id(R.id.bizbase_activity_receive_book_success_book_container_second).visible();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewQuery.id(R.id.bizbase_activity_receive_book_success_avatar_container_second).view(RelativeLayout.class).getLayoutParams();
                layoutParams.width = (int) bookWidth;
                layoutParams.height = (int) bookHeight;
                layoutParams.topMargin = (int) (21.0F * proportion);
                viewQuery.id(R.id.bizbase_activity_receive_book_success_avatar_container_second).view(RelativeLayout.class).setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParamsShadow = (RelativeLayout.LayoutParams) viewQuery.id(R.id.bizbase_activity_receive_book_success_avatar_shadow_second).view(View.class).getLayoutParams();
                layoutParamsShadow.width = (int) (7 * proportion);
                viewQuery.id(R.id.bizbase_activity_receive_book_success_avatar_shadow_second).view(View.class).setLayoutParams(layoutParamsShadow);
                if (A_BK_RARITY_TYPE_R2.equals(bookList.get(i).rarity)) {
                    viewQuery.id(R.id.bizbase_activity_receive_book_success_price_rarity_container_second).visible();
                    viewQuery.id(R.id.bizbase_activity_receive_book_success_price_container_second).gone();
                    RelativeLayout.LayoutParams priceRarityRL = (RelativeLayout.LayoutParams) viewQuery.id(R.id.bizbase_activity_receive_book_success_price_rarity_container_second).view(RelativeLayout.class).getLayoutParams();
                    priceRarityRL.width = (int) (43 * proportion);
                    priceRarityRL.height = (int) (33 * proportion);
                    priceRarityRL.rightMargin = (int) (10 * proportion);
                    viewQuery.id(R.id.bizbase_activity_receive_book_success_price_rarity_container_second).view(RelativeLayout.class).setLayoutParams(priceRarityRL);
                    viewQuery.id(R.id.bizbase_activity_receive_book_success_price_rarity_second).text("￥" + bookList.get(i).price);
                } else {
                    viewQuery.id(R.id.bizbase_activity_receive_book_success_price_container_second).visible();
                    viewQuery.id(R.id.bizbase_activity_receive_book_success_price_rarity_container_second).gone();
                    RelativeLayout.LayoutParams priceRL = (RelativeLayout.LayoutParams) viewQuery.id(R.id.bizbase_activity_receive_book_success_price_container_second).view(RelativeLayout.class).getLayoutParams();
                    priceRL.width = priceRL.height = (int) (28 * proportion);
                    priceRL.rightMargin = (int) (10 * proportion);
                    viewQuery.id(R.id.bizbase_activity_receive_book_success_price_container_second).view(RelativeLayout.class).setLayoutParams(priceRL);
                    viewQuery.id(R.id.bizbase_activity_receive_book_success_price_second).text("￥" + bookList.get(i).price);
                }
                ImageLoader.with(this).roundedCrop(DpPx.dip2px(this, 4)).placeholder(R.drawable.bizbase_book_place_holder).load(bookList.get(i).coverUrl,
                        viewQuery.id(R.id.bizbase_activity_receive_book_success_avatar_second).view(ImageView.class));
                viewQuery.id(R.id.bizbase_activity_receive_book_success_name_second).text(bookList.get(i).name);
            }
            // Third and last slot, laid out the same way with the third set of view ids.
            if (i == 2) {
                viewQuery.id(R.id.bizbase_activity_receive_book_success_book_container_third).visible();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewQuery.id(R.id.bizbase_activity_receive_book_success_avatar_container_third).view(RelativeLayout.class).getLayoutParams();
                layoutParams.width = (int) bookWidth;
                layoutParams.height = (int) bookHeight;
                layoutParams.topMargin = (int) (21.0F * proportion);
                viewQuery.id(R.id.bizbase_activity_receive_book_success_avatar_container_third).view(RelativeLayout.class).setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParamsShadow = (RelativeLayout.LayoutParams) viewQuery.id(R.id.bizbase_activity_receive_book_success_avatar_shadow_third).view(View.class).getLayoutParams();
                layoutParamsShadow.width = (int) (7 * proportion);
                viewQuery.id(R.id.bizbase_activity_receive_book_success_avatar_shadow_third).view(View.class).setLayoutParams(layoutParamsShadow);

                if (A_BK_RARITY_TYPE_R2.equals(bookList.get(i).rarity)) {
                    viewQuery.id(R.id.bizbase_activity_receive_book_success_price_rarity_container_third).visible();
                    viewQuery.id(R.id.bizbase_activity_receive_book_success_price_container_third).gone();
                    RelativeLayout.LayoutParams priceRarityRL = (RelativeLayout.LayoutParams) viewQuery.id(R.id.bizbase_activity_receive_book_success_price_rarity_container_third).view(RelativeLayout.class).getLayoutParams();
                    priceRarityRL.width = (int) (43 * proportion);
                    priceRarityRL.height = (int) (33 * proportion);
                    priceRarityRL.rightMargin = (int) (10 * proportion);
                    viewQuery.id(R.id.bizbase_activity_receive_book_success_price_rarity_container_third).view(RelativeLayout.class).setLayoutParams(priceRarityRL);
                    viewQuery.id(R.id.bizbase_activity_receive_book_success_price_rarity_third).text("￥" + bookList.get(i).price);
                } else {
                    viewQuery.id(R.id.bizbase_activity_receive_book_success_price_container_third).visible();
                    viewQuery.id(R.id.bizbase_activity_receive_book_success_price_rarity_container_third).gone();
                    RelativeLayout.LayoutParams priceRL = (RelativeLayout.LayoutParams) viewQuery.id(R.id.bizbase_activity_receive_book_success_price_container_third).view(RelativeLayout.class).getLayoutParams();
                    priceRL.width = priceRL.height = (int) (28 * proportion);
                    priceRL.rightMargin = (int) (10 * proportion);
                    viewQuery.id(R.id.bizbase_activity_receive_book_success_price_container_third).view(RelativeLayout.class).setLayoutParams(priceRL);
                    viewQuery.id(R.id.bizbase_activity_receive_book_success_price_third).text("￥" + bookList.get(i).price);
                }
                ImageLoader.with(this).roundedCrop(DpPx.dip2px(this, 4)).placeholder(R.drawable.bizbase_book_place_holder).load(bookList.get(i).coverUrl,
                        viewQuery.id(R.id.bizbase_activity_receive_book_success_avatar_third).view(ImageView.class));
                viewQuery.id(R.id.bizbase_activity_receive_book_success_name_third).text(bookList.get(i).name);
            }

        }
    }

    /**
     * handleBook runs first to fill the shelf, then this method builds the text list. It adds one
     * TextView per book and a summary line to the name-list LinearLayout. These views are appended
     * rather than replaced, so each call adds another full set below any earlier one.
     */
    @Override
    public void onGetDrawnBookSuccess(DrawOutBookResultModel drawOutBookResultModel) {
        handleBook(drawOutBookResultModel.drawnBooks);
        int bookTotalCount = drawOutBookResultModel.drawnBooks.size();
        int totalPrice = 0;
        viewQuery.id(R.id.bizbase_activity_receive_book_name_list_container).visible();
        for (int i = 0; i < drawOutBookResultModel.drawnBooks.size(); i++) {
            int topMargin;
            if (i == 0) {
                topMargin = DpPx.dip2px(this, 17.0F);
            } else {
                topMargin = DpPx.dip2px(this, 13.0F);
            }
            // The running total includes every drawn book, even those beyond the three shelf
            // slots. For example, prices 30 and 45 give a total of 75, which getBeyondRate maps to
            // 72%.
            totalPrice += drawOutBookResultModel.drawnBooks.get(i).price;
            // Rarity books use a darker, bold line, and other books use a lighter regular line.
            // Both lines are 13sp, render the price in a font tag through HtmlTextUtil, and use
            // the same 24-unit side margins.
            if (A_BK_RARITY_TYPE_R2.equals(drawOutBookResultModel.drawnBooks.get(i).rarity)) {
                TextView tv = new TextView(this);
                tv.setTextColor(getResources().getColor(R.color.resource_library_2D2D2E));
                tv.setTextSize(13f);
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                HtmlTextUtil.showHtmlText(
                        tv,
                        "《" + drawOutBookResultModel.drawnBooks.get(i).name + "》一本，价值 <font color=\"#FF3C00\">" + drawOutBookResultModel.drawnBooks.get(i).price + " </font>元");
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = topMargin;
                layoutParams.leftMargin = DpPx.dip2px(this, 24);
                layoutParams.rightMargin = DpPx.dip2px(this, 24);
                viewQuery.id(R.id.bizbase_activity_receive_book_name_list).view(LinearLayout.class).addView(tv, layoutParams);
            } else {
                TextView tv = new TextView(this);
                tv.setTextColor(getResources().getColor(R.color.resource_library_6D6D6E));
                tv.setTextSize(13f);
                HtmlTextUtil.showHtmlText(
                        tv,
                        "《" + drawOutBookResultModel.drawnBooks.get(i).name + "》一本，价值 <font color=\"#FF3C00\">" + drawOutBookResultModel.drawnBooks.get(i).price + "</font> 元");
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = topMargin;
                layoutParams.leftMargin = DpPx.dip2px(this, 24);
                layoutParams.rightMargin = DpPx.dip2px(this, 24);
                viewQuery.id(R.id.bizbase_activity_receive_book_name_list).view(LinearLayout.class).addView(tv, layoutParams);
            }
        }
        // Summary line at 12sp with the total and its percentage band. It gets an extra bottom
        // margin of 20 units so the list does not end flush against the container edge.
        TextView tv = new TextView(this);
        tv.setTextColor(getResources().getColor(R.color.resource_library_2D2D2E));
        tv.setTextSize(12f);
        HtmlTextUtil.showHtmlText(
                tv,
                "总计 <font color=\"#FF3C00\">" + totalPrice + "</font> 元，超过了 <font color=\"#FF3C00\">" + getBeyondRate(totalPrice) + "</font> 的家长");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DpPx.dip2px(this, 20);
        layoutParams.leftMargin = DpPx.dip2px(this, 24);
        layoutParams.rightMargin = DpPx.dip2px(this, 24);
        layoutParams.bottomMargin = DpPx.dip2px(this, 20);
        viewQuery.id(R.id.bizbase_activity_receive_book_name_list).view(LinearLayout.class).addView(tv, layoutParams);
        // The not-shared prompt starts out visible with the count and total. onShareBookSuccess
        // later sets it to gone.
        viewQuery.id(R.id.bizbase_activity_receive_book_no_share_text).visible();
        HtmlTextUtil.showHtmlText(
                viewQuery.id(R.id.bizbase_activity_receive_book_no_share_text).view(TextView.class),
                "您有" + bookTotalCount + "本总价值 <font color=\"#FF3C00\">" + totalPrice + "</font> 元的书籍尚未领取");
        String bookTotalCountStr = "";
        // One book and several books use different wording. A count of 0 leaves the string empty,
        // so the shared text view is set to empty HTML.
        if (bookTotalCount == 1) {
            bookTotalCountStr = "中了 <font color=\"#FF3C00\">1</font> 本优质读物！";
        } else if (bookTotalCount > 1) {
            bookTotalCountStr = "一连中了 <font color=\"#FF3C00\">" + bookTotalCount + "</font> 本优质读物";
        }
        HtmlTextUtil.showHtmlText(
                viewQuery.id(R.id.bizbase_activity_receive_book_shared_text).view(TextView.class),
                bookTotalCountStr);
        // Passes a fixed id string to HubbleUtil.onShowEventV2 once the result views are
        // populated.
        HubbleUtil.onShowEventV2(ReceiveBookSuccessActivity.this, "45288405");
        // Only the container for the state before an invite is shown here. onShareBookSuccess
        // later swaps it for the container for the state after an invite.
        viewQuery.id(R.id.bizbase_activity_receive_book_bottom_container).visible();
        viewQuery.id(R.id.bizbase_activity_receive_book_bottom_has_no_invite_friend_container).visible();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the foreground after a share applies the success views only if a share
        // was started from this screen and the presenter's isShareSuccess flag is set. Each later
        // resume while both hold shows them again.
        if (isShareClick && presenter != null && presenter.isShareSuccess) {
            onShareBookSuccess();
        }
    }

    @Override
    public void onShareBookFail(String msg) {
        // As with the fetch failure, an empty message is ignored and the screen keeps the
        // not-shared state.
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    @Override
    public void onShareBookSuccess() {
        // Hides the not-shared prompt, shows the top success block, and swaps the bottom
        // containers from the state before an invite to the one after it. Running it more than
        // once leaves the same views visible.
        HubbleUtil.onShowEventV2(ReceiveBookSuccessActivity.this, "45288491");
        viewQuery.id(R.id.bizbase_activity_receive_book_no_share_text).gone();
        viewQuery.id(R.id.bizbase_activity_receive_book_success_top_share_success_container).visible();
        viewQuery.id(R.id.bizbase_activity_receive_book_bottom_has_invite_friend_container).visible();
        viewQuery.id(R.id.bizbase_activity_receive_book_bottom_has_no_invite_friend_container).gone();
    }

    private void inviteMoreFriends() {
        // The dialog and its listener are built once. Later clicks only show the existing instance
        // again.
        if (shareRecordDialogFragment == null) {
            shareRecordDialogFragment = new ShareRecordDialogFragment();
            shareRecordDialogFragment.setShareClickListener(
                    new ShareRecordDialogFragment.OnShareClickListener() {
                        @Override
                        public void onWechatFriendCircleClick() {
                            if (presenter != null) {
                                // The flag is set before shareBook is called so that onResume sees
                                // it when the user returns from the share target. The string
                                // passed to shareBook names the chosen channel.
                                isShareClick = true;
                                presenter.shareBook("朋友圈");
                            }
                        }

                        @Override
                        public void onWechatFriendClick() {
                            if (presenter != null) {
                                isShareClick = true;
                                presenter.shareBook("微信好友");
                            }
                        }
                    });
        }
        // Shows the dialog through showAllowingStateLoss with a fixed tag, using the support
        // FragmentManager of this activity.
        shareRecordDialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "shareRecordDialogFragment", true);
    }
}

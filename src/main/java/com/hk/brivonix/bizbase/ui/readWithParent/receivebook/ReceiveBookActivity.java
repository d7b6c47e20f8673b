/*
 * Shows the list of free parenting books, lets the user draw books and shows up to two featured
 * "rarity" books above the list. initData creates the presenter and asks for all books. The answer
 * arrives in onGetBookSuccess or onGetBookFail. A non-empty answer fills the list, switches the
 * buttons according to hasInvited, and then asks for the rarity books, which come back through
 * showRarityBook or dismissRarityBook. Both draw buttons call drawOutBook, which ends in one of
 * three callbacks: onDrawOutBookSuccess, onDrawOutBookFail, or showNoChanceDialog with its share
 * flow. The presenter is destroyed with the activity.
 */
package com.hk.brivonix.bizbase.ui.readWithParent.receivebook;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.dialogFragment.DrawBookNoChanceDialogFragment;
import com.hk.brivonix.bizbase.dialogFragment.ShareRecordDialogFragment;
import com.hk.brivonix.bizbase.router.BizBaseJumper;
import com.hk.brivonix.bizbase.ui.readWithParent.myBookList.BookItemModel;
import com.hk.brivonix.bizbase.ui.readWithParent.myBookList.ReceiveBookAdapter;
import com.hk.zenvenix.common.interfaces.OnClickListener;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.list.VerticalItemDecoration;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.List;

@Route(path = "/bizbase/reading/receiveBook")
public class ReceiveBookActivity extends StudentBaseActivity implements ReceiveBookContract.View, OnClickListener {

    /**
     * Index in the rarity list that fills the first slot; showRarityBook ignores every index other
     * than this one and the next.
     */
    private final int POSITION_RARITY_BOOK_ONE = 0;
    private final int POSITION_RARITY_BOOK_TWO = 1;
    private ReceiveBookPresenter presenter;
    private ReceiveBookAdapter adapter;
    /**
     * Built on the first no-chance callback and reused afterwards, so the button listener is
     * attached only once.
     */
    private DrawBookNoChanceDialogFragment dialogFragment;
    /**
     * Built the first time the no-chance button is pressed and reused afterwards, keeping its two
     * share listeners.
     */
    private ShareRecordDialogFragment shareRecordDialogFragment;

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_activity_receive_book;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The presenter must exist before getAllBook is called. The progress dialog shown here is
        // dismissed by onGetBookSuccess or onGetBookFail.
        presenter = new ReceiveBookPresenter(this);
        showProgressDialog();
        presenter.getAllBook();
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        setDefaultLeftIcon();
        adjustTopOffsetDefault(-1);
        setTitleResource(R.string.bizbase_get_high_quality_book_for_free);
        hideTitleBottomLine();

        // Each BaseClickListener receives a string code and this activity, and the click is then
        // handled in onClick below.
        viewQuery.id(R.id.bizbase_activity_receive_book_one_to_three_for_free)
                .clicked(new BaseClickListener("45288362", this));
        viewQuery.id(R.id.bizbase_activity_receive_book_my_invite_progress)
                .clicked(new BaseClickListener("45343934", this));
        viewQuery.id(R.id.bizbase_activity_receive_book_no_times)
                .clicked(new BaseClickListener("45343920", this));
        // Spacing of 11dp, 11dp and 38dp between items. Load-more is switched off because the
        // contract offers no paging call; the whole list comes from one getAllBook.
        viewQuery.id(R.id.bizbase_activity_receive_book_recycler_view).view(RefreshRecyclerView.class).addItemDecoration(new VerticalItemDecoration(DpPx.dip2px(this, 11f), DpPx.dip2px(this, 11f), DpPx.dip2px(this, 38f)));
        viewQuery.id(R.id.bizbase_activity_receive_book_recycler_view).view(RefreshRecyclerView.class).setEnableLoadMore(false);
    }

    @Override
    public void onGetBookSuccess(ReceiveBookModel model, int bookCount) {
        dismissProgressDialog();
        // The adapter is created once and kept for later successes.
        if (adapter == null) {
            adapter = new ReceiveBookAdapter(false);
        }
        // When the list is empty, only the progress dialog is dismissed and the screen is left as
        // laid out. The heading uses the separate bookCount argument rather than the list size, so
        // a bookCount of 30 shows "优秀家长必备的30本家庭教育经典".
        if (!ListUtils.isEmpty(model.allBooks)) {
            viewQuery.id(R.id.bizbase_activity_receive_book_amount_description).visible();
            viewQuery.id(R.id.bizbase_activity_receive_book_free_times_description).visible();
            viewQuery.id(R.id.bizbase_activity_receive_book_amount).visible();
            viewQuery.id(R.id.bizbase_activity_receive_book_amount).text("优秀家长必备的" + bookCount + "本家庭教育经典");
            // Users who have invited see the invite-progress button and the remaining-draws button
            // with its count, and the free-draw button is hidden. Everyone else sees only the
            // free-draw button.
            if (model.hasInvited) {
                viewQuery.id(R.id.bizbase_activity_receive_book_one_to_three_for_free).gone();
                viewQuery.id(R.id.bizbase_activity_receive_book_my_invite_progress).visible();
                viewQuery.id(R.id.bizbase_activity_receive_book_no_times).visible();
                viewQuery.id(R.id.bizbase_activity_receive_book_left_times).text("(剩余" + model.leftChance + "次）");
            } else {
                viewQuery.id(R.id.bizbase_activity_receive_book_one_to_three_for_free).visible();
                viewQuery.id(R.id.bizbase_activity_receive_book_my_invite_progress).gone();
                viewQuery.id(R.id.bizbase_activity_receive_book_no_times).gone();
            }
            // Rarity books are requested only after a non-empty book list. Their answer arrives
            // through showRarityBook or dismissRarityBook.
            if (presenter != null) {
                presenter.getRarityBook();
            }
            adapter.addData(model.allBooks);
            // The adapter is attached again on every success, after its data has been added.
            viewQuery.id(R.id.bizbase_activity_receive_book_recycler_view).view(RefreshRecyclerView.class).setAdapter(adapter);
        }
    }

    @Override
    public void onGetBookFail(String message) {
        dismissProgressDialog();
        showToast(message);
    }

    @Override
    public void showErrorToast(String message) {
        // Empty or null messages are skipped, so no blank toast appears.
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    @Override
    public void changeLeftChance(int leftChance) {
        // Uses the same format as onGetBookSuccess, so a leftChance of 2 shows "(剩余2次）".
        viewQuery.id(R.id.bizbase_activity_receive_book_left_times).text("(剩余" + leftChance + "次）");
    }

    @Override
    public void onDrawOutBookSuccess() {
        dismissProgressDialog();
        // Plays the reward animation. The no-argument Handler posts to the current thread's
        // looper. After 2000 ms it hides the animation, opens the success page through
        // BizBaseJumper and closes this screen.
        viewQuery.id(R.id.bizbase_activity_receive_book_reward_container).visible();
        ImageLoader.with(this).load(R.drawable.bizbase_book_receive_reward_gif, viewQuery.id(R.id.bizbase_activity_receive_book_reward_animation).view(ImageView.class));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewQuery.id(R.id.bizbase_activity_receive_book_reward_container).gone();
                BizBaseJumper.receiveBookSuccess();
                finish();
            }
        }, 2000);
    }

    @Override
    public void onDrawOutBookFail(String message) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    @Override
    public void onShareBookFail(String message) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenter may still be null if the activity is destroyed before initData ran.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public String onClick(View v) {
        // The free-draw button and the remaining-draws button both start a draw behind a progress
        // dialog, and the invite-progress button opens that page. The return value is always null.
        int id = v.getId();
        if (id == R.id.bizbase_activity_receive_book_one_to_three_for_free) {
            if (presenter != null) {
                showProgressDialog();
                presenter.drawOutBook();
            }
        } else if (id == R.id.bizbase_activity_receive_book_my_invite_progress) {
            BizBaseJumper.myBookInviteProgress();
        } else if (id == R.id.bizbase_activity_receive_book_no_times) {
            if (presenter != null) {
                showProgressDialog();
                presenter.drawOutBook();
            }
        }
        return null;
    }

    @Override
    public void showNoChanceDialog() {
        // Closes the progress dialog that onClick opened before drawOutBook.
        dismissProgressDialog();
        if (dialogFragment == null) {
            dialogFragment = DrawBookNoChanceDialogFragment.newInstance();
            // The dialog's button closes it and opens the share dialog. Each share option passes
            // its channel label to presenter.shareBook: "朋友圈" for the moments option and "微信好友"
            // for the friend option.
            dialogFragment.setButtonClickListener(new DrawBookNoChanceDialogFragment.onNoChanceButtonClickListener() {
                @Override
                public void onButtonClick() {
                    dialogFragment.dismiss();
                    if (shareRecordDialogFragment == null) {
                        shareRecordDialogFragment = new ShareRecordDialogFragment();
                        shareRecordDialogFragment.setShareClickListener(new ShareRecordDialogFragment.OnShareClickListener() {
                            @Override
                            public void onWechatFriendCircleClick() {
                                if (presenter != null) {
                                    presenter.shareBook("朋友圈");
                                }
                            }

                            @Override
                            public void onWechatFriendClick() {
                                if (presenter != null) {
                                    presenter.shareBook("微信好友");
                                }
                            }
                        });
                    }
                    shareRecordDialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "shareRecordDialogFragment", true);
                }
            });
        }
        dialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "noChanceDialog");
    }

    @Override
    public void showRarityBook(List<BookItemModel> models) {
        viewQuery.id(R.id.bizbase_activity_receive_book_rarity).visible();
        // Two cards share the screen width minus 73dp. For example, a 1080px screen at density 3
        // gives (1080 - 219) / 2 = 430px per card, and fitRate = 430 / 151 ≈ 2.85.
        int singleWidth = (ScreenUtil.getScreenWidth(this) - DpPx.dip2px(this, 73)) / 2;
        // scale factor against the 151-wide design size
        float fitRate = singleWidth / 151f;
        // Only indexes 0 and 1 are drawn. A one-element list fills only the first slot and leaves
        // the second container as it was.
        for (int i = 0; i < models.size(); i++) {
            if (i == POSITION_RARITY_BOOK_ONE) { //第一本书
                viewQuery.id(R.id.bizbase_activity_receive_book_rarity_container_first).visible();

                // Background height and top margin scale from the 107 and 48 design values. With
                // fitRate 2.85, they come to 304 and 136 after the int cast truncates.
                RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) viewQuery.id(R.id.bizbase_activity_receive_book_rarity_bg_first).view(View.class).getLayoutParams();
                bgParams.width = singleWidth;
                bgParams.height = (int) (107 * fitRate);
                bgParams.topMargin = (int) (48 * fitRate);
                viewQuery.id(R.id.bizbase_activity_receive_book_rarity_bg_first).view(View.class).setLayoutParams(bgParams);

                // The cover scales from 83×117 design units with a 20-unit top margin.
                RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) viewQuery.id(R.id.bizbase_activity_receive_book_rarity_cover_first).view(ImageView.class).getLayoutParams();
                coverParams.width = (int) (83 * fitRate);
                coverParams.height = (int) (117 * fitRate);
                coverParams.topMargin = (int) (20 * fitRate);
                viewQuery.id(R.id.bizbase_activity_receive_book_rarity_cover_first).view(ImageView.class).setLayoutParams(coverParams);

                RelativeLayout.LayoutParams leftShadowParams = (RelativeLayout.LayoutParams) viewQuery.id(R.id.bizbase_activity_receive_book_rarity_left_shadow_first).view(View.class).getLayoutParams();
                leftShadowParams.width = (int) (7 * fitRate);
                // The shadow strip takes its height from the scaled cover, so the two stay equal.
                leftShadowParams.height = coverParams.height;
                viewQuery.id(R.id.bizbase_activity_receive_book_rarity_left_shadow_first).view(View.class).setLayoutParams(leftShadowParams);

                // The price badge scales from 43×33 design units with an 11-unit right margin.
                RelativeLayout.LayoutParams priceParams = (RelativeLayout.LayoutParams) viewQuery.id(R.id.bizbase_activity_receive_book_rarity_price_container_first).view(RelativeLayout.class).getLayoutParams();
                priceParams.width = (int) (43 * fitRate);
                priceParams.height = (int) (33 * fitRate);
                priceParams.rightMargin = (int) (11 * fitRate);
                viewQuery.id(R.id.bizbase_activity_receive_book_rarity_price_container_first).view(RelativeLayout.class).setLayoutParams(priceParams);

                // Name and cover are set only when non-empty, so layout defaults and the
                // placeholder stay otherwise. The price is always written with a "￥" prefix.
                if (!TextUtils.isEmpty(models.get(i).name)) {
                    viewQuery.id(R.id.bizbase_activity_receive_book_rarity_name_first).text(models.get(i).name);
                }
                if (!TextUtils.isEmpty(models.get(i).coverUrl)) {
                    ImageLoader.with(this).roundedCrop(DpPx.dip2px(this, 4f)).placeholder(R.drawable.bizbase_book_place_holder).load(models.get(i).coverUrl, viewQuery.id(R.id.bizbase_activity_receive_book_rarity_cover_first).view(ImageView.class));
                }
                viewQuery.id(R.id.bizbase_activity_receive_book_rarity_price_first).text("￥" + models.get(i).price);
            } else if (i == POSITION_RARITY_BOOK_TWO) { //第二本书
                viewQuery.id(R.id.bizbase_activity_receive_book_rarity_container_second).visible();

                RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) viewQuery.id(R.id.bizbase_activity_receive_book_rarity_bg_second).view(View.class).getLayoutParams();
                bgParams.width = singleWidth;
                bgParams.height = (int) (107 * fitRate);
                bgParams.topMargin = (int) (48 * fitRate);
                viewQuery.id(R.id.bizbase_activity_receive_book_rarity_bg_second).view(View.class).setLayoutParams(bgParams);

                RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) viewQuery.id(R.id.bizbase_activity_receive_book_rarity_cover_second).view(ImageView.class).getLayoutParams();
                coverParams.width = (int) (83 * fitRate);
                coverParams.height = (int) (117 * fitRate);
                coverParams.topMargin = (int) (20 * fitRate);
                viewQuery.id(R.id.bizbase_activity_receive_book_rarity_cover_second).view(ImageView.class).setLayoutParams(coverParams);

                RelativeLayout.LayoutParams leftShadowParams = (RelativeLayout.LayoutParams) viewQuery.id(R.id.bizbase_activity_receive_book_rarity_left_shadow_second).view(View.class).getLayoutParams();
                leftShadowParams.width = (int) (7 * fitRate);
                leftShadowParams.height = coverParams.height;
                viewQuery.id(R.id.bizbase_activity_receive_book_rarity_left_shadow_second).view(View.class).setLayoutParams(leftShadowParams);

                RelativeLayout.LayoutParams priceParams = (RelativeLayout.LayoutParams) viewQuery.id(R.id.bizbase_activity_receive_book_rarity_price_container_second).view(RelativeLayout.class).getLayoutParams();
                priceParams.width = (int) (43 * fitRate);
                priceParams.height = (int) (33 * fitRate);
                priceParams.rightMargin = (int) (11 * fitRate);
                viewQuery.id(R.id.bizbase_activity_receive_book_rarity_price_container_second).view(RelativeLayout.class).setLayoutParams(priceParams);

                if (!TextUtils.isEmpty(models.get(i).name)) {
                    viewQuery.id(R.id.bizbase_activity_receive_book_rarity_name_second).text(models.get(i).name);
                }
                if (!TextUtils.isEmpty(models.get(i).coverUrl)) {
                    ImageLoader.with(this).roundedCrop(DpPx.dip2px(this, 4f)).placeholder(R.drawable.bizbase_book_place_holder).load(models.get(i).coverUrl, viewQuery.id(R.id.bizbase_activity_receive_book_rarity_cover_second).view(ImageView.class));
                }
                viewQuery.id(R.id.bizbase_activity_receive_book_rarity_price_second).text("￥" + models.get(i).price);
            }
        }
    }

    @Override
    public void dismissRarityBook() {
        // Hides the whole rarity section, covering the case where no rarity books are shown.
        viewQuery.id(R.id.bizbase_activity_receive_book_rarity).gone();
    }
}

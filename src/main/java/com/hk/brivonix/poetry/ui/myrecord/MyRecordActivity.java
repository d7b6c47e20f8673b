/*
 * Shows the player's game-record screen: a header with avatar, name, level and gold, a radar chart
 * and win stats, plus a poster layout that mirrors the same data for sharing. initView looks up
 * the views and wires the share button, and initData creates the presenter and starts the request
 * behind a progress dialog. The presenter answers through onGetMyRecordSuccess or onGetDataFail.
 * On success, every value is written to both the visible views and the poster views. Each share
 * choice asks the presenter to capture posterLayout as an image and share it to the named
 * platform.
 */
package com.hk.brivonix.poetry.ui.myrecord;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.gyf.barlibrary.ImmersionBar;
import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.base.PoetryBaseActivity;
import com.hk.brivonix.poetry.model.MyRecordModel;
import com.hk.brivonix.poetry.ui.dialogfragment.PoetryCommonDialogFragment;
import com.hk.brivonix.poetry.ui.dialogfragment.sharerecord.ShareRecordDialogFragment;
import com.hk.brivonix.poetry.ui.view.CommonShapeSelector;
import com.hk.brivonix.poetry.ui.view.PoetryTitleBar;
import com.hk.brivonix.poetry.ui.view.RadarView;
import com.hk.brivonix.poetry.util.SoundPoolHelperImpl;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.EncodingHandler;
import com.hk.zenvenix.common.util.ImageLoader;

public class MyRecordActivity extends PoetryBaseActivity implements MyRecordContract.View {

    private PoetryTitleBar titleBar;
    private ImageView userAvatar;
    private TextView userName, userLevel, userMoney;
    private RadarView radarView, posterRadar;
    private TextView winRate, winRank, totalGames, winTimes;
    private CommonShapeSelector share;
    private RelativeLayout posterLayout;
    private ImageView posterAvatar, posterQrCode;
    private TextView posterName, posterSentence, posterWinRate, posterLevel;
    /**
     * Built on the first share click and reused afterwards, so its share listener is attached only
     * once.
     */
    private ShareRecordDialogFragment dialogFragment;
    /**
     * Created in initData; the share callbacks and onGetMyRecordSuccess read it and null-check it
     * first.
     */
    private MyRecordPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.poetry_activity_my_record;
    }

    /**
     * Every view lookup must come before initListener, because initListener attaches to the share
     * field assigned here and would hit null otherwise.
     */
    @Override
    protected void initView() {
        ImmersionBar.with(this).init();
        titleBar = $.id(R.id.poetry_activity_my_record_title).view(PoetryTitleBar.class);
        titleBar.setText(getResources().getString(R.string.poetry_my_record));

        userAvatar = $.id(R.id.poetry_activity_my_record_avatar).view(ImageView.class);
        userName = $.id(R.id.poetry_activity_my_record_name).view(TextView.class);
        userLevel = $.id(R.id.poetry_activity_my_record_level).view(TextView.class);
        userMoney = $.id(R.id.poetry_activity_my_record_money).view(TextView.class);
        radarView = $.id(R.id.poetry_activity_my_record_radar_view).view(RadarView.class);
        radarView.setColors(null);
        winRate = $.id(R.id.poetry_activity_my_record_win_rate_value).view(TextView.class);
        winRank = $.id(R.id.poetry_activity_my_record_rank_value).view(TextView.class);
        totalGames = $.id(R.id.poetry_activity_my_record_total_game_value).view(TextView.class);
        winTimes = $.id(R.id.poetry_activity_my_record_win_counts_value).view(TextView.class);
        share = $.id(R.id.poetry_activity_my_record_share).view(CommonShapeSelector.class);
        posterLayout = $.id(R.id.poetry_activity_my_record_poster).view(RelativeLayout.class);
        posterAvatar = $.id(R.id.poetry_activity_my_record_poster_avatar).view(ImageView.class);
        posterName = $.id(R.id.poetry_activity_my_record_poster_name).view(TextView.class);
        posterSentence = $.id(R.id.poetry_activity_my_record_poster_sentence).view(TextView.class);
        posterRadar = $.id(R.id.poetry_activity_my_record_poster_radar_view).view(RadarView.class);
        posterRadar.setColors(null);
        posterWinRate = $.id(R.id.poetry_activity_my_record_poster_win_rate_value).view(TextView.class);
        posterLevel = $.id(R.id.poetry_activity_my_record_poster_rank_value).view(TextView.class);
        posterQrCode = $.id(R.id.poetry_activity_my_record_poster_qr_code).view(ImageView.class);
        initListener();
    }

    /**
     * The presenter is created only once even if initData runs again; the progress dialog shown
     * here is dismissed by the callback the request ends in.
     */
    @Override
    protected void initData() {
        if (presenter == null) {
            presenter = new MyRecordPresenter(this);
        }
        showProgressDialog();
        presenter.getMyRecordData(this);
    }

    private void initListener() {
        // Each click plays the button sound. The first click also builds the dialog and its two
        // share callbacks, which log a statistics event and then pass posterLayout to the
        // presenter with a platform name.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPoolHelperImpl.getInstance(MyRecordActivity.this).play("click_button", false);
                if (dialogFragment == null) {
                    dialogFragment = new ShareRecordDialogFragment();
                    dialogFragment.setShareClickListener(new ShareRecordDialogFragment.OnShareClickListener() {
                        @Override
                        public void onWechatFriendCircleClick() {
                            if (presenter != null) {
                                HubbleStatisticsSDK.onEventV2(MyRecordActivity.this, "2", "19170644", null);
                                presenter.shareMyRecordPoster(posterLayout, MyRecordActivity.this, "朋友圈");
                            }
                        }

                        @Override
                        public void onWechatFriendClick() {
                            if (presenter != null) {
                                HubbleStatisticsSDK.onEventV2(MyRecordActivity.this, "2", "19170616", null);
                                presenter.shareMyRecordPoster(posterLayout, MyRecordActivity.this, "微信好友");
                            }
                        }
                    });
                }
                dialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "dialogFragment", false);
            }
        });
    }

    /**
     * Reached both when loading the record fails and when the presenter cannot save the poster
     * image. In either case the dialog's button closes this screen, while its close icon does
     * nothing. Nothing is shown when isAlive is false.
     */
    @Override
    public void onGetDataFail(String error) {
        if (isAlive()) {
            dismissProgressDialog();
            PoetryCommonDialogFragment.Builder dialogBuilder = new PoetryCommonDialogFragment.Builder();
            dialogBuilder.content = error;
            showDialog(dialogBuilder, new PoetryCommonDialogFragment.OnButtonClickListener() {
                @Override
                public void onButtonClick(DialogFragment dialogFragment) {
                    SoundPoolHelperImpl.getInstance(MyRecordActivity.this).play("click_button", false);
                    dialogFragment.dismiss();
                    MyRecordActivity.this.finish();
                }

                @Override
                public void onCloseClick(DialogFragment dialogFragment) {
                }
            });
        }
    }

    @Override
    public void onGetMyRecordSuccess(MyRecordModel model) {
        dismissProgressDialog();
        MyRecordModel.User user = model.user;
        if (user != null) {
            if (!TextUtils.isEmpty(user.avatarUrl)) {
                ImageLoader.with(this).placeholder(R.drawable.poetry_gdmoney).circleCrop(DpPx.dip2px(this, 2), getResources().getColor(R.color.resource_library_white))
                        .load(model.user.avatarUrl, userAvatar);
                ImageLoader.with(this).placeholder(R.drawable.poetry_gdmoney).circleCrop(DpPx.dip2px(this, 2), getResources().getColor(R.color.resource_library_white))
                        .load(model.user.avatarUrl, posterAvatar);
            }
            if (!TextUtils.isEmpty(model.user.displayName)) {
                // Names longer than 8 characters are cut to their first 8 followed by "...", so a
                // 10-character name loses its last 2. The length is counted in UTF-16 units.
                if (model.user.displayName.length() <= 8) {
                    userName.setText(model.user.displayName);
                    posterName.setText(model.user.displayName);
                } else {
                    userName.setText(model.user.displayName.substring(0, 8) + "...");
                    posterName.setText(model.user.displayName.substring(0, 8) + "...");
                }
            }
            // One grade title fills three views: the header level, the rank stat and the poster.
            if (!TextUtils.isEmpty(model.user.gradeTitle)) {
                userLevel.setText(model.user.gradeTitle);
                winRank.setText(model.user.gradeTitle);
                posterLevel.setText(model.user.gradeTitle);
            }
            // Gold is always shown with a unit suffix appended, for example 120 becomes "120两".
            userMoney.setText(String.valueOf(model.user.gold) + "两");
            // The presenter fills these arrays in handleRadarData before it calls this method.
            // When the radar data is absent or empty they stay null and the charts are left unset.
            if (presenter != null) {
                if (presenter.getTitles() != null) {
                    radarView.setTitles(presenter.getTitles());
                    posterRadar.setTitles(presenter.getTitles());
                }
                if (presenter.getPercents() != null) {
                    radarView.setPercents(presenter.getPercents());
                    posterRadar.setPercents(presenter.getPercents());
                }
            }
            if (!TextUtils.isEmpty(model.user.winReta)) {
                winRate.setText(model.user.winReta);
                posterWinRate.setText(model.user.winReta);
            }
            // The counts are written even when zero, unlike the string fields above.
            totalGames.setText(String.valueOf(model.user.totalPlay));
            winTimes.setText(String.valueOf(model.user.winPlay));
            if (!TextUtils.isEmpty(model.sentence)) {
                posterSentence.setText(model.sentence);
            }
            if (!TextUtils.isEmpty(model.qrCode)) {
                // The QR text is encoded into a square bitmap 73dp on each side for the poster.
                posterQrCode.setImageBitmap(EncodingHandler.createQRImage(model.qrCode, DpPx.dip2px(this, 73), DpPx.dip2px(this, 73), null));
            }
        }
    }
}

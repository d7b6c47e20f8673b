/*
 * Shows the player's qualifier season: a header with the season picture, date, star count and
 * gold, and a vertical list of level items that QualifierLevelUtil builds from the model and the
 * player in the intent. Data flows through QualifierViewModel. onResume asks it to load, a bus
 * event carrying a model is handed to it, and the LiveData observer registered in initData renders
 * each value. A model with a non-empty message is treated as an error: the list is cleared and a
 * dialog is shown instead. The list animates in with a fall-down layout animation that plays a
 * click sound when it ends.
 */
package com.hk.brivonix.poetry.ui;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.barlibrary.ImmersionBar;
import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.adapter.QualifierLevelAdapter;
import com.hk.brivonix.poetry.base.PoetryBaseActivity;
import com.hk.brivonix.poetry.model.PoetryUser;
import com.hk.brivonix.poetry.model.QualifierModel;
import com.hk.brivonix.poetry.ui.dialogfragment.PoetryCommonDialogFragment;
import com.hk.brivonix.poetry.ui.view.PoetryTitleBar;
import com.hk.brivonix.poetry.util.PoetryConstants;
import com.hk.brivonix.poetry.util.PoetryEvent;
import com.hk.brivonix.poetry.util.QualifierLevelUtil;
import com.hk.brivonix.poetry.util.SoundPoolHelperImpl;
import com.hk.brivonix.poetry.viewmodel.QualifierViewModel;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

@Route(path = "/poetry/level")
public class QualifierActivity extends PoetryBaseActivity {

    /**
     * Last model rendered without an error message. setData reads it, and it keeps its previous
     * value when an error arrives.
     */
    private QualifierModel model;
    private QualifierViewModel viewModel;
    private RecyclerView recyclerView;
    /**
     * Player read from the "user_level" extra and combined with the model to build the level list.
     */
    private PoetryUser user;
    private LayoutAnimationController controller;
    private QualifierLevelAdapter qualifierLevelAdapter;
    private PoetryTitleBar titleBar;


    /**
     * Replaces the whole list, replays the layout animation and scrolls the current grade into
     * view. Grade counts from 1, so grade 3 scrolls to position 2.
     */
    private void setData() {
        qualifierLevelAdapter.replaceData(QualifierLevelUtil.getData(model, user));

        recyclerView.scheduleLayoutAnimation();
        recyclerView.scrollToPosition(model.grade - 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.poetry_activity_qualifier;
    }

    @Override
    protected void initData() {
        // The observer is bound to this activity's lifecycle, so values arrive only while it is at
        // least started, and the latest value is delivered again after recreation.
        viewModel.getQualifier().observe(this, new Observer<QualifierModel>() {
            @Override
            public void onChanged(@Nullable QualifierModel qualifierModel) {
                // A null value carries nothing to show and is skipped.
                if (qualifierModel == null) {
                    return;
                }
                // Error path: the list is emptied so stale levels are not shown under the dialog,
                // and the early return keeps model at its previous value.
                if (!TextUtils.isEmpty(qualifierModel.message)) {
                    if (qualifierLevelAdapter != null) {
                        qualifierLevelAdapter.replaceData(new ArrayList<>());
                    }
                    PoetryCommonDialogFragment.Builder builder = new PoetryCommonDialogFragment
                            .Builder();
                    builder.content = qualifierModel.message;
                    showDialog(builder, new PoetryCommonDialogFragment.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogFragment dialogFragment) {
                            // The adapter is created in initView, so normally the dialog is just
                            // dismissed and the screen stays open; the activity finishes only if
                            // the adapter was never set.
                            if (qualifierLevelAdapter != null) {
                                dialogFragment.dismiss();
                            } else {
                                finish();
                            }
                        }

                        @Override
                        public void onCloseClick(DialogFragment dialogFragment) {

                        }
                    });
                    return;
                }

                model = qualifierModel;

                // The season picture loads only for a non-empty URL; otherwise the header image
                // keeps its layout state.
                if (!TextUtils.isEmpty(model.season.pic)) {
                    ImageLoader.with(QualifierActivity.this).load(model.season.pic, $.id
                            (R.id.poetry_activity_qualifier_info_title_img).view(ImageView.class));
                }
                $.id(R.id.poetry_activity_qualifier_info_title_time).view(TextView.class)
                        .setText(model.season.dateString);
                // The star count is shown with a counter suffix; gold is formatted through
                // PoetryConstants.format.
                $.id(R.id.poetry_activity_qualifier_star).view(TextView.class).setText
                        (model.star + "颗");
                $.id(R.id.poetry_activity_qualifier_money).view(TextView.class).setText
                        (PoetryConstants.format(model.gold));
                setData();
            }
        });
    }

    @Override
    protected void initView() {
        if (getIntent() == null) {
            finish();
        }
        EventBus.getDefault().register(this);
        user = (PoetryUser) getIntent().getSerializableExtra("user_level");

        ImmersionBar.with(this).init();
        // The view model is scoped to this activity, so the same instance and its LiveData survive
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(QualifierViewModel.class);
        recyclerView = $.id(R.id.poetry_activity_qualifier_recycler).view
                (RecyclerView.class);
        titleBar = $.id(R.id.poetry_activity_qualifier_title).view(PoetryTitleBar.class);
        titleBar.setText(getResources().getString(R.string.poetry_qualifier));
        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(ms);
        // Adds 15dp below every item; outRect takes pixels, hence the dp conversion.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = DpPx.dip2px(QualifierActivity.this, 15);
            }
        });
        controller = AnimationUtils.loadLayoutAnimation(this, R.anim
                .poetry_anim_fall_down_d500);
        // getAnimation is null-checked before the listener is attached; the click sound is tied to
        // the end of the item animation, not its start.
        if (controller.getAnimation() != null) {
            controller.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    SoundPoolHelperImpl.getInstance(QualifierActivity.this).play
                            ("click_button", false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // Set before any data arrives; setData calls scheduleLayoutAnimation so the animation
        // replays on each refresh.
        recyclerView.setLayoutAnimation(controller);
        qualifierLevelAdapter = new QualifierLevelAdapter();
        recyclerView.setAdapter(qualifierLevelAdapter);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Main-thread bus callback: a qualifier-success event carries the model as a Serializable
     * under "data" in its bundle, and it is handed to the view model. Other event types are
     * ignored.
     */
    public void onEventMainThread(PoetryEvent event) {
        if (event.eventType == PoetryConstants.EventBusType.GET_POETRY_QUALIFIER_DATA_SUCCESS) {
            viewModel.setQualifierModel((QualifierModel) event.getData().getSerializable("data"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests data on every resume, so returning from another screen refreshes the header and
        // the list.
        viewModel.loadModel();

    }
}

/*
 * Shows one quiz question with two score bars, one for the player and one for the rival. setData()
 * decrypts the question title, renders "$$" blanks as an inline image and slides the title in;
 * only when that animation ends does replaceData() build the option rows into the shared list and
 * refresh the adapter. setAnswer() moves the bars, counts the score text up from the last shown
 * value, and stamps the grade onto every row in the same list. showAnimal() reveals the score
 * areas and starts the bars. clearData() hides the title and empties the adapter.
 */
package com.hk.brivonix.poetry.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.adapter.FightingContentAdapter;
import com.hk.brivonix.poetry.interfac.OnAnimatorListener;
import com.hk.brivonix.poetry.model.FightingContentModel;
import com.hk.brivonix.poetry.model.PoetryGrade;
import com.hk.brivonix.poetry.model.PoetryQuestionModel;
import com.hk.brivonix.poetry.util.AESUtils;
import com.hk.brivonix.poetry.util.AnimatorUtil;
import com.hk.zenvenix.common.util.DpPx;

import java.util.ArrayList;
import java.util.List;

public class FightingContentView extends FrameLayout {

    private boolean flag = false;
    private TextView title;
    private LinearLayout mineScoreContainer;
    private TextView mineScore;
    private PoetryProgressBarView mineProgress;
    private LinearLayout rivalScoreContainer;
    private TextView rivalScore;
    private PoetryProgressBarView rivalProgress;
    private FightingContentAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * The option rows. replaceData() creates the list the first time and reuses it afterwards.
     * setAnswer() edits these rows in place, so it only affects options once replaceData() has
     * run.
     */
    private List<FightingContentModel> list;

    private PoetryQuestionModel.Question model;
    private int round;
    /**
     * The last score shown for each side. setAnswer() counts up from here and skips sides whose
     * score did not change.
     */
    private int currentMineProgress = 0;
    private int currentRivalProgress = 0;

    /**
     * Creates the view from code and builds its content.
     */
    public FightingContentView(@NonNull Context context) {
        super(context);
        init();
    }

    public FightingContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with a null parent means the root's layout_ attributes are not applied.
        // addView() then gives the root FrameLayout's default layout params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.poetry_view_fighting_content, null);
        addView(view);
        title = view.findViewById(R.id.poetry_view_fighting_content_title);
        mineScoreContainer = view.findViewById(R.id.poetry_view_fighting_content_mine_score_container);
        mineScore = view.findViewById(R.id.poetry_view_fighting_content_mine_score);
        mineProgress = view.findViewById(R.id.poetry_view_fighting_content_mine_progress);
        // Both score numbers stay hidden until showAnimal() finishes each bar.
        mineScore.setVisibility(GONE);
        rivalScoreContainer = view.findViewById(R.id.poetry_view_fighting_content_rival_score_container);
        rivalScore = view.findViewById(R.id.poetry_view_fighting_content_rival_score);
        rivalProgress = view.findViewById(R.id.poetry_view_fighting_content_rival_progress);
        rivalScore.setVisibility(GONE);
        recyclerView = view.findViewById(R.id.poetry_view_fighting_content_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new FightingContentAdapter();
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds an 11dp gap below every option row.
                outRect.bottom = DpPx.dip2px(getContext(), 11f);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Both bars use the same 1200 maximum, so the two totals are drawn on one scale.
        mineProgress.setMax(1200);
        rivalProgress.setMax(1200);
    }

    /**
     * Only the adapter is emptied; the list field keeps its rows. A later setAnswer() before the
     * next replaceData() will show those old rows again.
     */
    public void clearData() {
        title.setVisibility(GONE);
        adapter.replaceData(new ArrayList<FightingContentModel>());
    }

    /**
     * Makes the title visible again after a clearData().
     */
    public void setAnswer(PoetryGrade poetryGrade) {
        title.setVisibility(VISIBLE);
        // A side is animated only when its total changed. For example, going from 0 to 300 sets
        // the bar to 300 and counts the text from 0 to 300.
        if (currentMineProgress != poetryGrade.totalScore) {
            mineProgress.setProgress(poetryGrade.totalScore);
            setTvAnimation(mineScore, currentMineProgress, poetryGrade.totalScore);
            currentMineProgress = poetryGrade.totalScore;
        }

        if (currentRivalProgress != poetryGrade.enemyTotalScore) {
            rivalProgress.setProgress(poetryGrade.enemyTotalScore);
            setTvAnimation(rivalScore, currentRivalProgress, poetryGrade.enemyTotalScore);
            currentRivalProgress = poetryGrade.enemyTotalScore;
        }

        // Before the first replaceData() there are no rows, so only the bars and score text
        // change.
        if (list == null) {
            return;
        }
        // Every row shares the same grade object, so the adapter can draw the answer result on
        // each option.
        for (FightingContentModel fightingContentModel : list) {
            fightingContentModel.poetryGrade = poetryGrade;
        }

        adapter.replaceData(list);
    }

    private void setTvAnimation(final TextView textView, int start, int end) {
        // ofInt produces whole numbers from start to end over 500ms, and each frame writes the
        // current value into the text. The start of the animation is not coupled to the bar's own
        // animation.
        ValueAnimator from_to = ValueAnimator.ofInt(start, end).setDuration(500);
        from_to.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textView.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        from_to.start();
    }

    /**
     * A null model or a null question leaves all current state unchanged.
     */
    public void setData(PoetryQuestionModel questionModel) {
        if (questionModel == null) {
            return;
        }
        if (questionModel.question == null) {
            return;
        }
        model = questionModel.question;
        round = questionModel.round;
        // The decrypted title is written back into the question object itself, so this object then
        // holds plain text.
        model.title = AESUtils.decryptData(model.title);
        // An empty title or an empty option array returns before the title is shown. model and
        // round are already replaced by then, so a later replaceData() would use them.
        if (TextUtils.isEmpty(model.title) || (model.options == null || model.options.length <= 0)) {
            return;
        }
        if (this.model.title.contains("$$")) {
            // 用图片替换题目中的空位占位符
            String html = "<img src='" + R.drawable.poetry_blank + "'>";
            String source = model.title.replace("$$", html);
            title.setText(Html.fromHtml(source, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String str) {
                    int psId = Integer.parseInt(str);
                    Drawable drawable = getResources().getDrawable(psId);
                    // Without bounds the drawable would have zero size; here it keeps its
                    // intrinsic size.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    return drawable;
                }
            }, null));
        } else {
            title.setText(model.title);
        }

        title.setVisibility(VISIBLE);
        // The title slides down from 10dp above while fading from 0 to 1 over 500ms. The options
        // are loaded only when this finishes, through replaceDataListener.
        AnimatorUtil.playWith(AnimatorUtil.translationY(title, -DpPx.dip2px(getContext(), 10), 0),
                AnimatorUtil.alpha(title, 0, 1), 500, replaceDataListener);
    }

    OnAnimatorListener replaceDataListener = new OnAnimatorListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {
            replaceData();
        }
    };

    /**
     * Rebuilds the rows from model.options, tagging each row with the current round. The same list
     * instance is handed back to the adapter.
     */
    private void replaceData() {
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }
        if (model != null) {
            for (String option : model.options) {
                FightingContentModel fightingContentModel = new FightingContentModel();
                fightingContentModel.text = option;
                fightingContentModel.currentRound = round;
                list.add(fightingContentModel);
            }
        }
        adapter.replaceData(list);
        // Replays the RecyclerView's layout animation on its next layout pass, so the new options
        // animate in.
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * The two bars run on their own. Each score number becomes visible and fades in over 50ms when
     * its own bar's animation finishes.
     */
    public void showAnimal() {
        rivalScoreContainer.setVisibility(VISIBLE);
        mineScoreContainer.setVisibility(VISIBLE);
        mineProgress.start(true, new OnAnimatorListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                mineScore.setVisibility(VISIBLE);
                AnimatorUtil.alpha(mineScore, 0, 1, 50, null);
            }
        });
        rivalProgress.start(true, new OnAnimatorListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                rivalScore.setVisibility(VISIBLE);
                AnimatorUtil.alpha(rivalScore, 0, 1, 50, null);
            }
        });
    }
}

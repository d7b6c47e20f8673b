/*
 * Shows the question-bank home page for one stored subject category. init reads the category name,
 * the subject list and the saved subject index from the shared user settings, fills the header and
 * the drop-down subject list, and asks QuestionManager for the homepage statistics. Results arrive
 * later as broadcasts for the two actions registered in setBroadcastFilter, and onReceive either
 * fills the counters or picks the next screen. chosePos and userItemModels are shared by the click
 * handlers, and picking a subject in the drop-down updates both the field and the stored settings
 * before requesting fresh statistics.
 */
package com.valravia.student.ui.activities.question;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.ui.activities.BaseActivity;
import com.valravia.student.ui.activities.question.adapter.HomepageListAdapter;
import com.valravia.student.ui.activities.question.manager.QuestionManager;
import com.hk.brivonix.question.model.CategoryUserItemModel;
import com.valravia.student.ui.activities.question.model.HomepageModel;
import com.valravia.student.ui.activities.question.model.PaperResultModel;
import com.valravia.student.ui.activities.question.views.CorrectRatioView;
import com.common.lib.navigation.NavBarLayout;
import com.common.lib.navigation.NavBarMenu;
import com.common.lib.navigation.NavBarMenuItem;
import com.common.lib.navigation.OnNavBarMenuListener;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.List;

public class QuestionActivity extends BaseActivity {

    private TextView tvCategory;            //所选类别显示
    private TextView tvCurSubject;          //当前科目名
    private LinearLayout llPulldown;        //下拉栏
    /**
     * True while the subject drop-down is expanded; it is set by pullDownAnim and pullUpAnim and
     * reset by the change-subject menu item, and the header click uses it to choose which of the
     * two animations to run.
     */
    private boolean isShown = false;
    private HomepageListAdapter adapter;    //下拉列表
    private ListView lvSubject;             //科目列表
    private LinearLayout llMask;
    private LinearLayout llList;
    private TextView tvQuestionNum;
    private TextView tvCorrect;
    private TextView tvPaperNum;
    private LinearLayout llChapter;         //章节练习布局
    private ImageView ivSubjectArrow;       //科目下拉箭头
    /**
     * Index into userItemModels of the current subject; init restores it from user settings, and
     * the list click stores each new value back with setQuestionMainCurrentSubject.
     */
    private int chosePos;                   //选择的科目
    private String categoryString;          //专业类别
    private CorrectRatioView correctRatioView;  //正确率视图
    private LinearLayout llPaper;
    /**
     * Subjects of the stored category, read once in init; handlers index it with chosePos, so they
     * expect a non-empty list with chosePos inside it.
     */
    private List<CategoryUserItemModel> userItemModels;

    private LinearLayout llGotoWrongSet;
    private LinearLayout llGotoPractice;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question;
    }

    @Override
    protected void initBundleExtra() {

    }

    @Override
    protected void findViewById() {

        tvCategory = (TextView) findViewById(R.id.tv_category_show);
        tvCurSubject = (TextView) findViewById(R.id.tv_current_subject);
        tvQuestionNum = (TextView) findViewById(R.id.tv_question_num);  //做题数
        tvPaperNum = (TextView) findViewById(R.id.tv_paper_num);        //试卷数
        llPulldown = (LinearLayout) findViewById(R.id.ll_main_top);
        lvSubject = (ListView) findViewById(R.id.lv_chose_subject);
        llMask = (LinearLayout) findViewById(R.id.ll_homepage_mask);
        llList = (LinearLayout) findViewById(R.id.ll_homepage_list);
        tvCorrect = (TextView) findViewById(R.id.tv_correct_ratio);
        llChapter = (LinearLayout) findViewById(R.id.ll_chapter_practice);
        ivSubjectArrow = (ImageView) findViewById(R.id.iv_homepage_subject_icon);
        correctRatioView = (CorrectRatioView) findViewById(R.id.cv_correct_ratio);
        llPaper = (LinearLayout) findViewById(R.id.ll_pager_test);

        llGotoWrongSet = (LinearLayout) findViewById(R.id.ll_goto_wrong_set);
        llGotoPractice = (LinearLayout) findViewById(R.id.ll_practice_record);


        // Start collapsed so the views agree with isShown being false.
        llMask.setVisibility(View.GONE);
        llList.setVisibility(View.GONE);

        //点击下拉，出现筛选列表
        llPulldown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShown) {
                    pullUpAnim();
                } else {
                    pullDownAnim();
                }
            }
        });

        // Tapping the mask collapses the list without changing the subject.
        llMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullUpAnim();
            }
        });


        //进入章节列表
        llChapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The subject id goes as a string under "number", and the whole bundle is nested
                // under the "chapter_info" extra instead of being set as the intent's extras; when
                // that screen returns, onActivityResult reloads the statistics.
                int minorId = userItemModels.get(chosePos).getId();
                String name = userItemModels.get(chosePos).getName();
                bundle.putString("number", String.valueOf(minorId));
                bundle.putString("name", name);
                Intent intent = new Intent(QuestionActivity.this, ChapterListActivity.class);
                intent.putExtra("chapter_info", bundle);
                startActivityForResult(intent, 1);
            }
        });

        //进入考试界面
        llPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int minorId = userItemModels.get(chosePos).getId();
                // Only the request starts here; once ACTION_GET_PAPER_LIST_MAIN arrives, onReceive
                // hides the loader and chooses between the paper chooser and the purchase screen.
                showLoading();
                QuestionManager.getInstance().getPaperListInMain(String.valueOf(minorId));
            }
        });


        //进入错题集
        llGotoWrongSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(QuestionActivity.this,WrongQuestionSetActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        //进入做题记录
        llGotoPractice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Takes the subject id from the stored setting rather than from userItemModels;
                // init and the list click keep that setting equal to the current subject's id.
                String id = AppContext.getInstance().userSetting.getQuestionCurMinorId();
                bundle.putString("id",id);
                Intent intent = new Intent(QuestionActivity.this,PracticeActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });



        //列表子项点击
        lvSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Persists both the index and the subject id, so the next run of init restores
                // this choice and the practice-record entry sends the matching id.
                chosePos = position;
                AppContext.getInstance().userSetting.setQuestionMainCurrentSubject(chosePos);
                AppContext.getInstance().userSetting.setQuestionCurMinorId(String.valueOf(userItemModels.get(chosePos).getId()));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvCurSubject.setText(userItemModels.get(chosePos).getName());
                    }
                });
                // The adapter gets the new position and is redrawn with it.
                adapter.setChosePos(chosePos);
                adapter.notifyDataSetChanged();

                // Fetches statistics for the new subject; the loader stays until onReceive handles
                // the homepage broadcast, and the list then collapses.
                QuestionManager.getInstance().getHomepageData(String.valueOf(userItemModels.get(chosePos).getId()));
                showLoading();
                pullUpAnim();
            }
        });
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        navBarLayout.setHomeAsUp(this);
        navBarLayout.setTitle("考密题库");
        navBarLayout.setNavBarMenuListener(new OnNavBarMenuListener() {
            @Override
            public NavBarMenu onCreateOptionsMenu() {
                NavBarMenu menu = new NavBarMenu();
                // Item id 0 is the only menu entry and is the id onOptionsItemSelected checks.
                menu.addItem(0, 0, "更换科目", 1, true);
                return menu;
            }

            @Override
            public void onPrepareOptionsMenu(NavBarMenu menu) {

            }

            @Override
            public boolean onOptionsItemSelected(NavBarMenuItem item) {
                if (item.getItemId() == 0) {
                    // Resets the drop-down state, then starts the category chooser and finishes
                    // this activity, so it is not kept beneath the chooser.
                    isShown = false;
                    ivSubjectArrow.setImageResource(R.drawable.ic_expansion);
                    llList.setVisibility(View.GONE);
                    llMask.setVisibility(View.GONE);
                    Intent intent = new Intent(QuestionActivity.this, ChoseCategoryActivity.class);
                    startActivity(intent);
                    finish();
                }
                return false;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        //获取当前用户的专业信息
        chosePos = AppContext.getInstance().userSetting.getQuestionMainCurrentSubject();
        categoryString = AppContext.getInstance().userSetting.getQuestionMainCategory();
        userItemModels = AppContext.getInstance().userSetting.getQuestionMainUserCategory();
        // With no stored subject list only the category is shown; a saved position past the end
        // of the list falls back to the first subject.
        //设置所选类别显示
        tvCategory.setText(categoryString);
        if (userItemModels == null || userItemModels.isEmpty()) {
            return;
        }
        if (chosePos >= userItemModels.size()) {
            chosePos = 0;
            AppContext.getInstance().userSetting.setQuestionMainCurrentSubject(chosePos);
        }
        // Stores the id of the subject actually shown, which after the fallback is the first
        // subject's id.
        AppContext.getInstance().userSetting.setQuestionCurMinorId(String.valueOf(userItemModels.get(chosePos).getId()));

        tvCurSubject.setText(userItemModels.get(chosePos).getName());
        // The adapter receives the same list and starting position, and list dividers are set to
        // zero height.
        adapter = new HomepageListAdapter(QuestionActivity.this, userItemModels, chosePos);
        lvSubject.setAdapter(adapter);
        lvSubject.setDividerHeight(0);

        int minorId = userItemModels.get(chosePos).getId();
        // Homepage statistics load asynchronously; the answer is handled in onReceive.
        QuestionManager.getInstance().getHomepageData(String.valueOf(minorId));
        showLoading();
    }


    /**
     * 下拉列表动画
     */
    private void pullDownAnim() {
        isShown = true;
        ivSubjectArrow.setImageResource(R.drawable.ic_collapse);
        // Slides the list down from one full height above its place (Y from -1.0 to 0.0 of its own
        // height) over 300 ms, then shows the mask.
        TranslateAnimation showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setDuration(300);
        llList.setAnimation(showAnimation);
        llList.setVisibility(View.VISIBLE);
        llList.startAnimation(showAnimation);
        llMask.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏列表动画
     */
    private void pullUpAnim() {
        isShown = false;
        ivSubjectArrow.setImageResource(R.drawable.ic_expansion);
        // Slides the list back up from 0.0 to -1.0 of its own height over 200 ms, then sets both
        // the list and the mask to GONE.
        TranslateAnimation hiddenAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        hiddenAnimation.setDuration(200);
        llList.setAnimation(hiddenAnimation);
        llList.startAnimation(hiddenAnimation);
        llList.setVisibility(View.GONE);
        llMask.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores requestCode and resultCode: any returning result reloads the statistics of the
        // subject at chosePos.
        super.onActivityResult(requestCode, resultCode, data);
        showLoading();
        int minorId = userItemModels.get(chosePos).getId();
        QuestionManager.getInstance().getHomepageData(String.valueOf(minorId));
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);

        // Adds the homepage and paper-list actions so their broadcasts reach onReceive.
        filter.addAction(Const.NOTIFY_ACTION.ACTION_GET_QUESTION_HOMEPAGE);
        filter.addAction(Const.NOTIFY_ACTION.ACTION_GET_PAPER_LIST_MAIN);
    }

    @Override
    public void onReceive(String action, int resultCode, final Bundle bundle) {
        super.onReceive(action, resultCode, bundle);
        // Hides the loader for every broadcast before the action is checked, so a reply with any
        // result code still clears it.
        hideLoading();

        // TYPE_OPERATION_SUCCEED is handled as the success code and TYPE_OPERATION_FAILED as the failure code for both actions.
        if (Const.NOTIFY_ACTION.ACTION_GET_QUESTION_HOMEPAGE.equals(action) && Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == resultCode) {
            // The model arrives serialized under "model", and a null model leaves the counters
            // unchanged. The same rate value is shown with a percent sign and passed to the ratio
            // view as an integer: a rate of 75 gives the text "75%" and setRatio(75), and
            // invalidate then redraws the view.
            final HomepageModel model = (HomepageModel) bundle.getSerializable("model");
            if (model != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvQuestionNum.setText(model.getTopic_amount() + "");
                        tvCorrect.setText(model.getRight_rate() + "%");
                        tvPaperNum.setText(model.getPaper_amount() + "");
                        correctRatioView.setRatio(Integer.valueOf(model.getRight_rate()));
                        correctRatioView.invalidate();
                    }
                });
            }

        }
        if (Const.NOTIFY_ACTION.ACTION_GET_QUESTION_HOMEPAGE.equals(action) && Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED == resultCode) {
            // The failure text is read under "message" and shown as a short toast.
            String message = (String) bundle.getSerializable("message");
            ToastUtils.showShortToast(this, message);
        }


        if (Const.NOTIFY_ACTION.ACTION_GET_PAPER_LIST_MAIN.equals(action) && Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == resultCode) {
            final PaperResultModel model = (PaperResultModel) bundle.getSerializable("model");
            if (model != null) {
                // A purchased subject opens the paper chooser with only MINORID; otherwise the
                // purchase screen also receives MAJORID, the subject's major category id.
                if (model.isHas_purchased()) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("MINORID", String.valueOf(userItemModels.get(chosePos).getId()));
                    Intent intent = new Intent(this, ChoosePaperActivity.class);
                    intent.putExtras(bundle1);
                    startActivity(intent);
                } else {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("MAJORID", String.valueOf(userItemModels.get(chosePos).getMajor_category_id()));
                    bundle1.putString("MINORID", String.valueOf(userItemModels.get(chosePos).getId()));
                    Intent intent = new Intent(this, BuySubjectActivity.class);
                    intent.putExtras(bundle1);
                    startActivity(intent);
                }
            }
        }

        if (Const.NOTIFY_ACTION.ACTION_GET_PAPER_LIST_MAIN.equals(action) && Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED == resultCode) {

        }

    }
}

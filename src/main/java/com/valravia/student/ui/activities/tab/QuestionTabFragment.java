/*
 * Drives the question-bank home tab: a subject header with a drop-down subject list, statistics,
 * and entry points to chapters, papers, wrong answers, practice records and knowledge points. init
 * checks a stored flag. If a category was chosen, initDatas loads the stored subject list,
 * position and major name from AppContext's userSetting, fills the views and requests homepage
 * statistics. Otherwise it shows an empty view and requests the user's category list. Replies
 * arrive as broadcasts that onReceive matches by action and result code, each branch filling
 * views, storing settings or opening another activity. userItemModels and chosePos work as a pair,
 * and most click handlers read the current subject as userItemModels.get(chosePos).
 */
package com.valravia.student.ui.activities.tab;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valravia.student.ui.activities.question.BuySubjectActivity;
import com.valravia.student.ui.activities.question.ChapterListActivity;
import com.valravia.student.ui.activities.question.ChoosePaperActivity;
import com.valravia.student.ui.activities.question.ChoseCategoryActivity;
import com.valravia.student.ui.activities.question.PracticeActivity;
import com.valravia.student.ui.activities.question.WrongQuestionSetActivity;
import com.valravia.student.ui.activities.question.adapter.HomepageListAdapter;
import com.valravia.student.ui.activities.question.manager.QuestionManager;
import com.hk.brivonix.question.model.CategoryUserItemModel;
import com.hk.brivonix.question.model.CategoryUserModel;
import com.valravia.student.ui.activities.question.model.HomepageModel;
import com.valravia.student.ui.activities.question.model.PaperResultModel;
import com.valravia.student.ui.activities.question.views.CorrectRatioView;
import com.valravia.student.ui.activities.question.views.KnowledgeListActivity;
import com.valravia.student.ui.viewsupport.EmptyView;
import com.common.lib.navigation.NavBarLayout;
import com.common.lib.navigation.NavBarMenu;
import com.common.lib.navigation.NavBarMenuItem;
import com.common.lib.navigation.OnNavBarMenuListener;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionTabFragment extends TabBaseFragment {

    private TextView tvCategory;
    private TextView tvCurSubject;
    private TextView tvQuestionNum;
    private TextView tvPaperNum;
    private TextView tvCorrect;
    private LinearLayout llPulldown;
    private LinearLayout llList;
    private ImageView ivSubjectArrow;
    private ListView lvSubject;
    private LinearLayout llMask;
    private LinearLayout llChapter;
    private LinearLayout llPaper;
    private LinearLayout llGotoWrongSet;
    private LinearLayout llGotoPractice;
    private LinearLayout llKonwledge;

    private HomepageListAdapter adapter;

    /**
     * Tracks whether the subject drop-down is open. pullDownAnim sets it, while pullUpAnim and the
     * menu item clear it. The header click uses it to choose which animation to run.
     */
    private boolean isShown = false;

    /**
     * Filled only by initDatas from userSetting, and null until then. It is also the data the
     * drop-down adapter shows.
     */
    private List<CategoryUserItemModel> userItemModels;

    /**
     * Index of the current subject in userItemModels. It is restored from userSetting in initDatas
     * and changed by drop-down item clicks.
     */
    private int chosePos ;

    private CorrectRatioView correctRatioView;

    private String categoryString;

    private static int CHOSE_CATEGORY_RESULT = 1;

    private EmptyView emptyView;

    /**
     * Lets an empty category-list reply open ChoseCategoryActivity only once per fragment
     * instance. The first such reply clears it.
     */
    private Boolean isRuequest = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_question;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View parentView, Bundle savedInstanceState) {
        initViews(parentView);
    }

    @Override
    public void initTitle(NavBarLayout navBarLayout) {
        super.initTitle(navBarLayout);
        navBarLayout.setTitle("考密题库");
        navBarLayout.setNavBarMenuListener(new OnNavBarMenuListener() {
            @Override
            public NavBarMenu onCreateOptionsMenu() {
                NavBarMenu menu = new NavBarMenu();
                // Adds one menu item with id 0, which onOptionsItemSelected checks for.
                menu.addItem(0, 0, "更换科目", 1, true);
                return menu;

            }

            @Override
            public void onPrepareOptionsMenu(NavBarMenu menu) {

            }

            @Override
            public boolean onOptionsItemSelected(NavBarMenuItem item) {
                if (item.getItemId() == 0) {
                    // Closes the drop-down and mask without animation and resets the arrow, so the
                    // tab is collapsed when the user returns from choosing a category.
                    isShown = false;
                    ivSubjectArrow.setImageResource(R.drawable.ic_expansion);
                    llList.setVisibility(View.GONE);
                    llMask.setVisibility(View.GONE);
                    Intent intent = new Intent(getActivity(), ChoseCategoryActivity.class);
                    startActivity(intent);
                }
                return false;
            }
        });
    }


    private void initViews(View parentView) {
        tvCategory = (TextView) parentView.findViewById(R.id.tv_category_show);
        tvCurSubject = (TextView) parentView.findViewById(R.id.tv_current_subject);
        tvQuestionNum = (TextView) parentView.findViewById(R.id.tv_question_num);
        tvPaperNum = (TextView) parentView.findViewById(R.id.tv_paper_num);

        llPulldown = (LinearLayout) parentView.findViewById(R.id.ll_main_top);
        lvSubject = (ListView) parentView.findViewById(R.id.lv_chose_subject);
        llMask = (LinearLayout) parentView.findViewById(R.id.ll_homepage_mask);
        llList = (LinearLayout) parentView.findViewById(R.id.ll_homepage_list);
        tvCorrect = (TextView) parentView.findViewById(R.id.tv_correct_ratio);
        llChapter = (LinearLayout) parentView.findViewById(R.id.ll_chapter_practice);
        ivSubjectArrow = (ImageView) parentView.findViewById(R.id.iv_homepage_subject_icon);
        correctRatioView = (CorrectRatioView) parentView.findViewById(R.id.cv_correct_ratio);
        llPaper = (LinearLayout) parentView.findViewById(R.id.ll_pager_test);
        llGotoWrongSet = (LinearLayout) parentView.findViewById(R.id.ll_goto_wrong_set);
        llGotoPractice = (LinearLayout) parentView.findViewById(R.id.ll_practice_record);
        llKonwledge = (LinearLayout) parentView.findViewById(R.id.ll_question_knowledge);
        emptyView = (EmptyView) parentView.findViewById(R.id.layout_empty_view);
        emptyView.hide();

        // Both the subject list and its mask start hidden, matching isShown being false.
        llMask.setVisibility(View.GONE);
        llList.setVisibility(View.GONE);

        llKonwledge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), KnowledgeListActivity.class);
                //把chosePos的值告诉知识点列表
                intent.putExtra("chosePos",chosePos);
                // userItemModels is null until initDatas runs, so the chapter and paper clicks
                // throw before subjects are loaded.
                if(userItemModels == null){
                    return;
                }
                // The title is the name of the currently chosen subject.
                intent.putExtra("title",userItemModels.get(chosePos).getName());
                startActivity(intent);
            }
        });

        llPulldown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isShown){
                    pullUpAnim();
                }else{
                    pullDownAnim();
                }
            }
        });

        llMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullUpAnim();
            }
        });

        llChapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                //获取当前小类别的id
                int minorId  = userItemModels.get(chosePos).getId();
                String subjectName = userItemModels.get(chosePos).getName();
                bundle.putString("number",String.valueOf(minorId));
                bundle.putString("name",subjectName);

                Intent intent = new Intent(getActivity(), ChapterListActivity.class);
                intent.putExtra("chapter_info",bundle);
                // onActivityResult only forwards to super, so this request code gets no special
                // handling here.
                startActivityForResult(intent,1);

            }
        });

        llPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int minorId  = userItemModels.get(chosePos).getId();
                //对应加载试卷列表接口
                showLoading();
                QuestionManager.getInstance().getPaperListInMain(String.valueOf(minorId));
            }
        });
        llGotoWrongSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(getActivity(), WrongQuestionSetActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        llGotoPractice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                //把小类别的ID告诉做题页
                String minorId = AppContext.getInstance().userSetting.getQuestionCurMinorId();
                bundle.putString("id",minorId);

                Intent intent = new Intent(getActivity(), PracticeActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        lvSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chosePos = position;
                //记录当前选择科目的位置，保存在本地，方便下次进入科目选择定位
                AppContext.getInstance().userSetting.setQuestionMainCurrentSubject(chosePos);
                //记录当前小类别的ID，以便做题等判断小类别
                AppContext.getInstance().userSetting.setQuestionCurMinorId(String.valueOf(userItemModels.get(chosePos).getId()));
                // Item clicks are delivered on the UI thread, so runOnUiThread runs this
                // immediately.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvCurSubject.setText(userItemModels.get(chosePos).getName());
                    }
                });
                // Passing the new position to the adapter lets the list mark the chosen row when
                // it redraws.
                adapter.setChosePos(chosePos);
                adapter.notifyDataSetChanged();
                //请求后台数据显示
                QuestionManager.getInstance().getHomepageData(String.valueOf(userItemModels.get(chosePos).getId()));

                showLoading();

                pullUpAnim();
            }
        });

    }

    private void pullDownAnim(){
        isShown = true;
        ivSubjectArrow.setImageResource(R.drawable.ic_collapse);
        // Slides the list down from one full height above its position to its resting place over
        // 300 ms. It is made visible before the animation starts so the movement is drawn.
        TranslateAnimation showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0F, Animation.RELATIVE_TO_SELF,0.0F, Animation.RELATIVE_TO_SELF,-1.0F, Animation.RELATIVE_TO_SELF,0.0F);
        showAnimation.setDuration(300);
        llList.setAnimation(showAnimation);
        llList.setVisibility(View.VISIBLE);
        llList.startAnimation(showAnimation);

        // The mask is shown together with the list, and tapping the mask closes the list through
        // pullUpAnim.
        llMask.setVisibility(View.VISIBLE);
    }
    private void pullUpAnim(){
        isShown = false;
        ivSubjectArrow.setImageResource(R.drawable.ic_expansion);
        // Reverse of pullDownAnim: it slides from the resting place to one full height up over 200
        // ms, then hides the list and mask.
        TranslateAnimation hiddenAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0F, Animation.RELATIVE_TO_SELF,0.0F, Animation.RELATIVE_TO_SELF,0.0F, Animation.RELATIVE_TO_SELF,-1.0F);
        hiddenAnimation.setDuration(200);
        llList.setAnimation(hiddenAnimation);
        llList.startAnimation(hiddenAnimation);
        llList.setVisibility(View.GONE);
        llMask.setVisibility(View.GONE);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The flag is set to true by the successful category-list branch of onReceive, which
        // stores the list that initDatas reads.
        if(AppContext.getInstance().userSetting.getCategoryChose()){
            initDatas();
        }else{
            emptyView.showEmpty();
            emptyView.setEmptyLayoutInstructionText("没有本地纪录");
            QuestionManager.getInstance().getUserCategoryList();
        }
    }

    public void initDatas() {
        //取出上次选择科目的位置
        chosePos = AppContext.getInstance().userSetting.getQuestionMainCurrentSubject();
        //取出整个专业的文字
        categoryString = AppContext.getInstance().userSetting.getQuestionMainCategory();
        //取出具体专业
        userItemModels =  AppContext.getInstance().userSetting.getQuestionMainUserCategory();
        // With no stored list nothing is shown, and a stale position falls back to the first
        // subject.
        if(userItemModels == null || userItemModels.isEmpty()){
            return;
        }
        if(chosePos >= userItemModels.size()){
            chosePos = 0;
        }
        // Stores the current minor id so the practice-record click reads the same subject shown in
        // the header.
        AppContext.getInstance().userSetting.setQuestionCurMinorId(String.valueOf(userItemModels.get(chosePos).getId()));
        //设置数据填充视图
        tvCategory.setText(categoryString);
        tvCurSubject.setText(userItemModels.get(chosePos).getName());
        // A new adapter is built on each call, so a category update replaces the whole drop-down
        // list.
        adapter = new HomepageListAdapter(getActivity(), userItemModels,chosePos);
        lvSubject.setAdapter(adapter);
        lvSubject.setDividerHeight(0);

        // The reply fills the question count, paper count and correct rate through the
        // ACTION_GET_QUESTION_HOMEPAGE branch of onReceive.
        int minorId = userItemModels.get(chosePos).getId();
        //请求后台数据显示
        QuestionManager.getInstance().getHomepageData(String.valueOf(minorId));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        // Every action listed here is dispatched to onReceive below, which tests each one against
        // its result code in turn.
        super.setBroadcastFilter(filter);
        filter.addAction(Const.NOTIFY_ACTION.ACTION_GET_QUESTION_HOMEPAGE);
        filter.addAction(Const.NOTIFY_ACTION.ACTION_GET_PAPER_LIST_MAIN);
        filter.addAction(Const.NOTIFY_ACTION.ACTION_GET_USR_CATEGORY_LIST);
        filter.addAction(Const.NOTIFY_ACTION.ACTION_UPDATE_USR_CATEGORY_LIST);
        filter.addAction(Const.NOTIFY_ACTION.ACTION_SEND_CHOSE_RETURN);
    }

    @Override
    public void onReceive(String action, int code, Bundle bundle) {
        super.onReceive(action, code, bundle);
        // Called for every received action, so any reply clears a loading indicator started by a
        // click.
        hideLoading();
        // On a successful chose-return notification, the empty view becomes a prompt whose button
        // opens ChoseCategoryActivity.
        if(Const.NOTIFY_ACTION.ACTION_SEND_CHOSE_RETURN.equals(action) && Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == code){
            emptyView.showEmpty();
            emptyView.setEmptyLayoutInstructionText("您还没有选择科目哦");
            emptyView.setEmptyLayoutButtonText("前去选择");
            emptyView.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),ChoseCategoryActivity.class);
                    startActivity(intent);
                }
            });
        }
        // A category update reloads from userSetting, which rebuilds the header, the drop-down and
        // the statistics request.
        if(Const.NOTIFY_ACTION.ACTION_UPDATE_USR_CATEGORY_LIST.equals(action) && Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == code){
            initDatas();
        }
        if(Const.NOTIFY_ACTION.ACTION_GET_QUESTION_HOMEPAGE.equals(action) && Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == code){
            // A null model takes the else branch, and the empty view is hidden in both cases.
            final HomepageModel model = (HomepageModel) bundle.getSerializable("model");
            //填充数据
            if(model != null){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvQuestionNum.setText(""+model.getTopic_amount());
                        // The rate is shown with a percent sign and also drives the ratio view.
                        // For example, a rate of 85 shows "85%" and setRatio(85).
                        tvCorrect.setText(model.getRight_rate()+"%");
                        tvPaperNum.setText(""+model.getPaper_amount());
                        //设置CorrectRatioView
                        correctRatioView.setRatio(Integer.valueOf(model.getRight_rate()));
                        correctRatioView.invalidate();
                    }
                });
            }else{
                isDataInitiated = false;
            }
            emptyView.hide();
        }

        // On a homepage failure, the reload button re-requests the category list rather than the
        // statistics. A successful reply reaches initDatas, which requests the statistics again.
        if (Const.NOTIFY_ACTION.ACTION_GET_QUESTION_HOMEPAGE.equals(action) && Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED == code) {
            // The message is read as a Serializable and cast to String, so a null value produces a
            // toast with null text.
            String message = (String) bundle.getSerializable("message");
            ToastUtils.showShortToast(getActivity(),message);
            emptyView.showEmpty();
            emptyView.setEmptyLayoutInstructionText("无法获取数据");
            emptyView.setEmptyLayoutButtonText("重新加载");
            emptyView.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuestionManager.getInstance().getUserCategoryList();
                    emptyView.showProgress();
                }
            });
        }

        // The current subject is read when the reply arrives, so it reflects chosePos at that
        // moment, not when the paper click happened.
        if(Const.NOTIFY_ACTION.ACTION_GET_PAPER_LIST_MAIN.equals(action) && Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == code){
            PaperResultModel model = (PaperResultModel) bundle.getSerializable("model");

            //判断返回的数据，如果是购买了的，那么进入选择试卷页，否则进入购买页
            if (model != null){
                if(model.isHas_purchased()){
                    Bundle bundlePaper = new Bundle();
                    bundlePaper.putString("MINORID",String.valueOf(userItemModels.get(chosePos).getId()));
                    Intent intent = new Intent(getActivity(), ChoosePaperActivity.class);
                    intent.putExtras(bundlePaper);
                    startActivity(intent);
                }else{
                    Bundle buyBundle = new Bundle();
                    // Both ids are sent as strings, and the buy page receives the major category
                    // id as well as the minor one.
                    buyBundle.putString("MAJORID",String.valueOf(userItemModels.get(chosePos).getMajor_category_id()));
                    buyBundle.putString("MINORID",String.valueOf(userItemModels.get(chosePos).getId()));
                    //购买页传递专业ID，小类别ID
                    Intent intent = new Intent(getActivity(), BuySubjectActivity.class);
                    intent.putExtras(buyBundle);
                    startActivity(intent);
                }
            }
        }

        if(Const.NOTIFY_ACTION.ACTION_GET_PAPER_LIST_MAIN.equals(action) && Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED == code){

        }

        if(Const.NOTIFY_ACTION.ACTION_GET_USR_CATEGORY_LIST.equals(action) && Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == code){
            //从后台加载用户科目列表
            emptyView.hide();
            if(bundle != null){
                CategoryUserModel userModel = (CategoryUserModel) bundle.getSerializable("model");
                // The array is copied into a list in the same order, so stored positions keep
                // matching list indexes.
                CategoryUserItemModel[] itemModels = userModel.getList();

                if(itemModels.length > 0){
                    //这里需要一个转化，从数组转为list
                    List<CategoryUserItemModel> mUserList = new ArrayList<CategoryUserItemModel>();
                    for(int i = 0 ; i < itemModels.length; i ++){
                        mUserList.add(itemModels[i]);
                    }
                    //长度大于0，说明有科目，存入用户设置
                    AppContext.getInstance().userSetting.setQuestionMainUserCategory(mUserList);
                    AppContext.getInstance().userSetting.setQuestionMainCategory(userModel.getMajor_category_name());
                    //登记用户完成选择
                    AppContext.getInstance().userSetting.setCategoryChose(true);
                    //刷新题库界面
                    initDatas();
                }else{
                    //长度为0，需要选择科目，否则会造成空指针
                    if(isRuequest){
                        //进入选择科目的activity
                        Intent intent = new Intent(getActivity(), ChoseCategoryActivity.class);
                        startActivity(intent);
                        isRuequest = false;
                    }
                }
            }
        }


        // A failed category-list request only shows the server message as a toast. The empty view
        // state set by init stays unchanged.
        if(Const.NOTIFY_ACTION.ACTION_GET_USR_CATEGORY_LIST.equals(action) && Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED == code){
            if(bundle != null){
                ToastUtils.showShortToast(getActivity(),bundle.getString("message"));
            }

        }
    }
}

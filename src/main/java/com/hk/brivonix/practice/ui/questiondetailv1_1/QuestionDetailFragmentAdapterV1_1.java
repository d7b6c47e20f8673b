/*
 * Serves as the ViewPager2 adapter, with one page per entry of the question list given at
 * construction. It keeps a parallel list of detail models of the same length, holding null where
 * details are not yet loaded. createFragment picks the page class per slot: compound when the
 * parent question number is non-zero, AI spoken for type 13, otherwise normal. Each page is built
 * with the model when it is loaded, or in loading mode with its position when it is not. Later,
 * addOthersGroupQuestions fills slots and bindReloadFragmentData pushes the model into the page
 * already attached, found through the FragmentManager tag that FragmentStateAdapter assigns. The
 * homework and class numbers are written onto each model as it is handed out.
 */
package com.hk.brivonix.practice.ui.questiondetailv1_1;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.hk.brivonix.practice.interfaces.IQuestion;
import com.hk.brivonix.practice.model.QuestionDetailModelV1_1;
import com.hk.zenvenix.common.util.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionDetailFragmentAdapterV1_1 extends FragmentStateAdapter {

    /**
     * Fixed at construction from the list size; getItemCount returns it, so the page count never
     * changes afterwards.
     */
    private int  size;
    /**
     * Slot i holds the detail for allDataList entry i, or null until that detail is loaded.
     */
    ArrayList<QuestionDetailModelV1_1> questionDetails;
    private FragmentManager fragmentManager;
    private String homeworkNumber;
    private String clazzNumber;
    private  boolean isStageTest;
    private boolean isExpired;
    private  String cacheKey;
    /**
     * A new list holding the caller's elements, so later changes to the caller's list do not
     * change the pages.
     */
    private List<IQuestion> allDataList = new ArrayList<>();

    public static String CURRENT_FRAGMENT_NEED_LOADING = "CURRENT_FRAGMENT_NEED_LOADING";
    public  static String CURRENT_FRAGMENT_NEED_RELOADING_DATA="CURRENT_FRAGMENT_NEED_RELOADING_DATA";
    public  static String CURRENT_FRAGMENT_POSITION="POSITION";
    /**
     * Passed to CurrentVersionDataErrorFragment, which shows its dialog only for this exact
     * string.
     */
    public  static  String CURRENT_FRAGMENT_DATA_ERROR="CURRENT_FRAGMENT_DATA_ERROR";

    public QuestionDetailFragmentAdapterV1_1(@NonNull FragmentActivity fragmentActivity,
                                             List<IQuestion> list, int currentIndex,
                                             List<QuestionDetailModelV1_1> questionDetailModelV1_1List,
                                             String homeworkNumber,
                                             boolean isStageTest,boolean isExpired,  String clazzNumber,
                                             String cacheKey) {
        super(fragmentActivity);
        fragmentManager = fragmentActivity.getSupportFragmentManager();
        allDataList.addAll(list);
        this.size = list.size();
        // Builds a fixed-size list of nulls so set() works at any index without growing it. For
        // example, size 5 gives [null, null, null, null, null].
        questionDetails = new ArrayList<>(Arrays.asList(new QuestionDetailModelV1_1[size]));
        // Runs before the homework and class numbers are assigned; this is fine because it only
        // stores models, and those numbers are written when the models are handed out.
        addOthersGroupQuestions(currentIndex, questionDetailModelV1_1List);
        this.homeworkNumber=homeworkNumber;
        this.isStageTest=isStageTest;
        this.isExpired=isExpired;
        this.clazzNumber=clazzNumber;
        this.cacheKey=cacheKey;
    }

        /**
         * Copies the models into consecutive slots starting at currentIndex. Example: currentIndex
         * 3 with two models fills slots 3 and 4. currentIndex plus the count must not exceed the
         * item count, or set() throws. A null or empty list changes nothing.
         */
        public void addOthersGroupQuestions(int currentIndex, List<QuestionDetailModelV1_1> groupQuestions) {

        if (!ListUtils.isEmpty(groupQuestions)) {
            for (int i = 0;i<groupQuestions.size();i++){
                questionDetails.set(currentIndex,groupQuestions.get(i));
                currentIndex++;
            }
        }
    }


    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // An empty list or a null entry at this position yields the error page; position must be
        // within allDataList.
        if (!ListUtils.isEmpty(allDataList) && allDataList.get(position) != null) {
            // A non-zero parent question number marks a compound question.
            if (allDataList.get(position).getParentQuestionNumber() != 0) {
                // 复合题

                if (!ListUtils.isEmpty(questionDetails) && questionDetails.get(position) != null) {
                    QuestionDetailModelV1_1 questionDetailModel = questionDetails.get(position);
                    questionDetailModel.homeworkNumber=homeworkNumber;
                    questionDetailModel.clazzNumber=clazzNumber;
                    List<String> childIdList = new ArrayList<>();
                    List<Integer> statusList = new ArrayList<>();
                    if (!ListUtils.isEmpty(questionDetailModel.subQuestions)) {
                        // The compound question takes its status from the first sub-question. Each
                        // later sub-question is read directly, so the list must hold no null
                        // entries. childIdList is filled with status texts, not ids.
                        if (questionDetailModel.subQuestions.get(0) != null) {
                            questionDetailModel.questionStatus = questionDetailModel.subQuestions.get(0).questionStatus;
                        }
                        for (int i = 0; i < questionDetailModel.subQuestions.size(); i++) {
                            statusList.add(questionDetailModel.subQuestions.get(i).getStatus());
                            childIdList.add(questionDetailModel.subQuestions.get(i).getStatusText());

                        }
                    }
                    return CompoundQuestionDetailFragmentV1_1.newInstance(position, questionDetailModel, isStageTest,isExpired,
                            childIdList,statusList, cacheKey);
                } else {
                    // 需要重新加载数据
                    return CompoundQuestionDetailFragmentV1_1.newInstance(CURRENT_FRAGMENT_NEED_LOADING,
                            position, cacheKey);
                }

            } else {
                // 普通题
                if (!ListUtils.isEmpty(questionDetails) && questionDetails.get(position) != null) {
                    QuestionDetailModelV1_1 model = questionDetails.get(position);
                    model.homeworkNumber=homeworkNumber;
                    model.clazzNumber=clazzNumber;
                    // A loaded model with questionType 13 gets the AI spoken page.
                    if (questionDetails.get(position).questionType==13){
                        return AiSpokenQuestionFragment.newInstance(model,isStageTest,isExpired, cacheKey);
                    }
                    return NormalQuestionDetailFragmentV1_1.newInstance(model,isStageTest,isExpired, cacheKey);
                } else {
                    // 需要重网络获取数据加载
                    if ("QUESTION_TYPE_SPOKEN".equals(allDataList.get(position).getType())
                            || String.valueOf(13).equals(allDataList.get(position).getType())) {
                        // Without a model, the type string decides instead: "QUESTION_TYPE_SPOKEN"
                        // or "13" both pick the AI spoken placeholder, to match the numeric 13
                        // check above.
                        return AiSpokenQuestionFragment.newInstance(CURRENT_FRAGMENT_NEED_LOADING, position, cacheKey);
                    }
                    return NormalQuestionDetailFragmentV1_1.newInstance(CURRENT_FRAGMENT_NEED_LOADING, position, cacheKey);
                }
            }
        }
        // 题目数据异常的提示dialog
        else {
            // Only an empty data list or a null entry reaches this branch.
            return CurrentVersionDataErrorFragment.newInstance(CURRENT_FRAGMENT_DATA_ERROR);
        }
    }

    @Override
    public int getItemCount() {
        return size;
    }


    public  QuestionDetailModelV1_1 getCurrentQuestionDetail(int currentIndex){
        if (!ListUtils.isEmpty(questionDetails)){
            // Returns null for a slot that is not loaded yet; an index outside the list throws.
            return   questionDetails.get(currentIndex);
        }
        return   null;
    }

    /**
     * 分发加载题目数据
     *
     */
    public void bindReloadFragmentData(int currentIndex) {
        // Does nothing for an empty slot. If the page is not created yet, the lookup returns null,
        // no branch below matches, and createFragment uses the stored model later.
        if (!ListUtils.isEmpty(questionDetails)&&questionDetails.get(currentIndex)!=null) {
            QuestionDetailModelV1_1 questionDetailModel = questionDetails.get(currentIndex);
            questionDetailModel.homeworkNumber=homeworkNumber;
            questionDetailModel.clazzNumber=clazzNumber;
            BaseQuestionDetailFragmentV1_1 fragment = getFragmentByIdx(currentIndex);
            // Derives the child lists the same way createFragment does; both places must be
            // changed together.
            if (fragment instanceof CompoundQuestionDetailFragmentV1_1) {
                List<String> childIdList = new ArrayList<>();
                List<Integer> statusList = new ArrayList<>();
                if (!ListUtils.isEmpty(questionDetailModel.subQuestions)) {
                    if (questionDetailModel.subQuestions.get(0) != null) {
                        questionDetailModel.questionStatus = questionDetailModel.subQuestions.get(0).questionStatus;
                    }
                    for (int i = 0; i < questionDetailModel.subQuestions.size(); i++) {
                        statusList.add(questionDetailModel.subQuestions.get(i).getStatus());
                        childIdList.add(questionDetailModel.subQuestions.get(i).getStatusText());
                    }

                }
                ((CompoundQuestionDetailFragmentV1_1) fragment).bindData(questionDetailModel, isStageTest, isExpired,childIdList,statusList);

            } else if (fragment instanceof NormalQuestionDetailFragmentV1_1) {
                ((NormalQuestionDetailFragmentV1_1) fragment).bindData(questionDetailModel, isStageTest, isExpired);
            } else if (fragment instanceof AiSpokenQuestionFragment) {
                ((AiSpokenQuestionFragment) fragment).bindData(questionDetailModel, isStageTest, isExpired);
            }
        }

    }

    public BaseQuestionDetailFragmentV1_1 getFragmentByIdx(int position) {
        if (fragmentManager != null && position >= 0) {
            // FragmentStateAdapter tags each page "f" plus its item id, which with the default
            // getItemId is the position.
            Fragment fragment = fragmentManager.findFragmentByTag("f" + position);
            if (fragment instanceof BaseQuestionDetailFragmentV1_1) {
                return (BaseQuestionDetailFragmentV1_1) fragment;
            }
        }
        return null;
    }

}

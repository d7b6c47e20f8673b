/*
 * Shows a compound question: a rich-text stem that can be swapped for its analysis, a pager
 * holding one ChildQuestionDetailFragmentV1_1 per sub-question, and a selector row kept in step
 * with the pager. bindData stores the model, publishes the status lists to HomeworkUtil, builds
 * the pager adapter and jumps to the saved child index. After that, answer, collect and
 * self-comment calls are forwarded to the child fragment at mChildIndex. Each page change posts a
 * status event for the new child and, when the child being left has unsaved input, an event
 * carrying its answers. A fragment created without a model instead posts a reload request from
 * onResume, and EventBus events update the shared status texts.
 */
package com.hk.brivonix.practice.ui.questiondetailv1_1;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.interfaces.IEventId;
import com.hk.brivonix.practice.interfaces.IQuestion;
import com.hk.brivonix.practice.model.PracticeEvent;
import com.hk.brivonix.practice.model.QuestionDetailModelV1_1;
import com.hk.brivonix.practice.model.QuestionItem;
import com.hk.brivonix.practice.ui.view.ChildQuestionViewPagerV1_1;
import com.hk.brivonix.practice.ui.view.QuestionSelectView;
import com.hk.brivonix.practice.ui.view.RichTextLayout;
import com.hk.brivonix.practice.ui.view.StackLayout;
import com.hk.brivonix.practice.util.HomeworkUtil;
import com.hk.brivonix.practice.util.HubbleStatisticsUtils;
import com.hk.brivonix.practice.util.QuestionUtil;
import com.hk.zenvenix.common.model.AnswerModel;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.ViewQuery;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CompoundQuestionDetailFragmentV1_1 extends BaseQuestionDetailFragmentV1_1 implements View.OnClickListener{
    /**
     * Created once in bindViews and kept when the view is recreated. It reads mFragmentAdapter and
     * mChildIndex when it runs, so it always acts on the current adapter.
     */
    ViewPager.OnPageChangeListener pageChangeListener;
    private boolean isOriginal;
    /**
     * Updated only at the end of onPageSelected, so inside that callback it still names the page
     * being left.
     */
    private int mChildIndex;//当前的子问题位置
    /**
     * Set by childClickPre and childClickNext and cleared after the next page selection, which
     * then skips the swipe statistic.
     */
    private boolean isClickScroll = false;//是否点击切换页码
    /**
     * Set as soon as bindData runs, even with a null model. childQuestionChangeTo ignores requests
     * until then, and onResume uses it to decide whether to post a reload request.
     */
    private boolean hasBindData = false;//是否显示过数据
    private int questionPosition = -1;//题号
    private QuestionDetailModelV1_1 mDetail;
    /**
     * Holds the identity of the HomeworkUtil list at bind time. onEventMainThread edits the shared
     * list only while it is still this same object, so events do not change a list bound by
     * another fragment.
     */
    private List<String> mStatusTextList;//本题绑定时设置的statusTextList
    private ChildDetailFragmentAdapter mFragmentAdapter;
    /**
     * Passed to the rich-text child click listener in bindViews. It supplies the base class
     * loggerId and fixed event ids for image and audio clicks.
     */
    private IEventId mEventId = new IEventId() {

        @Override
        public String getLoggerId() {
            return loggerId;
        }

        @Override
        public String getImageEventId() {
            return "22628593";
        }

        @Override
        public String getAudioEventId() {
            return "22628650";
        }
    };

    /**
     * Builds the normal instance, whose arguments carry the full model; initData reads them back
     * under the same keys. Both lists are cast to ArrayList, so callers must pass ArrayList
     * instances.
     */
    public static CompoundQuestionDetailFragmentV1_1 newInstance(int questionPosition, QuestionDetailModelV1_1 model,boolean isStageTest,boolean isExpired,List<String> statusTextList,List<Integer> statusList,String key) {

        Bundle args = new Bundle();
        args.putInt("questionPosition", questionPosition);
        args.putSerializable("model", model);
        args.putBoolean("isStageTest", isStageTest);
        args.putBoolean("isExpired", isExpired);
        args.putIntegerArrayList("statusList",(ArrayList<Integer>) statusList);
        args.putStringArrayList("statusTextList",(ArrayList<String>) statusTextList);
        args.putString("key", key);
        CompoundQuestionDetailFragmentV1_1 fragment = new CompoundQuestionDetailFragmentV1_1();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 返回题型
     */
    @Override
    public int getQuestionEnum() {
        // Returns 0 until a model is bound.
        return mDetail != null ? mDetail.collectionType : 0;
    }

    /**
     * Writes the value into the adapter's stored model, so a child rebuilt later from its
     * arguments sees it, and also pushes it to the live child fragment.
     */
    @Override
    public void bindCollectNumber(String collectNumber) {
        if (mFragmentAdapter != null) {
            mFragmentAdapter.bindCollectNumber(mChildIndex, collectNumber);
        }
        ChildQuestionDetailFragmentV1_1 fragment = getChildFragment();
        if (fragment != null) {
            fragment.bindCollectNumber(collectNumber);
        }
    }

    @Override
    public void bindData(QuestionDetailModelV1_1 detail,boolean isStageTest,boolean isExpired,List<String> statusTextList,List<Integer> statusList) {
        // The model and hasBindData are recorded before the null check, so a null bind still
        // counts as bound.
        this.mDetail = detail;
        hasBindData = true;
        if (this.mDetail == null) {
            return;
        }
        // When the question type is not allowed, only the version-update view is shown and no
        // pager is built, so the child-forwarding calls find no adapter.
        if (!mDetail.questionTypeAllowed) {
            showVersionUpdate();
            return;
        }
        // Each bind starts in stem mode with matching button text, so onClick toggles from a known
        // state.
        isOriginal = true;
        viewQuery.id(R.id.practice_view_compound_question_detail_analysis).text(R.string.question_detail_analysis);
        // && binds tighter than ||, so the button shows when the question is expired or
        // questionStatus > 0, and the analysis list is non-empty. Example: not expired with status
        // 0 hides it, whatever the analysis holds.
        boolean hasAnalysis = (isExpired || mDetail != null && mDetail.questionStatus > 0)
            && !ListUtils.isEmpty(mDetail.analysis);
        viewQuery.id(R.id.practice_view_compound_question_detail_analysis).visibility(hasAnalysis ? View.VISIBLE : View.GONE);
        viewQuery.id(R.id.practice_view_compound_question_detail_content).view(RichTextLayout.class).setData(detail.content);

        // Non-empty status lists are published to HomeworkUtil, and an empty statusList clears
        // both. The reference kept in mStatusTextList lets onEventMainThread tell whether the
        // shared list still belongs to this bind.
        if(statusList.size() > 0){
            HomeworkUtil.statusList = statusList;
            HomeworkUtil.statusTextList = statusTextList;
        }else {
            HomeworkUtil.statusList = null;
            HomeworkUtil.statusTextList = null;
        }
        mStatusTextList = HomeworkUtil.statusTextList;

        // A new adapter is made on every bind. Its setData also refreshes or removes any child
        // fragments the child FragmentManager already holds under the pager's tags.
        mFragmentAdapter = new ChildDetailFragmentAdapter(getChildFragmentManager(), cacheKey,isStageTest,isExpired,mDetail.collectionType);
        mFragmentAdapter.setData(mDetail.subQuestions);
        viewQuery.id(R.id.practice_view_compound_question_child_pager).view(ChildQuestionViewPagerV1_1.class).setAdapter(mFragmentAdapter);

        // Posted so it runs after the pager has applied the adapter. A childIndex of -1 means no
        // jump.
        viewQuery.id(R.id.practice_view_compound_question_child_pager).view(ChildQuestionViewPagerV1_1.class).post(new Runnable() {
            @Override
            public void run() {
                if (mDetail.childIndex != -1) {
                    // A pager that starts on page 0 reports no selection for that page, so the
                    // listener is called by hand to post the first child's status.
                    if (mDetail.childIndex == 0) { //主动触发位置改变回调
                        if (pageChangeListener != null) {
                            pageChangeListener.onPageSelected(0);
                        }
                    } else {
                        final int gotoIndex = mDetail.childIndex;
                        mDetail.childIndex = -1;//置为初始状态不需要跳转
                        // The jump has no animation. Because the pager starts at 0, it fires
                        // onPageSelected for gotoIndex.
                        viewQuery.id(R.id.practice_view_compound_question_child_pager).view(ChildQuestionViewPagerV1_1.class).setCurrentItem(gotoIndex,false);
                    }
                }
            }
        });
        // The selector row gets the same sub-question list. A tap on an item goes through
        // childQuestionChangeTo, and onPageSelected then marks that item selected.
        viewQuery.id(R.id.practice_view_compound_question_child_question_select_view).view(QuestionSelectView.class).setData(detail.subQuestions);
        viewQuery.id(R.id.practice_view_compound_question_child_question_select_view)
            .view(QuestionSelectView.class)
            .setQuestionItemClickListener(new QuestionSelectView.QuestionItemClickListener() {
                @Override
                public void onItemClick(IQuestion question, int index) {
                    childQuestionChangeTo(index);
                }
            });
    }


    /**
     * 设置自评状态
     */
    @Override
    public void bindSelfComment(boolean finishSelfComment) {
        // Uses the same two steps as bindCollectNumber: the stored model first, then the live
        // child.
        if (mFragmentAdapter != null) {
            mFragmentAdapter.bindSelfComment(mChildIndex, finishSelfComment);
        }

        ChildQuestionDetailFragmentV1_1 fragment = getChildFragment();
        if (fragment != null) {
            fragment.bindSelfComment(finishSelfComment);
        }
    }

    @Override
    public void childQuestionChangeTo(int position) {
        // Ignored before any bind. It does not set isClickScroll, so the selection it causes is
        // counted by the swipe statistic in onPageSelected.
        if (hasBindData) {
            viewQuery.id(R.id.practice_view_compound_question_child_pager).view(ChildQuestionViewPagerV1_1.class).setCurrentItem(position);
        }
    }

    /**
     * Moves back one page and returns true; returns false at the first page or when there is no
     * adapter. Example: at index 2 it selects 1. At index 0 it only sets isClickScroll, which
     * stays set until the next selection clears it.
     */
    public boolean childClickPre() {
        if (mFragmentAdapter != null) {
            isClickScroll = true;
            int currentIndex = mChildIndex;
            if (currentIndex > 0) {
                viewQuery.id(R.id.practice_view_compound_question_child_pager).view(ChildQuestionViewPagerV1_1.class).setCurrentItem(currentIndex - 1);
                return true;
            }
        }
        return false;
    }

    /**
     * Mirrors childClickPre. With 4 children, index 3 is the last and returns false, while index 2
     * moves to 3.
     */
    public boolean childClickNext() {
        if (mFragmentAdapter != null) {
            isClickScroll = true;
            int currentIndex = mChildIndex;
            if (currentIndex < mFragmentAdapter.getCount() - 1) {
                viewQuery.id(R.id.practice_view_compound_question_child_pager).view(ChildQuestionViewPagerV1_1.class).setCurrentItem(currentIndex + 1);
                return true;
            }
        }
        return false;
    }

    @Override
    public List<QuestionItem> getAnalysis() {
        // This and the answer getters below read from the child at mChildIndex and return null
        // when that child fragment is not found.
        ChildQuestionDetailFragmentV1_1 fragment = getChildFragment();
        return fragment == null ? null : fragment.getAnalysis();
    }

    @Override
    public AnswerModel getVideoAnswer() {
        ChildQuestionDetailFragmentV1_1 fragment = getChildFragment();
        return fragment == null ? null : fragment.getVideoAnswer();
    }

    @Override
    public String getTextAnswer() {
        ChildQuestionDetailFragmentV1_1 fragment = getChildFragment();
        return fragment == null ? null : fragment.getTextAnswer();
    }

    @Override
    public List<AnswerModel> getAudioAnswer() {
        ChildQuestionDetailFragmentV1_1 fragment = getChildFragment();
        return fragment == null ? null : fragment.getAudioAnswer();
    }

    @Override
    public List<AnswerModel> getImageAnswer() {
        ChildQuestionDetailFragmentV1_1 fragment = getChildFragment();
        return fragment == null ? null : fragment.getImageAnswer();
    }

    /**
     * 返回当前子题的收藏数
     */
    @Override
    public long getCollectNumber() {
        ChildQuestionDetailFragmentV1_1 fragment = getChildFragment();
        return fragment == null ? 0 : fragment.getCollectNumber();
    }

    @Override
    public List<QuestionItem> getTrueAnswer() {
        ChildQuestionDetailFragmentV1_1 fragment = getChildFragment();
        return fragment == null ? null : fragment.getTrueAnswer();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.practice_fragment_compound_question_detail;
    }


    @Override
    protected void initData() {
        // An instance from the reload factory has no model. It binds nothing here, and onResume
        // posts a reload request instead.
        if (getArguments() == null || getArguments().getSerializable("model") == null) {
            return;
        }
        // Read before bindData so that the status events from onPageSelected carry the question
        // position.
        questionPosition = getArguments().getInt("questionPosition");
        bindData((QuestionDetailModelV1_1) getArguments().getSerializable("model"),
            getArguments().getBoolean("isStageTest"),
            getArguments().getBoolean("isExpired"),
            getArguments().getStringArrayList("statusTextList"),
            getArguments().getIntegerArrayList("statusList")
        );
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        // The two inflated layouts become the lower and drawer children of the StackLayout. The
        // content, analysis, pager and selector views looked up afterwards are found inside them.
        super.bindViews(viewQuery);
        View vLower = LayoutInflater.from(getContext()).inflate(R.layout.practice_view_compound_question_detail_content_v1_1, null);
        viewQuery.id(R.id.practice_fragment_compound_question_detail_stack).view(StackLayout.class).setLowerChildView(vLower);

        View vDrawer = LayoutInflater.from(getContext()).inflate(R.layout.practice_view_compound_question_detail_child_v1_1, null);
        viewQuery.id(R.id.practice_fragment_compound_question_detail_stack).view(StackLayout.class).setDrawerChildView(vDrawer);

        viewQuery.id(R.id.practice_view_compound_question_detail_content).view(RichTextLayout.class).setOnCreateCustomViewListener(QuestionUtil.createCustomViewListener());
        viewQuery.id(R.id.practice_view_compound_question_detail_content).view(RichTextLayout.class).setOnChildClickListener(QuestionUtil.createChildClickListener(mEventId));
        viewQuery.id(R.id.practice_view_compound_question_detail_analysis).clicked(this);

        // The listener is built only once. Clearing the pager's listeners before adding leaves
        // exactly one copy on the pager each time the views are bound again.
        if (pageChangeListener == null) {
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Events are posted only when an adapter exists and holds a model for the
                    // page.
                    if (mFragmentAdapter != null) {
                        QuestionDetailModelV1_1 model1 = mFragmentAdapter.getItemData(position);
                        if (model1 != null) {
                            // Status for the newly selected child is posted before the save check.
                            // mChildIndex is updated only afterwards, because
                            // getChildFragment(mChildIndex) must still resolve the page being
                            // left.
                            notifyChildStatus(model1, mFragmentAdapter.getCount(), questionPosition, position);
                            if (mChildIndex != position) {//切换题目，保存前一题数据
                                ChildQuestionDetailFragmentV1_1 fragment = getChildFragment(mChildIndex);
                                // Only a previous child that reports unsaved input is sent. Its
                                // flag is cleared after posting so the same answers are not sent
                                // again.
                                if (fragment != null && fragment.isNeedSave()) {
                                    PracticeEvent pe = new PracticeEvent(268435491);
                                    pe.writeInt("code", mDetail.collectionType);
                                    // Old index minus new index: moving from child 2 to 3 writes
                                    // -1, and moving back from 3 to 2 writes 1.
                                    pe.writeInt("index_change", mChildIndex - position);
                                    pe.writeString("number", fragment.queryQuestionNumber());
                                    pe.writeString("content", fragment.getTextAnswer());
                                    // The cast to Serializable requires the child to return
                                    // serializable list types.
                                    pe.writeSerializable("image", (Serializable) fragment.getImageAnswer());
                                    pe.writeSerializable("audio", (Serializable) fragment.getAudioAnswer());
                                    pe.writeSerializable("video", fragment.getVideoAnswer());
                                    EventBus.getDefault().post(pe);

                                    fragment.resetNeedSave();
                                }
                            }
                        }
                        // Set after the save step so that later forwarding calls reach the new
                        // child.
                        mChildIndex = position;
                        // Selections not started by childClickPre or childClickNext record the
                        // statistic; these include swipes, selector taps and the initial jump. The
                        // flag is cleared for the next selection either way.
                        if(!isClickScroll){
                            HubbleUtil.onClickEvent(getContext(), "4959851824244736", HubbleStatisticsUtils.questionDetailCompButtonType("5"));
                        }
                        isClickScroll = false;
                        viewQuery.id(R.id.practice_view_compound_question_child_question_select_view)
                            .view(QuestionSelectView.class)
                            .setSelect(position);

                    }
                }

            };

        }
        viewQuery.id(R.id.practice_view_compound_question_child_pager).view(ChildQuestionViewPagerV1_1.class).clearOnPageChangeListeners();
        viewQuery.id(R.id.practice_view_compound_question_child_pager).view(ChildQuestionViewPagerV1_1.class).addOnPageChangeListener(pageChangeListener);
    }

    /**
     * 获取选中的子题
     */
    private ChildQuestionDetailFragmentV1_1 getChildFragment() {
        // Returns the child for the current page, or null when there is no adapter or the fragment
        // is not in the manager.
        return getChildFragment(mChildIndex);
    }

    /**
     * Looks the fragment up by the tag FragmentPagerAdapter gave it, so pages never instantiated,
     * or already removed, give null.
     */
    private ChildQuestionDetailFragmentV1_1 getChildFragment(int pageIndex) {

        Fragment fragment = null;
        if (mFragmentAdapter != null) {
            fragment = mFragmentAdapter.getFragmentByManager(pageIndex);
        }
        return fragment != null ? (ChildQuestionDetailFragmentV1_1) fragment : null;
    }


    /**
     * This and the display callbacks below, through showLocalTextAnswer, do nothing on this
     * fragment.
     */
    @Override
    public void reset() {


    }

    @Override
    public void setSelectType(int type, boolean isSelect) {

    }

    @Override
    public void setSelectingStatus(boolean isSelecting, boolean isEnable) {

    }

    @Override
    public void setSelectAnswer(String ids, String answer, boolean isTrue) {

    }

    @Override
    public void showQuestionContent(List<? extends RichTextLayout.IRichTextItem> items) {

    }

    @Override
    public void showMyAnswerSituation(boolean hasRecognition, List<QuestionItem> answerList, QuestionDetailModelV1_1.SolutionV1_1 soltuion) {

    }

    @Override
    public void showSelectionOptions(List<QuestionDetailModelV1_1.OptionItemV1_1> items, int answerType) {

    }

    @Override
    public void showAnswerOperate(boolean isQuestionFinished, boolean isQuestionExpired, boolean hasEdit, boolean canCorrect, boolean isPreviewMode) {

    }

    @Override
    public void showHistory(List<QuestionDetailModelV1_1.SolutionV1_1> items) {

    }

    @Override
    public void showLocalVideoAnswer(AnswerModel model) {

    }

    @Override
    public void showLocalAiSpokenAnswer(String text, List<AnswerModel> audio) {

    }


    @Override
    public void showLocalImageAnswer(List<AnswerModel> answer) {

    }

    @Override
    public void showLocalAudioAnswer(List<AnswerModel> audio) {

    }

    @Override
    public void showLocalTextAnswer(String answer) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the adapter dropped, each child-forwarding call returns null, 0 or false, and
        // onPageSelected posts no events.
        mFragmentAdapter = null;
    }

    /**
     * Pager adapter holding one ChildQuestionDetailFragmentV1_1 per sub-question model. Item ids
     * keep the default of the position, so the page index is also the index used in the fragment
     * tag.
     */
    private static class ChildDetailFragmentAdapter extends FragmentPagerAdapter {
        private FragmentManager mFM;
        private List<QuestionDetailModelV1_1> mData;
        private String mKey;
        private boolean isStageTest;
        private boolean isStageExpired;
        private int mQuestionType;

        public ChildDetailFragmentAdapter(FragmentManager fm, String key,boolean isStageTest,boolean isStageExpired,int mQuestionType) {
            super(fm);
            this.mFM = fm;
            this.mKey = key;
            this.mQuestionType = mQuestionType;
            this.isStageTest = isStageTest;
            this.isStageExpired = isStageExpired;
        }

        /**
         * Calls the private static makeFragmentName of FragmentPagerAdapter by reflection to
         * rebuild the tag it uses when adding a page fragment, from the pager view id and the item
         * id. The receiver passed to invoke is ignored for a static method. Any reflection failure
         * prints the stack trace and returns null, and callers then find no fragment.
         */
        private String getFragmentTag(int viewId, long index) {
            try {

                Class<?> cls = Class.forName("androidx.fragment.app.FragmentPagerAdapter");
                Method method = cls.getDeclaredMethod("makeFragmentName", int.class, long.class);
                method.setAccessible(true);
                return (String) method.invoke(FragmentPagerAdapter.class, viewId, index);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Builds the arguments for each child. The model's collectionType is overwritten with the
         * parent's type before it is stored, so sub-question models report the compound type from
         * then on.
         */
        private void setBundle(Fragment fragment, int index) {
            QuestionDetailModelV1_1 model = mData.get(index);
            model.collectionType = mQuestionType;
            Bundle args = new Bundle();
            args.putInt("index", index);
            args.putString("key", mKey);
            args.putBoolean("flag", isStageTest);
            args.putBoolean("bool", isStageExpired);
            args.putSerializable("data", model);
            fragment.setArguments(args);
        }

        /**
         * pageIndex must be a valid position in mData; no bounds check is made.
         */
        public void bindCollectNumber(int pageIndex, String collectNumber) {
            if (mData != null) {
                mData.get(pageIndex).collectionNumber = collectNumber;
            }
        }

        public void bindSelfComment(int pageIndex, boolean isSelfComment) {
            if (mData != null) {
                mData.get(pageIndex).finishSelfComment = isSelfComment;
            }
        }

        /**
         * Called for each position when data is set. FragmentPagerAdapter reuses a fragment
         * already in the manager under its tag without calling getItem. So an existing child is
         * reset and given fresh arguments from the new data, while one holding no data is removed
         * at once so that getItem builds a new one.
         */
        public void fragmentBindData(int itemIndex) {

            String tagName = getFragmentTag(R.id.practice_view_compound_question_child_pager, itemIndex);
            if (tagName != null) {
                Fragment fragment = mFM.findFragmentByTag(tagName);
                if (fragment != null) {

                    ChildQuestionDetailFragmentV1_1 childQuestionDetailFragment = (ChildQuestionDetailFragmentV1_1) fragment;
                    if (childQuestionDetailFragment.dataIsNull()) {
                        //已经初始化了，可是没有item
                        mFM.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
                    } else {

                        //已经存在了，重置该子fragment
                        childQuestionDetailFragment.reset();
                        setBundle(fragment, itemIndex);
                    }

                }
            }
        }

        public Fragment getFragmentByManager(int itemIndex) {

            String tagName = getFragmentTag(R.id.practice_view_compound_question_child_pager, itemIndex);
            if (tagName != null) {
                return mFM.findFragmentByTag(tagName);
            }
            return null;

        }

        @Override
        public int getCount() {
            // Returns 0 with no data, which leaves the pager empty.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Reached only for pages with no fragment under their tag; the new fragment gets its
            // arguments from setBundle.
            ChildQuestionDetailFragmentV1_1 fragment = new ChildQuestionDetailFragmentV1_1();
            if (mData != null) {
                setBundle(fragment, position);
            }
            return fragment;
        }

        public QuestionDetailModelV1_1 getItemData(int index) {
            // Throws for an index outside mData; onPageSelected passes only pager positions.
            return mData == null ? null : mData.get(index);
        }

        /**
         * The list is held, not copied, so writes through bindCollectNumber and bindSelfComment
         * land in the caller's sub-question models.
         */
        public void setData(List<QuestionDetailModelV1_1> data) {
            this.mData = data;
            if (mData != null && mData.size() > 0) {
                for (int i = 0; i < mData.size(); i++) {
                    fragmentBindData(i);
                }
            }
        }
    }

    /**
     * Posts the selected child's details as one event. collectionNumber is parsed with
     * Long.parseLong, so it must be a decimal number string.
     */
    private void notifyChildStatus(QuestionDetailModelV1_1 detail, int questionSize, int questionPosition, int childIndex) {
        PracticeEvent pe = new PracticeEvent(268435490);
        pe.writeInt("index", questionPosition);
        pe.writeInt("status", detail.questionStatus);
        pe.writeInt("index_change", childIndex);
        pe.writeInt("id", detail.subjectId);//questionId
        pe.writeBoolean("bool", detail.canWatchOther);//canWatchOther
        pe.writeInt("type", detail.collectionEntityType);//collectionEntityType
        pe.writeBoolean("tag", detail.finishSelfComment);//finishSelfComment
        pe.writeInt("count", questionSize);//questionSize
        pe.writeLong("collect", Long.parseLong(detail.collectionNumber));//collectionNumber
        pe.writeString("number", detail.number);
        pe.writeInt("flag", detail.questionType);//QuestionType
        EventBus.getDefault().post(pe);
    }


    @Override
    public void showMyselfCorrected(boolean isCorrectResult) {
        ChildQuestionDetailFragmentV1_1 fragment = getChildFragment();
        if (fragment != null) {
            fragment.showMyselfCorrected(isCorrectResult);
        }
    }

    /**
     * Builds a placeholder without a model. Its arguments hold the reload marker and the question
     * position to report, both read by reloadingData.
     */
    public static CompoundQuestionDetailFragmentV1_1 newInstance(String reloadingData, int currentFragmentIndex , String key) {
        CompoundQuestionDetailFragmentV1_1 fragment = new CompoundQuestionDetailFragmentV1_1();
        Bundle bundle = new Bundle();
        bundle.putString(QuestionDetailFragmentAdapterV1_1.CURRENT_FRAGMENT_NEED_RELOADING_DATA,reloadingData);
        bundle.putInt(QuestionDetailFragmentAdapterV1_1.CURRENT_FRAGMENT_POSITION,currentFragmentIndex);
        bundle.putString("key",key);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 录音结束回调
     */
    @Override
    public void onRecodeEnd(String filePath, int duration) {
        ChildQuestionDetailFragmentV1_1 fragment = getChildFragment();
        // Like the other child calls here, nothing is done if no child fragment exists for the
        // current index.
        if (fragment != null) {
            fragment.onRecodeEnd(filePath,duration);
        }
    }

    /**
     * 上传的返回值，视频
     */
    @Override
    public void uploadVideo(String asset) {
        ChildQuestionDetailFragmentV1_1 fragment = getChildFragment();
        if (fragment != null) {
            fragment.uploadVideo(asset);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is registered from onCreate to onDestroy, so it can receive events while no
        // view exists. onEventMainThread skips the event while mDetail is not yet bound.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts a reload request carrying questionPosition only when the stored marker equals
     * CURRENT_FRAGMENT_NEED_LOADING. Any other marker, or an empty one, does nothing.
     */
    private void reloadingData() {
        String currentFragment = null;
        if(getArguments()!=null&&!TextUtils.isEmpty(getArguments().getString(QuestionDetailFragmentAdapterV1_1.CURRENT_FRAGMENT_NEED_RELOADING_DATA))){
            currentFragment = getArguments().getString(QuestionDetailFragmentAdapterV1_1.CURRENT_FRAGMENT_NEED_RELOADING_DATA);
        }
        if(!TextUtils.isEmpty(currentFragment)){
            if(QuestionDetailFragmentAdapterV1_1.CURRENT_FRAGMENT_NEED_LOADING.equals(currentFragment)){
                questionPosition = getArguments().getInt(QuestionDetailFragmentAdapterV1_1.CURRENT_FRAGMENT_POSITION);
                PracticeEvent main = new PracticeEvent(536871010);
                main.writeInt(QuestionDetailFragmentAdapterV1_1.CURRENT_FRAGMENT_POSITION,questionPosition);
                EventBus.getDefault().post(main);
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume until a model has been bound, so the request can be posted more
        // than once.
        if ((getArguments() == null || getArguments().getSerializable("model") == null) && !hasBindData) {
            reloadingData();
        }
    }

    @Override
    public void onClick(View v) {
        // Stays empty when the click is not on the analysis button or no model is bound, and the
        // click is still recorded with that empty type.
        String type = "";
        if(v.getId() == R.id.practice_view_compound_question_detail_analysis){
            if (mDetail != null) {
                // Toggles between analysis and stem, and the button text names the mode that a
                // further click switches to. Type 7 is sent on switching to analysis and 6 on
                // switching back.
                if (isOriginal) {
                    isOriginal = false;
                    type = "7";
                    viewQuery.id(R.id.practice_view_compound_question_detail_content).view(RichTextLayout.class).setData(mDetail.analysis);
                    viewQuery.id(R.id.practice_view_compound_question_detail_analysis).text(R.string.question_detail_original);
                } else {
                    isOriginal = true;
                    type = "6";
                    viewQuery.id(R.id.practice_view_compound_question_detail_content).view(RichTextLayout.class).setData(mDetail.content);
                    viewQuery.id(R.id.practice_view_compound_question_detail_analysis).text(R.string.question_detail_analysis);
                }
            }
        }
        HubbleUtil.onClickEvent(v.getContext(), "4959851824244736", HubbleStatisticsUtils.questionDetailCompButtonType(type));

    }

    @Override
    public boolean isNeedSave() {
        // Returns false when no child fragment is found for the current index.
        ChildQuestionDetailFragmentV1_1 fragment = getChildFragment();
        if(fragment!=null){
            return fragment.isNeedSave();
        }
        else {
            return false;
        }
    }

    @Override
    public void resetNeedSave() {

        ChildQuestionDetailFragmentV1_1 fragment = getChildFragment();
        if(fragment!=null){
            fragment.resetNeedSave();
        }

    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name. Both
     * handled types find the sub-question whose number matches the event's number and overwrite
     * that slot in the shared status text list; other types are ignored.
     */
    public void onEventMainThread(PracticeEvent event) {

        int type = event.getEventType();
        switch (type) {
            case 268435475:
            case 268435477:
                //根据评阅结果刷新顶部选中的状态
                if(mDetail != null && mDetail.subQuestions != null && HomeworkUtil.statusTextList == mStatusTextList && !ListUtils.isEmpty(HomeworkUtil.statusList)){
                    String number = event.readString("number");
                    // Example: with three sub-questions and no match, selectIndex stays 3 and the
                    // check below skips the write.
                    int selectIndex = mDetail.subQuestions.size();//未找到时不更新
                    for(int i = 0; i < mDetail.subQuestions.size();i++){
                        if(mDetail.subQuestions.get(i).number.equals(number)){
                            selectIndex = i;
                            break;
                        }
                    }
                    if(selectIndex < mDetail.subQuestions.size()){
                        switch (event.getEventType()){
                            case 268435475:
                                HomeworkUtil.statusTextList.set(selectIndex,"已订正");
                                break;
                            case 268435477:
                                HomeworkUtil.statusTextList.set(selectIndex,"错误");
                                break;
                        }
                    }
                }
            default:
        }
    }
}

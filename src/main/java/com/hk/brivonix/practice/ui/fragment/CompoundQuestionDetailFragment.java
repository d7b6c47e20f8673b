/*
 * Displays a compound question: the parent body, or its analysis, sits in the lower pane of a
 * StackLayout, and the child questions are pages of a ViewPager in the drawer pane. bindData
 * stores the model, prepares each child model, picks the starting child, publishes the status
 * lists into HomeworkUtil and builds a fresh pager adapter. Answer, save and collect calls are
 * forwarded to the child fragment on screen, which is found by rebuilding the tag
 * FragmentPagerAdapter gave it. Page changes post EventBus PracticeEvents with the new child's
 * status and, when the outgoing child has unsaved work, its answers. Between onCreate and
 * onDestroy the fragment also receives PracticeEvents and rewrites the shared status text for
 * corrected or wrong children.
 */
package com.hk.brivonix.practice.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.interfaces.IEventId;
import com.hk.brivonix.practice.interfaces.IQuestion;
import com.hk.brivonix.practice.interfaces.OnItemClickListener;
import com.hk.brivonix.practice.model.PracticeEvent;
import com.hk.brivonix.practice.model.QuestionDetailModel;
import com.hk.brivonix.practice.model.QuestionItem;
import com.hk.brivonix.practice.model.QuestionOptionModel;
import com.hk.brivonix.practice.model.ShowOtherWorkModel;
import com.hk.brivonix.practice.ui.view.RichTextLayout;
import com.hk.brivonix.practice.ui.view.StackLayout;
import com.hk.brivonix.practice.util.CompoundChangeQuestionGuideManager;
import com.hk.brivonix.practice.util.CompoundDragGuideManager;
import com.hk.brivonix.practice.util.HomeworkUtil;
import com.hk.brivonix.practice.util.HubbleStatisticsUtils;
import com.hk.brivonix.practice.util.QuestionUtil;
import com.hk.zenvenix.common.manager.GuideManager;
import com.hk.zenvenix.common.model.AnswerModel;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.ViewQuery;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so that one onClick handles the previous, next, topic, analysis and
 * source buttons.
 */
public class CompoundQuestionDetailFragment extends BaseQuestionDetailFragment implements View.OnClickListener {
    private ChildDetailFragmentAdapter mFragmentAdapter;
    private OnItemClickListener<IQuestion> mOnItemClickListener;
    private QuestionDetailModel mDetail;
    /**
     * Set only through setQuestionIdx and passed to showAnswerPanel together with mChildIndex.
     */
    private int questionIdx;
    /**
     * Updated at the end of onPageSelected, so while that callback runs it still names the page
     * being left.
     */
    private int mChildIndex;    // 当前显示的子题index
    /**
     * Holds the list reference published in bindData; onEventMainThread compares it by identity to
     * tell whether another question has since replaced HomeworkUtil's shared lists.
     */
    private List<String> mStatusTextList;   // 本题绑定时设置的statusTextList
    private boolean isOriginal; // 当前显示的是否是解析，true是原始题，false是解析
    /**
     * Set by the previous and next clicks and cleared after every onPageSelected, so a click is
     * logged only once, by onClick, and not a second time as a swipe.
     */
    private boolean isClickScroll = false;  //  是不是点击滚动的，否则是手滑动的

    private CompoundDragGuideManager mDragGuideManager; // 上拉题目组出题面板的引导
    private CompoundChangeQuestionGuideManager mQuestionGuideManager;   // 切题的引导

    /**
     * Resolves the page the pager shows now; it returns null when the child FragmentManager holds
     * no fragment under that page's tag.
     */
    private ChildQuestionDetailFragment getChildFragment() {
        return getChildFragment(viewQuery.id(R.id.practice_view_compound_question_child_pager).view(ViewPager.class).getCurrentItem());
    }

    private ChildQuestionDetailFragment getChildFragment(int pos) {
        // The adapter rebuilds the page tag and asks the child FragmentManager for it; a null
        // result passes straight through.
        Fragment index = mFragmentAdapter.getFragmentByManager(pos);
        return index == null ? null : (ChildQuestionDetailFragment) index;
    }

    /**
     * Event ids handed to QuestionUtil's child click listener for the rich-text body; getLoggerId
     * reads loggerId on each call, so it returns the field's current value rather than one
     * captured at construction.
     */
    private IEventId mEventId = new IEventId() {
        @Override
        public String getAudioEventId() {
            return "22628650";
        }

        @Override
        public String getImageEventId() {
            return "22628593";
        }

        @Override
        public String getLoggerId() {
            return loggerId;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.practice_fragment_compound_question_detail;
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        super.bindViews(viewQuery);
        // The body layout becomes the StackLayout's lower child and the child-question layout
        // becomes its drawer child; the ids bound below are looked up only after both are
        // attached.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.practice_view_compound_question_detail_content, null);
        viewQuery.id(R.id.practice_fragment_compound_question_detail_stack).view(StackLayout.class).setLowerChildView(contentView);
        final View drawerChildView = LayoutInflater.from(getContext()).inflate(R.layout.practice_view_compound_question_detail_child, null);
        viewQuery.id(R.id.practice_fragment_compound_question_detail_stack).view(StackLayout.class).setDrawerChildView(drawerChildView);
        viewQuery.id(R.id.practice_view_compound_question_detail_content).view(RichTextLayout.class).setOnCreateCustomViewListener(QuestionUtil.createCustomViewListener());
        viewQuery.id(R.id.practice_view_compound_question_detail_content).view(RichTextLayout.class).setOnChildClickListener(QuestionUtil.createChildClickListener(mEventId));
        viewQuery.id(R.id.practice_view_compound_question_child_previous).clicked(this);
        viewQuery.id(R.id.practice_view_compound_question_child_next).clicked(this);
        viewQuery.id(R.id.practice_view_compound_question_child_topic).clicked(this);
        viewQuery.id(R.id.practice_view_compound_question_detail_analysis).clicked(this);
        viewQuery.id(R.id.practice_fragment_compound_question_detail_source).clicked(this);
        // On each page change this posts the new child's status, saves the outgoing child's
        // answers when needed, updates the 1-based index label and logs swipes.
        viewQuery.id(R.id.practice_view_compound_question_child_pager).view(ViewPager.class).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                QuestionDetailModel model = mFragmentAdapter.getItemData(position);
                if (model != null) {
                    // The new child's status is posted before the outgoing child's save event.
                    notifyChildStatus(model);
                    if (mChildIndex != position) {// 切换了子题，保存上一个子题的作答
                        // mChildIndex still holds the old page here. Example: moving from page 2
                        // to page 3 writes index_change as 2 − 3 = −1.
                        ChildQuestionDetailFragment fragment = getChildFragment(mChildIndex);
                        if (null != fragment && fragment.isNeedSave()) {
                            PracticeEvent eve = new PracticeEvent(268435491);
                            eve.writeInt("code", mDetail.collectionType);
                            eve.writeInt("index_change", mChildIndex - position);
                            eve.writeString("number", fragment.getQuestionNumber());
                            eve.writeString("content", fragment.getTextAnswer());
                            // Both casts require the returned lists to be Serializable at runtime,
                            // otherwise a ClassCastException is thrown.
                            eve.writeSerializable("image", (Serializable) fragment.getImageAnswer());
                            eve.writeSerializable("audio", (Serializable) fragment.getAudioAnswer());
                            eve.writeSerializable("video", fragment.getVideoAnswer());
                            EventBus.getDefault().post(eve);
                            // Clearing the flag after posting stops a later page change from
                            // posting the same save again while the flag stays clear.
                            fragment.resetNeedSave();
                        }
                    }

                }
                mChildIndex = position;
                // The label is 1-based, so position 0 shows "1".
                CompoundQuestionDetailFragment.this.viewQuery.id(R.id.practice_view_compound_question_child_current_index).text(String.valueOf(position + 1));
                // Swipes and programmatic changes are logged with button type "5", while previous
                // and next clicks are logged in onClick instead.
                if (!isClickScroll) {   // 点击切题，已经在点击里信息了
                    HubbleUtil.onClickEvent(getContext(), "4959851824244736", HubbleStatisticsUtils.questionDetailCompButtonType("5"));
                }
                isClickScroll = false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The guide needs the drag view's on-screen rect, so it waits for the first pre-draw after
        // layout. The listener removes itself, so the guide check runs once per view, and
        // returning false cancels that single drawing pass.
        drawerChildView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                drawerChildView.getViewTreeObserver().removeOnPreDrawListener(this);
                showGuide();
                return false;
            }
        });
    }

    /**
     * Posts one child's collection type, wrong and collect numbers, question number and wrong flag
     * for any EventBus subscriber.
     */
    private void notifyChildStatus(QuestionDetailModel model) {
        PracticeEvent eve = new PracticeEvent(268435490);
        eve.writeInt("code", model.collectionType);
        eve.writeLong("id", model.wrongQuestionNumber);
        eve.writeLong("collect", model.collectionNumber);
        eve.writeString("number", model.question.number);
        eve.writeBoolean("wrong", model.isWrong);
        EventBus.getDefault().post(eve);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void setSelectAnswer(String answerContent) {

    }

    @Override
    public void setSelectingStatus(boolean isStart, boolean canSwitch) {
    }

    @Override
    public void showHistory(List<ShowOtherWorkModel.Answer> data) {
    }

    @Override
    public void setQuestionIdx(int questionIdx) {
        this.questionIdx = questionIdx;
    }

    @Override
    public void showSource(String source) {
        // An empty or null source hides the source view; otherwise the view shows the text and
        // becomes visible.
        if (TextUtils.isEmpty(source)) {
            viewQuery.id(R.id.practice_fragment_compound_question_detail_source).gone();
        } else {
            viewQuery.id(R.id.practice_fragment_compound_question_detail_source).text(source);
            viewQuery.id(R.id.practice_fragment_compound_question_detail_source).visible();
        }
    }

    @Override
    public void showStageTestTime(boolean isVisible) {
        if (isVisible) {
            viewQuery.id(R.id.practice_fragment_compound_question_detail_image_timer).visible();
            viewQuery.id(R.id.practice_fragment_compound_question_detail_remain_time).visible();
        } else {
            viewQuery.id(R.id.practice_fragment_compound_question_detail_image_timer).gone();
            viewQuery.id(R.id.practice_fragment_compound_question_detail_remain_time).gone();
        }
    }

    @Override
    public void refreshStageTestTime(String time) {
        viewQuery.id(R.id.practice_fragment_compound_question_detail_remain_time).text(time);
    }

    @Override
    public ArrayList<QuestionItem> getTrueAnswer() {
        // This getter and the ones below forward to the child on screen and fall back to null, 0,
        // false or nothing when no child fragment is found.
        BaseQuestionDetailFragment fragment = getChildFragment();
        return null == fragment ? null : fragment.getTrueAnswer();
    }

    @Override
    public ArrayList<QuestionItem> getAnalysis() {
        BaseQuestionDetailFragment fragment = getChildFragment();
        return null == fragment ? null : fragment.getAnalysis();
    }

    @Override
    public List<AnswerModel> getImageAnswer() {
        ChildQuestionDetailFragment fragment = getChildFragment();
        return null == fragment ? null : fragment.getImageAnswer();
    }

    @Override
    public List<AnswerModel> getAudioAnswer() {
        ChildQuestionDetailFragment fragment = getChildFragment();
        return null == fragment ? null : fragment.getAudioAnswer();
    }

    @Override
    public AnswerModel getVideoAnswer() {
        ChildQuestionDetailFragment fragment = getChildFragment();
        return null == fragment ? null : fragment.getVideoAnswer();
    }

    @Override
    public String getTextAnswer() {
        ChildQuestionDetailFragment fragment = getChildFragment();
        return null == fragment ? null : fragment.getTextAnswer();
    }

    @Override
    public boolean isNeedSave() {
        ChildQuestionDetailFragment fragment = getChildFragment();
        return null != fragment && fragment.isNeedSave();
    }

    @Override
    public void resetNeedSave() {
        ChildQuestionDetailFragment fragment = getChildFragment();
        if (null != fragment) {
            fragment.resetNeedSave();
        }
    }

    @Override
    public long getWrongNumber() {
        BaseQuestionDetailFragment fragment = getChildFragment();
        return null == fragment ? 0 : fragment.getWrongNumber();
    }

    @Override
    public boolean isNeedRemoveQuestion() {
        // A type 1 question is removable only when no child is still wrong, and a type 2 question
        // only when no child is still collected. Other types, or no detail, give false. Example:
        // type 1 with wrong flags false, true, false returns false at the second child.
        if (mDetail != null) {
            if (mDetail.collectionType == 1) {
                for (int index = 0; index < mFragmentAdapter.getCount(); index++) {
                    QuestionDetailModel model = mFragmentAdapter.getItemData(index);
                    if (model.isWrong) {
                        return false;
                    }
                }
                return true;
            } else if (mDetail.collectionType == 2) {
                for (int index = 0; index < mFragmentAdapter.getCount(); index++) {
                    QuestionDetailModel model = mFragmentAdapter.getItemData(index);
                    if (model.collectionNumber > 0) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public long getCollectNumber() {
        BaseQuestionDetailFragment fragment = getChildFragment();
        return null == fragment ? 0 : fragment.getCollectNumber();
    }

    @Override
    public List<? extends IQuestion> getSimilarList() {
        // The similar list comes from the parent model, not from the child on screen.
        return mDetail == null ? null : mDetail.linkQuestionList;
    }

    @Override
    public int getQuestionEnum() {
        return mDetail != null ? mDetail.collectionType : 0;
    }

    @Override
    public void uploadVideo(String path) {
        ChildQuestionDetailFragment fragment = getChildFragment();
        if (null != fragment) {
            fragment.uploadVideo(path);
        }
    }

    @Override
    public void onRecodeEnd(String path, int second) {
        getChildFragment().onRecodeEnd(path, second);
    }

    @Override
    public void wrongChange() {
        BaseQuestionDetailFragment fragment = getChildFragment();
        if (null != fragment) {
            fragment.wrongChange();
        }
    }

    @Override
    public void bindData(QuestionDetailModel model, boolean isTrain, boolean isExpired, List<String> orders, List<Integer> status) {
        // The model is stored even when it is null, and then the method returns before touching
        // any view.
        mDetail = model;
        if (mDetail == null) {
            return;
        }
        int isSetIndex = 0;   // 0-没有设置过index 1-已经设置过index
        // Each child gets the parent's homework number and an isWrong derived from its wrong
        // number. The first child with a wrong number (type 1) or a collection number (type 2)
        // becomes the start child. Example: type 1 with wrong numbers 0, 0, 7, 3 sets childIndex
        // to 2. With no match, childIndex keeps its existing value.
        for (int index = 0; index < mDetail.question.childQuestions.size(); index++) {
            QuestionDetailModel m = mDetail.question.childQuestions.get(index);
            m.homeworkNumber = mDetail.homeworkNumber;
            m.isWrong = m.wrongQuestionNumber > 0;
            if (0 == isSetIndex) {
                if (mDetail.collectionType == 1 && m.wrongQuestionNumber > 0) {
                    isSetIndex = 1;
                    mDetail.question.childIndex = index;
                } else if (mDetail.collectionType == 2 && m.collectionNumber > 0) {
                    isSetIndex = 1;
                    mDetail.question.childIndex = index;
                }
            }
        }
        // Every bind starts on the original body with the button offering the analysis; the button
        // is hidden when the parent has no analysis.
        isOriginal = true;
        viewQuery.id(R.id.practice_view_compound_question_detail_analysis).text(R.string.question_detail_analysis);
        viewQuery.id(R.id.practice_view_compound_question_detail_analysis).visibility(ListUtils.isEmpty(mDetail.analysis) ? View.GONE : View.VISIBLE);
        viewQuery.id(R.id.practice_view_compound_question_detail_content).view(RichTextLayout.class).setData(mDetail.question.body);
        // The label is reset to "1" even when a later child will be selected; the delayed jump
        // then fires onPageSelected, which rewrites it.
        viewQuery.id(R.id.practice_view_compound_question_child_current_index).text("1");
        viewQuery.id(R.id.practice_view_compound_question_child_total_count).text(String.valueOf(mDetail.question.childQuestions == null ? 0 : mDetail.question.childQuestions.size()));
        // A non-empty status list publishes this question's lists into HomeworkUtil's static
        // fields, and an empty one clears them. status must not be null.
        if (status.size() > 0) {
            HomeworkUtil.statusList = status;
            HomeworkUtil.statusTextList = orders;
        } else {
            HomeworkUtil.statusList = null;
            HomeworkUtil.statusTextList = null;
        }
        mStatusTextList = HomeworkUtil.statusTextList;
        // A new adapter is built on every bind. Page tags depend only on the pager id and the
        // position, so setData finds fragments left from an earlier bind and either removes them
        // or resets and rebinds them.
        mFragmentAdapter = new ChildDetailFragmentAdapter(getChildFragmentManager(), cacheKey, isTrain, isExpired, mDetail.collectionType);
        mFragmentAdapter.setData(mDetail.question.childQuestions);
        viewQuery.id(R.id.practice_view_compound_question_child_pager).view(ViewPager.class).setAdapter(mFragmentAdapter);
        showSource(mDetail.sourceName);
        // Copying the start child into mChildIndex makes the first page change save the child that
        // was actually shown.
        mChildIndex = mDetail.question.childIndex;
        if (0 != mChildIndex) {
            if (null == handler) {
                handler = new Handler();
            }
            // The handler is created here if none exists yet. The jump runs 50 ms later and reads
            // mDetail at that moment, so a newer bind in between decides the target.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewQuery.id(R.id.practice_view_compound_question_child_pager).view(ViewPager.class).setCurrentItem(mDetail.question.childIndex, false);
                }
            }, 50);
        } else if (0 == mDetail.question.childIndex) {
            // The pager already sits on page 0, so onPageSelected never fires for the first child
            // and its status is posted directly. collectionType is copied because otherwise only
            // the adapter's setBundle sets it. get(0) needs at least one child.
            QuestionDetailModel m = mDetail.question.childQuestions.get(0);
            m.isWrong = m.wrongQuestionNumber > 0;
            m.collectionType = mDetail.collectionType;
            notifyChildStatus(m);
        }
    }

    @Override
    public void showSelection(List<QuestionOptionModel> data, int index) {

    }

    @Override
    public void setSelectType(int type, boolean isKeepSelect) {

    }

    @Override
    public void showImageAnswer(List<AnswerModel> data) {

    }

    @Override
    public void showAudioAnswer(List<AnswerModel> data) {

    }

    @Override
    public void showVideoAnswer(AnswerModel data) {

    }

    @Override
    public void showAnswerRightOrWrong(boolean isRight, boolean isPadShow) {

    }

    @Override
    public void showAnswerOperate(boolean editMode, boolean showSave, boolean showSubmit, boolean showWrite, boolean showRight) {

    }

    @Override
    public void bindCollectNumber(long number) {
        // The collect number is written both into the adapter's model for the current page and
        // into the visible fragment, so a later rebind of that page carries the new value.
        if (null != mFragmentAdapter) {
            int index = viewQuery.id(R.id.practice_view_compound_question_child_pager).view(ViewPager.class).getCurrentItem();
            mFragmentAdapter.bindCollectNumber(index, number);
        }
        BaseQuestionDetailFragment fragment = getChildFragment();
        if (null != fragment) {
            fragment.bindCollectNumber(number);
        }
    }

    @Override
    public void showTextAnswer(String data) {

    }

    @Override
    public void showQuestionContent(List<? extends RichTextLayout.IRichTextItem> content) {

    }

    @Override
    public void onClick(View v) {
        // operType picks the button type for the single statistics event at the end of this
        // method; the source button leaves it empty.
        String operType = "";
        int viewId = v.getId();
        if (viewId == R.id.practice_view_compound_question_child_previous) {
            operType = "1";
            isClickScroll = true;
            int current = viewQuery.id(R.id.practice_view_compound_question_child_pager).view(ViewPager.class).getCurrentItem();
            // Previous stops at page 0 and next stops at count − 1, so neither wraps around.
            if (current > 0) {
                viewQuery.id(R.id.practice_view_compound_question_child_pager).view(ViewPager.class).setCurrentItem(current - 1);
            }
        } else if (viewId == R.id.practice_view_compound_question_child_next) {
            operType = "2";
            if (null != mFragmentAdapter) {
                isClickScroll = true;
                int current = viewQuery.id(R.id.practice_view_compound_question_child_pager).view(ViewPager.class).getCurrentItem();
                if (current < mFragmentAdapter.getCount() - 1) {
                    viewQuery.id(R.id.practice_view_compound_question_child_pager).view(ViewPager.class).setCurrentItem(current + 1);
                }
            }
        } else if (viewId == R.id.practice_view_compound_question_child_topic) {
            operType = "3";
            if (null != mDetail && null != mDetail.question && null != mDetail.question.childQuestions) {
                // The listener is created once and reused. Picking a child in the panel moves the
                // pager, which runs the same save-and-notify path as a swipe.
                if (null == mOnItemClickListener) {
                    mOnItemClickListener = new OnItemClickListener<IQuestion>() {
                        @Override
                        public void onItemClick(IQuestion data, int position) {
                            viewQuery.id(R.id.practice_view_compound_question_child_pager).view(ViewPager.class).setCurrentItem(position);
                        }
                    };
                }
                showAnswerPanel(mDetail.question.childQuestions, mOnItemClickListener, mChildIndex, questionIdx);
            }
        } else if (viewId == R.id.practice_view_compound_question_detail_analysis) {
            if (mDetail != null) {
                // The toggle swaps the content between body and analysis. The button text always
                // names the other view, and operType is "7" when switching to the analysis and "6"
                // when switching back.
                if (isOriginal) {
                    operType = "7";
                    isOriginal = false;
                    viewQuery.id(R.id.practice_view_compound_question_detail_content).view(RichTextLayout.class).setData(mDetail.analysis);
                    viewQuery.id(R.id.practice_view_compound_question_detail_analysis).text(R.string.question_detail_original);

                } else {
                    operType = "6";
                    isOriginal = true;
                    viewQuery.id(R.id.practice_view_compound_question_detail_content).view(RichTextLayout.class).setData(mDetail.question.body);
                    viewQuery.id(R.id.practice_view_compound_question_detail_analysis).text(R.string.question_detail_analysis);
                }
            }
        } else if (viewId == R.id.practice_fragment_compound_question_detail_source) {
            // Without a detail, a null scheme is passed on.
            BJActionUtil.sendToTarget(getContext(), mDetail != null ? mDetail.sourceScheme : null);
        }

        HubbleUtil.onClickEvent(v.getContext(), "4959851824244736", HubbleStatisticsUtils.questionDetailCompButtonType(operType));
    }

    @Override
    public void childQuestionChangeTo(int newIndex) {
        // This animated change does not set isClickScroll, so onPageSelected logs it as a swipe
        // with type "5".
        viewQuery.id(R.id.practice_view_compound_question_child_pager).view(ViewPager.class).setCurrentItem(newIndex);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, not the view's lifetime, so events can arrive
        // while no view exists; the handler checks only mDetail.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The guide managers belong to the view and are destroyed along with it.
        if (null != mDragGuideManager) {
            mDragGuideManager.destroy();
        }
        if (null != mQuestionGuideManager) {
            mQuestionGuideManager.destroy();
        }
    }

    /**
     * EventBus delivers this method on the main thread because of its name. For the two event
     * types it finds the child whose question number matches the event and overwrites that child's
     * entry in the shared status text list. This happens only while the shared list is still the
     * one this fragment bound and the status list is non-empty.
     */
    public void onEventMainThread(PracticeEvent eve) {
        int type = eve.getEventType();
        if (type == 268435475 || type == 268435477) {
            if (mDetail != null && HomeworkUtil.statusTextList == mStatusTextList && !ListUtils.isEmpty(HomeworkUtil.statusList)) {
                int index = 0;
                for (; index < mDetail.question.childQuestions.size(); index++) {
                    QuestionDetailModel m = mDetail.question.childQuestions.get(index);
                    if (m.question.number.equals(eve.readString("number"))) {
                        break;
                    }
                }
                // When no child matches, index equals the size and nothing is written.
                if (index < mDetail.question.childQuestions.size()) {
                    if (type == 268435475) {
                        HomeworkUtil.statusTextList.set(index, "已订正");
                    } else if (type == 268435477) {
                        HomeworkUtil.statusTextList.set(index, "错误");
                    }
                }
            }
        }
    }

    /**
     * FragmentPagerAdapter keeps each page's fragment in the child FragmentManager under a tag.
     * This adapter holds the child models plus the flags and key copied into every page's
     * arguments.
     */
    private static class ChildDetailFragmentAdapter extends FragmentPagerAdapter {
        private List<QuestionDetailModel> mData;
        private FragmentManager mFM;
        private String mKey;
        private int mQuestionType;
        private boolean isStageTest;
        private boolean isStageExpired;

        public ChildDetailFragmentAdapter(FragmentManager fm, String key, boolean isTrain, boolean isExpired, int questionType) {
            super(fm);
            mFM = fm;
            mKey = key;
            mQuestionType = questionType;
            isStageTest = isTrain;
            isStageExpired = isExpired;
        }

        public void setData(List<QuestionDetailModel> data) {
            mData = data;
            // Rebinds every position that already has a fragment, so pages kept from an earlier
            // adapter show the new models.
            if (null != mData && mData.size() > 0) {
                for (int pos = 0; pos < mData.size(); pos++) {
                    fragmentBindData(pos);
                }
            }
        }

        private String getFragmentTag(int viewId, long id) {
            String str = null;
            try {
                // Calls FragmentPagerAdapter's private static makeFragmentName by reflection to
                // rebuild the tag it gives each page. The receiver passed to invoke is ignored
                // because the method is static. Any reflection failure prints a stack trace and
                // returns null, which callers treat as not found.
                Class forName = Class.forName("androidx.fragment.app.FragmentPagerAdapter");
                Method declaredMethod = forName.getDeclaredMethod("makeFragmentName", int.class, long.class);
                declaredMethod.setAccessible(true);
                str = (String) declaredMethod.invoke(FragmentPagerAdapter.class, viewId, id);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            return str;
        }

        public Fragment getFragmentByManager(int pos) {
            // The position serves as the item id because FragmentPagerAdapter's getItemId returns
            // the position unless overridden, and it is not overridden here.
            String name = getFragmentTag(R.id.practice_view_compound_question_child_pager, pos);
            if (null != name) {
                return mFM.findFragmentByTag(name);
            }
            return null;
        }

        public void bindCollectNumber(int pos, long number) {
            if (null != mData) {
                // pos must be a valid index into the child list.
                mData.get(pos).collectionNumber = number;
            }
        }

        public void fragmentBindData(int pos) {
            String name = getFragmentTag(R.id.practice_view_compound_question_child_pager, pos);
            if (null != name) {
                Fragment fragment = mFM.findFragmentByTag(name);
                if (null != fragment) {
                    ChildQuestionDetailFragment child = (ChildQuestionDetailFragment) fragment;
                    // A fragment without data is removed at once, so the pager calls getItem again
                    // and creates a fresh one. A fragment that has data is reset and given new
                    // arguments instead.
                    if (child.dataIsNull()) {
                        mFM.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
                    } else {
                        child.reset();
                        setBundle(fragment, pos);
                    }
                }
            }
        }

        public QuestionDetailModel getItemData(int pos) {
            return mData == null ? null : mData.get(pos);
        }

        public void wrongChange(int pos) {
            if (null != mData) {
                mData.get(pos).isWrong = !mData.get(pos).isWrong;
            }
        }

        private void setBundle(Fragment fragment, int pos) {
            QuestionDetailModel model = mData.get(pos);
            // The parent's collection type is written onto the model itself before the model goes
            // into the arguments. isStageTest and isStageExpired come from bindData's isTrain and
            // isExpired.
            model.collectionType = mQuestionType;
            Bundle argument = new Bundle();
            argument.putInt("index", pos);
            argument.putString("key", mKey);
            argument.putBoolean("flag", isStageTest);
            argument.putBoolean("bool", isStageExpired);
            argument.putSerializable("data", model);
            fragment.setArguments(argument);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager calls this only when no fragment exists under the page's tag; when mData
            // is null, the fragment gets no arguments.
            ChildQuestionDetailFragment fragment = new ChildQuestionDetailFragment();
            if (null != mData) {
                setBundle(fragment, position);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }
    }

    /** 上拉题目组出题面板的引导 */
    private void showGuide() {
        // Runs only while attached to an activity and only if the drag guide has not been created
        // yet. After the drag guide turns invisible, the change-question guide is shown over the
        // pager's rect, so the two guides always appear in that order and each depends on its own
        // GuideManager key.
        if (null != getActivity() && null == mDragGuideManager) {
            if (GuideManager.showEnable(getContext(), "guide_compound_drag")) {
                mDragGuideManager = new CompoundDragGuideManager(getContext(), getGuideRectByView(viewQuery.id(R.id.practice_fragment_compound_question_detail_stack).view(StackLayout.class).getDragView()));
                mDragGuideManager.setOnCompoundDragGuideVisibleListener(new CompoundDragGuideManager.OnCompoundDragGuideVisibleListener() {
                    @Override
                    public void onVisible() {

                    }

                    @Override
                    public void onInvisible() {
                        if (null == mQuestionGuideManager && GuideManager.showEnable(getContext(), "guide_compound_change_question")) {
                            mQuestionGuideManager = new CompoundChangeQuestionGuideManager(getContext(), getGuideRectByView(viewQuery.id(R.id.practice_view_compound_question_child_pager).view()));
                            mQuestionGuideManager.show();
                        }
                    }
                });
                mDragGuideManager.show();
            }
        }
    }

    /** 获取view在屏幕上的可见区域 */
    private Rect getGuideRectByView(View view) {
        Rect rect = new Rect();
        // Fills the rect with the view's visible area in root coordinates; if no part of the view
        // is visible, the rect can stay empty.
        view.getGlobalVisibleRect(rect);
        return rect;
    }
}

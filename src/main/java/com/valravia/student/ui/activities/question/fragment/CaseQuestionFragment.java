/*
 * Shows one case question: its shared HTML stem is rendered into a TextView, and its sub-questions
 * are paged below as child QuestionFragments. init reads the mode flags and numbering from the
 * arguments. initDatas then builds one argument bundle per sub-question, copying those flags and
 * adding that question's model and running number, and attaches the children through
 * QuestionFragmentAdapter. When the analysis flag is -1, page changes update caseCurrentPosition
 * and are passed on to the CasePagerChangeListener. Tapping an image in the stem opens
 * PictureActivity at that image.
 */
package com.valravia.student.ui.activities.question.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.ui.activities.BaseFragment;
import com.valravia.student.ui.activities.picture.PictureActivity;
import com.valravia.student.ui.activities.question.adapter.QuestionFragmentAdapter;
import com.hk.brivonix.question.model.PracticeLocalItemModel;
import com.hk.brivonix.question.model.QuestionItemModel;
import com.hk.brivonix.question.interfaces.CasePagerChangeListener;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CaseQuestionFragment extends BaseFragment{
    private TextView content;
    private ViewPager pager;
    private List<BaseFragment> list;
    private QuestionFragmentAdapter adapter;
    private QuestionItemModel model;
    private String csName;
    private boolean reportMode;
    /**
     * This is the page to open on in report mode, read from CASE_CURRENT.
     */
    private int caseCurrentNumber;
    /**
     * This is the index of the selected sub-question. Only the page listener changes it, so it
     * stays 0 unless isAnalysisMode is -1.
     */
    private int caseCurrentPosition = 0;
    private CasePagerChangeListener listener;
    public static final String INTENT_IN_PHOTO_INDEX = "photo_index";
    public static final String INTENT_IN_PHOTO_URLS = "photo_urls";
    private int isWrongMode;
    private int indexPager;
    private int isReciteMode;
    private int indexPagerNumber;
    private int nowCurNum;
    private int totalNum;
    /**
     * A value of 1 means wrong-answer analysis with index arrays, and -1 turns on page tracking. A
     * missing argument reads as 0, which does neither.
     */
    private int isAnalysisMode;
    private String wrongIndex[];
    private String topIndex[];
    private int isTestMode;

    public CaseQuestionFragment() {
    }

    /**
     * Takes the listener through the constructor, so a system-recreated instance built through the
     * default constructor has no listener.
     */
    public CaseQuestionFragment(CasePagerChangeListener listener) {
        this.listener = listener;
    }

    public List<BaseFragment> getList() {
        return list;
    }

    public int getCaseCurrentPosition() {
        return caseCurrentPosition;
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paper_case_question;
    }

    public ViewPager getCasePager(){
        return  pager;
    }
    /**
     * This is valid only after init has read model from the arguments.
     */
    public int getCasePagerTotal(){
        return model.getTopic_list().length;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View parentView, Bundle savedInstanceState) {
        pager= (ViewPager) parentView.findViewById(R.id.vp_case_question);
        content= (TextView) parentView.findViewById(R.id.tv_case_question_content);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        List<PracticeLocalItemModel> answeredList = new ArrayList<>();

        Bundle bundle=getArguments();
        // Missing int keys read as 0 and missing booleans as false, so an argument left out
        // silently selects that default mode.
        indexPagerNumber = bundle.getInt("INDEX_PAGER_NUMBER");
        caseCurrentNumber=bundle.getInt("CASE_CURRENT");
        reportMode=bundle.getBoolean("REPORT_MODE");
        indexPager=bundle.getInt("INDEX_PAGER");
        isReciteMode = bundle.getInt("ISRECITEMODE");
        nowCurNum = bundle.getInt("NOW_CURRENT_NUMBER");
        csName = bundle.getString("CSNAME");
        totalNum  = bundle.getInt("TOTAL_NUMBER");
        isWrongMode = bundle.getInt("ISWRONGMODE");
        model = (QuestionItemModel) bundle.getSerializable("model");
        isAnalysisMode = bundle.getInt("ISANALYSISMODE");
        // The index arrays are read only in this mode, because it is the only mode in which
        // initDatas indexes wrongIndex.
        if(isAnalysisMode == 1) {
            wrongIndex = bundle.getStringArray("WRONGINDEX");
            topIndex = bundle.getStringArray("WRONGANALYSISINDEX");
        }
        isTestMode = bundle.getInt("TESTMODE");

        // initDatas sets an adapter on pager, so createView must have bound it first. It also
        // reads the fields filled in above.
        initDatas(model.getTopic_list(), answeredList,csName,isReciteMode,isTestMode);

        if (isAnalysisMode == -1) {
            // 进行切换状态指示的更改
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    caseCurrentPosition = position;
                    if (listener != null) {
                        listener.setCaseIndex(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        // The image-tap intent uses the literal keys "photo_index" and "photo_urls", which equal
        // the two constants declared in this class.
        RichText.fromHtml(model.getContent()).imageClick(new OnImageClickListener() {
            @Override
            public void imageClicked(List<String> imageUrls, int position) {
                Intent intent = new Intent(getActivity(), PictureActivity.class);
                intent.putExtra("photo_index",position);
                intent.putExtra("photo_urls", (Serializable) imageUrls);
                getContext().startActivity(intent);
            }
        }).into(content);
    }

    private void initViews(View parentView) {

    }

    public void initDatas(QuestionItemModel[] questionList, List<PracticeLocalItemModel> answeredList, String csName,int isReciteMode,int isTestMode){
        Bundle bundle;
        list=new ArrayList<>();
        for (int i=0;i<questionList.length;i++){
            QuestionFragment fragment=new QuestionFragment();
            bundle=new Bundle();
            bundle.putInt("INDEX_PAGER_NUMBER",indexPagerNumber);
            bundle.putInt("INDEX_PAGER",indexPager);
            bundle.putInt("ISRECITEMODE",isReciteMode);
            bundle.putString("CSNAME",csName);
            bundle.putInt("ISWRONGMODE",isWrongMode);
            bundle.putSerializable("model", questionList[i]);
            bundle.putInt("ISANALYSISMODE",isAnalysisMode);
            bundle.putInt("TESTMODE",isTestMode);
            bundle.putInt("CURRENT_PAGER_NUMBER",i);
            // Every child gets the same total, the case's sub-question count; for example, a case
            // of three sub-questions passes 3 to each.
            bundle.putInt("PAGER_TOTAL_NUMBER",model.getTopic_list().length);
            // Children are numbered across the whole paper: with nowCurNum 5 and three
            // sub-questions, i runs 0 to 2 and they get 5, 6 and 7.
            bundle.putInt("CURRENT_NUMBER",nowCurNum + i);
            bundle.putInt("TOTAL_NUMBER",totalNum);
            if (isAnalysisMode == 1) {
                // nowCurNum counts from 1, so subtracting 1 makes it an array index; nowCurNum 5
                // with i 1 reads wrongIndex[5]. That entry must parse as an integer, and the
                // analysis index is the value plus one, so "12" gives "13". wrongIndex needs at
                // least nowCurNum + count - 1 entries.
                bundle.putString("WRONGINDEX",wrongIndex[nowCurNum + i - 1]);
                bundle.putString("WRONGANALYSISINDEX",String.valueOf(Integer.parseInt(wrongIndex[nowCurNum + i-1]) + 1));
            }

            fragment.setArguments(bundle);
            list.add(fragment);
        }
        adapter=new QuestionFragmentAdapter(getChildFragmentManager(),list);
        pager.setAdapter(adapter);
        // The offscreen limit equals the child count, so every sub-question page is kept alive
        // while the user swipes.
        pager.setOffscreenPageLimit(list.size());
        // In report mode, the case opens at caseCurrentNumber instead of the first sub-question.
        if (reportMode){
            pager.setCurrentItem(caseCurrentNumber);
        }

    }
}

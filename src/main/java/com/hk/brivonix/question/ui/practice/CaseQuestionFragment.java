/*
 * Shows one case question made of several sub-questions: a title, a rich-text stem whose images
 * open a gallery when tapped, and a nested ViewPager with one QuestionFragment per sub-question.
 * initData reads the arguments, renders the header, registers a page listener and then calls
 * initDatas to build and attach the child fragments, passing each one the mode flags and its own
 * numbering. The page listener is the only writer of caseCurrentPosition, which the favorite and
 * topic-id accessors read. These accessors, and getCasePagerTotal, act on model, which is assigned
 * only in initData.
 */
package com.hk.brivonix.question.ui.practice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dralania.photopicker.model.PhotoInfo;
import com.hk.brivonix.question.R;
import com.hk.brivonix.question.interfaces.CasePagerChangeListener;
import com.hk.brivonix.question.model.PracticeLocalItemModel;
import com.hk.brivonix.question.model.QuestionItemModel;
import com.hk.brivonix.question.ui.adapter.QuestionFragmentAdapter;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.util.ViewQuery;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 列题界面
 */
public class CaseQuestionFragment extends StudentBaseFragment {
    
    private QuestionFragmentAdapter adapter;
    private int indexPagerNumber; // 父pager的下标值
    private boolean reportMode; // 是否是报告模式
    private int caseCurrentNumber; // 当前小题的下标值
    private int nowCurNum; // 列题首个小题的题号
    /**
     * Starts at 0 and changes only in onPageSelected, so isFavorite, setFavorite,
     * getQuestionTopicId and getCaseCurrentPageNumber always refer to the sub-question the user
     * last moved to.
     */
    private int caseCurrentPosition = 0; // 列题内的下标值
    private int isReciteMode; // 0 做题模式，1 背题模式
    private int isWrongMode;
    private int isAnalysisMode;
    private int isTestMode;
    private String csName; // 列题标题名称
    private List<StudentBaseFragment> list;
    private CasePagerChangeListener listener; // 列题内的pager监听器
    private int indexPager; // 该列题显示在主pager里的位置
    private QuestionItemModel model;
    /**
     * Filled only when isAnalysisMode is 1, and initDatas reads wrongIndex only under that same
     * condition.
     */
    private String[] wrongIndex;
    private String[] topIndex;
    private int totalNum; // 总题数
    
    private void initViews(View rootView) {
        
    }
    
    @Override
    protected void bindViews(ViewQuery viewQuery) {
        
    }
    
    /**
     * Global number of the shown sub-question: with nowCurNum 5 and the third page selected
     * (position 2), this returns 7.
     */
    public int getCaseCurrentPageNumber() {
        return nowCurNum + caseCurrentPosition;
    }
    
    public int getCaseCurrentPosition() {
        return caseCurrentPosition;
    }
    
    public ViewPager getCasePager() {
        return viewQuery.id(R.id.question_fragment_paper_case_vp).view();
    }
    
    /**
     * Equals the number of child fragments initDatas creates, one per topic entry.
     */
    public int getCasePagerTotal() {
        return model.getTopic_list().length;
    }
    
    /**
     * 获取布局文件
     */
    @Override
    public int getLayoutId() {
        return R.layout.question_fragment_paper_case;
    }
    
    public List<StudentBaseFragment> getList() {
        return list;
    }
    
    /**
     * Passing -1 means the sub-question now selected. For example, with caseCurrentPosition 2 the
     * call returns topic_list[2].getId().
     */
    public int getQuestionTopicId(int tempCaseCurrentPosition) {
        
        if (tempCaseCurrentPosition == -1) {
            tempCaseCurrentPosition = caseCurrentPosition;
        }
        
        // Returns 0 when the model, its topic list or the chosen entry is null.
        if (model != null && model.getTopic_list() != null && model.getTopic_list()[tempCaseCurrentPosition] != null) {
            return model.getTopic_list()[tempCaseCurrentPosition].getId();
        }
        
        return 0;
    }
    
    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }
    
    
    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        List<PracticeLocalItemModel> practiceLocalItemList = new ArrayList<>();
        // The arguments must be set before this runs and must carry a serializable "model", since
        // its content and topic list are used right below.
        Bundle bundle = getArguments();
        indexPagerNumber = bundle.getInt("index_pager_number");
        caseCurrentNumber = bundle.getInt("case_current");
        reportMode = bundle.getBoolean("report_mode");
        indexPager = bundle.getInt("index_pager");
        isReciteMode = bundle.getInt("is_recite_mode");
        nowCurNum = bundle.getInt("now_current_number");
        csName = bundle.getString("name");
        totalNum = bundle.getInt("total_number");
        isWrongMode = bundle.getInt("is_wrong_mode");
        model = (QuestionItemModel) bundle.getSerializable("model");
        isAnalysisMode = bundle.getInt("is_analysis_mode");
        
        viewQuery.id(R.id.question_fragment_paper_case_title).text(csName);
        
        if (isAnalysisMode == 1) {
            wrongIndex = bundle.getStringArray("wrong_index");
            topIndex = bundle.getStringArray("wrong_analysis_index");
        }
        
        isTestMode = bundle.getInt("test_mode");
        
        // Renders the HTML stem into the content view. On an image tap, every URL in the list
        // becomes a PhotoInfo and the gallery opens at the tapped index. A null list opens
        // nothing.
        RichText.fromHtml(model.getContent()).imageClick(new OnImageClickListener() {
            @Override
            public void imageClicked(List<String> urlList, int index) {
                
                if (urlList != null) {
                    List<PhotoInfo> photoInfoList = new ArrayList<>();
                    for (String url : urlList) {
                        photoInfoList.add(new PhotoInfo(url));
                    }
                    CommonJumper.imageGallery(getContext(), photoInfoList, index, null);
                }
            }
        }).into(viewQuery.id(R.id.question_fragment_paper_case_content).view(TextView.class));
        
        // Without a topic list no adapter is attached and list stays null, so getList returns
        // null.
        if (model.getTopic_list() != null) {
            ViewPager casePager = viewQuery.id(R.id.question_fragment_paper_case_vp).view(ViewPager.class);
            // Registered before initDatas attaches the adapter, so the listener is already in
            // place when the first page is selected.
            casePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
            // Forwards the same mode values and title that were just read from the arguments.
            initDatas(model.getTopic_list(), practiceLocalItemList, csName, isReciteMode, isTestMode);
        }
    }
    
    /**
     * Builds one QuestionFragment per item, copying this fragment's mode flags into each child's
     * arguments, then attaches them all to the nested pager.
     */
    public void initDatas(QuestionItemModel[] itemModels, List<PracticeLocalItemModel> practiceLocalItemList, String csName, int isReciteMode, int isTestMode) {
        list = new ArrayList<>();
        
        for (int i = 0; i < itemModels.length; i++) {
            QuestionFragment questionFragment = new QuestionFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("index_pager_number", indexPagerNumber);
            bundle.putInt("index_pager", indexPager);
            bundle.putInt("is_recite_mode", isReciteMode);
            bundle.putString("name", csName);
            bundle.putInt("is_wrong_mode", isWrongMode);
            bundle.putSerializable("model", itemModels[i]);
            bundle.putInt("is_analysis_mode", isAnalysisMode);
            bundle.putInt("test_mode", isTestMode);
            // current_pager_number is the child's index in the case. current_number is its global
            // number: with nowCurNum 5, children 0, 1 and 2 get 5, 6 and 7.
            bundle.putInt("current_pager_number", i);
            bundle.putInt("pager_total_number", model.getTopic_list().length);
            bundle.putInt("current_number", nowCurNum + i);
            bundle.putInt("total_number", totalNum);
            
            if (isAnalysisMode == 1) {
                // wrongIndex is addressed by the one-based global number: with nowCurNum 5 and i 0
                // the index is 4. The analysis index is that parsed value plus one, so "3" becomes
                // "4".
                bundle.putString("wrong_index", wrongIndex[nowCurNum + i - 1]);
                bundle.putString("wrong_analysis_index", String.valueOf(Integer.parseInt(wrongIndex[nowCurNum + i - 1]) + 1));
            }
            
            questionFragment.setArguments(bundle);
            list.add(questionFragment);
        }
        
        ViewPager casePager = viewQuery.id(R.id.question_fragment_paper_case_vp).view();
        adapter = new QuestionFragmentAdapter(getChildFragmentManager(), list);
        casePager.setAdapter(adapter);
        // Lets the pager keep every sub-question page alive instead of recreating pages as the
        // user swipes.
        casePager.setOffscreenPageLimit(list.size());
        
        // Only in report mode does the pager open on the sub-question given by "case_current".
        // Otherwise it stays on the first page.
        if (reportMode) {
            casePager.setCurrentItem(caseCurrentNumber);
        }
    }
    
    public boolean isFavorite() {
        // Returns false when the model, its topic list or the current entry is missing.
        if (model != null && model.getTopic_list() != null && model.getTopic_list()[caseCurrentPosition] != null) {
            return model.getTopic_list()[caseCurrentPosition].isFavorite();
        }
        
        return false;
        
    }
    
    /**
     * May be left unset: onPageSelected checks for null before forwarding the position.
     */
    public void setCasePagerChangeListener(CasePagerChangeListener listener) {
        this.listener = listener;
    }
    
    public void setFavorite(boolean isFavorite) {
        // Changes the favorite flag on the shared model entry in place. With no model, topic list
        // or current entry, the call does nothing.
        if (model != null && model.getTopic_list() != null && model.getTopic_list()[caseCurrentPosition] != null) {
            model.getTopic_list()[caseCurrentPosition].setFavorite(isFavorite);
        }
    }
}

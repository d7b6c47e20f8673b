/*
 * Shows the answer sheet for a paper and submits the answers. initData reads the paper, modes and
 * arrays from the fragment arguments, creates the presenter and fills the list through initList,
 * which picks a PaperSheetAdapter constructor by analysis mode. initList runs again whenever the
 * fragment becomes visible, so the sheet follows answers made elsewhere. The submit button checks
 * the hosting QuestionExerciseActivity's answered list, asks for confirmation if anything is
 * blank, and sends the answers as JSON either through the presenter or through QuestionManager,
 * depending on test mode.
 */
package com.hk.brivonix.question.ui.practice;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.question.R;
import com.hk.brivonix.question.managers.QuestionManager;
import com.hk.brivonix.question.model.PracticeLocalItemModel;
import com.hk.brivonix.question.model.QuestionItemInfoModel;
import com.hk.brivonix.question.model.TestPaperModel;
import com.hk.brivonix.question.util.QuestionHodler;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.ui.v5.button.MajorButton;
import com.hk.zenvenix.common.util.ViewQuery;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

public class PaperSheetFragment extends StudentBaseFragment implements PaperSheetContract.View {
    private ListView lvPaperSheet;
    private ListView lvTmp;
    private MajorButton btnSubmit;
    private PaperSheetPresenter mPresenter;
    private String minorId;
    private String sectionId;
    private String paperId;
    private String chapterId;
    private String paperName;
    private TextView tvPaperSheetName;
    private int[] stateArray;
    private String[] wrongIndex;
    private int isReciteMode;
    private int isAnalysisMode;
    private int isWrongMode;
    private int isTestMode;
    private QuestionItemInfoModel questionItemInfoModel;
    /**
     * Lets the confirmation dialog submit only once, however many times confirm is tapped.
     */
    private boolean isSubmit = true;

    @Override
    protected void bindViews(ViewQuery query) {
        // views are looked up through the base fragment's own query, not the parameter
        lvPaperSheet = (ListView) viewQuery.id(R.id.question_fragment_paper_sheet_list).view();
        // lvTmp also marks that views are bound; setUserVisibleHint checks it before rebuilding
        // the list.
        lvTmp = lvPaperSheet;
        btnSubmit = (MajorButton) viewQuery.id(R.id.question_fragment_paper_sheet_submit).view();
        tvPaperSheetName = (TextView) viewQuery.id(R.id.question_fragment_paper_sheet_name).view();
    }

    @Override
    public int getLayoutId() {
        return R.layout.question_fragment_paper_sheet;
    }

    @Override
    protected void initData() {
        if (mPresenter == null) {
            mPresenter = new PaperSheetPresenter(this);
        }
        // Everything comes from the arguments bundle, so the fragment must be created with one;
        // missing int keys read as 0 and a missing section id becomes "-1".
        questionItemInfoModel = (QuestionItemInfoModel) getArguments().getSerializable("question_info_model");
        minorId = getArguments().getString("id");
        stateArray = getArguments().getIntArray("state_array");
        isReciteMode = getArguments().getInt("is_recite_mode");
        isAnalysisMode = getArguments().getInt("is_analysis_mode");
        isWrongMode = getArguments().getInt("is_wrong_mode");
        wrongIndex = getArguments().getStringArray("wrong_index");
        chapterId = getArguments().getString("chapter_id");
        sectionId = getArguments().getString("section_id", "-1");
        paperName = getArguments().getString("name");
        // initList runs before test_mode is read because it depends only on the analysis mode and
        // arrays set above.
        initList();

        isTestMode = getArguments().getInt("test_mode");
        // Submitting is hidden for test mode 2 and for wrong-question or recite sessions.
        if (isTestMode == 2 || isWrongMode == 1 || isReciteMode == 1) {
            btnSubmit.setVisibility(View.GONE);
        }
        tvPaperSheetName.setText(paperName);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A complete sheet is submitted at once behind a progress dialog; otherwise the
                // user must confirm handing in with blanks.
                if (isAllAnswered(((QuestionExerciseActivity) getActivity()).getAnsweredList())) {
                    showProgressDialog();
                    submitAnswers();
                } else {
                    showDlg();
                }
            }
        });
    }

    /**
     * Mode -1 shows the activity's live answered list; modes 0 and 1 show QuestionHodler's stored
     * user answers with the state array, and mode 1 also passes the wrong-index array. Any other
     * mode leaves the adapter null.
     */
    private void initList() {
        TestPaperModel model = (TestPaperModel) getArguments().getSerializable("model");
        paperId = model.getId();
        PaperSheetAdapter adapter = null;

        if (isAnalysisMode == -1) {
            adapter = new PaperSheetAdapter(getActivity(), model,
                    ((QuestionExerciseActivity) getActivity()).getAnsweredList(), isAnalysisMode, questionItemInfoModel);
        }

        if (isAnalysisMode == 0) {
            adapter = new PaperSheetAdapter(getActivity(), model, QuestionHodler.getUserAnswers(), isAnalysisMode, questionItemInfoModel, stateArray);
        }
        if (isAnalysisMode == 1) {
            adapter = new PaperSheetAdapter(getActivity(), model, QuestionHodler.getUserAnswers(), isAnalysisMode, questionItemInfoModel, stateArray, wrongIndex);
        }
        lvTmp.setAdapter(adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Rebuilds on each show so answers made on other pages are coloured; before bindViews
        // lvTmp is null and the rebuild is skipped.
        if (getUserVisibleHint()) {
            if (lvTmp != null) {
                initList();
            }
        }
    }

    /**
     * Returns false as soon as any item has an empty answer array, and an empty list counts as
     * fully answered. Any exception, such as from a null list or answer, is reported and counts as
     * not answered, which leads to the confirmation dialog.
     */
    private boolean isAllAnswered(List<PracticeLocalItemModel> list) {
        try {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getAnswer().length == 0) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        return false;
    }

    private void showDlg() {
        DialogFactory.newTipBuilder()
                .title(getString(R.string.question_warm_tip)).content(getString(R.string.question_make_sure_you_hand_in_the_paper)).left(getString(R.string.question_cancel)).right(getString(R.string.question_confirm))
                .autoClose(true).rightClickListener(new OnButtonClickListener() {
            @Override
            public void onClick(DialogFragment dialog) {
                if (isSubmit) {
                    isSubmit = false;
                    submitAnswers();
                }
            }
        }).show(getChildFragmentManager());
    }

    /**
     * Sends the whole answered list as fastjson text. Test mode 0 goes to the presenter with the
     * chapter and section ids; any other mode goes to QuestionManager with the paper id and the
     * activity's answer time as a string.
     */
    private void submitAnswers() {
        String s = JSON.toJSONString(((QuestionExerciseActivity) getActivity()).getAnsweredList());
        int t = ((QuestionExerciseActivity) getActivity()).getAnswerTime();
        if (isTestMode == 0) {
            mPresenter.submitAnswerList(minorId, chapterId, sectionId, s);
        } else {
            QuestionManager.getInstance().submitPaperAnswerList(getContext(), minorId, paperId, s, String.valueOf(t));
        }
    }

    /**
     * Presenter callbacks map onto the base fragment's progress dialog.
     */
    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public Context getCurrentContext() {
        return getContext();
    }

}

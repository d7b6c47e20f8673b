/*
 * Shows the signed-in user's exam year and subject, and opens a shared edit screen to change
 * either one. On start it fills both labels from the account held in AppContext. It then asks
 * UserManager for the subject list while a progress dialog is shown. Later updates come by
 * broadcast: a subject list result rebuilds the subject choices, and an exam update result
 * re-reads the account and redraws the labels. Each row tap passes a list of SpinnerModel choices
 * to the edit screen, with the current value marked as selected.
 */
package com.valravia.student.ui.activities.my;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.manager.UserManager;
import com.valravia.student.model.SpinnerModel;
import com.valravia.student.model.SubjectOption;
import com.valravia.student.model.UserAccount;
import com.valravia.student.ui.activities.BaseActivity;
import com.valravia.student.ui.utils.ActivityJumper;
import com.common.lib.navigation.NavBarLayout;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 考试信息
 */
public class ExamInfoActivity extends BaseActivity implements View.OnClickListener
{
    private TextView mYear;
    private TextView mMajor;
    /**
     * Subject choices passed to the edit screen. refreshSpinner fills them from the fetched list;
     * if no list has arrived yet, onClick seeds the current subject alone.
     */
    private ArrayList<SpinnerModel> mSpinnerList = new ArrayList<SpinnerModel>();

    /**
     * Exam info last read from the account by refreshExamInfo. When it is null, no choice is
     * marked selected and both labels show the placeholder.
     */
    private UserAccount.ExamInfo mExam;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_exam_info;
    }

    @Override
    protected void initBundleExtra()
    {

    }

    @Override
    protected void findViewById()
    {
        findViewById(R.id.activity_exam_info_year_layout).setOnClickListener(this);
        findViewById(R.id.activity_exam_info_major_layout).setOnClickListener(this);

        mYear = (TextView) findViewById(R.id.activity_exam_info_year);
        mMajor = (TextView) findViewById(R.id.activity_exam_info_major);
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout)
    {
        navBarLayout.setHomeAsUp(this);
        navBarLayout.setTitle(R.string.my_exam_info);
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        // Labels are drawn from stored data first, so the screen is not blank while the subject
        // list loads. onReceive closes the dialog when ACTION_SUBJECT_LIST arrives.
        refreshExamInfo();

        showProgressDialog(true);
        UserManager.getInstance().fetchSubjectList();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.activity_exam_info_year_layout:
                ActivityJumper.intoEdit(ExamInfoActivity.this, getString(R.string.exam_info_year_label), "year", getYearList(), EditActivity.EditCategory.exam);
                break;
            case R.id.activity_exam_info_major_layout:
                // Until a non-empty subject list has been received, the editor gets a single
                // selected entry for the current subject. Once refreshSpinner fills the list, this
                // branch is skipped. With no exam info and no list, an empty list is passed.
                if (mExam != null && mSpinnerList.size() <= 0)
                {
                    SpinnerModel spinner = new SpinnerModel();
                    spinner.name = mExam.subjectName;
                    spinner.value = String.valueOf(mExam.subjectId);
                    spinner.isSelected = true;
                    mSpinnerList.add(spinner);
                }
                ActivityJumper.intoEdit(ExamInfoActivity.this, getString(R.string.exam_info_major_label), "subjec", mSpinnerList, EditActivity.EditCategory.exam);
                break;
        }
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter)
    {
        filter.addAction(Const.NOTIFY_ACTION.ACTION_SUBJECT_LIST);
        filter.addAction(Const.NOTIFY_ACTION.ACTION_EXAM_UPDATE_INFO);
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle data)
    {
        if (Const.NOTIFY_ACTION.ACTION_SUBJECT_LIST.equals(action))
        {
            // TYPE_OPERATION_SUCCEED is the result code this screen treats as success; on any other code the list
            // is left as it was, but the dialog is still dismissed.
            if (resultCode == Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED)
            {
                ArrayList<SubjectOption> list = (ArrayList<SubjectOption>) data.getSerializable("list");
                refreshSpinner(list);
            }
            dismissProgressDialog();
        }
        else if (Const.NOTIFY_ACTION.ACTION_EXAM_UPDATE_INFO.equals(action))
        {
            if (resultCode == Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED)
            {
                refreshExamInfo();
            }
        }
    }

    private void refreshSpinner(ArrayList<SubjectOption> list)
    {
        // A null or empty result keeps the existing entries, including a seeded current-subject
        // entry, instead of clearing them.
        if (list != null && list.size() > 0)
        {
            mSpinnerList.clear();
            for (SubjectOption subjectOption : list)
            {
                SpinnerModel spinner = new SpinnerModel();
                spinner.name = subjectOption.name;
                spinner.value = String.valueOf(subjectOption.id);
                // Marks the entry whose id equals the stored subject id, so the editor opens on
                // the user's current subject.
                if (mExam != null && mExam.subjectId == subjectOption.id)
                {
                    spinner.isSelected = true;
                }
                mSpinnerList.add(spinner);
            }
        }
    }

    /**
     * Requires AppContext to hold a user account. The exam info is re-read on every call, so a
     * successful ACTION_EXAM_UPDATE_INFO picks up the edited values.
     */
    private void refreshExamInfo()
    {
        UserAccount user = AppContext.getInstance().userAccount;
        mExam = user.examInfo;
        if (mExam != null)
        {
            // A year of zero or less counts as unset and shows the placeholder. A stored year Y
            // shows as Y followed by the localized year suffix.
            if (mExam.year > 0)
            {
                setText(mYear, String.valueOf(mExam.year) + getString(R.string.common_year));
            }
            else
            {
                setText(mYear, null);
            }

            setText(mMajor, mExam.subjectName);
        }
        else
        {
            setText(mYear, null);
            setText(mMajor, null);
        }
    }

    private void setText(TextView view, String content)
    {
        // Null or empty content shows the not-selected string in the lighter gray, so unset fields
        // look different from real values.
        if (TextUtils.isEmpty(content))
        {
            view.setText(R.string.common_not_select);
            view.setTextColor(getResources().getColor(R.color.gray_400_n));
        }
        else
        {
            view.setText(content);
            view.setTextColor(getResources().getColor(R.color.gray_600_n));
        }
    }

    private ArrayList<SpinnerModel> getYearList()
    {
        ArrayList<SpinnerModel> list = new ArrayList<SpinnerModel>();
        Calendar calendar = Calendar.getInstance();
        long nowTime = System.currentTimeMillis();
        calendar.setTimeInMillis(nowTime);
        int nowYear = calendar.get(Calendar.YEAR);

        // Offers five years, from the current calendar year through four years later. A stored
        // year outside that span leaves no entry selected.
        int last = nowYear + 5;
        for (int year = nowYear; year < last; year++)
        {
            SpinnerModel spinner = new SpinnerModel();
            spinner.name = String.valueOf(year) + getString(R.string.common_year);
            spinner.value = String.valueOf(year);
            if (mExam != null && mExam.year == year)
            {
                spinner.isSelected = true;
            }
            list.add(spinner);
        }

        return list;
    }
}

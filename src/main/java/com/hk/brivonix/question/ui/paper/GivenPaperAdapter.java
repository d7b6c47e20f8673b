/*
 * Binds paper rows of two kinds in the given-paper list. View type 0 is a free paper: it shows its
 * title, its expiry date and five difficulty stars, and opens the paper detail, or an expiry
 * notice if the paper has expired. View type 1 is a paid paper: tapping it only shows a dialog
 * with its opening time. Both dialogs need the adapter's context to be a FragmentActivity, because
 * they are shown through its support fragment manager.
 */
package com.hk.brivonix.question.ui.paper;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.question.R;
import com.hk.brivonix.question.model.PaperResultItemModel;
import com.hk.brivonix.question.util.DateHelper;
import com.hk.brivonix.question.util.QuestionJumper;
import com.hk.zenvenix.common.ui.adapter.StudentBaseMultiItemQuickAdapter;
import com.tencent.bugly.crashreport.CrashReport;

public class GivenPaperAdapter extends StudentBaseMultiItemQuickAdapter<PaperResultItemModel, BaseViewHolder> {

    /**
     * Maps view type 0 to the free-paper layout and view type 1 to the paid-paper layout;
     * convertItem switches on the same two values.
     */
    public GivenPaperAdapter() {
        super("");
        addItemType(0, R.layout.question_recycler_item_paper_free);
        addItemType(1, R.layout.question_recycler_item_paper_pay);
    }

    /**
     * The dialog text joins two string resources, the expiry notice and the staff contact line,
     * and the dialog closes itself.
     */
    private void showExpiredDlg() {
        String content = context.getString(R.string.question_course_has_expired_contact_staff) +
                context.getString(R.string.question_course_has_expired_staff_contact_information);
        DialogFactory.newTipBuilder()
                .content(content)
                .autoClose(true)
                .show(((FragmentActivity) context).getSupportFragmentManager());
    }

    /**
     * The opening time is put into the paper-will-open format string, and the dialog has a single
     * OK button.
     */
    private void showOpenTimeDlg(String time) {
        DialogFactory.newTipBuilder()
                .content(String.format(context.getString(R.string.question_paper_will_be_open), time))
                .middle(context.getString(R.string.question_ok))
                .autoClose(true)
                .show(((FragmentActivity) context).getSupportFragmentManager());
    }

    @Override
    protected void convertItem(BaseViewHolder helper, final PaperResultItemModel item) {
        try {
            // The layout branch follows the view type at the holder's current position.
            switch (getItemViewType(helper.getAdapterPosition())) {
                case 0: {
                    helper.setText(R.id.question_recycler_item_paper_free_title, item.getName());
                    if (helper.getView(R.id.question_recycler_item_paper_free_expiration_date).getVisibility() == View.GONE) {
                        helper.setGone(R.id.question_recycler_item_paper_free_expiration_date, true);
                    }
                    // The expiry line shows the playback day after it is converted to a date by
                    // DateHelper.
                    helper.setText(R.id.question_recycler_item_paper_free_expiration_date, String.format(context.getString(R.string.question_expired_time), DateHelper.getPlaybackDate(item.getPlaybackDay())));

                    // 五星难度，前 getLevel() 颗为橙色
                    LinearLayout rootView = helper.getView(R.id.question_recycler_item_paper_free_level);
                    // Row views are reused, so old stars are removed first; without this, each
                    // rebind would add five more stars.
                    rootView.removeAllViews();
                    // For example, with level 3 the loop adds three orange stars and two gray
                    // ones. A level of 0 or less gives five gray stars, and a level of 5 or more
                    // gives five orange ones.
                    for (int index = 0; index < 5; index++) {
                        ImageView imageView = new ImageView(context);
                        if (index < item.getLevel())
                            imageView.setImageResource(R.drawable.question_ic_star_orange);
                        else
                            imageView.setImageResource(R.drawable.question_ic_star_gray);
                        rootView.addView(imageView);
                    }

                    helper.getView(R.id.question_recycler_item_paper_free_container).setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The expiry flag is read when the row is tapped, not when it is
                            // bound. An open paper is sent to the paper detail with its id and
                            // source value 6.
                            if (item.getActivity_paper_expiry())
                                showExpiredDlg();
                            else
                                QuestionJumper.paperDetail(item.getId(), 6);
                        }
                    });
                    break;
                }
                case 1:
                    helper.setText(R.id.question_recycler_item_paper_pay_title, item.getName());
                    helper.getView(R.id.question_recycler_item_paper_pay_container).setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showOpenTimeDlg(item.getOpen_time());
                        }
                    });
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception while binding is reported to Bugly and swallowed, so the row may stay
            // partly bound but the list keeps running.
            CrashReport.postCatchedException(e);
        }
    }
}

/*
 * Shows a header page for one section of a paper. The section type is shown with a Chinese ordinal
 * prefix, and the description appears beneath it; both come from the arguments. init fills in the
 * two TextViews that createView has bound.
 */
package com.valravia.student.ui.activities.question.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.ui.activities.BaseFragment;

public class IndicatorFragment extends BaseFragment {
    private String type;
    private String desc;
    private int index;
    private TextView tvType;
    private TextView tvDesc;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_indicator;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View parentView, Bundle savedInstanceState) {
        tvType= (TextView) parentView.findViewById(R.id.tv_question_paper_type);
        tvDesc= (TextView) parentView.findViewById(R.id.tv_question_paper_desc);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle bundle=getArguments();
        // Without arguments, neither view is touched and the layout's own text stays.
        if (bundle!=null){
            type=bundle.getString("type");
            desc=bundle.getString("DESC");
            index=bundle.getInt("number");
            // Only numbers 1 to 3 get a prefix. Any other value, including 0 from a missing
            // "number" key, leaves tvType unset while the description is still shown.
            switch (index){
                case 1:
                    tvType.setText("一、"+type);
                    break;
                case 2:
                    tvType.setText("二、"+type);
                    break;
                case 3:
                    tvType.setText("三、"+type);
                    break;
            }
            tvDesc.setText(desc);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}

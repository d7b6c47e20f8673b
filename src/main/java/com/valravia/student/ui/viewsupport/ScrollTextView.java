/*
 * A FrameLayout that inflates a layout of two containers and three text views and finds them once
 * in init. setFocusItem writes an item's title into the first text view. Tapping that text moves
 * MainActivity's pager to index 1.
 */
package com.valravia.student.ui.viewsupport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.model.KeyInformation;
import com.valravia.student.ui.activities.MainActivity;

public class ScrollTextView extends FrameLayout  {

    private int i = 0;

    private Animation outToUp;

    private NetworkImageView imageView;

    private LinearLayout container1Layout,container2Layout;

    private TextView focusContxt1,focusContxt2,focustxt3;

    public ScrollTextView(Context context) {
        super(context);

        init();
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Every constructor ends here, so the child references are set before any setter can run.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_scroll_textview,this);
        container1Layout = (LinearLayout)findViewById(R.id.fragment_person_homepage_container1);
        container2Layout = (LinearLayout)findViewById(R.id.fragment_person_homepage_container2);
        focustxt3 = (TextView)findViewById(R.id.fragment_person_homepage_container_txt3);
        focusContxt1 = (TextView)findViewById(R.id.fragment_person_homepage_container_txt1);
        focusContxt2 = (TextView)findViewById(R.id.fragment_person_homepage_container_txt2);
    }


    /**
     * Each call replaces the earlier click listener. The item must not be null.
     */
    public void setFocusItem(final KeyInformation item, boolean isCache) {
        focusContxt1.setText(item.title);
        focusContxt1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager is reached through a static getter, so it must exist when the text is
                // tapped. Index 1 is the pager's second page.
                MainActivity.getPager().setCurrentItem(1);
            }
        });
    }

}

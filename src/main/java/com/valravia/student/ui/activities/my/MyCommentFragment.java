/*
 * Shows a user's comment in a dialog with no title bar and a transparent window background. The
 * caller puts the score, as a string, under "score" and the text under "content" in the arguments.
 * The score is parsed to a number and mapped to one star drawable, which is set as the image's
 * background.
 */
package com.valravia.student.ui.activities.my;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.valravia.jinyou.R;

public class MyCommentFragment extends DialogFragment {
    ImageView imgScore;
    TextView txtContent;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_my_comment, container);
        Bundle bundle = getArguments();
        // Arguments must be set and the score must parse as a number, since Double.valueOf is
        // applied to it directly.
        String score = bundle.getString("score");
        String content = bundle.getString("content");
        imgScore = (ImageView) view.findViewById(R.id.fragment_my_comment_img_star);
        txtContent = (TextView) view.findViewById(R.id.fragment_my_comment_txt_content);
        setImageStarLevel(imgScore,Double.valueOf(score));
        txtContent.setText(content);

        return view;
    }


    /**
     * Picks a drawable from half-open bands 0.5 wide; for example, 3.7 falls in the band from 3.5
     * up to 4 and gets ic_star_four_half_n. Only exactly 5 selects ic_star_five_n. A score below 0
     * or above 5 matches no band and leaves the background unchanged.
     */
    private void setImageStarLevel(ImageView imgStar, Double score) {
        if (score >=0 && score < 0.5) {
            imgStar.setBackgroundResource(R.drawable.ic_star_zero_n);
        } else if (score >=0.5 && score < 1) {
            imgStar.setBackgroundResource(R.drawable.ic_star_one_half_n);
        } else if (score >= 1 && score < 1.5) {
            imgStar.setBackgroundResource(R.drawable.ic_star_one_n);
        }else if (score >= 1.5 && score < 2) {
            imgStar.setBackgroundResource(R.drawable.ic_star_two_half_n);
        }else if (score >= 2 && score < 2.5) {
            imgStar.setBackgroundResource(R.drawable.ic_star_two_n);
        }else if (score >= 2.5 && score < 3) {
            imgStar.setBackgroundResource(R.drawable.ic_star_three_half_n);
        }else if (score >= 3 && score < 3.5) {
            imgStar.setBackgroundResource(R.drawable.ic_star_three_n);
        }else if (score >= 3.5 && score < 4) {
            imgStar.setBackgroundResource(R.drawable.ic_star_four_half_n);
        }else if (score >= 4 && score < 4.5) {
            imgStar.setBackgroundResource(R.drawable.ic_star_four_n);
        }else if (score >= 4.5 && score < 5) {
            imgStar.setBackgroundResource(R.drawable.ic_star_five_half_n);
        }else if (score == 5) {
            imgStar.setBackgroundResource(R.drawable.ic_star_five_n);
        }
    }

}

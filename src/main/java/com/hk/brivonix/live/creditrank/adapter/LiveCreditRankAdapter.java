/*
 * Binds one credit-ranking row to its views. Places 1 to 3 get a medal image, and other ranks get
 * a text number capped at 999. Long names are shortened to fit, and the credit total is shown as
 * text.
 */
package com.hk.brivonix.live.creditrank.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.live.R;
import com.hk.brivonix.live.creditrank.model.LiveCreditRankModel;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;

public class LiveCreditRankAdapter extends StudentBaseQuickAdapter<LiveCreditRankModel.LiveCreditRankItem, BaseViewHolder> {
    private static final int RANK_ONE = 1;
    private static final int RANK_TWO = 2;
    private static final int RANK_THREE = 3;

    public LiveCreditRankAdapter() {
        super(R.layout.live_item_view_credit_rank, "");
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LiveCreditRankModel.LiveCreditRankItem liveCreditRankItem) {
        ImageView rankImg = baseViewHolder.getView(R.id.student_recycler_item_live_credit_rank_img);
        TextView rankTextNumber = baseViewHolder.getView(R.id.student_recycler_item_live_credit_rank_number);
        TextView name = baseViewHolder.getView(R.id.student_recycler_item_live_credit_rank_my_name);
        TextView creditScore = baseViewHolder.getView(R.id.student_recycler_item_live_credit_rank_my_credit_score);

        // Ranks 1, 2 and 3 show only the image, and the number view is hidden so the two never
        // show at once.
        if (liveCreditRankItem.rank <= 3 && liveCreditRankItem.rank > 0) {
            rankImg.setVisibility(View.VISIBLE);
            rankTextNumber.setVisibility(View.GONE);
            if (liveCreditRankItem.rank == RANK_ONE) {
                rankImg.setImageResource(R.drawable.live_icon_credit_rank_gold);
            } else if (liveCreditRankItem.rank == RANK_TWO) {
                rankImg.setImageResource(R.drawable.live_icon_credit_rank_silver);
            } else {
                // Only rank 3 reaches here, because the outer test already limits rank to 1..3.
                rankImg.setImageResource(R.drawable.live_icon_credit_rank_copper);
            }
        } else {
            rankImg.setVisibility(View.GONE);
            rankTextNumber.setVisibility(View.VISIBLE);

            // A rank of 0 or below gets the placeholder text. Ranks 4..999 show their digits, and
            // 1000 or more shows a fixed capped label, so rank 1200 shows 999＋.
            if (liveCreditRankItem.rank > 3) {
                if (liveCreditRankItem.rank > 999) {
                    rankTextNumber.setText("999＋");
                } else {
                    rankTextNumber.setText(String.valueOf(liveCreditRankItem.rank));
                }
            } else {
                rankTextNumber.setText("无");
            }
        }

        if (!TextUtils.isEmpty(liveCreditRankItem.name)) {
            // A name of up to five characters is shown as it is. A longer name keeps its first
            // four characters plus an ellipsis, so a six-character name becomes four characters
            // followed by ….
            if (liveCreditRankItem.name.length() <= 5) {
                name.setText(liveCreditRankItem.name);
            } else {
                name.setText(liveCreditRankItem.name.substring(0, 4) + "…");
            }
        } else {
            // A null or empty name clears the text, so a recycled row does not keep an earlier
            // name.
            name.setText("");
        }
        creditScore.setText(!TextUtils.isEmpty(String.valueOf(liveCreditRankItem.credit)) ?
                String.valueOf(liveCreditRankItem.credit) : "");
    }
}

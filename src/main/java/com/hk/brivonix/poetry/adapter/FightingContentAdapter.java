/*
 * Binds one answer option of a quiz round per row. It first shows the option's decrypted text with
 * an orange highlight. Once the round carries a grade, it marks the correct option and the options
 * each player picked. While the item has no grade, tapping a row records analytics, turns the row
 * teal, posts a select-answer event on the EventBus and sends the row's 1-based position and the
 * round to the socket as the answer. The flag field is shared by every row and lets one tap
 * through until the next ungraded bind resets it.
 */
package com.hk.brivonix.poetry.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.model.FightingContentModel;
import com.hk.brivonix.poetry.model.PoetryAnswer;
import com.hk.brivonix.poetry.model.PoetryGrade;
import com.hk.brivonix.poetry.ui.view.CommonShapeSelector;
import com.hk.brivonix.poetry.util.AESUtils;
import com.hk.brivonix.poetry.util.PoetryConstants;
import com.hk.brivonix.poetry.util.PoetryEvent;
import com.hk.brivonix.poetry.util.PoetrySocket;
import com.hk.brivonix.poetry.util.SoundPoolHelperImpl;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.HubbleUtil;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Set;

public class FightingContentAdapter extends StudentBaseQuickAdapter<FightingContentModel, BaseViewHolder> {
    private boolean flag = false;
    /**
     * Tracks by object identity, not equals, which models have had their text decrypted. A rebind
     * of the same object therefore never decrypts plain text twice, while an equal but distinct
     * object is still decrypted.
     */
    private final Set<FightingContentModel> decryptedItems =
            Collections.newSetFromMap(new IdentityHashMap<FightingContentModel, Boolean>());

    public FightingContentAdapter() {
        super(R.layout.poetry_view_topic_content, "");
    }

    @Override
    protected void convert(final BaseViewHolder holder, final FightingContentModel item) {
        // Text is decrypted only while the round is ungraded and only once per item; once
        // poetryGrade is set the text is assumed already decrypted, so decrypting again is skipped.
        if (null == item.poetryGrade && decryptedItems.add(item)) {
            item.text = AESUtils.decryptData(item.text);
        }
        holder.setText(R.id.poetry_view_topic_content_container_content, item.text);

        // All four result badges are hidden first because the holder may be reused from a row that
        // showed a result; setGone with false makes the view GONE.
        holder.setGone(R.id.poetry_view_topic_content_container_enemy_error, false);
        holder.setGone(R.id.poetry_view_topic_content_container_enemy_right, false);
        holder.setGone(R.id.poetry_view_topic_content_container_mine_error, false);
        holder.setGone(R.id.poetry_view_topic_content_container_mine_right, false);
        // The flag is adapter-wide and overwritten on every bind, so it follows the last bound
        // row. An ungraded bind reopens tapping for the listeners of all rows.
        if (null != item.poetryGrade) {
            flag = true;
        } else {
            flag = false;
        }
        ((CommonShapeSelector) holder.getView(R.id.poetry_view_topic_content_container)).
                setSelectColor(holder.itemView.getResources().getColor(R.color.resource_library_FF6C00));
        // Restores visibility because a graded bind may have collapsed this reused view.
        holder.itemView.setVisibility(View.VISIBLE);

        // Options are 1-based: the first row is option 1, the same numbering compared against
        // correctOption, option and enemyOption below.
        final int position = holder.getPosition() + 1;

        // Graded rows get no new listener, and the flag check inside any existing listener stops
        // it from sending.
        if (!flag) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again at tap time, so only the first tap after a bind sends an
                    // answer and later taps on any row do nothing.
                    if (!flag) {
                        flag = true;
                        HashMap<String, String> map = new HashMap<>();
                        map.put("index", String.valueOf(position));
                        HubbleUtil.onClickEvent(holder.itemView.getContext(), "21417479", map);
                        ((CommonShapeSelector) holder.getView(R.id.poetry_view_topic_content_container)).
                                setSelectColor(holder.itemView.getResources().getColor(R.color.resource_library_55CAB9));
                        EventBus.getDefault().post(new PoetryEvent(PoetryConstants.EventBusType.SELECT_QUESTION_ANSWER));
                        // The payload carries the 1-based position; for example, tapping the third
                        // row sends option 3 with item.currentRound.
                        PoetrySocket.with(holder.itemView.getContext()).
                                sendMessage("answer", new PoetryAnswer(position, item.currentRound));
                    }
                }
            });
        }

        PoetryGrade poetryGrade = item.poetryGrade;
        // Several checks below can match the same row. If both players picked correct option 2,
        // row 2 shows both right badges and the last color set wins. Sounds play only on the row
        // the local player chose.
        if (null != poetryGrade) {
            // 对方答对
            if (position == poetryGrade.correctOption && poetryGrade.enemyOption == position) {
                holder.setGone(R.id.poetry_view_topic_content_container_enemy_right, true);
                ((CommonShapeSelector) holder.getView(R.id.poetry_view_topic_content_container)).
                        setSelectColor(holder.itemView.getResources().getColor(R.color.resource_library_15AA63));
            }
            // 对方答错
            if (position != poetryGrade.correctOption && poetryGrade.enemyOption == position) {
                holder.setGone(R.id.poetry_view_topic_content_container_enemy_error, true);
                ((CommonShapeSelector) holder.getView(R.id.poetry_view_topic_content_container)).
                        setSelectColor(holder.itemView.getResources().getColor(R.color.resource_library_5F506C));
            }
            // 自己答对
            if (position == poetryGrade.correctOption && poetryGrade.option == position) {
                SoundPoolHelperImpl.getInstance(holder.itemView.getContext()).play("select_success", false);
                holder.setGone(R.id.poetry_view_topic_content_container_mine_right, true);
                ((CommonShapeSelector) holder.getView(R.id.poetry_view_topic_content_container)).
                        setSelectColor(holder.itemView.getResources().getColor(R.color.resource_library_15AA63));
            }
            // 自己答错
            if (position != poetryGrade.correctOption &&
                    poetryGrade.option == position) {
                SoundPoolHelperImpl.getInstance(holder.itemView.getContext()).play("select_error", false);
                holder.setGone(R.id.poetry_view_topic_content_container_mine_error, true);
                ((CommonShapeSelector) holder.getView(R.id.poetry_view_topic_content_container)).
                        setSelectColor(holder.itemView.getResources().getColor(R.color.resource_library_5F506C));
            }
            // 正确答案无人选中
            if (position == poetryGrade.correctOption &&
                    poetryGrade.option != position && poetryGrade.enemyOption != position) {
                ((CommonShapeSelector) holder.getView(R.id.poetry_view_topic_content_container)).
                        setSelectColor(holder.itemView.getResources().getColor(R.color.resource_library_15AA63));
            }

            // 无人选中的错误答案隐藏
            if (position != poetryGrade.correctOption &&
                    position != poetryGrade.enemyOption &&
                    position != poetryGrade.option) {
                // Wrong options nobody picked are collapsed, so a graded round shows only the
                // correct row and the rows either player chose.
                holder.itemView.setVisibility(View.GONE);
            }
        }

    }
}

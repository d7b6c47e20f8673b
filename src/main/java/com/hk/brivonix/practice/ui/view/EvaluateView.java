/*
 * Shows a spoken-answer evaluation: a playable recording with its duration, and either one word
 * with its phones in a grid or a sentence whose words are colored by pronunciation score. setData
 * stores the model, decides which sections are visible, then calls showEvaluateResult to fill
 * them. The audio row's click handler reads the same stored model, so it plays whatever result was
 * set last. The isWordMode flag passed to setData chooses between the word grid and the colored
 * sentence.
 */
package com.hk.brivonix.practice.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixtavan.lib.speech.response.CharRange;
import com.ixtavan.lib.speech.response.EvaluatorResult;
import com.ixtavan.lib.speech.response.PhoneInfosItem;
import com.ixtavan.lib.speech.response.SyllableInfosItem;
import com.ixtavan.lib.speech.response.WordInfosItem;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.adapter.AiSpeechSyllableAdapter;
import com.hk.brivonix.practice.model.EvaluateResultModel;
import com.hk.brivonix.practice.util.HomeworkAudioUtil;
import com.hk.zenvenix.common.util.HubbleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 评测结果
 */
public class EvaluateView extends LinearLayout {
    private TextView resultTv;
    private View view;
    private TextView durationTv;
    private RelativeLayout audioRel;
    /**
     * Set by setData and read both when rendering and when the audio row is clicked; it may be
     * null, in which case nothing is rendered or played.
     */
    private EvaluateResultModel evaluateResultModel;
    private LinearLayout wordLin;
    private TextView wordTv;
    private LinearLayout statusLin;
    private MyGridView pronunciationGrid;

    public EvaluateView(Context context) {
        this(context, null);
    }

    public EvaluateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvaluateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout's children to this LinearLayout, so
        // lookups on view and on this find the same children.
        view = LayoutInflater.from(getContext()).inflate(R.layout.practice_view_evaluate, this);
        audioRel = (RelativeLayout) view.findViewById(R.id.practice_evaluate_audio_layout);
        durationTv = (TextView) view.findViewById(R.id.practice_evaluate_audio_second);
        resultTv = (TextView) view.findViewById(R.id.practice_evaluate_result_tv);
        wordLin = (LinearLayout) findViewById(R.id.practice_evaluate_word_lin);
        wordTv = (TextView) findViewById(R.id.practice_evaluate_word_tv);
        pronunciationGrid = (MyGridView) findViewById(R.id.practice_evaluate_word_grid);
        statusLin = (LinearLayout) findViewById(R.id.practice_evaluate_status_lin);

        audioRel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HubbleUtil.onClickEventV2(getContext(), "6749571053217792", "");
                // The click can arrive before setData, or after it was given a null model or
                // result, so both must be checked before playing.
                if (evaluateResultModel != null && evaluateResultModel.result != null) {
                    // Duration is multiplied by 1000 here, so a duration of 3 is passed as 3000,
                    // while the same field goes unscaled to timeFormat for the label.
                    HomeworkAudioUtil.playOrStop(audioRel, evaluateResultModel.result.getUrl(), evaluateResultModel.duration * 1000);
                }
            }
        });
    }

    /**
     * Fills the sections that setData made visible. The duration label is written first, so it
     * still updates when the result has no words and the method returns early, leaving the word
     * and sentence views as they were.
     */
    private void showEvaluateResult(boolean isWordMode) {
        if (evaluateResultModel != null) {
            durationTv.setText(HomeworkAudioUtil.timeFormat(evaluateResultModel.duration));
            EvaluatorResult result = evaluateResultModel.result;
            if (result != null) {
                List<WordInfosItem> wordInfos = result.getWordInfos();
                if (wordInfos == null || wordInfos.isEmpty()) {
                    return;
                }
                if (isWordMode) {//单词模式
                    // Word mode shows only the first scored word; any further entries are ignored.
                    WordInfosItem wordInfosItem = wordInfos.get(0);
                    wordTv.setText(wordInfosItem.getBaseInfo().getTextContent());
                    if (wordInfosItem != null) {
                        List<SyllableInfosItem> syllableInfos = wordInfosItem.getSyllableInfos();
                        if (syllableInfos != null && !syllableInfos.isEmpty()) {
                            List<PhoneInfosItem> phoneInfos = new ArrayList<>();
                            // Phones of all syllables are joined in order into one list, so a word
                            // with syllables of 2 and 3 phones gives the grid 5 cells.
                            for (int i = 0; i < syllableInfos.size(); i++) {
                                phoneInfos.addAll(syllableInfos.get(i).getPhoneInfos());
                            }
                            AiSpeechSyllableAdapter pronunciationGridAdapter = new AiSpeechSyllableAdapter(getContext(), phoneInfos);
                            pronunciationGrid.setAdapter(pronunciationGridAdapter);
                        }
                    }
                } else {//句子模式
                    // Sentence mode colors each word inside the full reference text, using the
                    // character range the result gives for that word.
                    String textContent = result.getBaseInfo().getTextContent();
                    SpannableString ss = new SpannableString(textContent);
                    for (int i = 0; i < wordInfos.size(); i++) {
                        WordInfosItem wordInfosItem = wordInfos.get(i);
                        CharRange charRange = wordInfosItem.getBaseInfo().getCharRange();
                        if (charRange != null) {
                            // Ranges running past the text are skipped, so a word spanning 10 to
                            // 14 in a 12-character text stays uncolored instead of making setSpan
                            // throw.
                            if (charRange.getBegin() < textContent.length() && charRange.getEnd() <= textContent.length()) {
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(getWordColor(wordInfosItem.getBaseInfo().getPronunciationScore())));
                                ss.setSpan(colorSpan, charRange.getBegin(), charRange.getEnd(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    resultTv.setText(ss);
                }
            }
        }
    }

    /**
     * Maps a score to a hex color in three bands: 70 and above gives #15D564, 40 to 69 gives
     * #333333, and anything lower, including negative scores, gives #FF212C.
     */
    private String getWordColor(int score) {
        if (score >= 70) {
            return "#15D564";
        } else if (score >= 40) {
            return "#333333";
        } else {
            return "#FF212C";
        }
    }

    /**
     * Stores the model, shows or hides the audio row and the two result sections, then renders
     * into whichever section is visible.
     */
    public void setData(EvaluateResultModel evaluateResultModel, boolean isWordMode) {
        this.evaluateResultModel = evaluateResultModel;
        // The audio row is hidden only when a model exists with an empty url; with a null model it
        // is shown and the show event is logged, but a click plays nothing.
        if (evaluateResultModel != null && TextUtils.isEmpty(evaluateResultModel.url)) {
            audioRel.setVisibility(GONE);
        } else {
            audioRel.setVisibility(VISIBLE);
            HubbleUtil.onShowEventV2(getContext(), "6749569738500096");
        }

        // Without a result, both result sections and the status row are hidden; the other branch
        // never touches the status row, so it keeps its previous visibility.
        if (evaluateResultModel != null && evaluateResultModel.result != null) {
            if (isWordMode) {
                wordLin.setVisibility(VISIBLE);
                resultTv.setVisibility(GONE);
            } else {
                wordLin.setVisibility(GONE);
                resultTv.setVisibility(VISIBLE);
            }
            showEvaluateResult(isWordMode);
        } else {
            wordLin.setVisibility(GONE);
            resultTv.setVisibility(GONE);
            statusLin.setVisibility(GONE);
        }
    }
}

/*
 * Checks evaluation parameters in a fixed order and returns a SpeechCode, which is OK when every
 * check passes.
 */
package com.ixtavan.lib.speech.params;

import com.ixtavan.lib.speech.SpeechCode;
import com.ixtavan.lib.speech.SpeechConstants;

public class ParamValidator {
    /**
     * Returns the code of the first failing check: null params, then an audio type other than MP3
     * or WAV, then a lang other than LANG_CHS or LANG_ENG, then a question type other than
     * QUERY_TYPE_BASIC or QUERY_TYPE_POETRY. A WAV request with both a bad lang and a bad question
     * type yields ILLEGAL_ARGUMENT_LANG.
     */
    public int validate(SpeechEvalParams params) {

        if (params == null) {
            return SpeechCode.ILLEGAL_ARGUMENT_NULL;
        }

        int audioType = params.getAudioType();
        if (audioType != SpeechConstants.AUDIO_TYPE_MP3 && audioType != SpeechConstants.AUDIO_TYPE_WAV) {
            return SpeechCode.ILLEGAL_ARGUMENT_AUDIO_TYPE;
        }

        int lang = params.getLang();
        if (lang != SpeechConstants.LANG_CHS && lang != SpeechConstants.LANG_ENG) {
            return SpeechCode.ILLEGAL_ARGUMENT_LANG;
        }

        int questionType = params.getQuestionType();
        if (questionType != SpeechConstants.QUERY_TYPE_BASIC && questionType != SpeechConstants.QUERY_TYPE_POETRY) {
            return SpeechCode.ILLEGAL_ARGUMENT_QUESTION;
        }

        return SpeechCode.OK;
    }
}

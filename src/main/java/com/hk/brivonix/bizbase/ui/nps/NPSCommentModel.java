/*
 * Serializable NPS survey data passed between dialogs through Bundle arguments: display flag,
 * scene id, and per-score buckets with notice text and labels; NPSScoreDialog indexes
 * fractionLabels by the chosen score.
 */
package com.hk.brivonix.bizbase.ui.nps;

import java.io.Serializable;
import java.util.List;

public class NPSCommentModel implements Serializable {
    public boolean needNps;
    public String sceneID;
    public List<ScoreData> fractionLabels;
    public static class ScoreData implements Serializable{
        public String fraction;
        public String noticeText;
        public List<Label> labels;
    }
    public static class Label implements Serializable{
        public String labelID;
        public String title;
    }
}

/*
 * Builds a fixed lookup table from bracketed codes such as "[wx]" to emoticon entities, filled
 * once in a static initializer when the class is first used. Each entry repeats its key as the
 * entity's content, so a code found in text resolves to that code, a drawable name and a display
 * label.
 */
package com.baijiahulian.liveplayer.keyboard;

import java.util.HashMap;

public class LPDefEmoticons {

    /**
     * Written only during class initialization, which the JVM completes before any thread can read
     * the field.
     */
    public final static HashMap<String, LPEmojEntity> sXhsEmoticonHashMap;

    static {
        sXhsEmoticonHashMap = new HashMap<String, LPEmojEntity>();
        // Entries come in four groups of four. The first digit of the drawable suffix matches the
        // group (1 to 4) and the second digit the place within the group, 16 entries in all.
        sXhsEmoticonHashMap.put("[wx]", new LPEmojEntity("[wx]", "lp_expression_11", "微笑"));
        sXhsEmoticonHashMap.put("[hk]", new LPEmojEntity("[hk]", "lp_expression_12", "好困"));
        sXhsEmoticonHashMap.put("[dy]", new LPEmojEntity("[dy]", "lp_expression_13", "得意"));
        sXhsEmoticonHashMap.put("[pz]", new LPEmojEntity("[pz]", "lp_expression_14", "撇嘴"));

        sXhsEmoticonHashMap.put("[hx]", new LPEmojEntity("[hx]", "lp_expression_21", "憨笑"));
        sXhsEmoticonHashMap.put("[dk]", new LPEmojEntity("[dk]", "lp_expression_22", "大哭"));
        sXhsEmoticonHashMap.put("[tp]", new LPEmojEntity("[tp]", "lp_expression_23", "调皮"));
        sXhsEmoticonHashMap.put("[yw]", new LPEmojEntity("[yw]", "lp_expression_24", "疑问"));

        sXhsEmoticonHashMap.put("[jy]", new LPEmojEntity("[jy]", "lp_expression_31", "惊讶"));
        sXhsEmoticonHashMap.put("[lh]", new LPEmojEntity("[lh]", "lp_expression_32", "厉害"));
        sXhsEmoticonHashMap.put("[cb]", new LPEmojEntity("[cb]", "lp_expression_33", "崇拜"));
        sXhsEmoticonHashMap.put("[fz]", new LPEmojEntity("[fz]", "lp_expression_34", "奋战"));

        sXhsEmoticonHashMap.put("[yu]", new LPEmojEntity("[yu]", "lp_expression_41", "晕"));
        sXhsEmoticonHashMap.put("[se]", new LPEmojEntity("[se]", "lp_expression_42", "色"));
        sXhsEmoticonHashMap.put("[wy]", new LPEmojEntity("[wy]", "lp_expression_43", "无语"));
        sXhsEmoticonHashMap.put("[sh]", new LPEmojEntity("[sh]", "lp_expression_44", "衰"));


    }

}

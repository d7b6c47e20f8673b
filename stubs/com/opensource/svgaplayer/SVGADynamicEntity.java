// Stand-in for SVGAPlayer 2.5.x (com.github.yyued:SVGAPlayer-Android, a Kotlin library), which Maven Central does not serve.
// The SVGA renderer is not rebuilt: the parser decodes only a file holding one plain image (a one-frame
// movie) and reports any other file as not decodable; a player with no frames to step finishes at once.
package com.opensource.svgaplayer;

import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.HashMap;
import java.util.Map;

/**
 * Texts that replace named layers of an SVGA movie when it is drawn.
 */
public class SVGADynamicEntity {
    private final Map<String, String> texts = new HashMap<>();
    private final Map<String, TextPaint> textPaints = new HashMap<>();
    private final Map<String, StaticLayout> staticLayouts = new HashMap<>();

    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        // Stored but never read here, so no layer shows the text, unlike the library, which draws
        // it.
        texts.put(forKey, text);
        textPaints.put(forKey, textPaint);
    }

    public void setDynamicText(StaticLayout layoutText, String forKey) {
        staticLayouts.put(forKey, layoutText);
    }
}

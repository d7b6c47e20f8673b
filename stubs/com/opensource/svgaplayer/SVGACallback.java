// Stand-in for SVGAPlayer 2.5.x (com.github.yyued:SVGAPlayer-Android, a Kotlin library), which Maven Central does not serve.
// The SVGA renderer is not rebuilt: the parser decodes only a file holding one plain image (a one-frame
// movie) and reports any other file as not decodable; a player with no frames to step finishes at once.
package com.opensource.svgaplayer;

/**
 * Hears the progress of an SVGA animation.
 */
public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}

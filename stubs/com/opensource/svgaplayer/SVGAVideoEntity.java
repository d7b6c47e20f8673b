// Stand-in for SVGAPlayer 2.5.x (com.github.yyued:SVGAPlayer-Android, a Kotlin library), which Maven Central does not serve.
// The SVGA renderer is not rebuilt: the parser decodes only a file holding one plain image (a one-frame
// movie) and reports any other file as not decodable; a player with no frames to step finishes at once.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

/**
 * A decoded SVGA movie. The stand-in parser makes one only from a file holding one plain image,
 * which is then the movie's single frame.
 */
public class SVGAVideoEntity {
    final Bitmap frame;

    SVGAVideoEntity(Bitmap frame) {
        this.frame = frame;
    }
}

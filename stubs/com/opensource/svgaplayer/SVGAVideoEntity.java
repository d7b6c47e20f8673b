// Stand-in for SVGAPlayer 2.5.x (com.github.yyued:SVGAPlayer-Android, a Kotlin library), which Maven Central does not serve.
// The SVGA renderer is not rebuilt: the parser reports every file as not decodable, and a player with
// nothing to draw finishes at once.
package com.opensource.svgaplayer;

/**
 * A decoded SVGA movie. The stand-in parser decodes none, so no instance is ever made.
 */
public class SVGAVideoEntity {
    private SVGAVideoEntity() {
    }
}

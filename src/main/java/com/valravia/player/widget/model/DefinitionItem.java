/*
 * Holds one playback definition option, pairing a display name with an integer quality level.
 */
package com.valravia.player.widget.model;

public class DefinitionItem {
    public String name;
    public int quality;

    public DefinitionItem(String name, int quality) {
        this.name = name;
        this.quality = quality;
    }
}

/*
 * Lists three selectable kinds, CHAT, AUDIO and VIDEO, with no other data.
 */
package com.baijiahulian.live.ui.workshop.enumType

enum class ChooseType {
    CHAT, AUDIO, VIDEO
}

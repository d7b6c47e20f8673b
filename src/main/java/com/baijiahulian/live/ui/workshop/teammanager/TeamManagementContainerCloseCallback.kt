/*
 * Callback fired by DragBaseView once its container has settled past half its width.
 */
package com.baijiahulian.live.ui.workshop.teammanager

interface TeamManagementContainerCloseCallback {
    fun onClosed()
}

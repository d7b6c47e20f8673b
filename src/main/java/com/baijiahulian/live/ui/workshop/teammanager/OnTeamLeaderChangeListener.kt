/*
 * Callback carrying the number and optional name of the user picked as leader.
 */
package com.baijiahulian.live.ui.workshop.teammanager

interface OnTeamLeaderChangeListener {
    fun onLeaderChanged(userNumber: String, userName: String?)
}

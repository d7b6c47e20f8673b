package com.zenberix.live.infs.log.rock

/**
 * mValue is the string key that Rock sends to the client for each toggle.
 */
enum class RockToggleName(var mValue: String) {
    Wz_Player_Dov("wz_player_dov"),
    Hubble_Sdk_Update("hubble_sdk_update"),
    Hk_Hubble_Sdk_Update("hk_hubble_sdk_update")
}

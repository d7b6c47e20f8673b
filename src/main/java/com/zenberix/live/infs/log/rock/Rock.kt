/*
 * Wraps a single lazily created RockClient that fetches feature toggles. initRock must run first:
 * it builds the client from a label derived from the package name, a version read from manifest
 * meta-data, a device id kept in SharedPreferences, and the user id. The toggle and user-id calls
 * then use that shared client. Each public call catches exceptions and prints them instead of
 * throwing, so a call made before initialisation only logs and does nothing.
 */
package com.zenberix.live.infs.log.rock

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.util.Log
import com.ixtavan.rock.RockBuilder
import com.ixtavan.rock.RockClient
import com.ixtavan.rock.http.RockEnv
import com.ixtavan.rock.http.pojo.Toggle

object Rock {
    private const val SP_NAME = "sp_bj_video_player"
    private const val SP_KEY_UUID = "sp_key_uuid"
    private const val SP_KEY_HAS_UUID = "sp_key_has_uuid"
    private const val KEY_ROCK = "wenzaizhibo"
    private var sp: SharedPreferences? = null
    private var rockClient: RockClient? = null
    private var appName: String? = null
    private var version: String? = null
    /**
     * Caches on the first call. The package name maps to one of three fixed labels, and any other
     * name, or a null one, becomes "rockTest".
     */
    private fun getAppName(context: Context): String? {
        if (appName == null) {
            try {
                val packageName = context.packageName
                Log.d("rock", "appName: $packageName")
                appName = packageName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            appName = if (appName != null) {
                when (appName) {
                    "com.callaria.superclass" -> "gaotu"
                    "com.dralania.student" -> "haoke"
                    "com.valravia.jinyou" -> "haoke"
                    else ->
                        "rockTest"
                }
            } else {
                "rockTest"
            }
        }
        Log.d("rock", "getVersionName: $appName")
        return appName
    }

    /**
     * Creates the id once and reuses it afterwards. If the preferences were never opened and
     * context is null, it returns "". Once the has-uuid flag is stored, later calls return the
     * saved string.
     */
    private fun getUUID(context: Context?): String? {
        var uuid = ""
        if (sp == null) {
            if (context == null) return uuid
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        }
        val hasUUID = sp!!.getBoolean(SP_KEY_HAS_UUID, false)
        if (hasUUID) {
            return sp!!.getString(SP_KEY_UUID, "")
        }
        uuid = generateUUID()
        val editor = sp!!.edit()
        editor.putString(SP_KEY_UUID, uuid)
        editor.putBoolean(SP_KEY_HAS_UUID, true)
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a second call straight away still finds the flag.
        editor.apply()
        Log.d("rock", "getUUID: $uuid")
        return uuid
    }

    private fun generateUUID(): String {
        // Builds five hyphen-joined groups of 8, 4, 4, 4 and 12 hex characters from concatenated
        // 4-character seeds.
        return String.format("%s-%s-%s-%s-%s", seed() + seed(), seed(), seed(), seed(),
                seed() + seed() + seed())
    }

    private fun seed(): String {
        // The product lies in [0x10000, 0x20000), so the hex string always has 5 digits beginning
        // with 1. Dropping that digit leaves 4 hex digits. For example, 1.5 gives 0x18000,
        // "18000", then "8000".
        return Integer.toHexString(((1 + Math.random()) * 0x10000).toInt()).substring(1)
    }

    private fun getVersion(context: Context,playType: String?): String? {
        // The value is cached only once it is non-null, so a playType other than "1" or "2" leaves
        // it null and the lookup runs again on the next call.
        if (version == null) {
            try {
                version = when (playType) {
                    "2" -> {
                        java.lang.String.valueOf(context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData.get("BJHLWZZBVideoPlayerCoreVersion"))
                    }
                    "1" -> {
                        java.lang.String.valueOf(context.packageManager.getApplicationInfo(context.packageName,
                                PackageManager.GET_META_DATA).metaData.get("BJHLWZZBLivePlayerCoreVersion"))
                    }
                    else -> {
                        null
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        Log.d("rock", "getVersion: $version")
        return version
    }

    fun initRock(application: Application, userId: String?, playType: String?, type: Int) {
        // Makes the call idempotent after a successful init. If the build throws, rockClient stays
        // null and a later call tries again.
        if (null != rockClient) return
        val map = HashMap<String, String>()
        map["custom_type"] = getAppName(application)!!
        map["play_type"] = playType.toString()
        try {
            val builder = RockBuilder()
                    .setNamespace(KEY_ROCK)
                    .setAppVersion(getVersion(application,playType))
                    .setDeviceId(getUUID(application))
                    .setUserId(userId)
                    .setParams(map)
                    .setEnv(if (type == 2) RockEnv.PROD else RockEnv.BETA)
            // This second getUUID call reads the id stored by the first, so the logged value
            // matches the device id.
            Log.d("rock", "initRock: " + getUUID(application))
            rockClient = RockClient.newInstance(application, builder)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getAsyncToggle(toggleName: RockToggleName, callback: SimpleToggleCallBack) {
        try {
            // If initRock has not succeeded, the !! throws, the catch prints it, and the callback
            // is never invoked.
            rockClient!!.getToggleAsync(toggleName.mValue, callback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getSyncToggle(toggleName: RockToggleName): Toggle? {
        return try {
            // Returns null both before initialisation and when the client call fails.
            rockClient!!.getToggle(toggleName.mValue)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun setUserId(userId: String) {
        try {
            rockClient!!.setUserId(userId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

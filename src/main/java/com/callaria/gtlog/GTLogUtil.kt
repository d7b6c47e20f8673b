/*
 * Converts JSON text into SalvageTask objects. The list method parses a JSON array and hands each
 * element, as a string, to the single-object method. Parse errors are printed and swallowed rather
 * than thrown. The caller always gets an object or list back, possibly with nothing filled from
 * the input.
 */
package com.callaria.gtlog

import com.callaria.gtlog.model.SalvageTask
import org.json.JSONArray
import org.json.JSONObject

class GTLogUtil {
    companion object {
        /**
         * 将str转换为SalvageTask
         *
         * @param str 待转换的String
         * @return 转换后的转换对象
         */
        @JvmStatic
        fun transformSalvageTask(str: String): SalvageTask {
            val salvageTask = SalvageTask()
            try {
                val jsonObject = JSONObject(str)
                // The opt getters never throw on a missing key: a missing number becomes 0 and a
                // missing string becomes empty.
                salvageTask.id = jsonObject.optLong("id")
                salvageTask.appId = jsonObject.optString("appId")
                salvageTask.deviceId = jsonObject.optString("deviceId")
                salvageTask.unionId = jsonObject.optString("unionId")
                salvageTask.addTime = jsonObject.optLong("addTime")
                salvageTask.beginTime = jsonObject.optLong("beginTime")
                salvageTask.endTime = jsonObject.optLong("endTime")
                salvageTask.status = jsonObject.optInt("status")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return salvageTask
        }

        /**
         * 将str转换为List<SalvageTask>
         *
         * @param str 待转换的String
         * @return 转换后的转换对象列表
         */
        @JvmStatic
        fun transformSalvageTasks(str: String?): MutableList<SalvageTask> {
            val salvageTaskList = ArrayList<SalvageTask>()
            try {
                val jsonArray = JSONArray(str)
                for (i in 0 until jsonArray.length()) {
                    // Each element is read back as text and parsed on its own by
                    // transformSalvageTask.
                    val jsonStr = jsonArray.getString(i)
                    salvageTaskList.add(transformSalvageTask(jsonStr))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return salvageTaskList
        }
    }
}

/*
 * Holds one task record as mutable fields: ids, three timestamps, a status code and a device id.
 */
package com.callaria.gtlog.model

class SalvageTask {
    var id: Long = 0
    var appId: String? = null
    var unionId: String? = null
    var addTime: Long = 0
    var beginTime: Long = 0
    var endTime: Long = 0
    var status = 0
    var deviceId: String? = null
}

/*
 * Deprecated upload-origin tags, each paired with an integer value.
 */
package com.callaria.gtlog

@Deprecated(message = "废弃", replaceWith = ReplaceWith("GTLog.upload()"))
enum class UploadSource(val value: Int) {
    FEEDBACK(0),
    PUSH(1),
    FLUTTER(2);
}

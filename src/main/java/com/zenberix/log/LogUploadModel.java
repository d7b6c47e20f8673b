/*
 * Gson-converted response of the log file upload, holding log_path.
 */
package com.zenberix.log;

public class LogUploadModel {

    public String log_path;
}

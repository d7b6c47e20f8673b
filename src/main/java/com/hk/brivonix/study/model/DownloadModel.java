/*
 * Serializable download record; object is typed as Object, so it must itself be Serializable for
 * the record to serialize.
 */
package com.hk.brivonix.study.model;

import java.io.Serializable;

public class DownloadModel implements Serializable {

    public String user;

    public int type;

    public String title;

    public String taskId;

    public Object object;
}

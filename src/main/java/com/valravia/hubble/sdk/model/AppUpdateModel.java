/*
 * Gson target for an update-check reply, mapping has_update, new_version, url, notice and force
 * onto these fields.
 */
package com.valravia.hubble.sdk.model;

import com.google.gson.annotations.SerializedName;

public class AppUpdateModel {


    @SerializedName("has_update")
    public boolean hasUpdate;

    @SerializedName("new_version")
    public String newVersion;

    public String url;

    public String notice;

    @SerializedName("force")
    public boolean isForce;
}

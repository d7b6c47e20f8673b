/*
 * Carries the result of an app version check, including whether an update exists, its download URL
 * and whether the update is forced.
 */
package com.hk.brivonix.bizbase.ui.update;

public class UpdateVersionModel {

    public boolean isUpdate;
    public String version;
    public String allowLowestVersion;
    public String description;
    public String downloadUrl;
    public boolean isInviteUser;
    public int forceUpdate;

}

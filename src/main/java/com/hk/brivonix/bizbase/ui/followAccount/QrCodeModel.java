/*
 * Response body for the scheme request; the screen reads only scheme and hideContactButton.
 */
package com.hk.brivonix.bizbase.ui.followAccount;

public class QrCodeModel {

    public String qrcodeUrl;
    public String title;
    public String type;
    public String scheme;
    public String buttonText;
    public boolean hideContactButton;
}

/*
 * Plain data for a QR code prompt; it holds values and has no logic.
 */
package com.hk.brivonix.study.model;

public class QrCodeModel {
    public String title;
    public String qrcodeUrl;
    public String buttonText;
    public String type;
    public String scheme;
    public boolean hideContactButton;
}

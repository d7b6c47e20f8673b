/*
 * Read-only, serializable view of the text, image, price and link fields of one share's content.
 */
package com.valravia.plugins.share.interfac;

import java.io.Serializable;

public interface PlatformContentModel extends Serializable {

    String getTitle();

    String getBrief();

    String getImgUrl();

    String getImg();

    String getImgPath();

    String getPrice();

    String getText();

    String getContent();

    String getUrl();
}

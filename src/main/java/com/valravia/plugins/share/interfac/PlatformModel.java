/*
 * Serializable top-level share model: a list of platform names, one content model per target plus
 * a reward model, and a column count.
 */
package com.valravia.plugins.share.interfac;

import java.io.Serializable;
import java.util.List;

public interface PlatformModel extends Serializable {

    List<String> getPlatform();

    PlatformContentModel getQQModel();

    PlatformContentModel getWeChatModel();

    PlatformContentModel getWeiboModel();

    PlatformContentModel getWeChatMomentsModel();

    PlatformContentModel getQzoneModel();

    PlatformContentModel getSmsModel();

    PlatformContentModel getEmailModel();

    PlatformContentModel getCopyModel();

    PlatformContentModel getRewardModel();

    int getNumColumns();
}

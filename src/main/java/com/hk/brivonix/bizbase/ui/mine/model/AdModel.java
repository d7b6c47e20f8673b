/*
 * Holder for the account ad list. AdViewModel publishes only its first banner.
 */
package com.hk.brivonix.bizbase.ui.mine.model;

import com.hk.brivonix.bizbase.ui.index.model.BannerModel;

import java.util.List;

public class AdModel {
    public List<BannerModel.Banner> list;
}

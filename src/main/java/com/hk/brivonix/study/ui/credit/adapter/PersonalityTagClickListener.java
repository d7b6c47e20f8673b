/*
 * Click handler for one personality tag card. It keeps the item, its holder and the card's
 * container, check icon and status views captured at bind time, and passes them with the clicked
 * view to MyPersonalityTagAdapter.toggleTag.
 */
package com.hk.brivonix.study.ui.credit.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.study.model.MyPersonalityTagModel;

public final class PersonalityTagClickListener implements View.OnClickListener {

  private final MyPersonalityTagAdapter adapter;

  private final MyPersonalityTagModel.Item item;

  private final BaseViewHolder holder;

  private final ViewGroup group;

  private final ImageView checkIcon;

  private final TextView statusView;


  public PersonalityTagClickListener(MyPersonalityTagAdapter adapter, MyPersonalityTagModel.Item item, BaseViewHolder helper, ViewGroup group, ImageView checkIcon, TextView statusView) {
    this.adapter = adapter;
    this.item= item;
    this.holder=helper;
    this.group = group;
    this.checkIcon = checkIcon;
    this.statusView = statusView;
  }

  @Override
  public final void onClick(View v) {
    // The listener is set on the container, so v is the container, and toggleTag reads its
    // selected state to choose the request.
    adapter.toggleTag(item, holder, group, checkIcon, statusView, v);
  }

}

/*
 * Grid adapter over the instalment plan items that highlights the item whose period count equals
 * chosenPeriods. A tap makes that item chosen, reports its totals to the listener and redraws the
 * grid. While redrawing, the highlighted item's total money and periods are stored, and the
 * activity reads them when paying. getPrice and getPeriods therefore reflect the last chosen item
 * drawn, and they stay 0 until one is drawn.
 */
package com.baijiahulian.pay.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.pay.sdk.R;
import com.baijiahulian.pay.sdk.api.model.FqOrderInfoModel;
import com.baijiahulian.pay.sdk.listener.IItemSelectedListener;

public class FenqiGridAdapter extends BaseAdapter {

    private Context context;

    private FqOrderInfoModel.FenqiDetailItem[] list;

    /**
     * Selection is matched by period count, so if several items share a count, all of them
     * highlight and the last one drawn sets the price.
     */
    private int chosenPeriods;

    private IItemSelectedListener listener;

    private float price;
    private int periods;

    public FenqiGridAdapter(Context context, FqOrderInfoModel.FenqiDetailItem[] list, int chosenPeriods) {
        this.context = context;
        this.list = list;
        this.chosenPeriods = chosenPeriods;
    }

    public void setOnItemSelectedListener(IItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public Object getItem(int position) {
        return list[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A new row inflates the layout and stores a holder in its tag, and a recycled row reuses
        // that holder.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_sdk_fenqi, parent, false);
            holder.llItem = (LinearLayout) convertView.findViewById(R.id.pay_sdk_fenqi_ll_item);
            holder.tvLineOne = (TextView) convertView.findViewById(R.id.pay_sdk_fenqi_tv_item_line_one);
            holder.tvLineTwo = (TextView) convertView.findViewById(R.id.pay_sdk_fenqi_tv_item_line_two);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // For example, a repayment of 100.5 over 12 periods shows "¥100.5 x 12期".
        holder.tvLineOne.setText("¥" + String.valueOf(list[position].every_periods_repayment) + " x " + String.valueOf(list[position].periods) + "期");
        holder.tvLineTwo.setText("含利息¥" + String.valueOf(list[position].every_period_fee) + "/期");
        //根据状态显示背景颜色
        if (chosenPeriods == list[position].periods) {
            holder.llItem.setBackgroundResource(R.drawable.shape_pay_sdk_fenqi_item_bg_orange);
            holder.tvLineOne.setTextColor(context.getResources().getColor(R.color.orange_600));
            holder.tvLineTwo.setTextColor(context.getResources().getColor(R.color.orange_600));
            //记录价钱和期数
            price = list[position].fenqi_total_money;
            periods = list[position].periods;
        } else {
            holder.llItem.setBackgroundResource(R.drawable.shape_pay_sdk_fenqi_item_bg_grey);
            holder.tvLineOne.setTextColor(context.getResources().getColor(R.color.pay_sdk_text_grey));
            holder.tvLineTwo.setTextColor(context.getResources().getColor(R.color.pay_sdk_text_grey_light));
        }

        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured as final, so each row's listener reports the item it
                // was last bound to.
                chosenPeriods = list[position].periods;
                if (listener != null) {
                    listener.onItemSelected(list[position].fenqi_total_money,
                            list[position].fenqi_need_all_money,
                            list[position].fenqi_need_all_rate_fee);
                }
                // Redrawing moves the highlight and updates the recorded price and periods.
                notifyDataSetChanged();
            }
        });


        return convertView;
    }

    private static class ViewHolder {
        LinearLayout llItem;
        TextView tvLineOne;
        TextView tvLineTwo;
    }

    public float getPrice() {
        return price;
    }


    public int getPeriods() {
        return periods;
    }
}

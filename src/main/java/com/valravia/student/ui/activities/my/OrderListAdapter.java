/*
 * Binds each OrderModel to an order list row: order number, cover image, course label, teacher,
 * price and a status-dependent set of action buttons. Unpaid rows offer pay and cancel, rows
 * awaiting a comment open the comment screen, commented rows fetch the existing comment and show
 * it in a MyCommentFragment, and tapping a row opens its detail URL. Cancelling and comment lookup
 * call the order and course APIs and drive the host's progress dialog, which requires the
 * adapter's context to be an OrderListActivity.
 */
package com.valravia.student.ui.activities.my;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.api.CourseApi;
import com.valravia.student.api.OrderApi;
import com.valravia.student.common.action.ActionUtil;
import com.valravia.student.model.CommentModel;
import com.valravia.student.model.OrderModel;
import com.valravia.student.ui.utils.ActivityJumper;
import com.valravia.student.ui.utils.StringUtil;
import com.valravia.student.ui.viewsupport.ResourceImageView;
import com.common.lib.appcompat.AbstractAdapter;
import com.common.lib.dialog.AlertDialog;
import com.common.lib.http.HttpListener;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;
import com.hk.zenvenix.common.util.ToastUtils;

public class OrderListAdapter extends AbstractAdapter<OrderModel> {
    /**
     * Holds the most recent cancel confirmation; each cancel tap replaces it with a new dialog.
     */
    private AlertDialog dialog;

    public OrderListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_order_list;
    }

    @Override
    public void initView(int position, View convertView, final OrderModel item) {
        //获取子item的控件
        final LinearLayout layout = (LinearLayout)convertView.findViewById(R.id.item_order_list_container);
        final TextView createtime = (TextView) convertView.findViewById(R.id.item_order_list_create_time);
        final TextView statusname = (TextView) convertView.findViewById(R.id.item_order_list_status_name);
        TextView coursename = (TextView) convertView.findViewById(R.id.item_order_list_course_name);
        TextView purchaseId = (TextView) convertView.findViewById(R.id.item_order_list_order_number);
        ResourceImageView image = (ResourceImageView) convertView.findViewById(R.id.item_order_list_image);
        TextView teachername = (TextView) convertView.findViewById(R.id.item_order_list_teacher_name);
        TextView price = (TextView) convertView.findViewById(R.id.item_order_list_price);
        final TextView symbol = (TextView) convertView.findViewById(R.id.item_order_list_price_symbol);
        Button btnpay = (Button) convertView.findViewById(R.id.item_order_list_btn_pay);
        Button btncancle = (Button) convertView.findViewById(R.id.item_order_list_btn_cancle);
        Button btnComment = (Button) convertView.findViewById(R.id.item_order_list_btn_comment);
        Button btnShowComment = (Button) convertView.findViewById(R.id.item_order_list_btn_show_comment);
        final RelativeLayout btncontainer = (RelativeLayout) convertView.findViewById(R.id.item_order_list_btn_container);

        purchaseId.setText("订单号: "+item.getPurchase_id());
        image.setImageUrl(item.getCover());
        createtime.setText(item.getCreate_time());
        statusname.setText(item.getStatus_name());
        coursename.setText(StringUtil.getCourseLabelSpannable(mContext, item.getCourse_type_name(), item.getCourse_name()));
        teachername.setText(item.getTeacher_user_name());
        // Parses the price string: a zero total such as "0" or "0.00" shows the free label and
        // hides the currency symbol, otherwise the raw string is shown. A null or non-numeric
        // price makes Double.valueOf throw.
        if(Double.valueOf(item.getTotal_prices())==0){
            price.setText(mContext.getResources().getString(R.string.common_free));
            symbol.setVisibility(View.GONE);
        }else{
            price.setText(item.getTotal_prices());
            symbol.setVisibility(View.VISIBLE);
        }

        // Each known status sets all four buttons, so the row shows exactly that status's buttons
        // whatever it showed before; any other status, e.g. "canceled", hides the whole button
        // container.
        String status = item.getStatus();
        if("wait_for_pay".equals(status)){
            btncontainer.setVisibility(View.VISIBLE);
            btnpay.setVisibility(View.VISIBLE);
            btncancle.setVisibility(View.VISIBLE);
            btnComment.setVisibility(View.GONE);
            btnShowComment.setVisibility(View.GONE);
            statusname.setTextColor(mContext.getResources().getColor(R.color.gray_400_n));
        }else if("wait_for_comment".equals(status)){
            btncontainer.setVisibility(View.VISIBLE);
            btnpay.setVisibility(View.GONE);
            btncancle.setVisibility(View.GONE);
            btnComment.setVisibility(View.VISIBLE);
            btnShowComment.setVisibility(View.GONE);
            statusname.setTextColor(mContext.getResources().getColor(R.color.gray_400_n));
        }else if("commented".equals(status)){
            btncontainer.setVisibility(View.VISIBLE);
            btnpay.setVisibility(View.GONE);
            btncancle.setVisibility(View.GONE);
            btnComment.setVisibility(View.GONE);
            btnShowComment.setVisibility(View.VISIBLE);
            statusname.setTextColor(mContext.getResources().getColor(R.color.gray_400_n));
        }else{
            btncontainer.setVisibility(View.GONE);
            statusname.setTextColor(mContext.getResources().getColor(R.color.gray_400_n));
        }

        //跳转待支付订单
        btnpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityJumper.intoPayOrder(mContext,null,item.getPurchase_id());
            }
        });

        /**
         * 待评价进入评价界面
         */
        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityJumper.intoNewComment(mContext,item);
            }
        });

        /**
         * 已评价显示评价内容
         */
        btnShowComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestMyComment(item);
            }
        });

        btncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming cancels the order by purchase id, shows the progress dialog and waits
                // for the API result.
                dialog = new AlertDialog(mContext,0).setTitleText("确认删除待支付订单");
                dialog.setCanceledOnTouchOutsidePanel(true);
                dialog.setCancelable(true);
                dialog.setCancelText(mContext.getResources().getString(R.string.common_close));
                dialog.setConfirmText(mContext.getResources().getString(R.string.confirm));
                dialog.setConfirmClickListener(new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(AlertDialog alertDialog) {
                        ((OrderListActivity)mContext).showProgressDialog(false);
                            //请求接口删除待支付订单
                        OrderApi.cancelOrder(item.getPurchase_id(), new HttpListener() {
                            @Override
                            public void onSucceed(HttpResponse result, RequestParams params) {
                                ((OrderListActivity)mContext).dismissProgressDialog();
                                ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.order_cancle_success));
                                // Updates the model as well, so any later rebind of this item
                                // falls into the default branch and hides the buttons.
                                item.setStatus("canceled");

                                // View updates are posted to the main thread's looper so they run
                                // on the UI thread whichever thread delivers the callback; they
                                // change the views captured when this row was bound.
                                Handler handler = new Handler(mContext.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        statusname.setText("已取消");
                                        statusname.setTextColor(mContext.getResources().getColor(R.color.gray_400_n));
                                        btncontainer.setVisibility(View.GONE);
                                    }
                                });

                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg, RequestParams params) {
                                ((OrderListActivity)mContext).dismissProgressDialog();
                                // Shows the failure message as received and leaves the row
                                // unchanged, so the user can try again.
                                ToastUtils.showShortToast(mContext, strMsg);
                            }
                        }); //删除待支付订单
                    }
                });
                dialog.show();
            }
        });

        //点击view
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere else on the row opens the order's detail URL through the shared
                // action dispatcher.
                ActionUtil.sendToTarget(mContext, item.getDetail_url());
            }
        });

    }

    /**
     * 已评价显示评价内容
     */
    private void requestMyComment(final OrderModel orderModel){
        ((OrderListActivity)mContext).showProgressDialog(false);
        //先请求我的评价
        CourseApi.getMyComment(orderModel.getRaw_purchase_id(), new HttpListener() {
            // This lookup uses the raw purchase id, while paying and cancelling use
            // getPurchase_id.
            @Override
            public void onSucceed(HttpResponse result, RequestParams params) {
                ((OrderListActivity)mContext).dismissProgressDialog();
                // The dialog is built only when the response parses to a CommentModel; its content
                // and score go into the fragment's arguments as strings under "content" and
                // "score".
                Bundle bundle = new Bundle();
                final CommentModel commentModel = result.getResult(CommentModel.class);
                if(commentModel!=null){
                    bundle.putString("content",commentModel.content);
                    bundle.putString("score",commentModel.score);
                    MyCommentFragment fragment = new MyCommentFragment();
                    fragment.setArguments(bundle);
                    // Shown through the Activity's framework getFragmentManager, not the support
                    // manager OrderListActivity uses for its list fragment.
                    fragment.show(((Activity) mContext).getFragmentManager(), "MyCommentFragment");
                }else{
                    ToastUtils.showShortToast(mContext, "获取内容失败");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg, RequestParams params) {
                ((OrderListActivity)mContext).dismissProgressDialog();
                // On failure the progress dialog is closed and the error message is shown; no
                // dialog opens.
                ToastUtils.showShortToast(mContext,strMsg);
            }
        });
    }

}

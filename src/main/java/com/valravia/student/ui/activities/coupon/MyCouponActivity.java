/*
 * Shows the user's coupons as a paged list of styled cards, filtered by a status read from the
 * launching intent, and opens a coupon's detail page in a web view when it is tapped. initData
 * builds the GET request and the ListDataManager, puts the intent's "type" into the "status" query
 * parameter, and then calls changeData to start the first refresh. Each REFRESH or LOAD_MORE event
 * copies the response's coupon_list into mDataList. The adapter draws rows from mDataList, and the
 * click listener indexes into it by position. initData relies on listView already being assigned
 * by findViewById.
 */
package com.valravia.student.ui.activities.coupon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.common.UrlContainer;
import com.valravia.student.manager.listdata.IDataListener;
import com.valravia.student.manager.listdata.ListDataManager;
import com.valravia.student.model.CouponListModel;
import com.valravia.student.model.CouponModel;
import com.valravia.student.ui.activities.BaseActivity;
import com.valravia.student.ui.activities.web.WebViewActivity;
import com.valravia.student.ui.viewsupport.paginglistview.PagingListView;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;
import com.common.lib.navigation.NavBarLayout;

import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends BaseActivity
{
    private LinearLayout viewContainer;
    private RelativeLayout noCouponsView;
    private PagingListView listView;
    private ListDataManager mListManager;
    private RequestParams mParams;
    /**
     * Status filter sent as the "status" query parameter. It stays 0 when the intent has no usable
     * "type" extra.
     */
    private int type = 0;
    private Button btnAll;
    private CouponAdapter mAdapter;
    private TextView txtTitle;
    private boolean isFinished = false;
    /**
     * Only backing store for the adapter and the click listener. It is rebuilt from scratch on
     * every data event rather than taken from mListManager.
     */
    private List<CouponListModel> mDataList = new ArrayList<>();
    private CouponModel couponModel;
    private RelativeLayout noNetContainer;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_my_coupan;
    }

    @Override
    protected void initBundleExtra()
    {

    }

    @Override
    protected void findViewById()
    {
        viewContainer = (LinearLayout)findViewById(R.id.view_mycoupon_viewContainer);
        noCouponsView = (RelativeLayout)findViewById(R.id.view_mynocoupon_container);
        listView = (PagingListView)findViewById(R.id.view_mycoupon_listView);
        listView.getListView().setDividerHeight(0);// 设置Item间不要缝隙
        listView.getListView().setBackgroundColor(getResources().getColor(R.color.gradeColor));
        listView.getListView().setOnItemClickListener(mOnItemClickListener);

    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout)
    {
        navBarLayout.setTitle("我的优惠劵");
        navBarLayout.setHomeAsUp(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        mAdapter = new CouponAdapter(this);
        listView.getListView().setAdapter(mAdapter);
        mParams = new RequestParams();
        mParams.setUrl(UrlContainer.COUPON_LIST);
        mParams.setHttpMethod(RequestParams.HttpMethod.GET);

        // The rows come from mIDataListener, not from the manager's own list, so the manager here
        // mainly drives the request and the paging view with its empty-list tip.
        mListManager = new ListDataManager<CouponModel>(mParams, null, CouponModel.class);
        mListManager.setListView(listView, getString(R.string.coupon_empty_tip));
        mListManager.setListTag(null);
        mListManager.setSaveMode(ListDataManager.SaveMode.NEVER);
        mListManager.setListener(mIDataListener);

        type = 0;
        // The extra may arrive as a number or as text. For example, "2 " is trimmed and parses to
        // 2, "abc" falls back to 0, and a null value leaves type at 0.
        if (getIntent().hasExtra("type"))
        {
            Object typeExtra = getIntent().getExtras().get("type");
            if (typeExtra instanceof Number)
            {
                type = ((Number)typeExtra).intValue();
            }
            else if (typeExtra != null)
            {
                try
                {
                    type = Integer.parseInt(String.valueOf(typeExtra).trim());
                }
                catch (NumberFormatException e)
                {
                    type = 0;
                }
            }
        }

        listView.setRefreshing(false);
        // The status must be in mParams before changeData, because the refresh sends these params.
        mParams.put("status", String.valueOf(type));
        changeData();
    }

    private IDataListener<CouponModel> mIDataListener = new IDataListener<CouponModel>()
    {

        @Override
        public void onEvent(int type, String content, ListDataManager<CouponModel> list, HttpResponse response, Bundle bundle)
        {
            switch (type)
            {
                case IDataListener.LOAD_MORE:
                case IDataListener.REFRESH:
                    // Both events parse the whole response and replace mDataList, so after
                    // LOAD_MORE the adapter shows that response's coupons only. REQUEST_FAILED and
                    // other events leave the list unchanged.
                    couponModel = response.getResult(CouponModel.class);
                    mDataList.clear();
                    // coupon_list must be non-null here, or the loop throws.
                    for (int i = 0; i < couponModel.coupon_list.length; i++)
                    {
                        mDataList.add(couponModel.coupon_list[i]);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Clears the visible rows at once so coupons from an earlier result are not shown while the
     * new request runs. The null check lets this run before the adapter exists.
     */
    private void changeData()
    {
        mDataList.clear();
        if (mAdapter != null)
        {
            mAdapter.notifyDataSetChanged();
        }
        mListManager.refresh();
    }

    class CouponAdapter extends BaseAdapter
    {

        /**
         * Scratch fields overwritten on every getView call. They carry nothing from one row to the
         * next.
         */
        private String effect_time;
        private String expire_time;
        private String rules;
        private LayoutInflater inflater;
        private Context context;

        public CouponAdapter(Context context)
        {
            this.context = context;
        }

        @Override
        public int getCount()
        {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Uses the view-holder pattern. Because convertView may be recycled from a row in a
         * different state, every visibility, size, colour and text below is set again for each row
         * instead of relying on layout defaults.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder = null;
            if (convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon, null);
                viewHolder = new ViewHolder();
                viewHolder.txtTopLeft = (TextView)convertView.findViewById(R.id.item_my_coupon_top_left);
                viewHolder.txtTopRight = (TextView)convertView.findViewById(R.id.item_my_coupon_top_right);
                viewHolder.txtBottomLeft = (TextView)convertView.findViewById(R.id.item_my_coupon_bottom_left);
                viewHolder.txtBottomRightBottom = (TextView)convertView.findViewById(R.id.item_my_coupon_bottom_right_bottom);
                viewHolder.txtBottomRightBottom1 = (TextView)convertView.findViewById(R.id.item_my_coupon_bottom_right_bottom_1);
                viewHolder.txtbottomleftbottom = (TextView)convertView.findViewById(R.id.item_my_coupon_bottom_left_bottom);
                viewHolder.img = (ImageView)convertView.findViewById(R.id.item_my_coupon_left_img);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            // Hidden by default, and made visible further down only for coupons whose status is
            // not 1.
            viewHolder.txtTopLeft.setVisibility(View.GONE);
            viewHolder.txtTopLeft.setText(mDataList.get(position).status_name);
            effect_time = mDataList.get(position).effect_time;
            expire_time = mDataList.get(position).expire_time;
            // For example, effect_time A and expire_time B give "有效期：A至B".
            viewHolder.txtTopRight.setText("有效期：" + effect_time + "至" + expire_time);

            // Reset to 28sp on each bind because the branches below may have shrunk a recycled
            // view to 24sp or 18sp.
            viewHolder.txtBottomLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            viewHolder.txtBottomLeft.setText(mDataList.get(position).coupon_name);

            String couponName = mDataList.get(position).coupon_name;
            SpannableString ss = new SpannableString(couponName);
            // Amount coupons: the leading currency sign is shrunk to 53% and the digits are bold.
            // For "￥50", span [0,1) is scaled and [1,3) is bold. A balance of 1000 or more also
            // drops the size to 24sp to fit the longer amount.
            if (couponName.startsWith("￥"))
            {
                if (mDataList.get(position).balance >= 1000)
                {
                    viewHolder.txtBottomLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                }
                int p = 1;
                ss.setSpan(new RelativeSizeSpan(0.53F), 0, p, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StyleSpan(Typeface.BOLD), p, couponName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.txtBottomLeft.setText(ss);
            }
            else if (couponName.endsWith("折"))
            {
                int p = couponName.length() - 1;
                ss.setSpan(new StyleSpan(Typeface.BOLD), 0, p, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new RelativeSizeSpan(0.53F), p, couponName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.txtBottomLeft.setText(ss);
            }
            else if (couponName.equals("免单券"))
            {
                viewHolder.txtBottomLeft.setText(couponName);
                viewHolder.txtBottomLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }

            // Both rule lines start hidden. Only the first two entries of rules2 are shown, one
            // per line, and a null entry leaves its line hidden. rules2 itself must be non-null.
            viewHolder.txtBottomRightBottom.setVisibility(View.GONE);
            viewHolder.txtBottomRightBottom1.setVisibility(View.GONE);
            rules = null;
            if (mDataList.get(position).rules2.length > 0)
            {
                for (int i = 0; i < mDataList.get(position).rules2.length; i++)
                {
                    if (i == 0)
                    {
                        rules = mDataList.get(position).rules2[i];
                        if (rules != null)
                        {
                            viewHolder.txtBottomRightBottom.setVisibility(View.VISIBLE);
                            viewHolder.txtBottomRightBottom.setText(rules);
                        }
                        rules = null;
                    }
                    else if (i == 1)
                    {
                        rules = mDataList.get(position).rules2[i];
                        if (rules != null)
                        {
                            viewHolder.txtBottomRightBottom1.setVisibility(View.VISIBLE);
                            viewHolder.txtBottomRightBottom1.setText(rules);
                        }
                        rules = null;
                    }
                }
            }

            // Status 1 gets an orange amount and orange edge. Any other status gets gray styling
            // plus the visible status label, which is coloured gray for 2 and red for 3.
            if (mDataList.get(position).status == 1)
            {
                viewHolder.txtBottomLeft.setTextColor(getResources().getColor(R.color.orange_500));
                viewHolder.img.setImageDrawable(getResources().getDrawable(R.drawable.ic_coupon_edge_orange));
            }
            else
            {
                viewHolder.txtBottomLeft.setTextColor(getResources().getColor(R.color.gray_400_n));
                viewHolder.txtTopLeft.setVisibility(View.VISIBLE);
                viewHolder.txtTopLeft.setText(mDataList.get(position).status_name);
                viewHolder.img.setImageDrawable(getResources().getDrawable(R.drawable.ic_coupon_edge_gray));
                if (mDataList.get(position).status == 2)
                {
                    viewHolder.txtTopLeft.setTextColor(getResources().getColor(R.color.gray_400_n));
                }
                else if (mDataList.get(position).status == 3)
                {
                    viewHolder.txtTopLeft.setTextColor(getResources().getColor(R.color.red_n));
                }
            }
            return convertView;
        }

        /**
         * Cached child lookups, stored in the row's tag so that recycled rows skip findViewById.
         */
        class ViewHolder
        {  // 添加各个控件
            TextView txtTopLeft;
            TextView txtTopRight;
            TextView txtBottomLeft;
            TextView txtBottomRightBottom;
            TextView txtBottomRightBottom1;
            ImageView img;
            TextView txtbottomleftbottom;
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
    {

        // Opens the web detail page only when the coupon has a URL. The position is used directly
        // as the mDataList index.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            if (mDataList.get(position).coupon_url != null)
            {
                Intent detailIntent = new Intent();
                detailIntent.setClass(MyCouponActivity.this, WebViewActivity.class);
                detailIntent.putExtra("url", mDataList.get(position).coupon_url);
                detailIntent.putExtra("title", "优惠券详情");
                startActivity(detailIntent);
            }
        }
    };

}

/*
 * Shows the subjects that can be bought under one major category and sends the user to a web
 * payment page for the chosen one. initData asks QuestionManager for the course list, and the
 * result comes back through onReceive, which fills the list with a BuySubjectAdapter. payUrl and
 * choseMinorId are only written through their public setters, so whatever handles a subject choice
 * must call them before the confirm button can open a payment page. When an order-status broadcast
 * reports success, the activity either moves on to choosing a paper or reloads the list.
 */
package com.valravia.student.ui.activities.question;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.common.Const;
import com.valravia.student.ui.activities.BaseActivity;
import com.valravia.student.ui.activities.question.adapter.BuySubjectAdapter;
import com.valravia.student.ui.activities.question.manager.QuestionManager;
import com.valravia.student.ui.activities.question.model.BuySubjectResultItemModel;
import com.valravia.student.ui.activities.question.model.BuySubjectResultModel;
import com.hk.brivonix.question.ui.view.AutoFitListView;
import com.valravia.student.ui.activities.web.WebViewActivity;
import com.common.lib.navigation.NavBarLayout;
import com.hk.zenvenix.common.util.ToastUtils;

public class BuySubjectActivity extends BaseActivity {
	private TextView tvPrice;
	private TextView tvConfirm;
	private ListView lvSubject;
	/**
	 * Starts as the empty string, which the confirm handler treats as "no subject chosen yet".
	 */
	private String payUrl = "";
	private String majorId;
	private String minorId;
	
	/**
	 * Minor id of the subject being bought; onReceive compares it with minorId to decide where to
	 * go after a successful order.
	 */
	private String choseMinorId;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_buy_paper;
	}

	@Override
	protected void initBundleExtra() {
		Bundle bundle = this.getIntent().getExtras();
		// Both ids come from the launching intent's extras under the keys "MAJORID" and "MINORID";
		// majorId selects the course list and minorId is the subject the user came from.
		majorId = bundle.getString("MAJORID");
		minorId = bundle.getString("MINORID");
	}

	@Override
	protected void findViewById() {
		tvPrice = (TextView) findViewById(R.id.tv_price_bottom);
		tvConfirm = (TextView) findViewById(R.id.tv_confirm_buy);
		lvSubject = (AutoFitListView) findViewById(R.id.lv_buy_subject);
		tvConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// An empty payUrl means no subject has been chosen, so a "please choose a subject"
				// toast is shown instead of opening the web view.
				if ("".equals(getPayUrl())) {
					ToastUtils.showShortToast(BuySubjectActivity.this,
							"请选择科目");
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("url", getPayUrl());
					// The web view gets the payment URL under "url" and an empty "title".
					bundle.putString("title", "");
					Intent intent = new Intent(BuySubjectActivity.this,
							WebViewActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
		});
	}

	@Override
	protected void initTitle(NavBarLayout navBarLayout) {
		navBarLayout.setHomeAsUp(this);
		navBarLayout.setTitle("科目购买");

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The spinner stays up until onReceive gets any registered broadcast, because onReceive
		// hides it before checking the action.
		showLoading();
		QuestionManager.getInstance().getPaperCourseList(majorId);
	}

	@Override
	public void setBroadcastFilter(IntentFilter filter) {
		super.setBroadcastFilter(filter);
		// The list action carries the course list, and the order-status action reports the result
		// of a payment.
		filter.addAction(Const.NOTIFY_ACTION.ACTION_GET_BUY_SUBJECT_LIST);
		filter.addAction(Const.NOTIFY_ACTION.ACTION_ORDER_STATUS);
	}

	@Override
	public void onReceive(String action, int status, Bundle data) {
		super.onReceive(action, status, data);
		hideLoading();
		if (Const.NOTIFY_ACTION.ACTION_GET_BUY_SUBJECT_LIST.equals(action)
				&& Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == status) {

			BuySubjectResultModel model = (BuySubjectResultModel) data
					.getSerializable("model");
			// A null model or a null list both count as "no data", and the list view keeps its
			// previous adapter.
			if (model != null && model.getList() != null) {
				BuySubjectResultItemModel[] list = model.getList();
				BuySubjectAdapter adapter = new BuySubjectAdapter(this, list);
				lvSubject.setAdapter(adapter);
				// A divider height of 0 removes the lines between rows.
				lvSubject.setDividerHeight(0);
			} else {
				ToastUtils.showShortToast(this, "暂无数据");
			}
		}

		if (Const.NOTIFY_ACTION.ACTION_GET_BUY_SUBJECT_LIST.equals(action)
				&& Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED == status) {
			ToastUtils.showShortToast(this, data.getString("message"));
		}

		if (Const.NOTIFY_ACTION.ACTION_ORDER_STATUS.equals(action)
				&& Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == status) {
			
			// If the paid subject is the one this screen was opened for, the user goes straight to
			// ChoosePaperActivity with that minor id and this screen closes. Otherwise a toast
			// says the purchase worked and asks the user to switch subjects, and the list is
			// reloaded.
			if(minorId.equals(getChoseMinorId())){
				Bundle bundle = new Bundle();
				bundle.putString("MINORID", minorId);
				Intent intent = new Intent(this, ChoosePaperActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}else{
				ToastUtils.showLongToast(this, "购买成功,请切换科目");
				refreshCurPage();
			}
		}

		if (Const.NOTIFY_ACTION.ACTION_ORDER_STATUS.equals(action)
				&& Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED == status) {
			
		}
	}

	/**
	 * Repeats the initData request, so a fresh list broadcast later replaces the adapter.
	 */
	private void refreshCurPage() {
		showLoading();
		QuestionManager.getInstance().getPaperCourseList(majorId);
	}

	public String getPayUrl() {
		return payUrl;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}

	public TextView getTvPrice() {
		return tvPrice;
	}

	public void setTvPrice(TextView tvPrice) {
		this.tvPrice = tvPrice;
	}

	public String getChoseMinorId() {
		return choseMinorId;
	}

	public void setChoseMinorId(String choseMinorId) {
		this.choseMinorId = choseMinorId;
	}
}

/*
 * Shows server-provided guide pages before entry. initData requests them through LauncherManager,
 * and the answer returns as an ACTION_LAUNCH broadcast handled in onReceive. On success, onReceive
 * builds one full-screen ResourceImageView per image URL and serves them to the ViewPager through
 * GuideAdapter. Tapping the last page opens the main or logon screen, depending on login state,
 * and closes this activity. On failure, onReceive opens logon instead.
 */
package com.valravia.student.ui.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.ui.activities.logon.LogonActivity;
import com.valravia.student.ui.viewsupport.ResourceImageView;
import com.common.lib.navigation.NavBarLayout;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

	ViewPager mViewPager;
	List<View> mData;
	GuideAdapter mAdapter;
	private List<String> imageList = new ArrayList<String>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_guide;
	}

	@Override
	protected void initBundleExtra() {
	}

	@Override
	protected void findViewById() {
		mViewPager = (ViewPager) findViewById(R.id.activity_guide_viewpager);
	}

	@Override
	protected void initTitle(NavBarLayout navBarLayout) {
		navBarLayout.hide();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The request is asynchronous, so the pager stays empty until the success broadcast
		// arrives.
		LauncherManager.getInstance().getGuidePage();
	}

	@Override
	public void setBroadcastFilter(IntentFilter filter) {
		// Without this action the result of the request started in initData would never reach
		// onReceive.
		filter.addAction(Const.NOTIFY_ACTION.ACTION_LAUNCH);
	}

	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		// TYPE_OPERATION_SUCCEED is the success type sent by LauncherManager.getGuidePage, and the bundle carries
		// the model under "model".
		if (action.equals(Const.NOTIFY_ACTION.ACTION_LAUNCH)
				&& type == Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED) {
			LaunchGuideModel model = (LaunchGuideModel) bundle
					.getSerializable("model");
			for (int i = 0; i < model.getImgInfo().getImg_list().length; i++) {
				imageList.add(model.getImgInfo().getImg_list()[i]);
			}
			// mData is rebuilt on each success broadcast, and getCount reads it directly.
			mData = new ArrayList<View>();
			for (int i = 0; i < model.getImgInfo().getImg_list().length; i++) {
				final ResourceImageView guideImageView = new ResourceImageView(
						this);
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				guideImageView.setLayoutParams(lp);
				guideImageView.setImageUrl(model.getImgInfo().getImg_list()[i]);
				mData.add(guideImageView);
				// Only the last page gets a click listener. For example, with three URLs only
				// index 2 leaves the guide.
				if (i == model.getImgInfo().getImg_list().length - 1) {
					guideImageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 判断是否登录
							if (AppContext.getInstance().isLogon()) {
								Intent intent = new Intent(GuideActivity.this,
										MainActivity.class);
								startActivity(intent);
							} else {
								Intent intent = new Intent(GuideActivity.this,
										LogonActivity.class);
								startActivity(intent);
							}
							// Finishing removes the guide from the back stack, so back from the
							// next screen does not return here.
							finish();
						}
					});
				}
			}
			mAdapter = new GuideAdapter();
			// Keeps up to three pages on each side of the current one attached instead of
			// recreating them.
			mViewPager.setOffscreenPageLimit(3);
			mViewPager.setAdapter(mAdapter);
		}
		// TYPE_OPERATION_FAILED is the failure type, and it goes straight to login without finishing this
		// activity.
		if (action.equals(Const.NOTIFY_ACTION.ACTION_LAUNCH)
				&& type == Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED) {
			Intent intent = new Intent(this, LogonActivity.class);
			startActivity(intent);
		}
		// super.onReceive runs after both branches, whatever the action or type.
		super.onReceive(action, type, bundle);
	}

	class GuideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// With mData still null the pager shows zero pages instead of throwing.
			return mData == null ? 0 : mData.size();
		}

		public View getItem(int position) {
			return mData.get(position);
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			View item = getItem(position);
			// The prebuilt view itself is added and returned as the page key, so isViewFromObject
			// is an identity check and destroyItem removes the same view for later reuse.
			container.addView(item);
			return item;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (View) object;
		}

	}

}

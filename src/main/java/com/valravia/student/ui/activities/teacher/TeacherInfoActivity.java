/*
 * Shows one teacher's page: a header with the teacher's details sits above a paged list of that
 * teacher's courses, and a custom title bar's icon alpha follows the scroll. The page also offers
 * a follow toggle and a share sheet. The teacher number comes from the "number" intent extra and
 * keys both the course request in ListDataManager and every TeacherManager call. TeacherManager
 * results come back as broadcasts: onReceive fills the header, title, follow label and share data
 * from ACTION_TEACHER_INFO, and re-requests teacher info after a successful follow or unfollow.
 * The follow button reads its own label text to decide whether to follow, or to ask before
 * unfollowing.
 */
package com.valravia.student.ui.activities.teacher;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.common.UrlContainer;
import com.valravia.student.common.store.db.util.CustomerDBUtil;
import com.valravia.student.manager.TeacherManager;
import com.valravia.student.manager.listdata.IDataListener;
import com.valravia.student.manager.listdata.ListDataManager;
import com.valravia.student.model.CourseModel;
import com.valravia.student.model.ShareInfoModel;
import com.valravia.student.model.TeacherDetailModel;
import com.valravia.student.ui.activities.BaseActivity;
import com.valravia.student.ui.utils.ActivityJumper;
import com.valravia.student.ui.utils.DialogUtils;
import com.valravia.student.ui.viewsupport.CustomerListView;
import com.valravia.student.ui.viewsupport.DetailTitleLayout;
import com.valravia.student.ui.viewsupport.ResourceImageView;
import com.valravia.student.ui.viewsupport.TagSpan;
import com.valravia.student.ui.viewsupport.paginglistview.PagingListView;
import com.valravia.student.utils.ImageUtil;
import com.common.lib.appcompat.AbstractAdapter;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;
import com.common.lib.navigation.NavBarLayout;
import com.common.lib.utils.DipPixUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Acts as the title bar's listener for share and collect clicks; the collect button is hidden in
 * findViewById, and onCollectClick does nothing.
 */
public class TeacherInfoActivity extends BaseActivity implements DetailTitleLayout.OnTitleClickListener {

	private DetailTitleLayout mTitleBar;
	/**
	 * Share data from the latest successful teacher-info reply; it stays null until then, and
	 * while it is null onShareClick shows a no-data toast instead of the share sheet.
	 */
	private ShareInfoModel shareModel;
	private PagingListView mPagingListView;
	private CourseAdapter mAdapter;
	private ListDataManager<CourseModel> mListManager;
	private TeacherInfoHeadView headView;
	private ClipboardManager clipboardManager;
	private CustomerListView listView;
	private String mTeacherId;
	private TextView tvFollow;
	private ImageView ivFollow;
	private LinearLayout llFollow;
	private FrameLayout flInstructionContainer;
	/**
	 * Scroll distance in pixels over which the title icon goes from alpha 0 to 255, and 255
	 * divided by that distance; both are set in initData once the title bar is laid out.
	 */
	private float mFlagHeight;
	private float mAlphaScale;
	private String mTeacherName;
	/**
	 * Time in ms of the last accepted follow click, used to drop clicks that come within one
	 * second of it.
	 */
	private long lastFollowClick = 0;
	/**
	 * True while the follow guide overlay is attached; onBackPressed uses it to dismiss the
	 * overlay instead of leaving the screen.
	 */
	private boolean isInstructionShowing = false;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_teacher_info;
	}

	@Override
	protected boolean setNavBarOverlay() {
		return true;
	}

	@Override
	protected void initBundleExtra() {
		// The teacher number keys the course request and every TeacherManager call, so an empty
		// extra shows a toast and finishes the activity.
		mTeacherId = getIntent().getStringExtra("number");
		if(TextUtils.isEmpty(mTeacherId)) {
			ToastUtils.showShortToast(this, "teacher_number = null");
			finish();
		}
	}

	@Override
	protected void findViewById() {
		mTitleBar = (DetailTitleLayout) this.findViewById(R.id.activity_teacher_info_title_bar);
		mPagingListView = (PagingListView) this.findViewById(R.id.activity_teacher_info_list);
		tvFollow = (TextView) this.findViewById(R.id.activity_teacher_info_follow);
		llFollow = (LinearLayout) this.findViewById(R.id.activity_teacher_info_follow_container);
		ivFollow = (ImageView) this.findViewById(R.id.activity_teacher_info_follow_pic);
		mTitleBar.hideCollect();
		mTitleBar.showShare();
		mTitleBar.showTitle();
		mTitleBar.setOnTitleClickListener(this);
	}

	@Override
	protected void initTitle(NavBarLayout navBarLayout) {
		// The page draws its own DetailTitleLayout, so the shared nav bar is hidden. List setup
		// here relies on mPagingListView having been found in findViewById, and initListManager
		// must run before initListView, which reads mListManager's list.
		navBarLayout.hide();
		initListManager();
		initListView();
	}

	/**
	 * 初始化数据管理器
	 */
	private void initListManager() {
		RequestParams params = new RequestParams();
		params.setUrl(UrlContainer.GET_COURSE_LIST_BY_SUBJECT_OF_TEACHER);
		params.setHttpMethod(RequestParams.HttpMethod.GET);
		params.put("teacher_number", mTeacherId);
		// The list is keyed to this teacher's number and stored with the user database type.
		mListManager = new ListDataManager<CourseModel>(params, mTeacherId, CourseModel.class,
		        CustomerDBUtil.DBType.TYPE_USER);
		mListManager.setListView(mPagingListView);
		mListManager.setListTag("courses");
		mListManager.setListener(new IDataListener<CourseModel>() {

			@Override
			public void onEvent(int eventType, String message, ListDataManager<CourseModel> manager, HttpResponse response,
			        Bundle extras) {
				// Every event, success or failure, ends the progress dialog.
				dismissProgressDialog();
				switch (eventType) {
					// LOAD_MORE and REFRESH both replace the adapter data with the manager's full
					// list. REQUEST_FAILED shows the message as a toast.
					case IDataListener.LOAD_MORE:
						mAdapter.setData(manager.getList());
						mAdapter.notifyDataSetChanged();
						break;
					case IDataListener.REQUEST_FAILED:
						ToastUtils.showLongToast(TeacherInfoActivity.this, message);
						break;
					case IDataListener.REFRESH:
						// After a full refresh the teacher info is requested again; its reply in
						// onReceive rebuilds the header and passes it mAdapter.getCount().
						TeacherManager.getInstance().getTeacherInfo(mTeacherId);	
						mAdapter.setData(manager.getList());
						mAdapter.notifyDataSetChanged();
						break;
					default:
						break;
				}
			}
		});
	}

	private void initListView() {
		mAdapter = new CourseAdapter(this);
		// The adapter starts with whatever the manager already holds; the refresh at the end of
		// this method replaces it through the REFRESH event.
		mAdapter.setData(mListManager.getList());
		listView = mPagingListView.getListView();
		listView.setAdapter(mAdapter);
		headView = new TeacherInfoHeadView(this);
		// The teacher header is a list header, so it scrolls with the courses and is child 0 while
		// the list is at the top, which the scroll listener in initData depends on.
		listView.addHeaderView(headView);
		listView.setHeaderDividersEnabled(false);
		listView.setEmptyView(null);
		// Teacher info and course list are fetched side by side; results arrive through onReceive
		// and the IDataListener respectively.
		TeacherManager.getInstance().getTeacherInfo(mTeacherId);
		mListManager.refresh();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		// Posted so the title bar has a measured height. The fade distance is a 16:9 area spanning
		// the screen width, minus the title bar. Example: width 1080 gives 1080/16 = 67 in integer
		// division, times 9 = 603; with a 150 px title bar mFlagHeight is 453 and mAlphaScale is
		// about 0.563.
		mTitleBar.post(new Runnable() {
			@Override
			public void run() {
				int with = getWindowManager().getDefaultDisplay().getWidth();
				mFlagHeight = with / 16 * 9 - mTitleBar.getHeight();
				mAlphaScale = 255 / mFlagHeight;
			}
		});
		mPagingListView.setOnCustomerScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Only while the header is the first visible item does child 0's top give the
				// scroll offset; once the header scrolls off, the icon keeps its last alpha.
				// Example with scale 0.563: header top at -200 gives scrolly 200 and alpha 112,
				// and any offset beyond about 453 px clamps to 255.
				if (firstVisibleItem == 0 && listView.getChildCount() != 0) {
					int scrolly = -listView.getChildAt(0).getTop();
					int alpha = (int) (scrolly * mAlphaScale);
					// A header top below the list top makes alpha negative, and then the icon is
					// left unchanged.
					if (alpha >= 0) {
						if (alpha > 255) {
							alpha = 255;
						}
						mTitleBar.setIconAlpha(alpha);
					}
				}
			}
		});

		llFollow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click counts only if at least 1000 ms have passed since the last accepted one:
				// clicks at 0 and 600 ms act once, and a third at 1000 ms acts again.
				if((System.currentTimeMillis()-lastFollowClick) >= 1000){
					lastFollowClick	= System.currentTimeMillis();
					// The label text is the follow state: onReceive sets exactly these two
					// strings, so changing either there means changing it here too. Following
					// happens at once and is logged to analytics with the teacher's id and name;
					// unfollowing first asks for confirmation in a dialog.
					if(tvFollow.getText().toString().equals("关注老师")) {
						TeacherManager.getInstance().addFollowTeacher(mTeacherId);
						 HashMap<String, String> map=new HashMap<String,String>();
						 map.put("teacher_ID", mTeacherId);
						 map.put("teacher_name", mTeacherName);
						 MobclickAgent.onEvent(TeacherInfoActivity.this, "TeacherDetailPages_FollowIconClick", map);
					} else if(tvFollow.getText().toString().equals("已关注")) {
						final DialogUtils dialogUtils=new DialogUtils(TeacherInfoActivity.this);
						dialogUtils.show();
						dialogUtils.initCustemView(null, "不再关注该老师？", null, null,
								"取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogUtils.dismiss();
							}
						}, "确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The result arrives as ACTION_DELETE_FOLLOW, and the label
								// changes only after the teacher info is fetched again from there.
								TeacherManager.getInstance().deleteFollowTeacher(mTeacherId);
								dialogUtils.dismiss();
							}
						});
					}
				}
			}
		});	
		// Sets the follow-instruction flag on the first visit, so it reads as shown from then on.
		if(!AppContext.getInstance().commonSetting.isFollowInstructionShown()) {
			AppContext.getInstance().commonSetting.setFollowInstruction(true);
		}
	}

	@Override
	public void setBroadcastFilter(IntentFilter intentFilter) {
		super.setBroadcastFilter(intentFilter);
		// These three actions are the ones onReceive handles; other broadcasts reach only the
		// superclass.
		intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_TEACHER_INFO);
		intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_ADD_FOLLOW);
		intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_DELETE_FOLLOW);
	}

	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		super.onReceive(action, type, bundle);

		if (Const.NOTIFY_ACTION.ACTION_TEACHER_INFO.equals(action)) {
			String b_number = bundle.getString("number");
			// Only the reply for this teacher with type TYPE_OPERATION_SUCCEED updates the page. Any other
			// ACTION_TEACHER_INFO with a non-null bundle closes the activity, including one meant
			// for another teacher.
			if (mTeacherId.equals(b_number) && Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == type) {
				// The reply carries the full TeacherDetailModel; its share info, teacher name and
				// follow state drive the share sheet, the title, the analytics maps and the follow
				// button.
				TeacherDetailModel tdm = (TeacherDetailModel) bundle.getSerializable("model");
				shareModel = tdm.getShare_info();
				// The header receives the course count the adapter holds at the moment the reply
				// arrives.
				headView.setData(tdm,mAdapter.getCount());
				mTeacherName=tdm.getTeacher().getName();
				mTitleBar.setTitle(mTeacherName);
				// The container is set to GONE in both branches. With a focus present, the label
				// and icon still follow focus_type: 0 shows the follow label and icon, and any
				// other value shows the followed ones.
				if(tdm.getFocus() == null){
					llFollow.setVisibility(View.GONE);
				} else {
					llFollow.setVisibility(View.GONE);
					if(tdm.getFocus().getFocus_type()==0){
						tvFollow.setText("关注老师");
						ivFollow.setImageResource(R.drawable.ic_follow);
					} else {
						tvFollow.setText("已关注");
						ivFollow.setImageResource(R.drawable.ic_following);
					}
				}
				// Logs the page view to analytics with the teacher's subject id.
				MobclickAgent.onEvent(this, "TeacherDetailPagesClick", tdm.getTeacher().getSubject_id());
			} else {
				if (null != bundle) {
					if(bundle.containsKey("message")){
						bundle.getString("message");
					}
					finish();
				}
			}
		} else if (Const.NOTIFY_ACTION.ACTION_ADD_FOLLOW.equals(action)) {
			// A successful follow for this teacher re-fetches teacher info, so the label flips
			// through ACTION_TEACHER_INFO; any message in the bundle is shown whatever the outcome
			// or teacher.
			String number = bundle.getString("number");
			if (mTeacherId.equals(number) && Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == type) {
				TeacherManager.getInstance().getTeacherInfo(mTeacherId);
			}
			if(bundle.containsKey("message")){
				ToastUtils.showShortToast(this, bundle.getString("message"));
			}
		} else if (Const.NOTIFY_ACTION.ACTION_DELETE_FOLLOW.equals(action)){
			// Same flow as a follow result, for unfollowing.
			String number = bundle.getString("number");
			if (mTeacherId.equals(number) && Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED == type) {
				TeacherManager.getInstance().getTeacherInfo(mTeacherId);
			}
			if(bundle.containsKey("message")){
				ToastUtils.showShortToast(this, bundle.getString("message"));
			}
		}
	}

	@Override
	public boolean onBackClick() {
		return false;
	}

	@Override
	public void onShareClick() {
		 // The share tap is logged before the share data is checked, so taps with no data are
		 // counted too.
		 HashMap<String, String> map=new HashMap<String,String>();
		 map.put("teacher_number", mTeacherId);
		 map.put("teacher_name", mTeacherName);
		 MobclickAgent.onEvent(this, "TeacherDetailPages_ShareIconClick", map);
		// ShareSDK is initialised on each tap before the one-key share sheet is built; SSO is
		// disabled and silent mode is set before the sheet is shown.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setSilent(true);
		if (shareModel != null) {
			oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

				@Override
				public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
					// Each platform uses its own block from shareModel when present, and otherwise
					// the model's generic title, url, img and content. Only the two WeChat cases
					// set the webpage share type. QQ's own block and both QZone branches put the
					// link in the title url, and QZone's own block also uses it as the site url.
					// Platforms not named here get no customisation.
					switch (platform.getName()) {
						case "WechatMoments":
							if (shareModel.share_pyq != null) {
								paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
								paramsToShare.setTitle(shareModel.share_pyq.title);
								paramsToShare.setUrl(shareModel.share_pyq.url);
								paramsToShare.setImageUrl(shareModel.share_pyq.img);
								paramsToShare.setText(shareModel.share_pyq.content);
							} else {
								paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
								paramsToShare.setTitle(shareModel.title);
								paramsToShare.setUrl(shareModel.url);
								paramsToShare.setImageUrl(shareModel.img);
								paramsToShare.setText(shareModel.content);
							}
							break;
						case "Wechat":
							if (shareModel.share_weixin != null) {
								paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
								paramsToShare.setTitle(shareModel.share_weixin.title);
								paramsToShare.setUrl(shareModel.share_weixin.url);
								paramsToShare.setImageUrl(shareModel.share_weixin.img);
								paramsToShare.setText(shareModel.share_weixin.content);
							} else {
								paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
								paramsToShare.setTitle(shareModel.title);
								paramsToShare.setUrl(shareModel.url);
								paramsToShare.setImageUrl(shareModel.img);
								paramsToShare.setText(shareModel.content);
							}
							break;
						case "SinaWeibo":
							if (shareModel.share_weibo != null) {
								paramsToShare.setTitle(shareModel.share_weibo.title);
								paramsToShare.setText(shareModel.share_weibo.content);
								paramsToShare.setImageUrl(shareModel.share_weibo.img);
								paramsToShare.setUrl(shareModel.share_weibo.url);
							} else {
								paramsToShare.setTitle(shareModel.title);
								paramsToShare.setUrl(shareModel.url);
								paramsToShare.setImageUrl(shareModel.img);
								paramsToShare.setText(shareModel.content);
							}
							break;
						case "QQ":
							if (shareModel.share_qq != null) {
								paramsToShare.setTitle(shareModel.share_qq.title);
								paramsToShare.setText(shareModel.share_qq.content);
								paramsToShare.setTitleUrl(shareModel.share_qq.url);
								paramsToShare.setImageUrl(shareModel.share_qq.img);
							} else {
								paramsToShare.setTitle(shareModel.title);
								paramsToShare.setUrl(shareModel.url);
								paramsToShare.setImageUrl(shareModel.img);
								paramsToShare.setText(shareModel.content);
							}
							break;
						case "QZone":
							if (shareModel.share_qzone != null) {
								paramsToShare.setTitle(shareModel.share_qzone.title);
								paramsToShare.setTitleUrl(shareModel.share_qzone.url);
								paramsToShare.setText(shareModel.share_qzone.content);
								paramsToShare.setImageUrl(shareModel.share_qzone.img);
								paramsToShare.setSiteUrl(shareModel.share_qzone.url);
							} else {
								paramsToShare.setTitle(shareModel.title);
								paramsToShare.setUrl(shareModel.url);
								paramsToShare.setImageUrl(shareModel.img);
								paramsToShare.setText(shareModel.content);
								paramsToShare.setTitleUrl(shareModel.url);
							}
							break;
					}
				}
			});
			// Adds a copy-link entry to the sheet; the same drawable serves as the enabled and the
			// disabled logo.
			Bitmap enableLogo = BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_oks_logo_lianjie);
			Bitmap disableLogo = BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_oks_logo_lianjie);
			String label = "复制链接";
			View.OnClickListener listener = new View.OnClickListener() {
				public void onClick(View v) {
					// Copies the generic shareModel.url, not a platform-specific one, as plain
					// text labelled "link".
					ClipData clip = ClipData.newPlainText("link", shareModel.url);
					clipboardManager.setPrimaryClip(clip);
					ToastUtils.showShortToast(TeacherInfoActivity.this, "链接已复制");
				}
			};
			oks.setCustomerLogo(enableLogo, disableLogo, label, listener);
			oks.show(this);
		} else {
			Toast.makeText(this, "无分享数据", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCollectClick() {

	}

	/**
	 * Binds each CourseModel to an item_course row; the list manager's events replace the
	 * adapter's data as a whole.
	 */
	class CourseAdapter extends AbstractAdapter<CourseModel> {
		public CourseAdapter(Context context) {
			super(context);
		}

		@Override
		public int getLayoutId() {
			return R.layout.item_course;
		}

		@Override
		public void initView(int position, View convertView, final CourseModel item) {
			ResourceImageView courseImageView = (ResourceImageView) convertView
			        .findViewById(R.id.course_imageView);
			TextView courseTeacherTextView = (TextView) convertView
			        .findViewById(R.id.course_teacher_textView);
			TextView courseNameTextView = (TextView) convertView
			        .findViewById(R.id.course_type_name_textView);
			TextView courseTimeInfoTextView = (TextView) convertView
			        .findViewById(R.id.course_time_info_textView);
			TextView courseScheduleCountTextView = (TextView) convertView
			        .findViewById(R.id.course_schedule_count_textView);
			TextView coursePriceTextView = (TextView) convertView
			        .findViewById(R.id.course_price_textView);
			TextView courseStudentCountTextView = (TextView) convertView
			        .findViewById(R.id.course_student_count_textView);

			// The cover url goes through ImageUtil with a 100 by 64 dp size converted to pixels.
			courseImageView.setImageUrl(ImageUtil.handleImageUrl(item.getCover(),
			        DipPixUtil.dip2px(mContext, 100), DipPixUtil.dip2px(mContext, 64)));
			// The teacher field is hidden and its text cleared, so a recycled row shows no stale
			// teacher text.
			courseTeacherTextView.setVisibility(View.GONE);			
			courseTeacherTextView.setText(null);
			String courseTypeName = item.course_type_str;
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			// A non-empty type name is prefixed as a TagSpan-styled tag covering exactly its
			// characters, and the course name follows it directly.
			if (!TextUtils.isEmpty(courseTypeName)) {
				ssb.append(courseTypeName);
				ssb.setSpan(
				        new TagSpan(mContext, R.drawable.rect_angle_blue700, R.color.blue_700, 10,
				                3, 1, 4), 0, courseTypeName.length(),
				        0);
			}
			ssb.append(item.getName());
			courseNameTextView.setText(ssb);
			String timeSummary = item.getTimeSummary();
			if (TextUtils.isEmpty(timeSummary)) {
				timeSummary = "";
			}
			courseTimeInfoTextView.setText(timeSummary);
			String scheduleCount = item.getScheduleCount();
			if (TextUtils.isEmpty(scheduleCount)) {
				scheduleCount = "";
			}
			courseScheduleCountTextView.setText(scheduleCount);
			String price = item.getPrice();

			// An empty price becomes "", which shows as the currency sign alone. Only the exact
			// strings "0" and "0.00" count as free; "0.0" would show as a priced course.
			if (TextUtils.isEmpty(price)) {
				price = "";
			}
			if (price.equals("0") || price.equals("0.00")) {
				coursePriceTextView.setText("免费");
				coursePriceTextView.setTextColor(getResources().getColor(R.color.green_n));
			} else {
				coursePriceTextView.setText("￥" + price);
				coursePriceTextView.setTextColor(getResources().getColor(R.color.orange_600));
			}
			courseStudentCountTextView.setText(item.getStudent_count_str());
			courseStudentCountTextView.setTextColor(getResources().getColor(R.color.grey_400));

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Type 2 opens the live, 3 the video and 7 the group course detail by course
					// number; for any other type a row click does nothing.
					switch (item.course_type) {
						case 2:
							ActivityJumper.intoLiveCourseDetail(TeacherInfoActivity.this, item.getNumber());
							break;
						case 3:
							ActivityJumper.intoVideoCourseDetail(TeacherInfoActivity.this, item.getNumber());
							break;
						case 7:
							ActivityJumper.intoGroupCourseDetail(TeacherInfoActivity.this, item.getNumber());
							break;
					}
				}
			});
		}

	}

	/**
	 * Lays a dimmed full-screen guide image over rootView's parent, and does nothing unless that
	 * parent is a FrameLayout. Tapping the overlay removes it and clears isInstructionShowing.
	 */
	public void addInstruction() {
		if(rootView == null) {
			return;
		}
		ViewParent vp = rootView.getParent();
		if(vp instanceof FrameLayout) {
			final FrameLayout frameLayout = (FrameLayout) vp;
			flInstructionContainer = new FrameLayout(this);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
			        FrameLayout.LayoutParams.MATCH_PARENT,
			        FrameLayout.LayoutParams.MATCH_PARENT);
			flInstructionContainer.setLayoutParams(params);
			flInstructionContainer.setBackgroundColor(getResources().getColor(R.color.transparent_30));
			ImageView guideImage = new ImageView(this);
			FrameLayout.LayoutParams lpImg = new FrameLayout.LayoutParams(
			        FrameLayout.LayoutParams.WRAP_CONTENT,
			        FrameLayout.LayoutParams.WRAP_CONTENT);
			lpImg.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			guideImage.setLayoutParams(lpImg);
			guideImage.setImageResource(R.drawable.img_guide_follow);
			flInstructionContainer.addView(guideImage);
			flInstructionContainer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					frameLayout.removeView(flInstructionContainer);
					isInstructionShowing = false;
				}
			});
			frameLayout.addView(flInstructionContainer);
			isInstructionShowing = true;	
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back first dismisses the guide overlay through its own click handler; it leaves the
		// screen only when no overlay is showing or no overlay container was built.
		if(isInstructionShowing) {
			isInstructionShowing = false;
			if(flInstructionContainer != null) {
				flInstructionContainer.performClick();
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

}

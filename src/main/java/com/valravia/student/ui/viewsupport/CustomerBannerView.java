/*
 * A fixed-size image carousel around a ConvenientBanner, as wide as the screen with an 8:3 aspect.
 * init picks a page holder for local images or network URLs, then setImageList passes the list to
 * the banner along with an indicator and a transformer. A placeholder view stays visible while the
 * list is null or empty. Each page stores its model under banner_view_tag_data and forwards clicks
 * to the one shared listener, so callers read the model from the clicked view. Paging,
 * auto-turning and the listeners pass straight through to the inner banner.
 */
package com.valravia.student.ui.viewsupport;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valravia.jinyou.R;
import com.valravia.student.ui.viewsupport.convenientbanner.CBLoopViewPager;
import com.valravia.student.ui.viewsupport.convenientbanner.CBPageAdapter;
import com.valravia.student.ui.viewsupport.convenientbanner.CBViewHolderCreator;
import com.valravia.student.ui.viewsupport.convenientbanner.ConvenientBanner;
import com.common.lib.model.BaseModel;
import com.common.lib.utils.DipPixUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomerBannerView extends FrameLayout {
	private int widthSize;
	private int heightSize;
	private ConvenientBanner mConvenientBanner;

	private ImageView mNoDataTipView;
	private View.OnClickListener mImageClick;
	public static final int TYPE_LOCAL = 0;
	public static final int TYPE_NET = 1;

	private List<? extends BaseBannerModel> mImageList;
	private int mType = TYPE_NET;
	/**
	 * Null until init(type, list, listener) runs; setImageList hands it to setPages, so init
	 * should come first.
	 */
	private CBViewHolderCreator mHolderCreator = null;
	private Context mContext;

	/** banner类型可以扩展 */
	public static interface BaseBannerModel extends BaseModel {
		String getLink();

		String getImageUrlOrPath();

		String getLocalAction();
		
		int getImageResource();
	}

	public CustomerBannerView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public CustomerBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public CustomerBannerView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		init();
	}

	public CustomerBannerView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		mContext = context;
		init();
	}

	private void init() {
		int widthSize = DipPixUtil.getWindowDiaplay(getContext()).getWidth();
		// Divides before multiplying, so the result is truncated: width 1080 gives 135 * 3 = 405,
		// and 1087 also gives 405.
		int heightSize = widthSize / 8 * 3;

		this.widthSize = widthSize;
		this.heightSize = heightSize;

		LayoutInflater.from(getContext()).inflate(
				R.layout.layout_customer_banner, this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				widthSize, heightSize);
		setLayoutParams(params);

		mConvenientBanner = (ConvenientBanner) findViewById(R.id.layout_customer_banner_convenientBanner);
		mNoDataTipView = (ImageView) findViewById(R.id.layout_customer_banner_no_data_tip);

		// Visible until a non-empty list is supplied.
		mNoDataTipView.setVisibility(View.VISIBLE);

	}

	public void setOnImageClickListern(View.OnClickListener onClickListener) {
		// The holders read mImageClick at click time, so a new listener also applies to pages
		// already built.
		mImageClick = onClickListener;
	}

	/**
	 * 加载banner图片
	 * 
	 * @param type
	 *            TYPE_LOCAL TYPE_NET
	 * @param list
	 */
	public void init(int type, List<? extends BaseBannerModel> list,
			View.OnClickListener onClickListener) {
		mType = type;
		mImageList = list;
		mImageClick = onClickListener;

		// Any type other than TYPE_LOCAL uses the network holder.
		if (this.mType == TYPE_LOCAL) {
			mHolderCreator = new CBViewHolderCreator<LocalImageHolderView>() {
				@Override
				public LocalImageHolderView createHolder() {
					return new LocalImageHolderView();
				}
			};
		} else {

			mHolderCreator = new CBViewHolderCreator<NetworkImageHolderView>() {
				@Override
				public NetworkImageHolderView createHolder() {
					return new NetworkImageHolderView();
				}
			};

		}

		setImageList(list);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's constraints and always measures to the screen-derived size computed
		// in init.
		super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
		setMeasuredDimension(widthSize, heightSize);
	}

	public ConvenientBanner getBanner() {
		return mConvenientBanner;
	}

	public void setImageList(List<? extends BaseBannerModel> list) {
		if(list == null || list.size() == 0){
			mNoDataTipView.setVisibility(View.VISIBLE);
		} else {
			mNoDataTipView.setVisibility(View.GONE);
		}
		// A null list is replaced by an empty one so setPages always receives a list.
		mImageList = (list == null ? new ArrayList<BaseBannerModel>() : list);
		
		mConvenientBanner
						.setPages(
								mHolderCreator,mImageList)
						.setPageIndicator(
								new int[] {
										R.drawable.ic_circle_next_orange,
										R.drawable.ic_circle_current_orange })
						.setPageTransformer(
								ConvenientBanner.Transformer.DefaultTransformer);
	}

	public List<? extends BaseBannerModel> getImageList() {
		return mImageList;
	}

	/** view动画获取内部viewpager */
	public CBLoopViewPager getViewPager() {
		return mConvenientBanner.getViewPager();
	}

	public void setPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
		mConvenientBanner.setPageChangeListener(onPageChangeListener);
	}

	public void setPageTouchListener(View.OnTouchListener onTouchListener) {
		mConvenientBanner.setPageTouchListener(onTouchListener);
	}

	public void startTurning(long l) {
		mConvenientBanner.startTurning(l);
	}

	public void stopTurning() {
		mConvenientBanner.stopTurning();
	}

	public class NetworkImageHolderView implements
			CBPageAdapter.Holder<BaseBannerModel> {
		private NetworkImageView imageView;

		@Override
		public View createView(Context context) {
			imageView = (NetworkImageView) LayoutInflater.from(context).inflate(R.layout.layout_banner_networkview, null);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			return imageView;
		}

		@Override
		public void UpdateUI(Context context, int position,
							 BaseBannerModel data) {
			// The model is stored under the keyed tag, and the URL under the plain tag.
			imageView.setImageUrl(data.getImageUrlOrPath());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setTag(R.id.banner_view_tag_data, data);
			imageView.setTag(data.getImageUrlOrPath());

			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mImageClick != null) {
						mImageClick.onClick(v);
					}

				}
			});
		}
	}
	
	class LocalImageHolderView implements CBPageAdapter.Holder<BaseBannerModel> {
		private ImageView imageView;

		@Override
		public View createView(Context context) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			return imageView;
		}

		@Override
		public void UpdateUI(Context context, int position, BaseBannerModel data) {

			// A positive resource id takes precedence over a path. If neither is set, the image
			// and the plain tag are left as they were.
			if(data.getImageResource()>0){
				imageView.setImageResource(data.getImageResource());
				imageView.setTag(data.getImageResource());
			}else if(!TextUtils.isEmpty(data.getImageUrlOrPath())){
				// Decodes the file synchronously on the thread calling UpdateUI.
				imageView.setImageBitmap(BitmapFactory.decodeFile(data.getImageUrlOrPath()));
				imageView.setTag(data.getImageUrlOrPath());
			}
			
			imageView.setTag(R.id.banner_view_tag_data, data);
			imageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mImageClick != null) {
						mImageClick.onClick(v);
					}
					
				}
			});
		}
	}

	public void showBanner() {
		this.setVisibility(View.VISIBLE);
	}

	public void hiddenBanner() {
		// GONE also removes the banner's space from the layout, unlike INVISIBLE.
		this.setVisibility(View.GONE);
	}

	/**
	 * 设置小圆点是否显示
	 * 
	 * @param isVisable
	 */
	public void setIndicatorVisable(boolean isVisable) {
		mConvenientBanner.setIndicatorVisable(isVisable);
	}

}

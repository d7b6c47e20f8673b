/*
 * Builds a navigation bar from an inflated layout with a home icon, a title and subtitle area, a
 * container for custom views and a row of action items, and keeps that row matched to a
 * NavBarMenu. The menu comes from the OnNavBarMenuListener, either at once in
 * setNavBarMenuListener or on a later layout pass. Item setters that notify call
 * statusChangedListener, which clears the action row and rebuilds it through initMenu and addItem.
 * Items kept out of the bar sit behind an extra more item, whose click opens a MenuPopupHelper.
 * Popup clicks come back through onClickMenuItem to the same listener.
 */
package com.common.lib.navigation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.nav_bar.R;

/**
 * 与原生android ActionBar一样。功能：
 * 1. Title和SubTitle布局
 * 2. Home，支持返回。
 * 3. Menu填充
 */
public class NavBarLayout extends FrameLayout implements MenuPresenter.Callback {

	private static final String TAG = NavBarLayout.class.getSimpleName();
	/**
	 * Back icon used by setHomeAsUp and setHomeBackListener; 0 makes them use
	 * R.drawable.icon_navbar_back.
	 */
	public int defaultBackResId;

	/**
	 * Created by initPopupMenu when the more item is first built and kept afterwards; isShowing
	 * treats null as not showing.
	 */
	private MenuPopupHelper mPopup;
	/**
	 * Affects only later calls to setHomeAsUp or setHomeBackListener; an icon already shown keeps
	 * its image.
	 */
	public void setDefauResId(int id) {
		defaultBackResId = id;
	}

	/**
	 * 添加Menu Item 监听事件。该监听器，也是屏幕菜单（统一Contextual menu）获得Menu Items的地方。
	 *
	 * @param navBarMenuListener
	 */
	public void setNavBarMenuListener(OnNavBarMenuListener navBarMenuListener) {
		// The listener is stored before the menu is built because onLayout also checks it to
		// decide whether to build a menu.
		this.navBarMenuListener = navBarMenuListener;
		//移除监听器需要移除所有Item View
		if (navBarMenuListener == null) {
			// With menu cleared, getMenuItem returns null and onLayout builds nothing until a new
			// listener is set.
			menu = null;
			((LinearLayout) contextView.findViewById(R.id.layout_nav_bar_action)).removeAllViews();
		} else {
			// The menu is built at once, so the null check in onLayout then finds a menu and does
			// not build a second one.
			menu = navBarMenuListener.onCreateOptionsMenu();
			// This copies the listener into every item already in the menu, so their setters
			// rebuild this row.
			menu.setStatusListener(statusChangedListener);
			((LinearLayout) contextView.findViewById(R.id.layout_nav_bar_action)).removeAllViews();
			initMenu();
		}
	}
	

	public void hideAction() {
		// INVISIBLE keeps the row's space in the layout, unlike GONE.
		contextView.findViewById(R.id.layout_nav_bar_action).setVisibility(View.INVISIBLE);
	}
	
	public void showAction() {
		contextView.findViewById(R.id.layout_nav_bar_action).setVisibility(View.VISIBLE);
	}

	
	/**
	 * 根据id获取菜单
	 *
	 * @param menuId
	 * @return
	 */
	public NavBarMenuItem getMenuItem(int menuId) {
		// Searches the current menu by id; returns null when there is no menu, and also for the
		// more item, which is never put in the menu's list.
		if (menu != null) {
			return menu.getMenuItem(menuId);
		} else {
			return null;
		}
	}

	/**
	 * Empties the bar: no menu items, an empty title, a hidden subtitle, a hidden home icon with
	 * no click handler and no custom views. Colours, heights and the visibility of the action row
	 * stay as they were.
	 */
	public void resetLayout() {
		this.setNavBarMenuListener(null);
		this.setTitle(null);
		this.setSubTitle(null);
		this.setHomeIcon(0, null);
		this.removeCustomView();
	}

	/**
	 * 菜单，由OnNavBarMenuListener创建
	 */
	private NavBarMenu menu;
	/**
	 * Root of R.layout.layout_navbar; every method finds its children through findViewById on this
	 * view.
	 */
	private View contextView;

	/**
	 * Height in pixels, from R.dimen.navbar_size, given to each action item view in addItem.
	 */
	private int mNavBarItemSize;

	private OnNavBarMenuListener navBarMenuListener;


	public NavBarLayout(Context context) {
		this(context, null);
	}

	public NavBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with a null parent, so the root's layout_ attributes in the XML are dropped and
		// addView below gives it FrameLayout's defaults.
		contextView = inflater.inflate(R.layout.layout_navbar, null);

		// The home icon starts hidden until setHomeIcon, setHomeAsUp or showHomeButton shows it.
		hideHomeButton();

		addView(contextView);

		mNavBarItemSize = getResources().getDimensionPixelSize(R.dimen.navbar_size);

	}

	public void setNavBarBackgroundResource(int resDrawableId) {
		this.contextView.setBackgroundResource(resDrawableId);
	}

	/**
	 * Takes an ARGB colour value, not a resource id, and wraps it in a ColorDrawable.
	 */
	public void setNavBarBackgroundDrawable(int color) {
		ColorDrawable drawable = new ColorDrawable(color);
		this.contextView.setBackgroundDrawable(drawable);
	}

	/**
	 * Gives the home, title and action areas the same pixel height; item views still get
	 * mNavBarItemSize.
	 */
	public void setHight(int hight) {
		ViewGroup.LayoutParams lp = contextView.findViewById(R.id.layout_nav_bar_home).getLayoutParams();
		lp.height = hight;
		contextView.findViewById(R.id.layout_nav_bar_home).setLayoutParams(lp);
		lp = contextView.findViewById(R.id.layout_nav_bar_title_area).getLayoutParams();
		lp.height = hight;
		contextView.findViewById(R.id.layout_nav_bar_title_area).setLayoutParams(lp);
		lp = contextView.findViewById(R.id.layout_nav_bar_action).getLayoutParams();
		lp.height = hight;
		contextView.findViewById(R.id.layout_nav_bar_action).setLayoutParams(lp);
	}

	/**
	 * 显示Action Bar Home ICon
	 */
	public void showHomeButton() {
		contextView.findViewById(R.id.nav_bar_icon).setVisibility(View.VISIBLE);
	}
	
	public void hideHomeButton() {
		contextView.findViewById(R.id.nav_bar_icon).setVisibility(View.GONE);
	}



	/**
	 * 点击Home时关闭Activity
	 *
	 * @param context
	 */
	public void setHomeAsUp(final Activity context) {
		// The id passed here is never 0 because of the fallback, so the icon is shown and a click
		// finishes the given activity.
		setHomeIcon(defaultBackResId == 0 ? R.drawable.icon_navbar_back : defaultBackResId, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				context.finish();
			}
		});
	}

	public void setHomeBackListener(View.OnClickListener backListener) {
		setHomeIcon(defaultBackResId == 0 ? R.drawable.icon_navbar_back : defaultBackResId, backListener);
		contextView.findViewById(R.id.nav_bar_icon).setOnClickListener(backListener);
	}
		
	/**
	 * An id of 0 hides the icon and removes its click handler but leaves the old image; a non-zero
	 * id shows the icon and keeps any click handler already set.
	 */
	public void setHomeIcon(int iconResId) {
		if (iconResId != 0) {
			showHomeButton();
		} else {
			hideHomeButton();
			contextView.findViewById(R.id.nav_bar_icon).setOnClickListener(null);
		}
		if (iconResId != 0) {
			((ImageView) contextView.findViewById(R.id.nav_bar_icon)).setTag(iconResId);
			((ImageView) contextView.findViewById(R.id.nav_bar_icon)).setImageResource(iconResId);
		}
	}
	
	/**
	 * Unlike setHomeIcon(int), a non-zero id also replaces the click handler, even with null.
	 */
	public void setHomeIcon(int iconResId, View.OnClickListener clickListener) {
		if (iconResId != 0) {
			this.showHomeButton();
			contextView.findViewById(R.id.nav_bar_icon).setOnClickListener(clickListener);
		} else {
			this.hideHomeButton();
			contextView.findViewById(R.id.nav_bar_icon).setOnClickListener(null);
		}
		if (iconResId != 0) {
			((ImageView) contextView.findViewById(R.id.nav_bar_icon)).setTag(iconResId);
			((ImageView) contextView.findViewById(R.id.nav_bar_icon)).setImageResource(iconResId);
		}
	}

	/**
	 * 设置ActionBar title
	 *
	 * @param titleResId
	 */
	public void setTitle(int titleResId) {
		// Resolves the string resource and passes it on; an id with no string resource makes
		// getString throw.
		setTitle(contextView.getResources().getString(titleResId));
	}

	public void setTitleListener(View.OnClickListener titleListener) {
		((TextView) contextView.findViewById(R.id.nav_bar_title)).setOnClickListener(titleListener);
	}
	
	public void hideTitle() {
		contextView.findViewById(R.id.layout_nav_bar_title_area).setVisibility(View.GONE);
	}
	
	public void showTitle() {
		contextView.findViewById(R.id.layout_nav_bar_title_area).setVisibility(View.VISIBLE);
	}

	/**
	 * 设置ActionBar title
	 *
	 * @param mainTitle
	 */
	public void setTitle(String mainTitle) {
		((TextView) contextView.findViewById(R.id.nav_bar_title)).setText(mainTitle);
		if (TextUtils.isEmpty(mainTitle)) {
		}
	}

	public void setTitleColor(int color) {
		((TextView) contextView.findViewById(R.id.nav_bar_title)).setTextColor(color);
	}

	/**
	 * The size is taken in pixels, not sp, because of COMPLEX_UNIT_PX.
	 */
	public void setTitleSize(float size) {
		((TextView) contextView.findViewById(R.id.nav_bar_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	/**
	 * 设置与Home的Margin TOP
	 *
	 * @param top
	 */
	public void setTitleTop(int top) {
		TextView mTitle = ((TextView) contextView.findViewById(R.id.nav_bar_title));
		// The cast requires the title's parent in the layout to be a RelativeLayout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
		lp.topMargin = top;
		mTitle.setLayoutParams(lp);
	}

	/**
	 * 设置ActionBar Sub Title
	 *
	 * @param subTitleResId
	 */
	public void setSubTitle(int subTitleResId) {
		setSubTitle(contextView.getResources().getString(subTitleResId));
	}

	/**
	 * 设置ActionBar Sub Title
	 *
	 * @param subTitle
	 */
	public void setSubTitle(String subTitle) {
		TextView simpleTextView = (TextView) contextView.findViewById(R.id.nav_bar_subtitle);
		// A null or empty value hides the subtitle view and leaves its old text in place.
		if (TextUtils.isEmpty(subTitle)) {
			// 不显示
			simpleTextView.setVisibility(View.GONE);
		} else {
			// 显示Text
			simpleTextView.setVisibility(View.VISIBLE);
			simpleTextView.setText(subTitle);
		}

	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 * 
	 * @param context
	 * @param dpValue
	 *            dp值
	 * @return
	 */
	static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5 = 5.0, so 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 设置ActionBar Sub Title 颜色
	 *
	 * @param color
	 */
	public void setSubTitleColor(int color) {
		((TextView) contextView.findViewById(R.id.nav_bar_subtitle)).setTextColor(color);
	}

	/**
	 * Views are appended to the custom container and stay until removeCustomView or resetLayout.
	 */
	public void addCustomView(View view) {
		((LinearLayout) contextView.findViewById(R.id.layout_nav_bar_custom)).addView(view);
	}

	// 靠右
	public void addCustomView(View view, LinearLayout.LayoutParams lp) {
		((LinearLayout) contextView.findViewById(R.id.layout_nav_bar_custom)).setGravity(Gravity.RIGHT | Gravity.CENTER);
		((LinearLayout) contextView.findViewById(R.id.layout_nav_bar_custom)).addView(view, lp);
	}

	public void removeCustomView() {
		((LinearLayout) contextView.findViewById(R.id.layout_nav_bar_custom)).removeAllViews();
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Builds the menu on a layout pass only when a listener is set and menu is still null,
		// with the same steps as setNavBarMenuListener.
		if (navBarMenuListener != null && menu == null) {
			menu = navBarMenuListener.onCreateOptionsMenu();
			menu.setStatusListener(statusChangedListener);
			LinearLayout layout_actions = ((LinearLayout) contextView.findViewById(R.id.layout_nav_bar_action));
			layout_actions.removeAllViews();
			initMenu();
		}
	}

	/**
	 * Read only in addItem, so it applies to item views built after this call, once the row is
	 * next rebuilt.
	 */
	public void setItemBackgroundToBlue(boolean isBlue) {
	    itemBgToBlue = isBlue;
	}

	
	/**
	 * Shared by the menu and its items; each notifying setter call rebuilds the whole action row
	 * once.
	 */
	private NavBarMenuItemStatusChangedListener statusChangedListener = new NavBarMenuItemStatusChangedListener() {

		@Override
		public void onMenuItemStatusChanged() {
			((LinearLayout) contextView.findViewById(R.id.layout_nav_bar_action)).removeAllViews();
			initMenu();
		}
	};



	/**
	 * Inflates one item view and adds it to the action row, skipping items that are not shown in
	 * the bar.
	 */
	private void addItem(NavBarMenuItem menuItem) {
		if (menuItem.isShowAsNavBar()) {
			LayoutInflater inflater = LayoutInflater.from(getContext());

			View view = inflater.inflate(R.layout.layout_navbar_active_item, null);
			if (itemBgToBlue) {
				view.setBackgroundResource(R.drawable.nav_bar_item_background_for_blue);
			}

			ImageView button = (ImageView) view.findViewById(R.id.nav_bar_action_visiable_item);

			// The icon view stays only for an icon id above 0 and a style other than
			// DISPLAY_TITLE; for example, DISPLAY_AUTO with icon 0 hides it.
			if (menuItem.getIcon() > 0 && menuItem.getDisplayStyle() != NavBarMenuItem.DISPLAY_TITLE) {
			} else {
				button.setVisibility(View.GONE);
			}

			TextView titleTv = (TextView) view.findViewById(R.id.nav_bar_action_visiable_item_text);
			// The title is hidden when it is empty or when the style is DISPLAY_ICON.
			if (TextUtils.isEmpty(menuItem.getTitle()) || menuItem.getDisplayStyle() == NavBarMenuItem.DISPLAY_ICON) {
				titleTv.setText(null);
				titleTv.setVisibility(View.GONE);
			} else {
				titleTv.setText(menuItem.getTitle());
				// Without the icon the text gets 8dp on both sides; next to an icon it gets 8dp on
				// the right only.
				if (button.getVisibility() == View.GONE) {
					titleTv.setPadding(dip2px(getContext(), 8), 0, dip2px(getContext(), 8), 0);
				} else {
					titleTv.setPadding(0, 0, dip2px(getContext(), 8), 0);
				}
			}

			// Enabled items get the click handler and their normal icon; disabled items get no
			// click handler and a bitmap that BitmapRGBHandler builds from the icon and two colour
			// resources.
			if (menuItem.isEnable()) {
				if (menuItem.drawableResId != 0) {
					Drawable nav_up = getResources().getDrawable(menuItem.drawableResId);
					// Drawables passed to setCompoundDrawables need bounds first; the drawable's
					// minimum size is used here.
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
					titleTv.setCompoundDrawables(null, null, nav_up, null);
					titleTv.setCompoundDrawablePadding(menuItem.drawablePadding);
				} else {
					titleTv.setCompoundDrawablePadding(0);
					titleTv.setCompoundDrawables(null, null, null, null);
				}
				view.setOnClickListener(clickListener);
				button.setImageResource(menuItem.getIcon());
			} else {
				int greyColor = button.getContext().getResources().getColor(R.color.navbar_grey_light);
				Bitmap bitmap = BitmapRGBHandler.handleRGB(getContext(),
						menuItem.getIcon(), 0xffffff, greyColor, getResources().getColor(R.color.navbar_theme_transparent_color));
				view.setOnClickListener(null);
				button.setImageBitmap(bitmap);
			}

			// 小红点（全局通知、icon旁边的类型）
			if (menuItem.isTip()) {
				View tipLayout = view.findViewById(R.id.nav_bar_action_tip_layout);
				TextView tipTv = (TextView) view.findViewById(R.id.nav_bar_action_tip_text);
				View flagTv = view.findViewById(R.id.nav_bar_action_tip_flag);
				tipLayout.setVisibility(View.VISIBLE);
				// TIP_FLAG shows only the flag view; any other type shows the tip text instead.
				if (menuItem.getTipType() == NavBarMenuItem.TIP_FLAG) {
					tipTv.setVisibility(View.GONE);
					flagTv.setVisibility(View.VISIBLE);
				} else {
					tipTv.setVisibility(View.VISIBLE);
					flagTv.setVisibility(View.GONE);
					tipTv.setText(menuItem.getTipText());
				}
			} else {
				view.findViewById(R.id.nav_bar_action_tip_layout).setVisibility(View.GONE);
			}

			// The row view and its icon both carry the item as tag, which clickListener and
			// longClickListener read back.
			view.setTag(menuItem);
			button.setTag(menuItem);
			view.setOnLongClickListener(longClickListener);

			// The popup is created once, then anchored to the new more view on each rebuild,
			// because the old view has been removed.
			if (menuItem.getItemId() == R.id.navbar_more_id) {
				initPopupMenu(view);
				if (mPopup != null) {
					mPopup.setAnchorView(view);
				}
			}

			((LinearLayout) contextView.findViewById(R.id.layout_nav_bar_action)).addView(view, LayoutParams.WRAP_CONTENT, mNavBarItemSize);
		}
	}
	
	private boolean itemBgToBlue = false;

	/**
	 * Long press shows the item's title in a short toast and returns true, consuming the event
	 * even when no title is shown.
	 */
	private OnLongClickListener longClickListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			NavBarMenuItem item = (NavBarMenuItem) v.getTag();
			if (item != null && !TextUtils.isEmpty(item.getTitle()))
				Toast.makeText(NavBarLayout.this.getContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
			return true;
		}
	};

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			NavBarMenuItem item = (NavBarMenuItem) v.getTag();
			// The more item opens the popup; other items go to the listener's
			// onOptionsItemSelected.
			if (item.getItemId() == R.id.navbar_more_id) {
				showPopupMenu();
			} else {
				if (navBarMenuListener != null) {
					navBarMenuListener.onOptionsItemSelected(item);
				}
			}
		}
	};

	/**
	 * Called from onCloseMenu with this bar as argument.
	 */
	private OnDismissListener mDismissListener;

	public void setOnDismissListener(OnDismissListener listener) {
		mDismissListener = listener;
	}

	/**
	 * Hides the whole bar and its space, unlike hideAction.
	 */
	public void hide() {
		setVisibility(View.GONE);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	private void initMenu() {
		// The caller must have a non-null menu and must clear the row first. Visible bar items are
		// added in list order, and one more item is added last when any item is not in the bar.
		boolean isEixtMore = existListMenu();
		for (NavBarMenuItem item : menu.getNavBarMenuItemList()) {
			if (item.isShowAsNavBar() && item.isVisible()) {
				addItem(item);
			}
		}

		if (isEixtMore) {
			// This item is never added to the menu's list and is made again on each rebuild.
			NavBarMenuItem item = new NavBarMenuItem(R.id.navbar_more_id, R.drawable.icon_navbar_more_menu, "",
					NavBarMenuItem.DISPLAY_AUTO, true, true, 0, 0, 0, statusChangedListener);
			addItem(item);
		}
	}

	private boolean existListMenu() {
		boolean flag = false;
		// Visibility is not checked here, so a hidden popup item still adds the more item, while
		// showPopupMenu opens only for visible popup items.
		for (NavBarMenuItem item : menu.getNavBarMenuItemList()) {
			if (!item.isShowAsNavBar()) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	@Override
	public void onCloseMenu(NavBarMenu menu, boolean allMenusAreClosing) {
		if (mDismissListener != null)
			mDismissListener.onDismiss(this);
	}

	@Override
	public void onClickMenuItem(NavBarMenu menu, NavBarMenuItem item) {
		if (navBarMenuListener != null) {
			navBarMenuListener.onOptionsItemSelected(item);
		}
	}

	/**
	 * Needs the popup to exist, which happens once a more item has been built.
	 */
	public void dismiss() {
		mPopup.dismiss();
	}

	public boolean isShowing() {
		return mPopup == null ? false : mPopup.isShowing();
	}

	/**
	 * Only the first call creates the popup; addItem sets later anchors through setAnchorView.
	 */
	public void initPopupMenu(View anchorView) {
		if (mPopup == null) {
			mPopup = new MenuPopupHelper(getContext(), anchorView);
			mPopup.setCallback(this);
		}
	}

	public void showPopupMenu() {
		if (mPopup != null && menu != null) {
			// Opens only when at least one item is visible and not in the bar. The menu is bound
			// and its view updated before onPrepareOptionsMenu runs, and the popup is shown last.
			if (menu.getNonActionItems().size() > 0) {
				mPopup.setNavBarMenu(menu);
				mPopup.updateMenuView(true);
				if (navBarMenuListener != null) {
					navBarMenuListener.onPrepareOptionsMenu(menu);
				}
				mPopup.show();
			}
		}
	}

}

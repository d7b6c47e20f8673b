/*
 * Runs a two-step new-user registration inside one container layout: initData wires keyboard
 * notifications and picks a start step, switchFragment installs the first-step fragment, and that
 * fragment's onNextStep callback swaps in the second step. mCurrentStep is the shared state that
 * onKeyUp reads to route key-up events to the visible step's fragment. Fragments can subscribe
 * through registerKeyboardListeners to hear when the soft keyboard opens or closes, and a touch
 * outside a focused text field closes the keyboard. A logoff broadcast sends the user back to the
 * logon screen.
 */
package com.valravia.student.ui.activities.register;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.valravia.jinyou.R;
import com.valravia.student.common.Const;
import com.valravia.student.model.CountryItem;
import com.valravia.student.model.UserAccount;
import com.valravia.student.ui.activities.BaseActivity;
import com.valravia.student.ui.activities.logon.LogonActivity;
import com.valravia.student.ui.viewsupport.KeyboardStatusLinearLayout;
import com.common.lib.navigation.NavBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 新用户注册
 * 
 */
public class RegisterActivity extends BaseActivity{

	private UserAccount mUserAccount;
	private String mAuthToken;
    private String mImToken;

	private RegisterFirstStepFragment mFirstStepFragment;
	private RegisterSecondStepFragment mSecondStepFragment;

	public static final int STEP_REGISTER_ONE = 1;
	public static final int STEP_REGISTER_TWO = 2;
	
	/**
	 * Set by switchFragment and by the onNextStep callbacks; onKeyUp forwards keys only while it
	 * equals one of the two step constants.
	 */
	private int mCurrentStep = STEP_REGISTER_ONE;
	
	private KeyboardStatusLinearLayout mKeyboardLayout;
	
	private boolean isNeedShowCreateAccountSuccessTip = true;

	public interface OnKeyboardStateChangeListener {

		public void onKeyboardShow();

		public void onKeyboardHidden();
	}

	/**
	 * Listeners are notified in insertion order; the same listener added twice is called twice,
	 * and unregistering removes one occurrence.
	 */
	private List<OnKeyboardStateChangeListener> listenerList = new ArrayList<OnKeyboardStateChangeListener>();


	@Override
	protected int getLayoutId() {
		return R.layout.activity_register;
	}


	@Override
	protected void initBundleExtra() {
		
	}

	@Override
	protected void findViewById() {
		mKeyboardLayout = (KeyboardStatusLinearLayout) findViewById(R.id.register_container_layout);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		// Each keyboard change goes to every non-null listener in listenerList; a state other than
		// 1 or 0 notifies no one.
		mKeyboardLayout.setKeyBordStateListener(new KeyboardStatusLinearLayout.KeyBordStateListener() {

			@Override
			public void stateChange(int state) {

				// 1: keyboard shown, 0: keyboard hidden
				if (state == 1) {
					for (OnKeyboardStateChangeListener listener : listenerList) {
						if (listener != null) {
							listener.onKeyboardShow();
						}
					}
				} else if (state == 0) {
					for (OnKeyboardStateChangeListener listener : listenerList) {
						if (listener != null) {
							listener.onKeyboardHidden();
						}
					}
				}
			}
		});
		
		// Bundle.getInt returns 0 when "position" is absent, so extras without that key give step
		// 0, which switchFragment handles in its default branch and which matches neither step in
		// onKeyUp.
		Bundle extra = getIntent().getExtras();
		int step = mCurrentStep;
		if(extra != null){
			try {
				step = extra.getInt("position");
			} catch (Exception e) {
				e.printStackTrace();
				step = STEP_REGISTER_ONE;
			}
		}
		switchFragment(step);
		
		
	}

	@Override
	public void initTitle(NavBarLayout title) {
	}

	@Override
	public void setBroadcastFilter(IntentFilter intentFilter) {
		intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_LOGOFF);

	}

	@Override
	public void onReceive(String action, int resultCode, Bundle bundle) {
		if (action.equals(Const.NOTIFY_ACTION.ACTION_LOGOFF)) {
			Intent logonIntent = new Intent(this, LogonActivity.class);
			// NEW_TASK with CLEAR_TASK removes every activity in the current task, so the logon
			// screen becomes its only activity.
			logonIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(logonIntent);
			finish();
		}
	}


	/**
	 * Both branches do the same work: if no first-step fragment exists yet, build one whose
	 * callback moves to step two, and show it; an existing first-step fragment is left in place.
	 * The second step is reached only through that callback.
	 */
	private void switchFragment(int step) {
		mCurrentStep = step;
		
		
		
		switch (step) {
		case STEP_REGISTER_ONE:
			if (mFirstStepFragment == null) {
				mFirstStepFragment = RegisterFirstStepFragment.newInstance(new RegisterFirstStepFragment.NextStepListener() {

					@Override
					public void onNextStep(CountryItem countryItem, String phoneNum, String verifyCode) {
						
						mFirstStepFragment.dismissLoadingDialog();
						
						// The second-step fragment is built once, so a later onNextStep call
						// reuses the phone number, code and country from the first call.
						if (mSecondStepFragment == null) {
							mSecondStepFragment = RegisterSecondStepFragment.newInstance(phoneNum, verifyCode, countryItem);
						}

						replaceFragment(R.id.register_container_layout, mSecondStepFragment);
						// Set after the swap so that key-up events go to the second-step fragment
						// from then on.
						mCurrentStep = STEP_REGISTER_TWO;
					}
				});
				replaceFragment(R.id.register_container_layout, mFirstStepFragment);
			}
			break;
		case STEP_REGISTER_TWO:
		default:
			if (mFirstStepFragment == null) {
				mFirstStepFragment = RegisterFirstStepFragment.newInstance(new RegisterFirstStepFragment.NextStepListener() {

					@Override
					public void onNextStep(CountryItem countryItem, String phoneNum, String verifyCode) {
						//dismiss dialog
						mFirstStepFragment.dismissLoadingDialog();
						
						if (mSecondStepFragment == null) {
							mSecondStepFragment = RegisterSecondStepFragment.newInstance(phoneNum, verifyCode, countryItem);
						}

						replaceFragment(R.id.register_container_layout, mSecondStepFragment);
						mCurrentStep = STEP_REGISTER_TWO;
					}
				});
				replaceFragment(R.id.register_container_layout, mFirstStepFragment);
			}
			break;
		}
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a finger-down is checked, and the event is always passed on to super, so the tap
		// still reaches its target after the keyboard closes.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideKeyboard(v, ev)) {
				hideKeyboard(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * True only when an EditText has focus and the touch falls strictly outside its rectangle in
	 * the window. Example: a field at left 20 and top 100, 200 wide and 50 high, spans x 20..220
	 * and y 100..150; a touch at (30, 120) keeps the keyboard, while (30, 200) or a touch exactly
	 * on an edge hides it.
	 */
	private boolean isShouldHideKeyboard(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}


	/**
	 * A null token skips the call; HIDE_NOT_ALWAYS leaves open a keyboard that was shown with
	 * SHOW_FORCED.
	 */
	private void hideKeyboard(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		// The visible step's fragment gets the first chance at the key; the activity's default
		// handling runs only when that fragment is missing or returns false.
		if (mCurrentStep == STEP_REGISTER_ONE){
			if (mFirstStepFragment != null) {
				if (mFirstStepFragment.onKeyActionInFragment(keyCode, event)) {
					return true;
				}
			}
		}
		else if (mCurrentStep == STEP_REGISTER_TWO){
			if (mSecondStepFragment != null) {
				if (mSecondStepFragment.onKeyActionInFragment(keyCode, event)) {
					return true;
				}
			}
		}
		
		return super.onKeyUp(keyCode, event);
	}

	
	public void registerKeyboardListeners(OnKeyboardStateChangeListener mListener) {
		// Null is ignored here, so this method never adds a null entry to the list.
		if (mListener != null) {
			listenerList.add(mListener);
		}
	}

	public void unRegisterKeyboardListeners(OnKeyboardStateChangeListener mListener) {

		if (mListener != null) {
			listenerList.remove(mListener);
		}
	}
}

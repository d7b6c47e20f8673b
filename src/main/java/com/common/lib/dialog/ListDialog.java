/*
 * Shows a modal list of strings in which the user picks one item (TYPE_SINGLE) or toggles several
 * (any other type), with optional cancel and confirm buttons. Setters called before onCreate only
 * store values in fields, and onCreate later applies them to the views and to a new
 * ListDialogAdapter; setters called after onCreate update the views directly. Row taps go through
 * onItemClick and button taps through onClick, and both report to the two OnClickListener fields.
 * Every close runs an out animation whose end listener calls the real cancel or dismiss, chosen by
 * mCloseFromCancel.
 */
package com.common.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.comon.lib.dialog.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for both buttons and for the list rows, and tells them apart by
 * view id or by the type field.
 */
public class ListDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    

    public static final int TYPE_SINGLE = 0;
    
    public static final int TYPE_MUTIL = 1;
    
    /**
     * The dialog's own copy of the items; onClick maps a chosen string back to a position with
     * indexOf, so duplicate strings resolve to their first index.
     */
    private List<String> mList = new ArrayList<String>();
    
    /**
     * Holds selections given before the adapter exists, so that onCreate can replay them.
     */
    private List<String> mSelectionList = new ArrayList<String>();
    
    private ListDialogAdapter mAdapter;

    private View mDialogView;

    private String mTitleText;
    private TextView mTitleTextView;

    private String mCancelText;
    private String mConfirmText;

    private boolean mShowCancel;
    private boolean mShowConfirm;
    
    private Button mCancelButton;
    private Button mConfirmButton;
    
    private ListView mListView;
    
    /**
     * Taken from the window in onCreate and restored in onStart, because mOverlayOutAnim leaves
     * the window alpha at 0 after a close.
     */
    private float windowAlpha;
    
    private Animation mOverlayOutAnim;

    private AnimationSet mModalInAnim;

    private AnimationSet mModalOutAnim;

    private OnClickListener mCancelClickListener;

    private OnClickListener mConfirmClickListener;

    /**
     * Set by dismissWithAnimation; true makes the end of the animation call super.cancel, which
     * fires the OnCancelListener, and false calls super.dismiss.
     */
    private boolean mCloseFromCancel;
    
    private int type;

    public ListDialog(Context context,int type) {
        super(context, R.style.alert_dialog);
        // Back key and outside touches call cancel(), which this class overrides to animate first.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.type = type;
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);

        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDialogView.setVisibility(View.GONE);
                // The close runs after the animation callback returns and goes to super, because
                // the overridden cancel would restart the out animation.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            ListDialog.super.cancel();
                        } else {
                            ListDialog.super.dismiss();
                        }
                    }
                });
            }
        });

        // Fades the whole window: alpha is 1 minus the interpolated time, so halfway through the
        // 120 ms it is 0.5.
        mOverlayOutAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams wlp = getWindow().getAttributes();
                wlp.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(wlp);
            }
        };
        mOverlayOutAnim.setDuration(120);

        // Runs only through super.cancel, that is on back key or outside touch, and reports which
        // = -1; the cancel button closes with fromCancel false, so its listener is not called
        // twice.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if(mCancelClickListener != null) {
					mCancelClickListener.onClick(ListDialog.this, -1);
				}
			}
		});
    }
    
    
    public ListDialog setList(List<String> list) {
    	mList.clear();
    	mList.addAll(list);
    	if (mAdapter != null){
    		mAdapter.setList(mList);
    		mAdapter.notifyDataSetChanged();
    	}
    	return this;
    }
    
    public List<String> getList(){
    	return mList;
    }
    
    public ListDialog setList(String[] datas) {
    	mList.clear();
    	for(String data : datas) {
    		mList.add(data);
    	}
    	if (mAdapter != null){
    		mAdapter.setList(mList);
    		mAdapter.notifyDataSetChanged();
    	}
    	return this;
    }
    
    /**
     * Reads the adapter's live selection list, so it only works after onCreate has created
     * mAdapter.
     */
    public List<String> getSeletionList() {
    	return mAdapter.getSeletion();
    }
    
    /**
     * Selections go through the adapter's toggle without clearing its current set, so a string the
     * adapter already holds becomes unselected.
     */
    public ListDialog setSeletionList(String[] seletions){
    	mSelectionList.clear();
    	for(String seletion : seletions) {
    		mSelectionList.add(seletion);
    	}
    	if (mAdapter != null){
    		for(String seletion : mSelectionList) {
    			mAdapter.addSelection(seletion);
    		}
    		mAdapter.notifyDataSetChanged();
    	}
    	return this;
    }
    
    
    
    public ListDialog setSeletionList(List<String> seletions){
    	mSelectionList.clear();
    	mSelectionList.addAll(seletions);
    	if (mAdapter != null){
    		for(String seletion : mSelectionList) {
    			mAdapter.addSelection(seletion);
    		}
    		mAdapter.notifyDataSetChanged();
    	}
    	return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_list_dialog);

        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        mTitleTextView = (TextView) findViewById(R.id.title_text);
        mConfirmButton = (Button) findViewById(R.id.confirm_button);
        mCancelButton = (Button) findViewById(R.id.cancel_button);
        mListView = (ListView)findViewById(R.id.listview);

        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this); 
        
        mListView.setOnItemClickListener(this);
        
        // In multi mode with neither text set, both buttons get the default resource strings.
        if (type == TYPE_MUTIL && TextUtils.isEmpty(mCancelText) && TextUtils.isEmpty(mConfirmText)) {
        	mCancelText = mCancelButton.getResources().getString(R.string.dialog_cancel);
        	mConfirmText = mCancelButton.getResources().getString(R.string.dialog_ok);
        }
        
        // Reapplies the stored texts now that the views exist; a null button text hides that
        // button.
        setTitleText(mTitleText);
        setCancelText(mCancelText);
        setConfirmText(mConfirmText);

        
        // Multi mode makes every row show its check image.
        mAdapter = new ListDialogAdapter(mListView.getContext(),type == TYPE_MUTIL);
        mListView.setAdapter(mAdapter);
        mAdapter.setList(mList);
        
    	// Each string is toggled, so a string listed twice cancels out: ["a","a"] leaves "a"
    	// unselected.
    	for(String seletion : mSelectionList) {
			mAdapter.addSelection(seletion);
		}
    	
    	// In single mode with a confirm button, check marks show the pending choice until confirm
    	// is pressed.
    	if (isShowConfirmButton()) {
    		mAdapter.showCheck(true);
    	}
        WindowManager.LayoutParams wlp = getWindow().getAttributes();

        windowAlpha = wlp.alpha;
    }

    private void restore() {
        mConfirmButton.setVisibility(View.VISIBLE);
        mConfirmButton.setBackgroundResource(R.drawable.blue_button_background);
    }

    public String getTitleText() {
        return mTitleText;
    }

    public ListDialog setTitleText(String text) {
        mTitleText = text;
        if (mTitleTextView != null) {
            mTitleTextView.setText(mTitleText);
            // An empty title only hides the view; a later non-empty title does not make it visible
            // again.
            if (TextUtils.isEmpty(mTitleText)) {
            	mTitleTextView.setVisibility(View.GONE);
            }
        }
        return this;
    }


    public boolean isShowCancelButton() {
        return mShowCancel;
    }
    
    public boolean isShowConfirmButton() {
    	return mShowConfirm;
    }

    public ListDialog showCancelButton(boolean isShow) {
        mShowCancel = isShow;
        if (mCancelButton != null) {
            mCancelButton.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public String getCancelText() {
        return mCancelText;
    }

    public ListDialog setCancelText(String text) {
        mCancelText = text;
        // Before onCreate the button is null, so this branch stores the text and records the
        // button as hidden; onCreate then applies the text again.
        if (mCancelButton != null && mCancelText != null ) {
            showCancelButton(true);
            mCancelButton.setText(mCancelText);
        } else {
            showCancelButton(false);
        }
        return this;
    }

    public String getConfirmText() {
        return mConfirmText;
    }

    public ListDialog setConfirmText(String text) {
        mConfirmText = text;
        // mShowConfirm changes only once the button exists, so before onCreate isShowConfirmButton
        // stays false whatever text is set.
        if (mConfirmButton == null || mConfirmText == null) {
            if (mConfirmButton != null) {
                mShowConfirm = false;
                mConfirmButton.setVisibility(View.GONE);
            }
        } else {
            mShowConfirm = true;
            mConfirmButton.setText(mConfirmText);
            mConfirmButton.setVisibility(View.VISIBLE);
        }

        return this;
    }

    public ListDialog setCanceledOnTouchOutsidePanel(boolean flag) {
        setCanceledOnTouchOutside(flag);
        return this;
    }

    public ListDialog setCancelClickListener(OnClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    public ListDialog setConfirmClickListener(OnClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }


    @Override
    protected void onStart() {
        // Undoes the alpha fade from a previous close, so the dialog is visible again when
        // reshown.
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.alpha = windowAlpha;
        getWindow().setAttributes(wlp);
        mDialogView.setVisibility(View.VISIBLE);
        mDialogView.startAnimation(mModalInAnim);
    }

    @Override
    public void cancel() {
        dismissWithAnimation(true);
    }

    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    /**
     * Both animations start together; only mModalOutAnim has the listener that closes the dialog.
     */
    private void dismissWithAnimation(boolean fromCancel) {
        mCloseFromCancel = fromCancel;
        mConfirmButton.startAnimation(mOverlayOutAnim);
        mDialogView.startAnimation(mModalOutAnim);
    }

    @Override
    public void onClick(View v) {
        // The listener gets -1, and then the dialog closes as a dismiss rather than a cancel.
        if (v.getId() == R.id.cancel_button) {
            if (mCancelClickListener != null) {
            	mCancelClickListener.onClick(this, -1);
            }
            dismissWithAnimation();

        } else if (v.getId() == R.id.confirm_button){

        	// In single mode with a confirm button, the chosen item comes from the tag that
        	// onItemClick put on the button. With no tag, it falls back to the first selected
        	// item, if any. indexOf returns -1 when the string is not in mList or nothing is
        	// selected.
        	if (type == TYPE_SINGLE && isShowConfirmButton()) {
        		String data = (String)v.getTag();
        		if (TextUtils.isEmpty(data) && !mAdapter.getSeletion().isEmpty()) {
        			data = mAdapter.getSeletion().get(0);
        		}
        		if (mConfirmClickListener != null) {
	            	mConfirmClickListener.onClick(this, mList.indexOf(data));
	            }
        	} else if(mConfirmClickListener != null) {
            	// Multi mode, and single mode without a confirm button, report 0; callers read the
            	// choices through getSeletionList.
            	mConfirmClickListener.onClick(this, 0);
            }
        	dismissWithAnimation();
        }
    }



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Without a confirm button a single-mode tap reports the row position and closes at once.
		if (type == TYPE_SINGLE) {
			if (isShowConfirmButton()) {
				// Clearing first and then toggling keeps exactly one string selected, and the tag
				// on the confirm button carries it to onClick.
				mAdapter.clearSelection();
				String data = (String)view.getTag();
				mConfirmButton.setTag(data);
				mAdapter.addSelection((String)view.getTag());
	    		mAdapter.notifyDataSetChanged();
			} else {
				if (mConfirmClickListener != null) {
	            	mConfirmClickListener.onClick(this, position);
	            }
				dismissWithAnimation();
			}
		} else {
			// Each tap toggles the row's string in the adapter's selection.
			mAdapter.addSelection((String)view.getTag());
			mAdapter.notifyDataSetChanged();
		}
	}



	/**
     * Callback for the dialog's buttons and list items.
     */
    public interface OnClickListener {
        /**
         * which is -1 for cancel, an item index for a single choice (or -1 if the string is not
         * found), and 0 for a multi-mode confirm.
         */
        void onClick(ListDialog listDialog,int which);
    }
    
    
    /**
     * Keeps its own copies of the items and of the selected strings; rows match selections by
     * string, so equal strings share one check state.
     */
    public static class ListDialogAdapter extends BaseAdapter {

    	private List<String> mList = new ArrayList<String>();
    	private List<String> mSeletionList = new ArrayList<String>();
    	private Context context;
    	private boolean mutil,showCheck;
    	
    	public ListDialogAdapter(Context context,boolean mutil) {
    		this.context = context;
    		this.mutil = mutil;
    	}
    	
    	public void setMutil(boolean mutil) {
    		this.mutil = mutil;
    	}
    	
    	public void showCheck(boolean flag){
    		showCheck = flag;
    	}
    	
    	
    	
    	public void setList(List<String> list) {
    		mList.clear();
    		mList.addAll(list);
    	}
    	
    	public List<String> getList() {
    		return mList;
    	}
    	
    	public void setList(String[] array) {
    		mList.clear();
    		for(String data : array) {
    			mList.add(data);
    		}
    	}
    	
    	/**
    	 * Toggles: a string already selected is removed and any other is added, so calling it
    	 * twice with the same string undoes it.
    	 */
    	public void addSelection(String seletion) {
    		if (mSeletionList.contains(seletion)) {
    			mSeletionList.remove(seletion);
    		} else {
    			mSeletionList.add(seletion);
    		}
    	}
    	
    	public void clearSelection() {
    		mSeletionList.clear();
    	}
    	
    	public List<String> getSeletion() {
    		return mSeletionList;
    	}
    	
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public String getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView== null) {
				// Inflates a new row only when there is no recycled view; a recycled row gets all
				// of its text, tag and check state set again below.
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_list_dialog_item, null);
			}
			String data = getItem(position);
			// The tag holds the row's string, which onItemClick reads to find the tapped item.
			convertView.setTag(data);
			TextView textView = (TextView) convertView.findViewById(R.id.dialog_item_view);

			textView.setText(getItem(position));

			ImageView imageView = (ImageView) convertView.findViewById(R.id.dialog_item_check);
			// Selected rows get the hook image and the others get resource 0, which clears the
			// image but keeps the space.
			if (mutil || showCheck) {
				imageView.setVisibility(View.VISIBLE);
				if (mSeletionList.contains(data)) {
					imageView.setImageResource(R.drawable.icon_check_hook);
				} else {
					imageView.setImageResource(0);
				}
			}  else {
				imageView.setVisibility(View.GONE);
			}
			
			return convertView;
		}
    }
}

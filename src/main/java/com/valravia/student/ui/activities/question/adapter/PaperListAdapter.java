/*
 * Lists exam papers with their name, a difficulty rating capped at five stars and, for papers not
 * yet opened, a lock icon and the opening time. Tapping an opened paper starts PaperDetailActivity
 * with the paper id as a string under "id" and minorId under "number". Tapping a locked paper
 * shows a dialog quoting its opening time.
 */
package com.valravia.student.ui.activities.question.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.ui.activities.question.PaperDetailActivity;
import com.hk.brivonix.question.model.PaperResultItemModel;
import com.common.lib.dialog.AlertDialog;

public class PaperListAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Backing array read directly by position. It must be non-null, and the constructor keeps the
	 * caller's reference.
	 */
	private PaperResultItemModel[] list;
	/**
	 * Passed on unchanged as the "number" extra of the detail screen.
	 */
	private String minorId;
	
	public PaperListAdapter(Context context,PaperResultItemModel[] list,String minorId) {
		this.context=context;
		this.list=list;
		this.minorId=minorId;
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
		ViewHolder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_paper_list, parent, false);
			holder=new ViewHolder();
			holder.tv=(TextView) convertView.findViewById(R.id.tv_paper_name);
			holder.rb=(RatingBar) convertView.findViewById(R.id.rb_difficulty);
			holder.lock=(ImageView) convertView.findViewById(R.id.iv_paper_lock);
			holder.llRoot=(LinearLayout) convertView.findViewById(R.id.ll_paper_item);
			holder.tvTime=(TextView) convertView.findViewById(R.id.tv_paper_open_time);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		holder.tv.setText(list[position].getName());
		/**难度最大5星，实际服务端下发难度可能存在大于5的情况*/
		holder.rb.setNumStars(5);
		holder.tvTime.setText(list[position].getOpen_time());
		// Levels above five are clamped, e.g. 7 shows as 5 stars. Levels of five or less,
		// including zero, are shown as given.
		int level = list[position].getLevel();
		if(level<=5){
			holder.rb.setRating(level);
		}else{
			holder.rb.setRating(5);
		}
		
		//已开放和未开放
		if(!list[position].isHas_opened()){
			holder.lock.setVisibility(View.VISIBLE);
			holder.tvTime.setVisibility(View.VISIBLE);
		}else{
			holder.lock.setVisibility(View.GONE);
			holder.tvTime.setVisibility(View.GONE);
		}
		
		// Disabling the rating bar keeps it display-only, so taps cannot change the stars.
		holder.rb.setEnabled(false);
		
		holder.llRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The opened flag is read again when the click happens, so the result follows the
				// array's current model rather than the state at bind time.
				if(list[position].isHas_opened()){
					Bundle bundle=new Bundle();
					bundle.putString("id", String.valueOf(list[position].getId()));
					bundle.putString("number", minorId);
					Intent intent=new Intent(context,PaperDetailActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}else{
					AlertDialog sweetAlertDialog=new AlertDialog(context, 0).setTitleText("暂时还不能查看试卷哦~");
					sweetAlertDialog.setContentText("试卷将于"+list[position].getOpen_time()+"开放");
					sweetAlertDialog.setConfirmText("知道了");
					sweetAlertDialog.setConfirmClickListener(new AlertDialog.OnClickListener() {
						@Override
						public void onClick(AlertDialog sweetAlertDialog) {
						}
					});
					sweetAlertDialog.show();
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * Holds the inflated row's views in its tag for reuse.
	 */
	static class ViewHolder{
		TextView tv;
		TextView tvTime;
		RatingBar rb;
		ImageView lock;
		LinearLayout llRoot;
	}

}

/*
 * Renders the options of one question as list rows and records the student's choices into a shared
 * answer list. getView styles each row by question type. In answering mode (isReciteMode 0), rows
 * found in answeredList entry curNum-1 get the done style, and a click listener edits that entry
 * and then calls notifyDataSetChanged so the rows redraw from it. In recite mode (1), rows
 * matching the model's answer_option are highlighted and clicks do nothing. Single-choice and
 * true/false picks can also move the activity's pagers forward, and when wrongToggle is 1 a final
 * pass repaints every row with the plain style.
 */
package com.valravia.student.ui.activities.question.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.ui.activities.question.QuestionExerciseActivity;
import com.valravia.student.ui.activities.question.fragment.CaseQuestionFragment;
import com.hk.brivonix.question.model.PracticeLocalItemModel;
import com.hk.brivonix.question.model.QuestionItemModel;

import java.util.Arrays;
import java.util.List;

public class OptionListAdapter extends BaseAdapter{

	private Context context;
	private QuestionItemModel model;
	/**
	 * Shared with the caller and changed in place on clicks. Entry curNum-1 holds this question's
	 * answer, so curNum is 1-based and must not exceed the list size.
	 */
	private List<PracticeLocalItemModel> answeredList;
	/**
	 * 0 enables answering and 1 shows the correct answers. Any other value leaves a freshly
	 * inflated row with only its text set and no click listener.
	 */
	private int isReciteMode;
	private int curNum;
	private int isWrongMode;
	/**
	 * indexInPager is the sub-question's page inside a case pager of pagerNumber pages, and
	 * indexPagerNumber-1 is the outer page holding that case pager. Together they drive the
	 * auto-advance after a pick.
	 */
	private int indexInPager;
	private int pagerNumber;
	private int indexPagerNumber;
	/**
	 * When 1, getView ends by resetting every row to the unselected look. The constructor sets it
	 * when isWrongMode is 1; otherwise it stays 0 until setWrongToggle is called.
	 */
	private int wrongToggle;

	public OptionListAdapter(Context context,QuestionItemModel model,List<PracticeLocalItemModel> answeredList,int isReciteMode,int curNum,int isWrongMode
			,int indexInPager,int pagerNumber,int indexPagerNumber) {
		this.context=context;
		this.model=model;
		this.answeredList=answeredList;
		this.isReciteMode=isReciteMode;
		this.curNum=curNum;
		this.isWrongMode=isWrongMode;
		this.indexInPager=indexInPager;
		this.pagerNumber=pagerNumber;
		this.indexPagerNumber=indexPagerNumber;
		
		
		if(isWrongMode==1){
			setWrongToggle(1);
		}
	}
	
	@Override
	public int getCount() {
		// The row count equals the option count, so the options array must be non-null.
		return model.getOptions().length;
	}

	@Override
	public Object getItem(int position) {
		return model.getOptions()[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_question_option, parent, false);
			holder.llRoot=(LinearLayout) convertView.findViewById(R.id.ll_option_root);
			holder.tvOption=(TextView) convertView.findViewById(R.id.tv_option);
			holder.tvContent=(TextView) convertView.findViewById(R.id.tv_option_content);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// Text is set on every bind because rows are recycled through the holder.
		holder.tvContent.setText(model.getOptions()[position].getContent());
		holder.tvOption.setText(model.getOptions()[position].getSeq());
		
		if(isReciteMode==0){
			holder.llRoot.setEnabled(true);
			switch (model.getType()) {
			case 1://单选
				holder.tvOption.setBackgroundResource(R.drawable.option_list_single_undo);
				holder.tvOption.setTextColor(context.getResources().getColor(R.color.green_600));
				break;
			case 2://多选
				holder.tvOption.setBackgroundResource(R.drawable.option_list_multi_undo);
				holder.tvOption.setTextColor(context.getResources().getColor(R.color.green_600));
				break;
			case 3://判断
				// True/false rows hide the letter and show an icon instead: option A gets the
				// correct icon and any other option gets the wrong icon.
				holder.tvOption.setText("");
				if(model.getOptions()[position].getSeq().equals("A")){
					holder.tvOption.setBackgroundResource(R.drawable.ic_correct);
				}else{
					holder.tvOption.setBackgroundResource(R.drawable.ic_wrong);
				}
				break;
			default:
				break;
			}
			
			// Reading the stored answer on each bind is what makes selections survive scrolling
			// and the notifyDataSetChanged after a click. The array must be non-null; an empty one
			// leaves every row in the undone style.
			String[] answers=answeredList.get(curNum-1).getAnswer();
			for (int i = 0; i < answers.length; i++) {
				if(model.getOptions()[position].getSeq().equals(answers[i])){
					switch (model.getType()) {
					case 1://单选
						holder.tvOption.setBackgroundResource(R.drawable.option_list_single_done);
						holder.tvOption.setTextColor(context.getResources().getColor(R.color.white));
						break;
					case 2://多选
						holder.tvOption.setBackgroundResource(R.drawable.option_list_multi_done);
						holder.tvOption.setTextColor(context.getResources().getColor(R.color.white));
						break;
					case 3://判断
						// For true/false the click handler always stores a one-element array, so
						// answers[0] is the chosen option.
						if(answers[0].equals("A")){
							holder.tvOption.setBackgroundResource(R.drawable.ic_correct_blue);
						}else{
							holder.tvOption.setBackgroundResource(R.drawable.ic_wrong_blue);
						}
						break;
					default:
						break;
					}
				}
			}
			
			holder.llRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// isReciteMode is read when the click happens, so switching to recite mode
					// through setIsReciteMode turns listeners left on recycled rows into no-ops.
					if(isReciteMode!=1){
				    	// With parent_type 4, a single-choice pick stores a one-element answer and
				    	// then advances. It goes to the next sub-question in the case pager, or,
				    	// from the last one (indexInPager equal to pagerNumber-1, e.g. 2 of 3), to
				    	// the outer page after the current case. The context must be a
				    	// QuestionExerciseActivity for these casts.
				    	if(model.getParent_type()==4&&model.getType()==1){
				    		answeredList.get(curNum-1).setAnswer(new String[]{model.getOptions()[position].getSeq()});
				    		answeredList.get(curNum-1).setTopic_id(model.getId());
				    		
				    		if(indexInPager<pagerNumber-1&&model.getType()==1){
								if(((QuestionExerciseActivity)context).getPagerList().get(indexPagerNumber-1) instanceof CaseQuestionFragment){
									((CaseQuestionFragment)((QuestionExerciseActivity)context).getPagerList().get(indexPagerNumber-1)).getCasePager().setCurrentItem(indexInPager+1);
								}
							}else if(indexInPager==pagerNumber-1&&model.getType()==1){
								((QuestionExerciseActivity)context).getPager().setCurrentItem(indexPagerNumber);
							}
				    	}
				    	
				    	// With parent_type 4, a true/false pick replaces the stored answer with
				    	// the tapped option.
				    	if(model.getParent_type()==4&&model.getType()==3){
				    		answeredList.get(curNum-1).setAnswer(new String[]{model.getOptions()[position].getSeq()});
				    		answeredList.get(curNum-1).setTopic_id(model.getId());
				    		
				    		if(indexInPager<pagerNumber-1&&model.getType()==1){
								if(((QuestionExerciseActivity)context).getPagerList().get(indexPagerNumber-1) instanceof CaseQuestionFragment){
									((CaseQuestionFragment)((QuestionExerciseActivity)context).getPagerList().get(indexPagerNumber-1)).getCasePager().setCurrentItem(indexInPager+1);
								}
							}else if(indexInPager==pagerNumber-1&&model.getType()==1){
								((QuestionExerciseActivity)context).getPager().setCurrentItem(indexPagerNumber);
							}
				    	}
				    	
				    	
			    		// With parent_type 0, a single-choice pick replaces the answer and moves
			    		// the outer pager to indexPagerNumber. parent_type 4 does not match here,
			    		// so the work in the block above is not repeated.
			    		if(model.getType()==1&&model.getParent_type()==0){
			    			answeredList.get(curNum-1).setAnswer(new String[]{model.getOptions()[position].getSeq()});
			    			answeredList.get(curNum-1).setTopic_id(model.getId());

			    			((QuestionExerciseActivity)context).getPager().setCurrentItem(indexPagerNumber);
			    		}else if(model.getType()==2){
			    			// Multiple-choice toggles the tapped letter whatever the parent_type,
			    			// and the pager is not moved.
			    			answeredList.get(curNum-1).setTopic_id(model.getId());
			    			String str=model.getOptions()[position].getSeq();
			    			String[] answer = answeredList.get(curNum - 1).getAnswer();
			    			int result=strContain(answer, str);
			    			// Tapping a letter that is already chosen removes it. For example,
			    			// stored {A, C} plus a tap on C makes strContain return 1 and gives
			    			// {A}. Removing the last letter stores an empty array, not null.
			    			if(result!=-1){
			    				if(answer.length==1){
			    					answeredList.get(curNum-1).setAnswer(new String[]{});
			    				}else{
				    				String[] temp=new String[answer.length-1];
				    				int k=0;
				    				for (int i = 0; i < answer.length; i++) {
				    					if(i!=result){
				    						temp[k]=answer[i];
				    						k++;
				    					}
									}
				    				
				    				// Only the removal path sorts; additions below are appended in
				    				// tap order.
				    				Arrays.sort(temp);
				    				
				    				answeredList.get(curNum-1).setAnswer(temp);
			    				}
			    				
			    			}
			    			
			    			// A new letter is appended at the end without sorting, e.g. {A, C}
			    			// plus B gives {A, C, B}.
			    			if(result==-1){
			    				String[] temp=new String[answer.length+1];
			    				for (int i = 0; i < answer.length; i++) {
			    					temp[i]=answer[i];
								}
			    				temp[answer.length]=model.getOptions()[position].getSeq();
			    				answeredList.get(curNum-1).setAnswer(temp);
			    			}
			    			
			    		}else if(model.getType()==3&&model.getParent_type()==0){
			    			answeredList.get(curNum-1).setAnswer(new String[]{model.getOptions()[position].getSeq()});
			    			answeredList.get(curNum-1).setTopic_id(model.getId());
			    			((QuestionExerciseActivity)context).getPager().setCurrentItem(indexPagerNumber);
			    		}
			    		// Redraws every row so the done and undone styles follow the updated
			    		// answer entry.
			    		notifyDataSetChanged();;
					}
				}});
			
		}//背题模式，直接标出正确答案
		else if(isReciteMode==1){
			// Recite mode disables the row view and takes answers from the model, not from
			// answeredList, so the student's own picks are not shown.
			convertView.setEnabled(false);
			String seq=model.getOptions()[position].getSeq();
			// Options whose seq is contained in answer_option get the done style; every other
			// option gets the undone style.
			if(model.getAnswer_option().contains(seq)){
				switch (model.getType()) {
				case 1://单选
					holder.tvOption.setBackgroundResource(R.drawable.option_list_single_done);
					holder.tvOption.setTextColor(context.getResources().getColor(R.color.white));
					break;
				case 2://多选
					holder.tvOption.setBackgroundResource(R.drawable.option_list_multi_done);
					holder.tvOption.setTextColor(context.getResources().getColor(R.color.white));
					break;
				case 3://判断
					holder.tvOption.setText("");
					if(model.getOptions()[position].getSeq().equals("A")){
						holder.tvOption.setBackgroundResource(R.drawable.ic_correct_blue);
					}else{
						holder.tvOption.setBackgroundResource(R.drawable.ic_wrong_blue);
					}
					break;
				default:
					break;
				}
			}else{
				switch (model.getType()) {
				case 1://单选
					holder.tvOption.setBackgroundResource(R.drawable.option_list_single_undo);
					holder.tvOption.setTextColor(context.getResources().getColor(R.color.green_600));
					break;
				case 2://多选
					holder.tvOption.setBackgroundResource(R.drawable.option_list_multi_undo);
					holder.tvOption.setTextColor(context.getResources().getColor(R.color.green_600));
					break;
				case 3://判断
					holder.tvOption.setText("");
					if(model.getOptions()[position].getSeq().equals("A")){
						holder.tvOption.setBackgroundResource(R.drawable.ic_correct);
					}else{
						holder.tvOption.setBackgroundResource(R.drawable.ic_wrong);
					}
					break;
				default:
					break;
				}
			}
		}
		
		//如果是错题重做直接显示正常背景
		if(getWrongToggle() == 1){
			// This runs after both modes, so in wrong-redo mode it overrides any done or
			// correct-answer highlight set above. Clicks in answering mode still record answers.
			switch (model.getType()) {
			case 1://单选
				holder.tvOption.setBackgroundResource(R.drawable.option_list_single_undo);
				holder.tvOption.setTextColor(context.getResources().getColor(R.color.green_600));
				break;
			case 2://多选
				holder.tvOption.setBackgroundResource(R.drawable.option_list_multi_undo);
				holder.tvOption.setTextColor(context.getResources().getColor(R.color.green_600));
				break;
			case 3://判断
				holder.tvOption.setText("");
				if(model.getOptions()[position].getSeq().equals("A")){
					holder.tvOption.setBackgroundResource(R.drawable.ic_correct);
				}else{
					holder.tvOption.setBackgroundResource(R.drawable.ic_wrong);
				}
				break;
			default:
				break;
			}
		}
		
		return convertView;
	}

	public int getWrongToggle() {
		return wrongToggle;
	}

	public void setWrongToggle(int wrongToggle) {
		this.wrongToggle = wrongToggle;
	}
	
	
	/**
	 * Returns the index of the first element equal to str, or -1 when str is absent or the array
	 * is empty. str must be non-null because equals is called on it.
	 */
	private int strContain(String[] strs,String str){
		if(strs.length==0){
			return -1;
		}else{
			for (int i = 0; i < strs.length; i++) {
				if(str.equals(strs[i])){
					return i;
				}
			}
		}
		
		return -1;
	}
	
	/**
	 * Affects only rows bound after the change; visible rows keep their style until
	 * notifyDataSetChanged is called.
	 */
	public void setIsReciteMode(int isReciteMode){
		this.isReciteMode=isReciteMode;
	}
	
	public int getIsReciteMode(){
		return isReciteMode;
	}
	
	/**
	 * Caches the row's views in the convertView tag so recycled rows skip findViewById.
	 */
	static class ViewHolder{
		LinearLayout llRoot;
		TextView tvOption;
		TextView tvContent;
	}
}

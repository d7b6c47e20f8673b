/*
 * Builds the header of a teacher profile page: background and avatar images, name, short and full
 * introduction, fan count, and an optional course label and coupon entry. onCreate inflates the
 * layout and binds every view, so it must run before setData, whose setupData writes into those
 * views. The full introduction is measured once on its first pre-draw and then clamped to three
 * lines. Tapping its container animates between three lines and the measured count: a background
 * thread sends one message every 20 ms to a Handler, which applies each line count as the
 * TextView's max lines. isToggle, maxLines and thread are shared between these steps.
 */
package com.valravia.student.ui.activities.teacher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.application.AppConfig;
import com.valravia.student.model.TeacherDetailModel;
import com.valravia.student.ui.activities.BaseView;
import com.valravia.student.ui.activities.web.WebViewActivity;
import com.valravia.student.ui.viewsupport.NetworkImageView;
import com.valravia.student.ui.viewsupport.ResourceImageView;
import com.valravia.student.utils.ImageUtil;
import com.common.lib.utils.DipPixUtil;
import com.hk.zenvenix.common.util.StringUtil;

public class TeacherInfoHeadView extends BaseView{

    private NetworkImageView nivBg;
    private ResourceImageView nivAvatar;
    private TextView tvName;
    private TextView tvDesc;
    private TextView tvInstruct;
    private TextView tvMore;
    private TextView tvFans;
    private LinearLayout llCourseLabel;
    private RelativeLayout rlInstructContainer;
    private RelativeLayout rlCoupon;
    private ImageView ivArrow;
    /**
     * Set after the first pre-draw pass records the introduction's full line count; it is never
     * reset in this class, so later setData calls keep the first measurement.
     */
    private boolean hasMesure = false;

    /**
     * True while the introduction is expanded; also forced true when the text fits in three lines,
     * and the container is then made unclickable.
     */
    private boolean isToggle = false;
    private TeacherDetailModel model;
    private int courseCount;
    private Context context;
    public TeacherInfoHeadView(Context context) {
        super(context);
        this.context = context;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		setContentView(R.layout.activity_teacher_info_head);
		initView();
	}

	private void initView() {
		nivBg = (NetworkImageView) findViewById(R.id.activity_teacher_info_bg);
		nivAvatar = (ResourceImageView) findViewById(R.id.activity_teacher_info_avatar);
		tvName = (TextView) findViewById(R.id.activity_teacher_info_name);
		tvDesc = (TextView) findViewById(R.id.activity_teacher_info_desc);
		tvInstruct = (TextView) findViewById(R.id.activity_teacher_info_intro);
		tvFans = (TextView) findViewById(R.id.activity_teacher_info_fans);
		tvMore = (TextView) findViewById(R.id.activity_teacher_info_intro_more_label);
		ivArrow = (ImageView) findViewById(R.id.activity_teacher_info_intro_more_arrow);
		llCourseLabel = (LinearLayout) findViewById(R.id.activity_teacher_info_course_label);
		rlInstructContainer = (RelativeLayout) findViewById(R.id.activity_teacher_info_intro_container);
		rlInstructContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    if(!isToggle){
			        toggle();
			    }else{
			        unToggle();
			    }
			}
		});
		
		rlCoupon = (RelativeLayout) findViewById(R.id.activity_teacher_info_coupon);
		rlCoupon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    // Does nothing unless the model carries a coupon flagged as contained; the same
			    // condition decides the coupon row's visibility in setupData.
			    if(model.getCoupon() == null || !model.getCoupon().contain_coupon){
			        return;
			    }
			    String urlCoupon = model.getCoupon().coupon_url;
                Intent teacherCouponIntent = new Intent();
                teacherCouponIntent.setClass(context, WebViewActivity.class);
                teacherCouponIntent.putExtra("url", urlCoupon);
                teacherCouponIntent.putExtra("title", "");
                context.startActivity(teacherCouponIntent);
			}
		});
	}

	/**
	 * Full line count of the introduction, read in the pre-draw listener before the text is
	 * clamped to MAX.
	 */
	private int maxLines;
	/**
	 * Delay in milliseconds between animation steps; MAX below is the collapsed line count.
	 */
	private static final int TIME = 20;
	private static final int MAX = 3;
	private Thread thread;
    private void toggle() {
        if(!isToggle){
            isToggle = true;
            tvMore.setText("收起更多");
            ivArrow.setImageResource(R.drawable.ic_arrow_up);
            if(thread != null){
                handler.removeCallbacks(thread);
            }
            // 逐行增加最大行数，形成展开动画
            thread = new Thread(){
                public void run() {
                    // With maxLines 6 the loop tests 3, 4, 5 and 6 and sends 4, 5, 6 and 7,
                    // because count is incremented after the comparison and before the message is
                    // built.
                    int count = MAX;
                    while(count++ <= maxLines){
                        Message message = new Message();
                        message.what = count;
                        // Message.what carries the line count; the Handler applies it, since the
                        // TextView must not be touched from this worker thread.
                        handler.sendMessage(message);
                        try {
                            Thread.sleep(TIME);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                     }
                     super.run();
                 }
            };
            thread.start();
        }
    }
    
    @SuppressLint("HandlerLeak")
    private void unToggle() {
        if(isToggle){
            isToggle = false;
            tvMore.setText("展开更多");
            ivArrow.setImageResource(R.drawable.ic_arrow_down);
            if(thread != null){
                handler.removeCallbacks(thread);
            }
            // 逐行减少最大行数，形成收起动画
            thread = new Thread(){
                public void run() {
                    // With maxLines 6 the loop sends 5, 4 and 3, ending at MAX; when maxLines is
                    // at most MAX nothing is sent.
                    int count = maxLines;
                   while(count-- > MAX){
                       Message message = new Message();
                       message.what = count;
                       handler.sendMessage(message);
                       try {
                           Thread.sleep(TIME);
                       } catch (InterruptedException e) {
                           e.printStackTrace();
                       }
                    }
                    super.run();
                }
            };
            thread.start();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int lines = msg.what;
            tvInstruct.setMaxLines(lines);
            tvInstruct.postInvalidate();
        }
    };
    
    /**
     * Stores the model and the course count, then fills the views; call only after onCreate has
     * bound them.
     */
    public void setData(TeacherDetailModel tdm,int number) {
	    this.model = tdm;
	    this.courseCount = number;
	    setupData();
	}
	
    private void setupData() {
        // Requests the background at screen width by 210 dp and the avatar at 76 dp square, both
        // converted to pixels.
        nivBg.setImageUrl(ImageUtil.handleImageUrl(model.getTeacher().getBackground_image(), AppConfig.screenWidth, DipPixUtil.dip2px(getContext(), 210)));
        nivAvatar.setImageUrl(ImageUtil.handleImageUrl(model.getTeacher().getAvatar(), DipPixUtil.dip2px(getContext(), 76), DipPixUtil.dip2px(getContext(), 76)));
        tvName.setText(model.getTeacher().getName());
        tvDesc.setText(model.getTeacher().getShort_introduce());
        tvInstruct.setText(model.getTeacher().getIntroduce());
        // Shows 0 fans when the model has no focus data.
        tvFans.setText("粉丝："+(model.getFocus() == null ? "0" : model.getFocus().getFans_count()));

        // The course label appears only for a positive course count.
        if (courseCount > 0) {
            llCourseLabel.setVisibility(View.VISIBLE);
        } else {
            llCourseLabel.setVisibility(View.GONE);
        }

        if (model.getCoupon() != null && model.getCoupon().contain_coupon) {
            rlCoupon.setVisibility(View.VISIBLE);
        } else {
            rlCoupon.setVisibility(View.GONE);
        }
        ViewTreeObserver viewTreeObserver = tvInstruct.getViewTreeObserver(); 
        // The listener stays registered, but hasMesure limits the work to the first pre-draw;
        // returning true lets every frame draw.
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                if (!hasMesure) {
                    // getLineCount is read before setMaxLines, so it gives the unclamped count of
                    // the laid-out text.
                    maxLines = tvInstruct.getLineCount();
                    tvInstruct.setMaxLines(MAX);
                    // Text of three lines or fewer needs no toggle, so the label and arrow are
                    // hidden and the container stops taking clicks.
                    if(maxLines <= MAX){
                        isToggle = true;
                        tvMore.setVisibility(View.GONE);
                        ivArrow.setVisibility(View.GONE);
                        rlInstructContainer.setClickable(false);
                    }
                    // An empty introduction hides the whole introduction block.
                    if (StringUtil.isEmpty(model.getTeacher().getIntroduce())) {
                        rlInstructContainer.setVisibility(View.GONE);
                    }
                    hasMesure = true;
                }
                return true;
            }
        });
    }
}

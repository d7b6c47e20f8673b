/*
 * Lets the student rate an order's course with one to five stars, write a text review and
 * optionally mark it anonymous, then submits it through CourseManager.addComment. The order
 * arrives as a Serializable intent extra and fills the course and teacher labels. Star taps store
 * starNumber and recolour the stars, and a text watcher keeps the length tip current. Publishing
 * disables the button, requires at least 15 trimmed characters and a non-zero rating, then shows a
 * progress dialog. The ACTION_ADD_COMMENT broadcast later hides the dialog, re-enables the button
 * and either closes the page or toasts the returned message.
 */
package com.valravia.student.ui.activities.my;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.common.Const;
import com.valravia.student.manager.CourseManager;
import com.valravia.student.model.OrderModel;
import com.valravia.student.ui.activities.BaseActivity;
import com.valravia.student.ui.utils.DialogUtils;
import com.common.lib.navigation.NavBarLayout;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class NewCommentActivity extends BaseActivity implements View.OnClickListener{
    private ImageView img_star1,img_star2,img_star3,img_star4,img_star5,imgAnony;
    private TextView txt_classname,txt_teachername,starinfo,commentTip,txt_anony,txt_tips;
    private EditText edit_comment;
    private Button btn_publish;
    /**
     * Current rating, 0 until a star is tapped; star taps set it to 1–5, and publishing refuses 0.
     */
    private int starNumber = 0;
    /**
     * Anonymous flag sent with the comment, always holding ANONY or NORMAL; findViewById starts it
     * at NORMAL and each tap on the checkbox image or its label flips it.
     */
    private String strAnony;
    private static final String ANONY = "1";
    private static final String NORMAL = "0";
    private OrderModel orderModel;
    /**
     * The five star images in left-to-right order, so index j is star j+1; changeStarArrayList
     * depends on this order and on the size being exactly five.
     */
    private List<ImageView> list;



    private TextWatcher txtWatch =new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Below 15 characters the tip shows how many more are needed, e.g. 9 typed gives 6;
            // from 15 on it shows what remains of 500, e.g. 120 typed gives 380. The count uses
            // the raw text, spaces included.
            if(editable.toString().length()<15){
                commentTip.setText("还需输入"+(15-editable.toString().length())+"字");
            }else{
                commentTip.setText("还可输入"+(500-editable.toString().length())+"字");
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_comment;
    }

    //初始化外部传值消息
    protected void initBundleExtra() {
        // Requires the launching intent to carry the order under the "model" key; with no extras
        // getExtras() returns null and this throws, and initData and publishing both dereference
        // orderModel.
        orderModel = (OrderModel)getIntent().getExtras().getSerializable("model");
    }

    //初始化控件
    protected void findViewById() {
        txt_classname = (TextView)findViewById(R.id.activity_new_comment_class_name_text);
        txt_teachername = (TextView)findViewById(R.id.activity_new_comment_teacher_name_text);
        starinfo = (TextView)findViewById(R.id.activity_new_comment_starinfo);
        commentTip = (TextView)findViewById(R.id.activity_new_comment_txtlable_tips);
        txt_anony = (TextView)findViewById(R.id.activity_new_comment_txt_anony);
        txt_tips = (TextView)findViewById(R.id.activity_new_comment_txtlable_tips);
        img_star1 = (ImageView)findViewById(R.id.activity_new_comment_star1);
        img_star2 = (ImageView)findViewById(R.id.activity_new_comment_star2);
        img_star3 = (ImageView)findViewById(R.id.activity_new_comment_star3);
        img_star4 = (ImageView)findViewById(R.id.activity_new_comment_star4);
        img_star5 = (ImageView)findViewById(R.id.activity_new_comment_star5);
        imgAnony = (ImageView)findViewById(R.id.activity_new_comment_img_anony);
        edit_comment = (EditText)findViewById(R.id.activity_new_comment_edit_comment);
        btn_publish = (Button)findViewById(R.id.activity_new_comment_btn_publish);

        list = new ArrayList();
        list.add(img_star1);
        list.add(img_star2);
        list.add(img_star3);
        list.add(img_star4);
        list.add(img_star5);

        strAnony = NORMAL;

        //添加文本监听事件
        edit_comment.addTextChangedListener(txtWatch);
        //添加点击监听
        registerOnClickListener();
    }

    //初始化标题栏
    protected void initTitle(NavBarLayout navBarLayout) {
        // The back arrow asks for confirmation instead of closing at once, since leaving discards
        // the typed review.
        navBarLayout.setHomeBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmGoback();
            }
        });
        navBarLayout.setTitle(R.string.common_comment);
    }

    /**
     * Reads orderModel set in initBundleExtra and writes to views bound in findViewById, so both
     * must have run before this.
     */
    protected void initData(Bundle savedInstanceState) {
        //初始化课程和老师信息
        txt_classname.setText(orderModel.getCourse_name());
        txt_teachername.setText("老师："+orderModel.getTeacher_user_name());
    }

    //返回提示框
    private void confirmGoback() {
        // The dialog is shown before its colour and content are set; the "leave" button finishes
        // the activity, while "continue" only dismisses the dialog and keeps the draft.
        final DialogUtils dialog = new DialogUtils(this);
        dialog.show();
        dialog.setRightTextColor(R.color.warning_stroke_color);
        dialog.initCustemView(null, "离开后评价内容将清空，任然要离开吗？", null, null, "离开",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, "继续评价", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * The activity itself handles every tap; onClick tells the views apart by id.
     */
    private void registerOnClickListener() {
        imgAnony.setOnClickListener(this);
        txt_anony.setOnClickListener(this);
        btn_publish.setOnClickListener(this);
        img_star1.setOnClickListener(this);
        img_star2.setOnClickListener(this);
        img_star3.setOnClickListener(this);
        img_star4.setOnClickListener(this);
        img_star5.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each star case records the rating and redraws the stars; both anonymous views share one
        // toggle; the publish case validates and sends.
        switch (view.getId()){
            case R.id.activity_new_comment_star1:
                starNumber = 1;
                changeStarArrayList(1);
                break;
            case R.id.activity_new_comment_star2:
                starNumber = 2;
                changeStarArrayList(2);
                break;
            case R.id.activity_new_comment_star3:
                starNumber = 3;
                changeStarArrayList(3);
                break;
            case R.id.activity_new_comment_star4:
                starNumber = 4;
                changeStarArrayList(4);
                break;
            case R.id.activity_new_comment_star5:
                starNumber = 5;
                changeStarArrayList(5);
                break;
            case R.id.activity_new_comment_img_anony:
            case R.id.activity_new_comment_txt_anony:
                // Flips between the two flag values and swaps the checkbox image to match the new
                // state.
                if(strAnony.equals(ANONY)){
                    strAnony = NORMAL;
                    imgAnony.setImageResource(R.drawable.ic_check_nor_n);
                }else{
                    strAnony = ANONY;
                    imgAnony.setImageResource(R.drawable.ic_check_press_n);
                }
                break;
            case R.id.activity_new_comment_btn_publish:
                // Disabled first so repeated taps cannot send duplicate requests; each early exit
                // below re-enables it, and after sending it stays disabled until onReceive handles
                // the ACTION_ADD_COMMENT result.
                btn_publish.setClickable(false);
                String content = edit_comment.getText().toString().trim();
                // The minimum counts the trimmed text, so 10 letters padded with spaces still
                // fail; the rating is checked only once the length passes.
                if(content.length()<15){
                    ToastUtils.showShortToast(this,"评论内容没到15字哦~写一些上课感受吧~");
                    btn_publish.setClickable(true);
                    break;
                }else{
                    if(starNumber==0){
                        ToastUtils.showShortToast(this,"星星不能空着哦~给老师打个分吧~");
                        btn_publish.setClickable(true);
                        break;
                    }else{

                        //开始发送评论数据
                        showProgressDialog(true);
                        String order_id = orderModel.getPurchase_id();
                        // The text sent is the field content as typed, not the trimmed copy used
                        // for the check; score is the star count as a string, e.g. "4".
                        String comment = edit_comment.getText().toString();
                        String score = String.valueOf(starNumber);
                        // The outcome is handled in onReceive through the ACTION_ADD_COMMENT
                        // broadcast registered in setBroadcastFilter.
                        CourseManager.getInstance().addComment(order_id,comment,score,strAnony);
                        break;
                    }

                }
        }
    }

    /**
     * Colours stars 1..i orange and the rest gray, then sets the rating label and writing hint;
     * e.g. i=3 makes indices 0–2 orange and 3–4 gray. Only called with 1–5: a value above 5 would
     * make list.get go out of range, and 0 would gray every star without changing the label.
     */
    private void changeStarArrayList(int i) {
        for(int j=0;j<i;j++){
            list.get(j).setImageResource(R.drawable.ic_evaluation_star_orange_n);
        }
        for(int k=i;k<5;k++){
            list.get(k).setImageResource(R.drawable.ic_evaluation_star_gray_n);
        }
        // Ratings 2 and 3 share one hint, as do 4 and 5; only the label text differs between them.
        if(1==i){
            starinfo.setText("极不满意");
            edit_comment.setHint("对老师不满意？可以先跟老师沟通一下哦");
        }else if(2==i){
            starinfo.setText("不满意");
            edit_comment.setHint("说说老师哪儿可以改进，帮助老师一起进步吧");
        }else if(3==i){
            starinfo.setText("一般");
            edit_comment.setHint("说说老师哪儿可以改进，帮助老师一起进步吧");
        }else if(4==i){
            starinfo.setText("满意");
            edit_comment.setHint("写点感受吧，对其他同学很有帮助哦~");
        }else if(5==i){
            starinfo.setText("非常满意");
            edit_comment.setHint("写点感受吧，对其他同学很有帮助哦~");
        }
    }


    /**
     * 接收评论的发表是否成功
     */
    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_ADD_COMMENT);
    }

    @Override
    public void onReceive(String action, int type, final Bundle bundle) {
        if(Const.NOTIFY_ACTION.ACTION_ADD_COMMENT.equals(action)) {
            dismissProgressDialog();
            // Re-enabled for either outcome so the user can retry after a failure.
            btn_publish.setClickable(true);
            // TYPE_OPERATION_SUCCEED means the comment was posted, so the page closes. TYPE_OPERATION_FAILED means it failed,
            // and bundle carries the "message" text to show.
            if(type == Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED) {
                //评论发表成功，关闭页面
                finish();

            }else if(type == Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED) {
                // bundle is read only on failure; if the "message" key is missing, getString
                // returns null.
                String message = bundle.getString("message");
                ToastUtils.showShortToast(this, message);
            }
        }
    }

}

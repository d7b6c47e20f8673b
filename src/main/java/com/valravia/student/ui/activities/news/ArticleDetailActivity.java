/*
 * Shows a news article in the inherited web view and links it to a native comment box, a comment
 * counter and a favourite button in the nav bar. The page and the activity talk through the Jockey
 * bridge. The page asks for the comment dialog, pushes the comment count and favourite status, and
 * opens linked articles. The activity sends comments and scroll requests back with jockey.send.
 * Favourite state lives in isFavourite and article_number; it is set by the page's
 * setFavouriteInfo event and by broadcasts handled in onReceive, and each change rebuilds the nav
 * bar menu.
 */
package com.valravia.student.ui.activities.news;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hk.zenvenix.common.util.NetworkStatusUtil;
import com.baijiahulian.common.utils.StringUtils;
import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.ActivityHelper;
import com.valravia.student.common.Const;
import com.valravia.student.manager.FavouriteManager;
import com.valravia.student.manager.NewsManager;
import com.valravia.student.ui.activities.web.WebViewActivity;
import com.common.lib.navigation.NavBarLayout;
import com.common.lib.navigation.NavBarMenu;
import com.common.lib.navigation.NavBarMenuItem;
import com.common.lib.navigation.OnNavBarMenuListener;
import com.common.lib.utils.DipPixUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.jockeyjs.JockeyHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ArticleDetailActivity extends WebViewActivity implements View.OnClickListener {
    private RelativeLayout rlFoot;
    private ImageView imgCmt,  imgShare;
    private TextView tvCmtNum;
    private EditText etCmt;
    /**
     * Article id as a decimal string. It comes first from the intent's "number" extra, then is
     * replaced by showCmt and setFavouriteInfo, and broadcasts for other articles are filtered out
     * by comparing against it.
     */
    private String article_number;
    /**
     * Id of the comment being replied to; it is only put into the sendComment payload while
     * isCmtToCmt is true.
     */
    private String comment_id;
    private ArticleCommentView cmtView;
    /**
     * True when the dialog was opened by the page's writeComment event (a reply), false when
     * opened from the footer; it decides whether comment_id is sent.
     */
    private boolean isCmtToCmt = false;
    /**
     * Created once in initView and shown and dismissed repeatedly, so unsent text in its input
     * survives closing the dialog.
     */
    private CmtDialog bgDialog;
    private boolean isFavourite = false;
    /**
     * Page title from onReceivedTitle, used only as a field of the analytics event sent when
     * adding a favourite.
     */
    private String article_name;
    /**
     * Overlay built by addInstruction; it stays null if that method never attaches one.
     */
    private FrameLayout flInstructionContainer;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_detail;
    }

    @Override
    protected void initBundleExtra() {
        super.initBundleExtra();
        // Stays null when the intent has no "number" extra, which makes initData skip the
        // favourite lookup.
        article_number = getIntent().getStringExtra("number");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if(article_number != null){
            // A non-numeric id leaves number at 0, and ids of 0 or less skip the lookup. For
            // example, "abc" fails to parse and sends no request, while "42" calls
            // articleIsFavorite(42).
            long number = 0;
            try{
                number = Long.parseLong(article_number);                
            }catch(Exception e){
                e.printStackTrace();
            }
            if(number > 0){
                // onReceive picks up ACTION_FETCH_PUBMED_IS_FAVORITE broadcasts whose long
                // "number" matches article_number, and sets the icon state from their "flag".
                NewsManager.getInstance().articleIsFavorite(number);
            }
        }
    }

    @Override
    protected void setJockeyEvents() {
        super.setJockeyEvents();
        jockey.on("writeComment", new JockeyHandler(){
            @Override
            protected void doPerform(Map<Object, Object> payload){
                // The placeholder becomes the dialog hint, and both ids are kept for the later
                // sendComment.
                String place_holder = (String) payload.get("place_holder");
                // This local hides the field of the same name; showCmt copies it into the field.
                String article_number = (String) payload.get("article_number");
                String comment_id = (String) payload.get("comment_id");
                showCmt(place_holder, article_number, comment_id);
            }
        });
        jockey.on("sendWebMessage", new JockeyHandler(){
            @Override
            protected void doPerform(Map<Object,Object> payload){
                // The count arrives as a string; showCmtNum hides the counter when it is exactly
                // "0".
                String cmt_num = (String) payload.get("comment_num");
                showCmtNum(cmt_num);
            }
        });
        jockey.on("setFavouriteInfo", new JockeyHandler(){
            @Override
            protected void doPerform(Map<Object,Object> payload){
                String fav_status = (String) payload.get("fav_status");
                // Any value other than the string "true" counts as not favourite.
                if(fav_status.equals("true")){
                    isFavourite = true;
                }else{
                    isFavourite = false;
                }
                article_number = (String) payload.get("number");
                // resetLayout followed by initTitle installs a fresh ArticleMenuListener, whose
                // onCreateOptionsMenu picks the icon from the new isFavourite.
                navBarLayout.resetLayout();
                initTitle(navBarLayout);
            };
        });
        jockey.on("toNewsDetail", new JockeyHandler(){
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                String url = (String) payload.get("web_url");
                String number = (String)payload.get("number");
                // Links without a web_url are ignored; the others start the intent built by
                // ActivityHelper, passing the number along.
                if(!TextUtils.isEmpty(url)){
                    Intent intent = ActivityHelper.getArticleDetailIntent(ArticleDetailActivity.this,url, null, null,number);
                    startActivity(intent);
                }
            }
        });
    }
    
    @Override
    protected void clearJockeyEvents() {
        super.clearJockeyEvents();
        // Removes the same four handlers registered in setJockeyEvents, so the page can no longer
        // call into this activity.
        jockey.off("writeComment");
        jockey.off("sendWebMessage");
        jockey.off("setFavouriteInfo");
        jockey.off("toNewsDetail");
    }
    
    @Override
    protected void findViewById() {
        super.findViewById();
        initView();
    }
    
    private void initView(){
        rlFoot = (RelativeLayout) findViewById(R.id.activity_article_detail_foot);
        imgCmt = (ImageView) findViewById(R.id.activity_article_detail_comment);
        tvCmtNum = (TextView) findViewById(R.id.activity_article_detail_comment_num);
        etCmt = (EditText) findViewById(R.id.activity_article_detail_cmt_et);
        
        // The dialog and its content view are built here once, before any Jockey event can call
        // showCmt, which relies on both existing.
        bgDialog = new CmtDialog(this, R.style.DialogThemeNoAnim);
        cmtView = new ArticleCommentView(this);
        // The width is the full display width, so the dialog content spans the screen.
        bgDialog.setContentView(cmtView, new ViewGroup.LayoutParams(DipPixUtil.getWindowDiaplay(this).getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        
        // The footer's click area opens the dialog; etCmt itself only mirrors the draft text,
        // which afterTextChanged writes.
        findViewById(R.id.activity_article_detail_cmt_et_click).setOnClickListener(this);
        imgCmt.setOnClickListener(this);
        
        // The guide overlay appears at most once. The setting is written whether or not
        // addInstruction found a FrameLayout parent to attach to.
        if(!AppContext.getInstance().commonSetting.isFavouriteNewsInstructionShown()){
            addInstruction();
            AppContext.getInstance().commonSetting.setFavouriteNewsInstruction(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.activity_article_detail_comment:
            // Asks the page to scroll to its comment section; the scrolling is done on the web
            // side.
            jockey.send("scrollToComment", webView);
            break;
        case R.id.activity_article_detail_cmt_et_click:
            // Opening from the footer makes a top-level comment: it leaves reply mode and clears
            // the hint. comment_id keeps its old value but is not sent.
            isCmtToCmt = false;
            cmtView.setHint("");
            bgDialog.show();
            break;
        }
    }
    
    @Override
    protected void initWebChromeClient() {
        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Only stored here; the nav bar title itself is cleared in onPageFinished.
                article_name = title;
                super.onReceivedTitle(view, title);
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressbar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
    }
    

    /**
     * Reply entry point used by the writeComment event. It stores the ids, switches to reply mode
     * and opens the shared dialog with the page's placeholder as the hint.
     */
    public void showCmt(String hint, String article_number, String comment_id){
        this.article_number = article_number;
        this.comment_id = comment_id;
        isCmtToCmt = true;
        cmtView.setHint(hint);
        bgDialog.show();
    }
    
    /**
     * Uses INVISIBLE rather than GONE for "0", so the counter keeps its space in the footer.
     */
    public void showCmtNum(String num){
        tvCmtNum.setText(num);
        if(num.equals("0")){
            tvCmtNum.setVisibility(View.INVISIBLE);
        }else{
            tvCmtNum.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Dialog anchored to the bottom. ADJUST_RESIZE lets the window shrink above the soft keyboard,
     * and touches outside the dialog cancel it.
     */
    private class CmtDialog extends Dialog{

        public CmtDialog(Context context, int theme) {
            super(context, theme);
        }
        
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            getWindow().setGravity(Gravity.BOTTOM);
            setCanceledOnTouchOutside(true);
        }
        
    }
    
    /**
     * Full-size container holding the inflated input row at the bottom. Typing mirrors a draft
     * into the footer, and the send button posts the text to the page.
     */
    private class ArticleCommentView extends LinearLayout{
        private EditText etSend;
        private TextView tvSend;
        private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        
        public ArticleCommentView(Context context) {
            super(context);
            View v = LayoutInflater.from(getContext()).inflate(R.layout.view_article_comment, null);
            params.gravity = Gravity.BOTTOM;
            v.setLayoutParams(params);
            addView(v);
            // consume clicks on the input area so they don't close the dialog
            v.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(View v) {
                    
                }
            });
            // Taps on the empty area above the input row reach this container and close the
            // dialog.
            setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(View v) {
                    bgDialog.dismiss();
                }
            });
            // Looked up through this container after addView, because the row was inflated without
            // a parent.
            etSend = (EditText) findViewById(R.id.activity_article_detail_send_et);
            etSend.requestFocus();
            tvSend = (TextView) findViewById(R.id.activity_article_detail_send);
            // The send label starts grey; afterTextChanged turns it orange once there is text.
            tvSend.setTextColor(getResources().getColor(R.color.gray_300_n));
            tvSend.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty input does nothing. Without a network a toast reports that there is no
                    // connection, and the dialog stays open with the text kept.
                    if(!StringUtils.isEmpty(etSend.getText().toString())){
                        if(!NetworkStatusUtil.isNetworkConnected(ArticleDetailActivity.this)){
                            Toast.makeText(getContext(), "无网络连接，请检查你的网络", Toast.LENGTH_SHORT).show();
                        }else{
                            HashMap<Object, Object> payload = new HashMap<Object, Object>();
                            payload.put("content", etSend.getText().toString());
                            // Both branches send the same sendComment event, so the page tells a
                            // reply from a new comment only by the presence of comment_id.
                            if(isCmtToCmt){
                                payload.put("comment_id", comment_id);
                                jockey.send("sendComment", webView, payload);
                            }else{
                                jockey.send("sendComment", webView, payload);
                            }
                            // Clearing the text fires afterTextChanged, which resets the footer to
                            // its placeholder and greys the send label before the dialog closes.
                            etSend.setText("");
                            bgDialog.dismiss();
                        }
                    }
                    
                }
            });
            etSend.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text shows the "写评论..." placeholder in the footer. Otherwise the text
                    // gets a red "[草稿]" draft prefix. For example, "hi" shows as "[草稿]hi", with
                    // only the first 4 characters red.
                    if(StringUtils.isEmpty(s.toString())){
                        etCmt.setText("写评论...");
                    }else{
                        SpannableString ss = new SpannableString("[草稿]" + s.toString());
                        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_n)), 0, "[草稿]".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        etCmt.setText(ss);
                    }
                    // The send label colour follows the same empty check: grey for empty text,
                    // orange otherwise.
                    if(StringUtils.isEmpty(s.toString())){
                        tvSend.setTextColor(getResources().getColor(R.color.gray_300_n));
                    }else{
                        tvSend.setTextColor(getResources().getColor(R.color.orange_n));
                    }
                    // Only warns at 140 characters or more; the text is neither cut here nor
                    // blocked from sending.
                    if(s.toString().length() >= 140){
                        Toast.makeText(getContext(), "评论内容不可以超过140个字哦~", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        
        public void setHint(String hint){
            etSend.setHint(hint);
        }
    }
    
    @Override
    protected void onPageFinished() {
        super.onPageFinished();
        // Clears the nav bar title after each page finishes loading.
        navBarLayout.setTitle("");
    }
    
    /**
     * Lets onBackPressed dismiss the guide overlay before leaving the screen.
     */
    private boolean isInstructionShowing = false;
    public void addInstruction(){
        // Attaches only when rootView's parent is a FrameLayout. The overlay is a full-size
        // translucent layer with the guide image pinned top-right, 8dp in, and tapping anywhere on
        // it removes it.
        if(rootView != null){
            final ViewParent viewParent = rootView.getParent();
            if(viewParent instanceof FrameLayout){
                final FrameLayout frameLayout = (FrameLayout)viewParent;
                
                flInstructionContainer = new FrameLayout(this);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                flInstructionContainer.setLayoutParams(params);
                flInstructionContainer.setBackgroundColor(getResources().getColor(R.color.transparent_30));
                
                ImageView guideImage =  new ImageView(this);
                FrameLayout.LayoutParams lpImg = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                lpImg.gravity = Gravity.TOP|Gravity.RIGHT;
                lpImg.topMargin = DipPixUtil.dip2px(this, 8);
                lpImg.rightMargin = DipPixUtil.dip2px(this, 8);
                guideImage.setLayoutParams(lpImg);
                guideImage.setImageResource(R.drawable.img_guide_news);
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
    }
    
    @Override
    public void onBackPressed() {
        // While the overlay shows, Back only dismisses it. performClick runs the overlay's
        // listener, which removes the overlay from its parent.
        if(isInstructionShowing){
            isInstructionShowing = false;
            if(flInstructionContainer != null){
                flInstructionContainer.performClick();
            }else{
                super.onBackPressed();
            }
            return;
        }
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        super.initTitle(navBarLayout);
        // Each call installs a new listener. Calling resetLayout and then this method is how the
        // favourite icon is refreshed.
        navBarLayout.setNavBarMenuListener(new ArticleMenuListener(this));
    }
    
    private class ArticleMenuListener implements OnNavBarMenuListener{
        
        public ArticleMenuListener(Context context){
        }
        @Override
        public NavBarMenu onCreateOptionsMenu() {
            NavBarMenu menu = new NavBarMenu();
            // Single item with id 0: a blue icon when the article is a favourite, grey otherwise.
            if(isFavourite){
                menu.addItem(0, R.drawable.ic_kx_fav_blue, "收藏", true);
            }else{
                menu.addItem(0, R.drawable.ic_kx_fav_grey, "收藏", true);
            }
            return menu;
        }
        
        @Override
        public void onPrepareOptionsMenu(NavBarMenu menu) {
        }
        
        @Override
        public boolean onOptionsItemSelected(NavBarMenuItem item) {
            // Without an article number a tap does nothing. The tap does not flip isFavourite;
            // onReceive flips it when the add or delete broadcast reports success. Only adding
            // sends an analytics event.
            if(!StringUtils.isEmpty(article_number)){
                if(isFavourite){
                    FavouriteManager.getInstance().deleteFavouriteArticle(article_number);
                }else{
                    HashMap<String,String>map = new HashMap<String,String>();
                    map.put("news_number", article_number);
                    map.put("news_name", article_name);
                    MobclickAgent.onEvent(ArticleDetailActivity.this, "InformationDetailPages_CollectIconClick", map);
                    FavouriteManager.getInstance().addFavouriteArticle(article_number);
                }
            }
            return false;
        }
    }
    


    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
        // Registers the three actions that onReceive handles, on top of those added by the base
        // class.
        filter.addAction(Const.NOTIFY_ACTION.ACTION_DELETE_FAVOURITE_ARTICLE);
        filter.addAction(Const.NOTIFY_ACTION.ACTION_ADD_FAVOURITE_ARTICLE);
        filter.addAction(Const.NOTIFY_ACTION.ACTION_FETCH_PUBMED_IS_FAVORITE);
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle data){
        super.onReceive(action, resultCode, data);
        if(Const.NOTIFY_ACTION.ACTION_ADD_FAVOURITE_ARTICLE.equals(action) || Const.NOTIFY_ACTION.ACTION_DELETE_FAVOURITE_ARTICLE.equals(action)){
            String number = data.getString("number");
            // Add and delete results carry the number as a String, and results for other articles
            // are ignored. The message toast shows on both success and failure.
            if(article_number != null && article_number.equals(number)){
                // TYPE_OPERATION_SUCCEED: request succeeded
                if(resultCode == Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED){
                    // The payload carries no state flag, so a successful add or delete flips the
                    // local state.
                    isFavourite = !isFavourite;
                    navBarLayout.resetLayout();
                    initTitle(navBarLayout);
                }
                ToastUtils.showShortToast(this, data.getString("message"));
            }
        }else if(Const.NOTIFY_ACTION.ACTION_FETCH_PUBMED_IS_FAVORITE.equals(action)){
            // Here the number is a long and is compared as its decimal string. For example, 42L
            // matches "42" but not "042".
            long number = data.getLong("number");
            if(article_number != null && article_number.equals(String.valueOf(number))){
                switch(resultCode){
                case Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED:
                    // On failure a non-empty message is shown as a toast; any other result code is
                    // ignored.
                    isFavourite = data.getBoolean("flag");
                    navBarLayout.resetLayout();
                    initTitle(navBarLayout);
                    break;
                case Const.NOTIFY_TYPE.TYPE_OPERATION_FAILED:
                    String message = data.getString("message");
                    if(!TextUtils.isEmpty(message)){
                        ToastUtils.showShortToast(this, message);
                    }
                    break;
                }
            }
        }
    }
}

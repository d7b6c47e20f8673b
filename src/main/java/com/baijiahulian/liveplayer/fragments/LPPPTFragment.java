/*
 * Drives a whiteboard that shows document pages as backgrounds and draws shapes over them.
 * onResume builds the whiteboard view when it is missing and adds it to the frame; once the
 * surface exists, it starts both view models and loads the doc list and page. onPause tears the
 * view down and stops both view models. The view models call back through setDocList, updatePage,
 * setMaxPage and the shape methods, and page swipes go back to them through changePage. mDocList
 * maps whiteboard positions to docId and index pairs, and isEditable gates touch drawing and menu
 * toggling; mWhiteBoardView is null between a pause and the next resume.
 */
package com.baijiahulian.liveplayer.fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.liveplayer.R;
import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.dialogs.LPCommonDialog;
import com.baijiahulian.liveplayer.models.LPShapeModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomShapeMultipleModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomShapeSingleModel;
import com.baijiahulian.liveplayer.utils.LPDialogUtil;
import com.baijiahulian.liveplayer.utils.LPRxUtils;
import com.baijiahulian.liveplayer.utils.LPShapeConverter;
import com.baijiahulian.liveplayer.viewmodels.LPDocListViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPPPTViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPShapeViewModel;
import com.baijiahulian.liveplayer.viewmodels.LPVideoViewModel;
import com.baijiahulian.liveplayer.viewmodels.modules.LPPPTModule;
import com.baijiahulian.liveplayer.views.whiteboard.GifPlaceHolderView;
import com.baijiahulian.liveplayer.views.whiteboard.LPWhiteBoardView;
import com.baijiahulian.liveplayer.views.whiteboard.Shape;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.functions.Action1;

/**
 * ppt和BoardView的controller
 */
public class LPPPTFragment extends LPBaseAnimSwitchFragment implements LPPPTViewModel.LPPPTFragmentInterface,
        View.OnClickListener, LPShapeViewModel.LPShapeReceiverListener {

    @Inject
    LPPPTViewModel viewModel;
    @Inject
    LPShapeViewModel shapeViewModel;
    @Inject
    LPDocListViewModel docListViewModel;
    private LPWhiteBoardView.PageAdapter mAdapter;

    private ImageView mClearIv;
    private TextView mPageTv;
    private FrameLayout mWhiteBoardFrameLayout;
    private LPWhiteBoardView mWhiteBoardView;

    /**
     * Position in this list is the whiteboard page position; each entry gives that page's
     * background url and the docId and index sent with changePage.
     */
    private List<LPDocListViewModel.DocModel> mDocList = new ArrayList<>();
    /**
     * Starts as full screen, so setPPTShowWay acts only when a different value arrives.
     */
    private LPConstants.LPPPTShowWay mPPTShowWay = LPConstants.LPPPTShowWay.SHOW_FULL_SCREEN;

    /**
     * Starts false: touch drawing is off and the clear button and page label stay hidden until
     * changePPTCanvasMode flips it.
     */
    private boolean isEditable = false;
    /**
     * Last position the user selected; onPageSelected compares against it, so selecting the same
     * position again sends no second changePage.
     */
    private int currentPageIndex = 0;


    @Override
    protected Object getModule() {
        return new LPPPTModule(this, this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.lp_fragment_ppt;
    }

    /**
     * Drops the whiteboard from the media overlay layer before onPause removes and discards it;
     * showView runs in the reverse order so the view that onResume creates is the one raised.
     */
    public void hideView() {
        mWhiteBoardView.setZOrderMediaOverlay(false);
        onPause();
    }

    public void showView() {
        onResume();
        mWhiteBoardView.setZOrderMediaOverlay(true);
    }

    /**
     * 设置docList
     * @param list
     */
    @Override
    public void setDocList(List<LPDocListViewModel.DocModel> list) {
        // Replaces the list the adapter reads, then installs a fresh adapter so the whiteboard
        // sees the new count and urls.
        this.mDocList = list;
        mWhiteBoardView.setPageAdapter(getNewAdapter(), false);
        int temp = mWhiteBoardView.getCurrentPageIndex();

        //防止页数不一致问题
        int currentPage = viewModel.getCurrentPage();
        if (temp != currentPage && currentPage < mDocList.size()) {
            mWhiteBoardView.setCurrentPageIndex(currentPage);
        }
        updatePage(currentPage);
    }

    /**
     * The adapter reads mDocList on every call rather than keeping its own copy, so later
     * reassignments of the field are visible through it.
     */
    private LPWhiteBoardView.PageAdapter getNewAdapter() {
        if (mAdapter != null) {
            mAdapter = null;
        }
        mAdapter = new LPWhiteBoardView.PageAdapter() {
            @Override
            public int getCount() {
                return mDocList.size();
            }

            @Override
            public String getBackground(int position) {
                String pptPath;
                pptPath = mDocList.get(position).url;
                return pptPath;
            }
        };
        return mAdapter;
    }

    @Override
    public void setPPTShowWay(LPConstants.LPPPTShowWay pptShowWay) {
        //判断ppt显示方式是否变化
        if (mPPTShowWay != pptShowWay) {
            mPPTShowWay = pptShowWay;
            //ppt展示方式需要改下
            if (mPPTShowWay == LPConstants.LPPPTShowWay.SHOW_FULL_SCREEN) {
                if (mWhiteBoardView!=null){
                    mWhiteBoardView.setScaleType(LPWhiteBoardView.ScaleType.FIT_CENTER);
                }
            } else if (mPPTShowWay == LPConstants.LPPPTShowWay.SHOW_COVERED && mWhiteBoardView!=null) {
                mWhiteBoardView.setScaleType(LPWhiteBoardView.ScaleType.FIT_XY);
            }
        }
    }

    @Override
    public void updatePage(int index) {
        // Indexes at or past the list size are ignored and leave the label unchanged. The label is
        // one-based: index 2 with 5 docs shows 3/5, and the same text goes to the view model.
        if(index < mDocList.size()){
            if(mWhiteBoardView!=null && mWhiteBoardView.getCurrentPageIndex() != index)
                mWhiteBoardView.setCurrentPageIndex(index);
            String pageInfo = (index + 1) + "/" + mDocList.size();
            mPageTv.setText(pageInfo);
            viewModel.updatePageInfo(pageInfo);
        }
    }

    @Override
    public void setMaxPage(int maxPage) {
        // Skipped while the view is torn down; surfaceCreated applies the view model's max page
        // again.
        if(mWhiteBoardView!=null){
            mWhiteBoardView.setMaxPage(maxPage);
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initViews();
        registerListner();
        initDatas();
        // Sets the inherited isFullScreen flag: true only when the video view model reports the
        // PPT as the full-screen item.
        isFullScreen = (viewModel.getVideoViewModel().getCurrentFullScreenType() == LPVideoViewModel.FULL_SCREEN_PPT);
    }

    @Override
    protected void showMenu() {
        viewModel.switchFullScreen(getRect());
    }

    private void initViews() {
        mClearIv = (ImageView) view.findViewById(R.id.lp_fragment_ppt_clear_iv);
        mPageTv = (TextView) view.findViewById(R.id.lp_fragment_ppt_page_tv);
        mWhiteBoardFrameLayout = (FrameLayout) view.findViewById(R.id.fragment_ppt_whiteboard_fl);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Built only when missing; onPause nulls the field, so each resume after a pause creates a
        // new whiteboard with new listeners.
        if (null == mWhiteBoardView) {
            mWhiteBoardView = new LPWhiteBoardView(getActivity());
            mWhiteBoardView.setOnPageSelectedListener(new LPWhiteBoardView.OnPageSelectedListener() {
                @Override
                public void onPageSelected(LPWhiteBoardView mPptView, int position) {
                    // Only a real change of position sends changePage with that page's docId and
                    // index, updates the label and records the position.
                    if (currentPageIndex != position) {
                        LPDocListViewModel.DocModel docModel = mDocList.get(position);
                        viewModel.changePage(docModel.docId, docModel.index);
                        updatePage(position);
                        currentPageIndex = position;
                    }
                }
            });
            mWhiteBoardView.setOnSingleTapListener(new LPWhiteBoardView.OnSingleTapListener() {
                @Override
                public void onSingleTap(LPWhiteBoardView whiteBoard) {
                    // In full screen a tap toggles the menu bar only while drawing is off; outside
                    // full screen it calls showMenu.
                    if (isFullScreen){
                        if (!isEditable){
                            viewModel.transitionMenuBar();
                        }
                    }else {
                        showMenu();
                    }

                }
            });
            mWhiteBoardView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lp_bg_ppt));
            GifPlaceHolderView mGifPlaceHolderView = new GifPlaceHolderView(getContext());
            mGifPlaceHolderView.setGifResources(new int[]{R.drawable.lp_bg_ppt_place_holder});
            mWhiteBoardView.setPlaceHolderView(mGifPlaceHolderView);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
        // Added on every resume because onPause removes all of the frame's children.
        mWhiteBoardFrameLayout.addView(mWhiteBoardView, layoutParams);
        mWhiteBoardView.resume();

        // Setup that needs the surface waits for surfaceCreated; the callback removes itself after
        // running, so it runs once per added callback.
        mWhiteBoardView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                viewModel.start();
                shapeViewModel.start();
                mWhiteBoardView.setOnShapeListener(shapeViewModel);
                // setDocList runs only when the list has entries, but the doc page index, touch
                // state and max page are applied either way.
                mDocList = docListViewModel.getDocList();
                if (mDocList.size() > 0) {
                    setDocList(mDocList);
                }
                mWhiteBoardView.setCurrentPageIndex(docListViewModel.getDocPageIndex());
                mWhiteBoardView.setTouchEnable(isEditable);
                mWhiteBoardView.setMaxPage(viewModel.getmMaxPage());
                holder.removeCallback(this);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });

        //设置WhiteBoard的zOrder，非全屏时放到surface的最上层
        if (!isFullScreen){
            // In full screen the overlay flag is left as it is.
            mWhiteBoardView.setZOrderMediaOverlay(true);
        }
    }

    private void setPageIndex(int index){
        mWhiteBoardView.setCurrentPageIndex(index);
    }

    public void switchToWB(){
        // Switching to the whiteboard shows page 0; switchToPPT jumps to the page the view model
        // gives as the PPT index.
        setPageIndex(0);
    }

    public void switchToPPT(){
        setPageIndex(viewModel.getPPTIndex());
    }

    @Override
    public void onPause() {
        super.onPause();
        // A second pause without a resume in between returns here, so the view models are stopped
        // once per created view.
        if (mWhiteBoardView == null) return;
        mWhiteBoardView.pause();
        // The view is paused, removed and dropped before the view models stop; the null checks in
        // other methods depend on this field staying null until the next resume.
        mWhiteBoardFrameLayout.removeAllViews();
        mWhiteBoardView = null;
        viewModel.stop();
        shapeViewModel.stop();
    }

    private void registerListner() {
        mClearIv.setOnClickListener(this);
        // Clicks on the whole fragment view are throttled to the first one per animation duration.
        // They then follow the single-tap rules, except that the menu bar is toggled through the
        // router view model.
        LPRxUtils.clicks(view)
                 .throttleFirst(getResources().getInteger(R.integer.lp_anim_video_duration), TimeUnit.MILLISECONDS)
                 .subscribe(new Action1<Void>() {
                     @Override
                     public void call(Void aVoid) {
                         if (isFullScreen) {
                             if(!isEditable){
                                 getRouterViewModel().transitionMenuBar();
                             }
                         } else {
                             showMenu();
                         }
                     }
                 });
    }

    private void initDatas() {
        // Hidden at start to match isEditable being false.
        mClearIv.setVisibility(View.GONE);
        mPageTv.setVisibility(View.GONE);
    }

    public void changePPTCanvasMode() {
        // Drawing mode toggles the clear button, page label and whiteboard touch together, so they
        // stay in step with the flag.
        isEditable = !isEditable;
        if(isEditable){
            mClearIv.setVisibility(View.VISIBLE);
            mPageTv.setVisibility(View.VISIBLE);
            mWhiteBoardView.setTouchEnable(true);
        } else {
            mClearIv.setVisibility(View.GONE);
            mPageTv.setVisibility(View.GONE);
            mWhiteBoardView.setTouchEnable(false);
        }

    }

    public boolean isEditable() {
        return isEditable;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the clear button is handled. Confirming erases every shape through the shape view
        // model, cancel just closes the dialog, and both dismiss with state loss allowed.
        if (i == R.id.lp_fragment_ppt_clear_iv) {
            LPDialogUtil.showCommonDialog(getFragmentManager(), "是否清除画笔？", getString(R.string.lp_confirm), new LPCommonDialog.OnButtonClickListener() {
                @Override
                public void onClick(View view, LPCommonDialog dialog) {
                    shapeViewModel.eraseAllShape();
                    dialog.dismissAllowingStateLoss();
                }
            }, getString(R.string.lp_cancel), new LPCommonDialog.OnButtonClickListener() {
                @Override
                public void onClick(View view, LPCommonDialog dialog) {
                    dialog.dismissAllowingStateLoss();
                }
            });
        }
    }

    private void clearCanvas() {
        // Clears only the local drawing, and does nothing while the view is torn down;
        // deleteAllShape goes through here.
        if(mWhiteBoardView!=null)
            mWhiteBoardView.clearWhiteBoard();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void updateShapeInfo(LPResRoomShapeSingleModel model) {
        if(mWhiteBoardView != null){
            // The shape is scaled to the current page's width and height, and its docId and page
            // are mapped to a whiteboard page that may be -1 when no entry matches.
            Shape shape = LPShapeConverter.getShapeFromModel(model.shape, mWhiteBoardView.getCurrentPageWidth(), mWhiteBoardView.getCurrentPageHeight());
            int page = getPageIndex(model.docId, model.page);
            mWhiteBoardView.updateShapeId(page, shape);
        }
    }

    @Override
    public void updateShape(LPResRoomShapeMultipleModel model) {
        if(mWhiteBoardView != null){
            // Every shape in the list lands on the same page, worked out from the model's shared
            // docId and page.
            for(LPShapeModel lpShapeModel : model.shapeList){
                Shape shape = LPShapeConverter.getShapeFromModel(lpShapeModel, mWhiteBoardView.getCurrentPageWidth(), mWhiteBoardView.getCurrentPageHeight());
                int page = getPageIndex(model.docId, model.page);
                mWhiteBoardView.updateShape(page, shape);
            }
        }
    }

    @Override
    public void deleteAllShape() {
        clearCanvas();
    }

    @Override
    public void deleteShape(int page, String id) {
        mWhiteBoardView.deleteShape(page, id);
    }

    @Override
    public void drawAllShape(LPResRoomShapeMultipleModel model) {
        int page = getPageIndex(model.docId, model.page);
        // With a page width of 0 there is no size to scale to, so the raw models go to the view;
        // otherwise each is converted to page size, null results are dropped and the rest are
        // drawn.
        if(mWhiteBoardView.getCurrentPageWidth() == 0){
            mWhiteBoardView.setShapeModels(page, model.shapeList);
        }else {
            ArrayList<Shape> mShapeList = new ArrayList<>();
            for (LPShapeModel shapeModel : model.shapeList){
                Shape shape = LPShapeConverter.getShapeFromModel(shapeModel, mWhiteBoardView.getCurrentPageWidth(), mWhiteBoardView.getCurrentPageHeight());
                if (shape != null){
                    mShapeList.add(shape);
                }
            }
            mWhiteBoardView.drawShapes(page, mShapeList);
        }
    }

    /**
     * 获得白板上页数
     */
    private int getPageIndex(String docId, int index){
        // Linear search for the entry whose docId and index both match, returning its page. When
        // nothing matches, for example a docId absent from the current list, the result is -1.
        for(LPDocListViewModel.DocModel doc : mDocList){
            if(doc.docId.equals(docId) && index == doc.index){
                return doc.page;
            }
        }
        return -1;
    }
}

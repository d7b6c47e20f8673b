/*
 * Hosts a classroom slide-and-whiteboard view: attachPBRoom obtains the doc-list, slide and shape
 * view models from the room, inflates the layout and starts the shape view model. onStart then
 * lazily builds an LPWhiteBoardView inside the frame layout, and once its surface exists it loads
 * the doc list, current page, max page and scale type. Page selections from the whiteboard go
 * through refreshPageInfo, which requests that page's shapes and updates the page label. Shape
 * callbacks from the server become Shapes sized to the current page, or are stored as raw models
 * while the page width is 0. attachPBRoom must run before onStart, since onStart relies on the
 * frame layout and view models it sets up; onStop discards the whiteboard and the next onStart
 * rebuilds it.
 */
package com.zenberix.pbvm.ppt;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.zenberix.pbvm.LPConstants;
import com.zenberix.pbvm.PBRoom;
import com.zenberix.pbvm.models.LPResRoomShapeMultipleModel;
import com.zenberix.pbvm.models.LPResRoomShapeSingleModel;
import com.zenberix.pbvm.models.LPShapeModel;
import com.zenberix.pbvm.ppt.util.LPShapeConverter;
import com.zenberix.pbvm.ppt.views.GifPlaceHolderView;
import com.zenberix.pbvm.ppt.vm.DocListVM;
import com.zenberix.pbvm.ppt.vm.PPTVM;
import com.zenberix.pbvm.ppt.vm.ShapeVM;
import com.zenberix.pbvm.ppt.vm.impl.LPDocListViewModel;
import com.zenberix.pbvm.ppt.whiteboard.LPWhiteBoardView;
import com.zenberix.pbvm.ppt.whiteboard.animppt.LPAnimPPTView;
import com.zenberix.pbvm.ppt.whiteboard.shape.Shape;
import com.zenberix.wzzbvideoplayer.R;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * 课堂页面中的PPT页面
 */

public class LPPPTView extends RelativeLayout implements PPTVM.LPPPTFragmentInterface, ShapeVM.LPShapeReceiverListener,
        LPWhiteBoardView.LPShapeSenderListener, LPWhiteBoardView.OnBoardTouchListener, LifecycleObserver {

    protected TextView mPageTv;
    protected ImageView mArrowLeft;
    protected ImageView mArrowRight;
    protected LPWhiteBoardView mWhiteBoardView;
    protected LPAnimPPTView animPPTView;
    /**
     * Read only when onStart constructs the whiteboard, so changing it afterwards has no effect
     * until a new whiteboard is built.
     */
    protected boolean isAnimPPTEnable = false;
    /**
     * Both tap listeners are kept here so onStart can reapply them to every whiteboard instance it
     * creates.
     */
    private LPWhiteBoardView.OnDoubleTapListener onDoubleTapListener;
    private LPWhiteBoardView.OnSingleTapListener onSingleTapListener;
    private LPWhiteBoardView.PageAdapter mAdapter;
    private FrameLayout mWhiteBoardFrameLayout;
    /**
     * Page 0 of this list is shown as the whiteboard, and refreshPageInfo counts the remaining
     * entries as slide pages.
     */
    private List<LPDocListViewModel.DocModel> mDocList = new ArrayList<>();
    private LPConstants.LPPPTShowWay mPPTShowWay = LPConstants.LPPPTShowWay.SHOW_FULL_SCREEN;
    private PBRoom pbRoom;
    DocListVM docListViewModel;
    PPTVM pptViewModel;
    ShapeVM shapeViewModel;
    private View view;
    private boolean isAttached;
    private boolean isEditable = false;
    private boolean flipEnable = true;
    /**
     * Stays -1 until onPageSelected runs; while it is negative, onPageHandSelected refuses hand
     * selections.
     */
    protected int currentPageIndex = -1;
    /**
     * Set in onStop and reset to -1 by updatePage after an animated page jump.
     */
    private int previousPage = -1;//停止时所在的页
    /**
     * Updated only when a whiteboard exists at the time setMaxPage is called.
     */
    protected int maxIndex = 0;
    /**
     * Kept so that a whiteboard created later in onStart receives the current touch state.
     */
    private boolean mWhiteBoardViewTouchable = false;//是否可触摸
    /**
     * Completed in onDestroyView; after that, further onNext calls no longer reach subscribers.
     */
    private PublishSubject<Boolean> publishSubjectOfEmptyBoard = PublishSubject.create();

    public LPPPTView(Context context) {
        super(context);
    }

    public LPPPTView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LPPPTView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LPPPTView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Each call discards the old adapter and returns a new one that reads the mDocList field on
     * every call, so it reflects whichever list the field currently holds. Out-of-range page
     * indexes give an empty background and a size of 0.
     */
    private LPWhiteBoardView.PageAdapter getNewAdapter() {
        if (mAdapter != null) {
            mAdapter = null;
        }
        mAdapter = new LPWhiteBoardView.PageAdapter() {
            @Override
            public String getBackground(int pageIndex) {
                if (pageIndex < mDocList.size() && pageIndex >= 0) {
                    // In an offline room the background is resolved to a local file when one is
                    // available.
                    if (pbRoom != null && pbRoom.isOffline()) {
                        return convertUrlToLocal(mDocList.get(pageIndex));
                    }
                    return mDocList.get(pageIndex).url;
                } else {
                    return "";
                }
            }

            @Override
            public int getCount() {
                return mDocList.size();
            }

            @Override
            public int getDocWidth(int pageNo) {
                if (pageNo < mDocList.size() && pageNo >= 0) {
                    return mDocList.get(pageNo).width;
                } else {
                    return 0;
                }
            }

            @Override
            public int getDocHeight(int pageNo) {
                if (pageNo < mDocList.size() && pageNo >= 0) {
                    return mDocList.get(pageNo).height;
                } else {
                    return 0;
                }
            }
        };
        return mAdapter;
    }

    private String convertUrlToLocal(LPDocListViewModel.DocModel url) {
        String url1 = url.url;
        String md5;
        if (url1.contains("@")) {
            md5 = url1.substring(url1.lastIndexOf("/") + 1, url1.lastIndexOf("@"));
        } else {
            md5 = url1.substring(url1.lastIndexOf("/") + 1);
        }
        if (pbRoom.tryLocalPPTFile() != null && pbRoom.tryLocalPPTFile().containsKey(md5)) {
            return "file://" + pbRoom.tryLocalPPTFile().get(md5);
        }
        return url1;
    }

    /**
     * Requests the page's shapes, then builds the label: index 0 shows the whiteboard text, and
     * otherwise index over (size - 1) is shown, so index 2 in a 6-entry list gives "2/5". The same
     * text is passed to the slide view model.
     */
    private void refreshPageInfo(int index) {
        requestPageAllShape(index);
        String pageInfo;
        if (index == 0) {
            pageInfo = "白板";
        } else {
            pageInfo = index + "/" + (mDocList.size() - 1);
        }
        mPageTv.setText(pageInfo);
        pptViewModel.updatePageInfo(pageInfo);
    }

    /**
     * =================================================================================
     * ===============================================================================
     * ===========================================================================
     * =======================================================================
     * PPT相关接口
     * =====================================================================
     * ===========================================================
     * =================================================
     * =====================================
     * ========================
     * =============
     */
    @Override
    @Deprecated
    public void setPPTShowWay(LPConstants.LPPPTShowWay pptShowWay) {
        // An unchanged mode is ignored; the mode is also reapplied when the surface is created, so
        // it takes effect even before a whiteboard exists.
        if (mPPTShowWay == pptShowWay) {
            return;
        }
        mPPTShowWay = pptShowWay;
        if (mPPTShowWay == LPConstants.LPPPTShowWay.SHOW_FULL_SCREEN) {
            if (mWhiteBoardView != null)
                mWhiteBoardView.setScaleType(LPWhiteBoardView.ScaleType.FIT_CENTER);
        } else if (mPPTShowWay == LPConstants.LPPPTShowWay.SHOW_COVERED) {
            if (mWhiteBoardView != null)
                mWhiteBoardView.setScaleType(LPWhiteBoardView.ScaleType.FIT_XY);
        }
    }


    /**
     * =====================================================================
     * ===========================================================
     * =================================================
     * =====================================
     * ========================
     * =============
     * DocListChange接口
     * PPTFragmentInterface
     */
    @Override
    public void setDocList(List<LPDocListViewModel.DocModel> list) {
        // Nothing is shown until a whiteboard exists; onStart's surface callback calls this again
        // with the view model's list at that point.
        mDocList = list;
        if (mWhiteBoardView != null) {
            mWhiteBoardView.getCurrentPageIndex();
            // The server's page is used only when it lies inside the new list; with 5 entries and
            // server page 7, page 0 is used instead.
            int serverIndex = pptViewModel.getCurrentPage();
            if (serverIndex < mDocList.size()) {
                mWhiteBoardView.setPageAdapter(getNewAdapter(), false, serverIndex);
                updatePage(serverIndex, true);
            } else {
                mWhiteBoardView.setPageAdapter(getNewAdapter(), false, 0);
                updatePage(0, true);
            }
        }
    }

    /**
     * =====================================================================
     * ===========================================================
     * =================================================
     * =====================================
     * ========================
     * =============
     * 监听PPT手动切换页面的逻辑
     */
    @Override
    public void onBoardTouch(boolean isFirstPage, int move, boolean touchEnd) {
        // The drag distance is mapped to alpha as move / 100, so a move of 50 shows the arrow on
        // the dragged side at half opacity.
        if (isFirstPage) {
            mArrowLeft.setAlpha(move / 100f);
        } else {
            mArrowRight.setAlpha(move / 100f);
        }
    }

    @Override
    public void onTouchEnd() {
        // Both arrows are hidden when the drag ends.
        mArrowLeft.setAlpha(0f);
        mArrowRight.setAlpha(0f);
    }

    /**
     * =============
     * =====================================
     * =================================================
     * ===========================================================
     * =====================================================================
     * PageViewChange生命周期管理
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    public void onStart() {
        // A whiteboard is built only on the first start or after onStop has cleared it. The static
        // animation flag is set before construction so the new instance sees it.
        if (mWhiteBoardView == null) {
            LPWhiteBoardView.isAnimPPT = isAnimPPTEnable;
            mWhiteBoardView = new LPWhiteBoardView(getContext());
            // In animation mode, touches and page routing go to animPPTView, and flipping is
            // disabled whatever flipEnable holds.
            if (isAnimPPTEnable) {
                mWhiteBoardView.setOnBoardTouchListener(this);
                mWhiteBoardView.setAnimPPTRouterListener(animPPTView);
                mWhiteBoardView.setFlipEnable(false);
            } else {
                mWhiteBoardView.setFlipEnable(flipEnable);
            }
            mWhiteBoardView.setTouchEnable(mWhiteBoardViewTouchable);
            mWhiteBoardView.setOnShapeListener(this);
            mWhiteBoardView.setOnPageSelectedListener(new LPWhiteBoardView.OnPageSelectedListener() {
                @Override
                public void onPageSelected(LPWhiteBoardView view, int pagePosition) {
                    // Server-driven selections outside the doc list are ignored.
                    if (pagePosition < mDocList.size()) {
                        if (currentPageIndex != pagePosition) {
                            currentPageIndex = pagePosition;
                        }
                        refreshPageInfo(pagePosition);
                    }
                }

                @Override
                public void onPageHandSelected(LPWhiteBoardView view, int pagePosition) {
                    if (pagePosition >= mDocList.size()) {
                        return;
                    }
                    // A hand selection changes the current page only when the previous index is
                    // valid; selecting the same page just refreshes the page info.
                    if (currentPageIndex != pagePosition) {
                        if (currentPageIndex >= mDocList.size()){
                            return;
                        }
                        if (currentPageIndex < 0){
                            return;
                        }
                        currentPageIndex = pagePosition;
                    }
                    refreshPageInfo(pagePosition);
                }
            });
            // animPPTView must already be non-null here when animation mode is on. It is added to
            // the frame first, and the whiteboard is added after it, so the whiteboard is drawn
            // above it and uses a transparent background to let the slide show through.
            if (isAnimPPTEnable) {
                mWhiteBoardView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lp_ppt_transparent));
                animPPTView.setRouterListener(mWhiteBoardView);
                if (animPPTView.getParent() != null) {
                    mWhiteBoardFrameLayout.removeView(animPPTView);
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mWhiteBoardFrameLayout.addView(animPPTView, params);
            } else {
                // Without animation, the whiteboard gets an opaque background and a GIF
                // placeholder.
                mWhiteBoardView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lp_ppt_bg));
                GifPlaceHolderView placeHolderView = new GifPlaceHolderView(getContext());
                placeHolderView.setGifResources(new int[]{R.drawable.live_bg_ppt_place_holder});
                mWhiteBoardView.setPlaceHolderView(placeHolderView);
            }
        }
        // Listeners are reapplied on every start, including when the same whiteboard instance is
        // reused.
        mWhiteBoardView.setOnSingleTapListener(onSingleTapListener);
        mWhiteBoardView.setOnDoubleTapListener(onDoubleTapListener);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // A View can have only one parent, so it is detached before being added again.
        if (mWhiteBoardView.getParent() != null) {
            mWhiteBoardFrameLayout.removeView(mWhiteBoardView);
        }
        mWhiteBoardFrameLayout.addView(mWhiteBoardView, params);
        mWhiteBoardView.resume();

        // Loading waits until the surface exists. The callback removes itself after the first
        // surfaceCreated, so each onStart's registration runs once.
        mWhiteBoardView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                pptViewModel.start();
                // The list is reloaded from the view model, and setDocList's page choice is then
                // overridden by the view model's own page index.
                mDocList = docListViewModel.getDocList();
                if (mDocList.size() > 0) {
                    setDocList(mDocList);
                    mWhiteBoardView.setCurrentPageIndex(docListViewModel.getDocPageIndex());
                }
                mWhiteBoardView.setAnimateTouchEnable(isEditable);
                mWhiteBoardView.setMaxPage(pptViewModel.getMaxPage());
                if (mPPTShowWay == LPConstants.LPPPTShowWay.SHOW_FULL_SCREEN) {
                    if (mWhiteBoardView != null)
                        mWhiteBoardView.setScaleType(LPWhiteBoardView.ScaleType.FIT_CENTER);
                } else if (mPPTShowWay == LPConstants.LPPPTShowWay.SHOW_COVERED) {
                    if (mWhiteBoardView != null)
                        mWhiteBoardView.setScaleType(LPWhiteBoardView.ScaleType.FIT_XY);
                }
                // Restores the animation state that onStop saved before dropping the previous
                // whiteboard.
                if (isAnimPPTEnable && LPWhiteBoardView.isAnimStatusSaved) {
                    mWhiteBoardView.loadAnimStatus();
                }

                holder.removeCallback(this);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (animPPTView != null) {
            animPPTView.onResume();
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (animPPTView != null) {
            animPPTView.onPause();
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (mWhiteBoardView != null) {
            // The current page is remembered, and the whiteboard is paused and removed from the
            // frame together with the animation view. The reference is then dropped so the next
            // onStart builds a fresh instance.
            previousPage = mWhiteBoardView.getCurrentPageIndex();
            mWhiteBoardView.pause();
            mWhiteBoardFrameLayout.removeAllViews();
            if (animPPTView != null) {
                // The animation state is saved for loadAnimStatus and the animation view is
                // unlinked from the old whiteboard.
                mWhiteBoardView.saveAnimStatus();
                animPPTView.setRouterListener(null);
            }
            mWhiteBoardView = null;
        }
        pptViewModel.stop();
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onDestroyView() {
        // Releases the animation view and the shape and slide view models, then completes the
        // empty-board stream; the doc-list view model is released only by detachPBRoom.
        if (animPPTView != null) {
            animPPTView.destroy();
            animPPTView = null;
        }
        if (shapeViewModel != null) {
            shapeViewModel.destroy();
        }
        if (pptViewModel != null) {
            pptViewModel.destroy();
        }
        if (pbRoom != null) {
            pbRoom = null;
        }
        publishSubjectOfEmptyBoard.onComplete();

    }


    @Override
    public void updatePage(int index, boolean resetCanvasDrawable) {
        // Indexes beyond the doc list are ignored.
        if (index >= mDocList.size()) {
            return;
        }
        if (isAnimPPTEnable) {
            // In animation mode, a jump happens only when a canvas reset is requested. It is
            // skipped when both the saved page and the whiteboard's current page are -1; after a
            // jump the saved page is cleared.
            if (mWhiteBoardView != null && resetCanvasDrawable) {
                if (previousPage == -1 && previousPage == mWhiteBoardView.getCurrentPageIndex()) {
                    return;
                }
                animPPTView.gotoPage(index);
                previousPage = -1;
            }
        } else {
            // Without animation, the whiteboard switches pages directly.
            if (mWhiteBoardView != null) {
                mWhiteBoardView.setCurrentPageIndex(index);
            }
        }
    }


    public LPConstants.LPPPTShowWay getPPTShowWay() {
        return mPPTShowWay;
    }


    /**
     * ===============================================================================
     * ===========================================================================
     * =======================================================================
     * =====================================================
     * =================================
     * =============
     * PBRoom生命周期相关
     */
    public void attachPBRoom(PBRoom room) {
        // The view models are taken from the room before inflating, because init starts the shape
        // view model. Inflating with attachToRoot adds the layout into this view, so each call
        // adds another copy.
        pbRoom = room;
        docListViewModel = room.getDocListVM();
        shapeViewModel = room.newShapeVM(this);
        pptViewModel = room.newPPTVM(this);

        view = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        init();
        isAttached = true;
    }

    /**
     * Can be overridden; any replacement layout must contain the ids that initViews looks up.
     */
    public int getLayoutId() {
        return R.layout.live_fragment_ppt;
    }

    public void init() {
        initViews();
        initData();
        shapeViewModel.start();
    }

    private void initViews() {
        mPageTv = (TextView) view.findViewById(R.id.lp_fragment_ppt_page_tv);
        mArrowLeft = (ImageView) view.findViewById(R.id.lp_fragment_ppt_left);
        mArrowRight = (ImageView) view.findViewById(R.id.lp_fragment_ppt_right);
        mWhiteBoardFrameLayout = (FrameLayout) view.findViewById(R.id.fragment_ppt_whiteboard_fl);
    }

    private void initData() {
        // The page label starts hidden; showPPTPageView makes it visible.
        mPageTv.setVisibility(GONE);
    }

    /**
     * Destroys and clears all three view models and drops the room reference.
     */
    public void detachPBRoom() {
        if (docListViewModel != null) {
            docListViewModel.destroy();
            docListViewModel = null;
        }
        if (shapeViewModel != null) {
            shapeViewModel.destroy();
            shapeViewModel = null;
        }
        if (pptViewModel != null) {
            pptViewModel.destroy();
            pptViewModel = null;
        }
        pbRoom = null;
    }

    public boolean isAttached() {
        return isAttached;
    }

    public boolean isEditable() {
        return isEditable;
    }

    /**
     * Requires a whiteboard; compares the current page index with the whiteboard's max page.
     */
    public boolean isCurrentMaxPage() {
        if (mWhiteBoardView.getCurrentPageIndex() == mWhiteBoardView.getMaxPage()) return true;
        return false;
    }

    /**
     * When no whiteboard exists, the stored flag is returned; setFlingEnable keeps that flag for
     * the next whiteboard.
     */
    public boolean isFlingEnable() {
        if (mWhiteBoardView != null) {
            return mWhiteBoardView.isFlipEnable();
        }
        return flipEnable;
    }

    public void setFlingEnable(boolean flingEnable) {
        this.flipEnable = flingEnable;
        if (mWhiteBoardView != null) {
            mWhiteBoardView.setFlipEnable(flingEnable);
        }
    }

    /**
     * Maps a server doc id and remote page number to a local page by taking the first doc entry
     * that matches both. Returns -1 when nothing matches, and shape callers then drop the update.
     */
    private int getPageIndex(String docId, int remotePage) {
        for (LPDocListViewModel.DocModel doc : mDocList) {
            if (doc.docId.equals(docId) && remotePage == doc.index) {
                return doc.page;
            }
        }
        return -1;
    }

    /**
     * ===============================================================================
     * ===========================================================================
     * =======================================================================
     * PPT形状相关的方法
     * ===================================================
     * =======================
     * ==========
     */
    public void changePPTCanvasMode() {
        // Toggles edit mode and passes it to the whiteboard, which must exist; onStart's surface
        // callback also applies isEditable to each new whiteboard.
        isEditable = !isEditable;
        if (isEditable) {
            mWhiteBoardView.setAnimateTouchEnable(true);
        } else {
            mWhiteBoardView.setAnimateTouchEnable(false);
        }
    }

    @Override
    public void setMaxPage(int maxPage) {
        // With no whiteboard, nothing is stored here, and onStart's surface callback reads the max
        // page from the view model instead.
        if (mWhiteBoardView != null) {
            this.maxIndex = maxPage;
            mWhiteBoardView.setMaxPage(maxPage);
        }
    }

    /**
     * The flag is stored even without a whiteboard, so onStart can apply it later.
     */
    public void changePPTTouchAble(boolean isTouchAble) {
        mWhiteBoardViewTouchable = isTouchAble;
        if (mWhiteBoardView != null) {
            mWhiteBoardView.setTouchEnable(isTouchAble);
        }
    }


    /**
     * ===============================================================================
     * ===============================================
     * =======================================
     * ===============================
     * =================
     * =======
     * ShapeListener
     */

    /**
     * 渲染服务器返回的某页全部形状
     */
    @Override
    public void drawAllShape(LPResRoomShapeMultipleModel roomShapeMultipleModel) {
        // An empty shape list or an unknown page is ignored.
        if (mWhiteBoardView == null) {
            return;
        }
        if (roomShapeMultipleModel.shapeList.size() == 0) {
            return;
        }
        int index = getPageIndex(roomShapeMultipleModel.docId, roomShapeMultipleModel.page);
        if (index < 0) {
            return;
        }
        //页面宽度为0时只保存形状模型，否则转换后直接绘制
        if (mWhiteBoardView.getCurrentPageWidth() == 0) {
            mWhiteBoardView.setShapeModels(index, roomShapeMultipleModel.shapeList);
        } else {
            List<Shape> shapes = new ArrayList<>();
            for (LPShapeModel shapeModel : roomShapeMultipleModel.shapeList) {
                Shape shape;
                shape = LPShapeConverter.getShapeFromModel(shapeModel, mWhiteBoardView.getCurrentPageWidth(),
                        mWhiteBoardView.getCurrentPageHeight());
                if (shape == null){
                    continue;
                }
                shapes.add(shape);
            }
            mWhiteBoardView.drawShapes(index, shapes);

        }
    }

    @Override
    public void deleteShape(int page, String shapeId) {
        if (mWhiteBoardView == null) {
            return;
        }
        mWhiteBoardView.deleteShape(page, shapeId);
        // The board is reported empty only when the current page has no shapes left and the doc
        // list has at most one entry, the whiteboard page.
        if (mWhiteBoardView.getCurrentPageShapeCount() == 0 && mDocList.size() <= 1) {
            notifyPPTBoardStatus(true);
        }
    }

    @Override
    public void deleteAllShape() {
        // The empty report does not depend on a whiteboard existing; it fires whenever the doc
        // list has at most one entry.
        clearCanvas();

        if (mDocList.size() <= 1) {
            notifyPPTBoardStatus(true);
        }
    }

    @Override
    public void updateShapeInfo(LPResRoomShapeSingleModel singleShapeModel) {
        if (mWhiteBoardView == null) {
            return;
        }
        int index = getPageIndex(singleShapeModel.docId, singleShapeModel.page);
        if (index < 0) {
            return;
        }
        // Follows the same rule as drawAllShape: the raw model is stored while the page width is
        // 0, and otherwise it is converted to the current page size.
        if (mWhiteBoardView.getCurrentPageWidth() == 0) {
            mWhiteBoardView.addShapeModel(index, singleShapeModel.shape);
        } else {
            Shape shape = LPShapeConverter.getShapeFromModel(singleShapeModel.shape, mWhiteBoardView.getCurrentPageWidth(),
                    mWhiteBoardView.getCurrentPageHeight());
            mWhiteBoardView.updateShapeId(index, shape);
        }
    }


    private void clearCanvas() {
        if (mWhiteBoardView == null) {
            return;
        }
        mWhiteBoardView.clearWhiteBoard();
    }

    @Override
    public void updateShape(LPResRoomShapeMultipleModel shapeMultipleModel) {
        if (mWhiteBoardView == null) {
            return;
        }
        // The page index is the same for every shape in the batch, so an unknown page ends the
        // loop on its first pass. The models are converted at the current page size even when the
        // width is 0.
        for (LPShapeModel shapeModel : shapeMultipleModel.shapeList) {
            Shape shape;
            shape = LPShapeConverter.getShapeFromModel(shapeModel, mWhiteBoardView.getCurrentPageWidth(),
                    mWhiteBoardView.getCurrentPageHeight());
            int index = getPageIndex(shapeMultipleModel.docId, shapeMultipleModel.page);
            if (index < 0) {
                return;
            }
            mWhiteBoardView.updateShape(index, shape);
        }
    }


    /*请求某页的全部形状*/
    @Override
    public void requestPageAllShape(int index) {
        // Reads the doc-list view model's list rather than mDocList. It skips out-of-range indexes
        // and null entries, then sends the doc id and remote page index to the shape view model.
        if (docListViewModel.getDocList().size() > 0) {
            if (index < docListViewModel.getDocList().size() && index >= 0) {
                if (docListViewModel.getDocList().get(index) != null) {
                    shapeViewModel.requestPageAllShape(docListViewModel.getDocList().get(index).docId, docListViewModel.getDocList().get(index).index);
                }
            }
        }
    }

    /*
     *是不是PPT为空
     * */
    @Override
    public void notifyPPTBoardStatus(boolean isEmpty) {
        // Every report is pushed, including repeats; subscribers of getObservableOfEmptyBoard
        // receive only changes.
        publishSubjectOfEmptyBoard.onNext(isEmpty);
    }

    public Observable<Boolean> getObservableOfEmptyBoard() {
        // distinctUntilChanged drops consecutive equal values, so true, true, false reaches a
        // subscriber as true, false.
        return publishSubjectOfEmptyBoard.distinctUntilChanged();
    }

    public void hidePPTPageView() {
        mPageTv.setVisibility(GONE);
    }

    public void showPPTPageView() {
        mPageTv.setVisibility(VISIBLE);
    }

    /**
     * Must be set before onStart builds the whiteboard, and when true, animPPTView must be
     * non-null by then.
     */
    public void setAnimPPTEnable(boolean isAnimPPTEnable) {
        this.isAnimPPTEnable = isAnimPPTEnable;
    }

    /**
     * Stored for later whiteboards and applied at once to the current one, if any.
     */
    public void setOnSingleTapListener(LPWhiteBoardView.OnSingleTapListener onSingleTapListener) {
        this.onSingleTapListener = onSingleTapListener;
        if (mWhiteBoardView != null) {
            mWhiteBoardView.setOnSingleTapListener(onSingleTapListener);
        }
    }

    public void setOnDoubleTapListener(LPWhiteBoardView.OnDoubleTapListener onDoubleTapListener) {
        this.onDoubleTapListener = onDoubleTapListener;
        if (mWhiteBoardView != null) {
            mWhiteBoardView.setOnDoubleTapListener(onDoubleTapListener);
        }
    }

    /**
     * Sets only the room, without taking view models from it as attachPBRoom does; the room is
     * used for the offline check and the local file lookup.
     */
    public void setPbRoom(PBRoom pbRoom) {
        this.pbRoom = pbRoom;
    }
}

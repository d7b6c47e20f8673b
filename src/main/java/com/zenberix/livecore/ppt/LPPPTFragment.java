/*
 * Shows a live room's slide pages and whiteboard inside a fragment, and relays page changes and
 * drawn shapes between an on-screen board view and the room's view models. The room must be
 * supplied through newInstance or setLiveRoom before onCreateView, which creates the shape, page
 * and document-list view models and inflates the layout. The board view is built in onStart and
 * filled from the document list once its surface exists; onStop tears it down and nulls it, so
 * most later callbacks check for null first. Shapes arriving from the room are converted to board
 * shapes scaled to the current page size, while shapes drawn locally go back through sendShape. An
 * optional animated-slide mode puts a separate view under a transparent board and turns off
 * flipping on the board itself.
 */
package com.zenberix.livecore.ppt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zenberix.livecore.LiveSDK;
import com.zenberix.livecore.R;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.context.LiveRoom;
import com.zenberix.livecore.models.LPShapeModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomShapeMultipleModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomShapeSingleModel;
import com.zenberix.livecore.ppt.util.LPShapeConverter;
import com.zenberix.livecore.ppt.views.GifPlaceHolderView;
import com.zenberix.livecore.ppt.whiteboard.LPWhiteBoardView;
import com.zenberix.livecore.ppt.whiteboard.animppt.LPAnimPPTView;
import com.zenberix.livecore.ppt.whiteboard.shape.Shape;
import com.zenberix.livecore.viewmodels.DocListVM;
import com.zenberix.livecore.viewmodels.PPTVM;
import com.zenberix.livecore.viewmodels.ShapeVM;
import com.zenberix.livecore.viewmodels.impl.LPDocListViewModel;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * PPT视图
 */

public class LPPPTFragment extends Fragment implements PPTVM.LPPPTFragmentInterface, ShapeVM.LPShapeReceiverListener, LPWhiteBoardView.LPShapeSenderListener, LPWhiteBoardView.OnBoardTouchListener {

    /**
     * Rebuilt on every setDocList; its methods read mDocList at call time, so they always see the
     * latest list.
     */
    private LPWhiteBoardView.PageAdapter mAdapter;
    protected TextView mPageTv;
    protected ImageView mArrowLeft;
    protected ImageView mArrowRight;

    protected LPWhiteBoardView mWhiteBoardView;
    private FrameLayout mWhiteBoardFrameLayout;

    /**
     * Must be set through setAnimPPTEnable before onCreateView, because initViews and onStart both
     * read it to decide whether to create the animated view and how to set up the board.
     */
    protected boolean isAnimPPTEnable = false;
    protected LPAnimPPTView animPPTView;

    private View view;
    private LiveRoom liveRoom;
    private LPWhiteBoardView.OnSingleTapListener onSingleTapListener;
    private LPWhiteBoardView.OnDoubleTapListener onDoubleTapListener;

    /**
     * These three view models are created in onCreateView and stay null when no room was set.
     */
    PPTVM viewModel;
    ShapeVM shapeViewModel;
    DocListVM docListViewModel;
    /**
     * Flat list of pages across documents, indexed by board page index and replaced whole by
     * setDocList; refreshPageInfo labels index 0 as the whiteboard.
     */
    private List<LPDocListViewModel.DocModel> mDocList = new ArrayList<>();

    private LPConstants.LPPPTShowWay mPPTShowWay = LPConstants.LPPPTShowWay.SHOW_FULL_SCREEN;

    private boolean isEditable = false;
    /**
     * Kept here so the flip setting survives the board view being rebuilt in onStart.
     */
    private boolean flipEnable = true;

    /**
     * Board page last accepted; it stays -1 until the first selection, and hand flips are dropped
     * while it is still negative.
     */
    protected int currentPageIndex = -1;
    protected int maxIndex = 0;

    //记录上一次播放的相对页码
    private int previousPage = -1;
    /**
     * Kept so a touch setting made while no board exists is applied when onStart builds one.
     */
    private boolean mWhiteBoardViewTouchable = true;

    /**
     * Carries whether the board is empty; it is completed in onDestroyView, so no values follow
     * after that.
     */
    private PublishSubject<Boolean> publishSubjectOfEmptyBoard = PublishSubject.create();

    public LPPPTFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without a room nothing is created and null is returned, so the fragment has no view; the
        // other methods assume these view models exist.
        if (liveRoom != null) {
            docListViewModel = liveRoom.getDocListVM();
            shapeViewModel = liveRoom.newShapeVM(this);
            viewModel = liveRoom.newPPTVM(this);
            view = inflater.inflate(getLayoutId(), container, false);
            // Must follow the inflate, since initViews looks up child views inside view.
            init(savedInstanceState);
        }
        return view;
    }

    public void init(Bundle savedInstanceState) {
        initViews();
        initData();
        // Starts after the views and page label are set up, so shape callbacks can reach them.
        shapeViewModel.start();
    }

    /**
     * A layout supplied by an override must still contain the page label, both arrows and the
     * whiteboard frame that initViews looks up by id.
     */
    public int getLayoutId() {
        return R.layout.live_fragment_ppt;
    }

    private void initViews() {
        mPageTv = (TextView) view.findViewById(R.id.lp_fragment_ppt_page_tv);
        mArrowLeft = view.findViewById(R.id.lp_fragment_ppt_left);
        mArrowRight = view.findViewById(R.id.lp_fragment_ppt_right);
        mWhiteBoardFrameLayout = view.findViewById(R.id.fragment_ppt_whiteboard_fl);
        // The animated view is created once per view creation here, but it is only added to the
        // layout in onStart.
        if (isAnimPPTEnable) {
            animPPTView = new LPAnimPPTView(getContext(), liveRoom);
            String animPPTURL = "";
            // Any failure while building or loading the URL, such as missing user data or an
            // encoding error, is caught and printed, and the animated view is left without a
            // loaded page.
            try {
                if (LiveSDK.getDeploySource() == LPConstants.LPDeploySource.WENZAIZHIBO) {
                    animPPTURL = LPConstants.BASE_ANIM_PPT_URL;
                } else {
                    // Appends the room id and the current user's avatar (URL-encoded as UTF-8),
                    // name, number and type as query parameters.
                    animPPTURL = LPConstants.BASE_BAIJIAYUN_ANIM_PPT_URL
                            + liveRoom.getRoomId()
                            + "&token=" + liveRoom.getRoomId()
                            + "&user_avatar=" + URLEncoder.encode(liveRoom.getCurrentUser().getAvatar(), "UTF-8")
                            + "&user_name=" + liveRoom.getCurrentUser().getName()
                            + "&user_number=" + liveRoom.getCurrentUser().getNumber()
                            + "&user_type=" + liveRoom.getCurrentUser().getType().getType();
                }
                animPPTView.loadUrl(animPPTURL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initData() {
        mPageTv.setVisibility(View.GONE);
    }

    private String convertUrlToLocal(LPDocListViewModel.DocModel docModel) {
        String url = docModel.url;
        url = url.contains("@") ? url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("@")) : url.substring(url.lastIndexOf("/") + 1);
        if (liveRoom.tryLocalPPTFile().containsKey(url)) {
            url = "file://" + liveRoom.tryLocalPPTFile().get(url);
        }
        return url;
    }

    private LPWhiteBoardView.PageAdapter getNewAdapter() {
        if (mAdapter != null)
            mAdapter = null;
        mAdapter = new LPWhiteBoardView.PageAdapter() {
            @Override
            public String getBackground(int pageIndex) {
                // An index outside the list gives an empty background and a zero size here, not an
                // exception.
                if (pageIndex >= mDocList.size() || pageIndex < 0) {
                    return "";
                }
                // During offline playback, backgrounds come from local files instead of the remote
                // URL.
                if (liveRoom.isPlayBackOffline())
                    return convertUrlToLocal(mDocList.get(pageIndex));
                return mDocList.get(pageIndex).url;
            }

            @Override
            public int getDocWidth(int pageIndex) {
                if (pageIndex >= mDocList.size() || pageIndex < 0) {
                    return 0;
                }
                return mDocList.get(pageIndex).width;
            }

            @Override
            public int getDocHeight(int pageIndex) {
                if (pageIndex >= mDocList.size() || pageIndex < 0) {
                    return 0;
                }
                return mDocList.get(pageIndex).height;
            }

            @Override
            public int getCount() {
                return mDocList.size();
            }
        };
        return mAdapter;
    }

    /**
     * The room is stored on the instance itself, and the arguments bundle is left empty.
     */
    public static LPPPTFragment newInstance(LiveRoom liveRoom) {
        Bundle args = new Bundle();
        LPPPTFragment fragment = new LPPPTFragment();
        fragment.setLiveRoom(liveRoom);
        fragment.setArguments(args);
        return fragment;
    }

    public void setAnimPPTEnable(boolean enable) {
        isAnimPPTEnable = enable;
    }


    @Override
    public void onStart() {
        super.onStart();
        // The board is created only when absent; onStop nulls it, so each start after a stop
        // builds a fresh board.
        if (mWhiteBoardView == null) {
            LPWhiteBoardView.isAnimPPT = isAnimPPTEnable;
            mWhiteBoardView = new LPWhiteBoardView(getActivity());
            if (isAnimPPTEnable) {
                mWhiteBoardView.setOnBoardTouchListener(this);
                mWhiteBoardView.setAnimPPTRouterListener(animPPTView);

                // In animated mode the board never flips on its own, whatever flipEnable says; its
                // touch progress is reported to onBoardTouch instead.
                mWhiteBoardView.setFlipEnable(false);
            } else {
                mWhiteBoardView.setFlipEnable(flipEnable);
            }
            mWhiteBoardView.setTouchEnable(mWhiteBoardViewTouchable);
            mWhiteBoardView.setOnShapeListener(LPPPTFragment.this);

            mWhiteBoardView.setOnPageSelectedListener(new LPWhiteBoardView.OnPageSelectedListener() {
                @Override
                public void onPageSelected(LPWhiteBoardView lpWhiteBoardView, int currentPage) {
                    // Programmatic selection only records the index and refreshes the label and
                    // shapes; it does not tell the room.
                    if (currentPage >= mDocList.size())
                        return;
                    if (currentPageIndex != currentPage)
                        currentPageIndex = currentPage;
                    refreshPageInfo(currentPage);

                }

                @Override
                public void onPageHandSelected(LPWhiteBoardView lpWhiteBoardView, int currentPage) {
                    // A hand flip tells the room only when the page really changes and the
                    // previous index is in range; when that index is out of range or still -1, the
                    // method returns without recording the page or refreshing the label.
                    if (currentPage >= mDocList.size()) {
                        return;
                    }
                    if (currentPageIndex != currentPage) {
                        if (currentPageIndex >= mDocList.size()) {
                            //容错处理
                            return;
                        }
                        if (currentPageIndex < 0) {
                            //容错处理
                            return;
                        }

                        LPDocListViewModel.DocModel docModel = mDocList.get(currentPage);

                        // The room identifies a page by document id plus index inside that
                        // document; in animated mode no page change is sent from here.
                        if (!isAnimPPTEnable)
                            viewModel.changePage(docModel.docId, docModel.index);
                        currentPageIndex = currentPage;
                    }
                    refreshPageInfo(currentPage);
                }
            });


            // A transparent board sits over the animated view, and each is set as the other's
            // router listener, which links them in both directions.
            if (isAnimPPTEnable) {
                mWhiteBoardView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lp_ppt_transparent));
                animPPTView.setRouterListener(mWhiteBoardView);

                // Android refuses to add a child that already has a parent, so any earlier
                // attachment is removed first.
                if (animPPTView.getParent() != null)
                    mWhiteBoardFrameLayout.removeView(animPPTView);
                FrameLayout.LayoutParams layoutParams_animPPT = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mWhiteBoardFrameLayout.addView(animPPTView, layoutParams_animPPT);
            } else {
                mWhiteBoardView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lp_ppt_bg));

                // Without animation, the board shows a GIF placeholder and the opaque slide
                // background.
                GifPlaceHolderView mGifPlaceHolder = new GifPlaceHolderView(getContext());
                mGifPlaceHolder.setGifResources(new int[]{R.drawable.live_bg_ppt_place_holder});
                mWhiteBoardView.setPlaceHolderView(mGifPlaceHolder);
            }
        }
        // Applied on every start because the board may be a new instance without the stored
        // listeners.
        mWhiteBoardView.setOnSingleTapListener(onSingleTapListener);
        mWhiteBoardView.setOnDoubleTapListener(onDoubleTapListener);


        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Same parent check as the animated view, so the board can be re-added safely on each
        // start.
        if (mWhiteBoardView.getParent() != null) {
            mWhiteBoardFrameLayout.removeView(mWhiteBoardView);
        }
        mWhiteBoardFrameLayout.addView(mWhiteBoardView, layoutParams);

        mWhiteBoardView.resume();

        // The first content loads only once the board's surface exists; the callback removes
        // itself, so a later surface rebuild does not restart the view model or reload the list.
        mWhiteBoardView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                viewModel.start();
                // setDocList sets the adapter at the page view model's current page, and then the
                // board is moved to the document list's page index.
                mDocList = docListViewModel.getDocList();
                if (mDocList.size() > 0) {
                    setDocList(mDocList);
                    int curIndex = docListViewModel.getDocPageIndex();
                    mWhiteBoardView.setCurrentPageIndex(curIndex);
                }
                mWhiteBoardView.setAnimateTouchEnable(isEditable);

                mWhiteBoardView.setMaxPage(viewModel.getMaxPage());

                // Same mapping as setPPTShowWay: full screen fits the page inside the view,
                // covered stretches it to fill.
                if (mPPTShowWay == LPConstants.LPPPTShowWay.SHOW_FULL_SCREEN) {
                    if (mWhiteBoardView != null) {
                        mWhiteBoardView.setScaleType(LPWhiteBoardView.ScaleType.FIT_CENTER);
                    }
                } else if (mPPTShowWay == LPConstants.LPPPTShowWay.SHOW_COVERED) {
                    if (mWhiteBoardView != null) {
                        mWhiteBoardView.setScaleType(LPWhiteBoardView.ScaleType.FIT_XY);
                    }
                }
                // Restores the animated state that onStop saved through saveAnimStatus.
                if (isAnimPPTEnable && LPWhiteBoardView.isAnimStatusSaved) {
                    mWhiteBoardView.loadAnimStatus();
                }

                surfaceHolder.removeCallback(this);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

            }
        });
    }

    @Override
    public void onBoardTouch(boolean left, int progress, boolean out) {
        if (left) {
            // Touch progress is a percentage turned into arrow opacity, so 50 gives an alpha of
            // 0.5.
            mArrowLeft.setAlpha(progress / 100.0f);
        } else {
            mArrowRight.setAlpha(progress / 100.0f);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWhiteBoardView != null) {
            // Remembered for updatePage, which uses it to decide whether to move the animated
            // view.
            previousPage = mWhiteBoardView.getCurrentPageIndex();
            mWhiteBoardView.pause();
            // Removes every child, the animated view included, which onStart adds back.
            mWhiteBoardFrameLayout.removeAllViews();
            if (animPPTView != null) {
                mWhiteBoardView.saveAnimStatus();
                // Unlinks the animated view from the board that is about to be dropped.
                animPPTView.setRouterListener(null);
            }
            mWhiteBoardView = null;
        }

        // Pairs with the start call made in surfaceCreated.
        viewModel.stop();
    }

    @Override
    public void onTouchEnd() {
        // Hides both arrows once the touch that faded them in ends.
        mArrowLeft.setAlpha(0);
        mArrowRight.setAlpha(0);
    }

    public void onResume() {
        super.onResume();


        // The animated view follows the fragment's resume and pause.
        if (animPPTView != null) {
            animPPTView.onResume();
        }
    }

    public void onPause() {
        super.onPause();

        if (animPPTView != null) {
            animPPTView.onPause();
        }
    }

    public void onDestroyView() {
        // Destroys the animated view first, then the view models, and finally completes the
        // empty-board subject, so no more board status is sent after this.
        if (animPPTView != null) {
            animPPTView.destroy();
            animPPTView = null;
        }
        super.onDestroyView();
        if (null != shapeViewModel) {
            shapeViewModel.destroy();
        }
        if (null != viewModel) {
            viewModel.destroy();
        }

        publishSubjectOfEmptyBoard.onComplete();
    }


    /**
     * Needs the board to exist, that is, between onStart and onStop.
     */
    public void changePPTCanvasMode() {
        isEditable = !isEditable;
        if (isEditable) {
            mWhiteBoardView.setAnimateTouchEnable(true);
        } else {
            mWhiteBoardView.setAnimateTouchEnable(false);
        }
    }

    public void changePPTTouchAble(boolean able) {
        // Stored so a board built later gets the same setting.
        mWhiteBoardViewTouchable = able;
        if (mWhiteBoardView != null) {
            mWhiteBoardView.setTouchEnable(able);
        }
    }

    public void showPPTPageView() {
        mPageTv.setVisibility(View.VISIBLE);
    }

    public void hidePPTPageView() {
        mPageTv.setVisibility(View.GONE);
    }


    /**
     * Reports the board's own setting while it exists, which is false in animated mode; otherwise
     * the stored value.
     */
    public boolean isFlingEnable() {
        if (mWhiteBoardView != null)
            return mWhiteBoardView.isFlipEnable();
        else
            return flipEnable;
    }


    /**
     * Requests the page's shapes, then shows "index/last index": with five pages, page 3 gives
     * "3/4", while page 0 shows "白板" (whiteboard); the same text goes to the view model.
     */
    private void refreshPageInfo(int pageIndex) {
        requestPageAllShape(pageIndex);
        String _pageTV = pageIndex + "/" + (mDocList.size() - 1);
        if (pageIndex == 0)
            _pageTV = "白板";
        mPageTv.setText(_pageTV);
        viewModel.updatePageInfo(_pageTV);
    }

    /**
     * Linear search matching document id and index inside the document; returns the board page, or
     * -1 when no page matches.
     */
    private int getPageIndex(String docId, int index) {
        for (LPDocListViewModel.DocModel docModel : mDocList) {
            if (docModel.docId.equals(docId) && index == docModel.index)
                return docModel.page;
        }
        return -1;
    }

    private void setPageIndex(int pageIndex) {
        mWhiteBoardView.setCurrentPageIndex(pageIndex);
    }

    private void clearCanvas() {
        if (mWhiteBoardView == null)
            return;
        mWhiteBoardView.clearWhiteBoard();
    }

    @Override
    public void drawAllShape(LPResRoomShapeMultipleModel model) {
        if (mWhiteBoardView == null)
            return;
        // An empty list is ignored, so nothing is cleared here.
        if (model.shapeList.size() == 0)
            return;
        int pageIndex = this.getPageIndex(model.docId, model.page);

        // A width of 0 means the page has no size yet, so the raw models are handed over as they
        // are; otherwise each is scaled to the page size, and models that convert to null are
        // skipped.
        if (mWhiteBoardView.getCurrentPageWidth() == 0) {
            mWhiteBoardView.setShapeModels(pageIndex,model.shapeList);
        } else {
            ArrayList<Shape> shapeList = new ArrayList<>();

            for (LPShapeModel shapeModel : model.shapeList) {
                Shape shape = LPShapeConverter.getShapeFromModel(shapeModel,mWhiteBoardView.getCurrentPageWidth(),mWhiteBoardView.getCurrentPageHeight());
                if (shape != null)
                    shapeList.add(shape);
            }
            mWhiteBoardView.drawShapes(pageIndex, shapeList);
        }
    }

    /**
     * Local erasing is not acted on in this fragment.
     */
    @Override
    public void eraseShape(Shape shape, int last_protocol) {
    }

    /**
     * 请求单个ppt页面的所有图形
     *
     * @param pageIndex
     */
    @Override
    public void requestPageAllShape(int pageIndex) {
        // Checks that the list is non-empty, the index is in range and the entry is not null
        // before asking for that page's shapes by document id and index.
        if (docListViewModel.getDocList().size() > 0
                && pageIndex < docListViewModel.getDocList().size() && pageIndex >= 0 && null != docListViewModel.getDocList().get(pageIndex))
            shapeViewModel.requestPageAllShape(docListViewModel.getDocList().get(pageIndex).docId, docListViewModel.getDocList().get(pageIndex).index);
    }

    @Override
    public void updateShape(LPResRoomShapeMultipleModel model) {
        if (mWhiteBoardView == null)
            return;
        // Each shape is scaled to the current page size; a page lookup that fails stops the whole
        // loop, not only that shape.
        for (LPShapeModel shapeModel : model.shapeList) {
            Shape shape = LPShapeConverter.getShapeFromModel(shapeModel,mWhiteBoardView.getCurrentPageWidth(),mWhiteBoardView.getCurrentPageHeight());
            int pageIndex = this.getPageIndex(model.docId, model.page);
            if (pageIndex < 0)
                return;
            mWhiteBoardView.updateShape(pageIndex, shape);
        }
    }

    @Override
    public void updateShapeInfo(LPResRoomShapeSingleModel model) {
        if (mWhiteBoardView == null)
            return;
        // A shape for an unknown page is dropped; as in drawAllShape, the raw model is stored
        // while the page has no width.
        int pageIndex = this.getPageIndex(model.docId, model.page);
        if (pageIndex < 0)
            return;
        if (mWhiteBoardView.getCurrentPageWidth() == 0)
            mWhiteBoardView.addShapeModel(pageIndex, model.shape);
        else {
            Shape shape = LPShapeConverter.getShapeFromModel(model.shape, mWhiteBoardView.getCurrentPageWidth(), mWhiteBoardView.getCurrentPageHeight());
            mWhiteBoardView.updateShapeId(pageIndex, shape);
        }
    }

    public void eraseAllShape() {
        // Only forwards the request to the shape view model; the board is not cleared here.
        shapeViewModel.eraseAllShape();
    }

    @Override
    public void deleteShape(int pageIndex, String shapeId) {
        if (mWhiteBoardView == null)
            return;
        mWhiteBoardView.deleteShape(pageIndex, shapeId);
        // Emptiness is reported only when the current page has no shapes left and there is at most
        // one page; only true is ever emitted from here.
        if (mWhiteBoardView.getCurrentPageShapeCount() == 0)
            if (mDocList.size() <= 1)
                notifyPPTBoardStatus(true);
    }

    @Override
    public void deleteAllShape() {
        clearCanvas();
        if (mDocList.size() <= 1)
            notifyPPTBoardStatus(true);
    }

    public void setLiveRoom(LiveRoom liveRoom) {
        // Must be called before onCreateView, or no view is created.
        this.liveRoom = liveRoom;
    }

    @Override
    public void updatePage(int pageIndex, boolean animation) {
        // Indexes past the end of the list are ignored.
        if (pageIndex >= mDocList.size())
            return;
        if (isAnimPPTEnable) {
            if (mWhiteBoardView == null || !animation)
                return;
            //动画PPT目前只用previousPage!=-1 || previousPage != mWhiteBoardView.getCurrentPageIndex()判断，设置为-1是并启用新的动画
            if (previousPage != -1
                    || previousPage != mWhiteBoardView.getCurrentPageIndex()) {
                // In animated mode only animated updates with a live board navigate, through the
                // animated view, after which the remembered page is reset to -1.
                animPPTView.gotoPage(pageIndex);
                previousPage = -1;
            }
        } else {
            if (mWhiteBoardView == null)
                return;
            mWhiteBoardView.setCurrentPageIndex(pageIndex);
        }
    }

    @Override
    @Deprecated
    public void setPPTShowWay(LPConstants.LPPPTShowWay showWay) {
        // Returns early when nothing changes; without a board, the new mode is applied at the next
        // surfaceCreated.
        if (mPPTShowWay == showWay) return;
        mPPTShowWay = showWay;
        if (mPPTShowWay == LPConstants.LPPPTShowWay.SHOW_FULL_SCREEN) {
            if (mWhiteBoardView != null) {
                mWhiteBoardView.setScaleType(LPWhiteBoardView.ScaleType.FIT_CENTER);
            }
        } else if (mPPTShowWay == LPConstants.LPPPTShowWay.SHOW_COVERED) {
            if (mWhiteBoardView != null) {
                mWhiteBoardView.setScaleType(LPWhiteBoardView.ScaleType.FIT_XY);
            }
        }
    }

    @Override
    public void setDocList(List<LPDocListViewModel.DocModel> docList) {
        this.mDocList = docList;
        if (mWhiteBoardView != null) {
            mWhiteBoardView.getCurrentPageIndex();
            int index = viewModel.getCurrentPage();
            // The adapter opens at the view model's current page, or page 0 when that page lies
            // past the end of the new list, and updatePage is called for the same page.
            if (index < mDocList.size()) {
                mWhiteBoardView.setPageAdapter(getNewAdapter(), false, index);
                updatePage(index, true);
            } else {
                mWhiteBoardView.setPageAdapter(getNewAdapter(), false, 0);
                updatePage(0, true);
            }
        }
    }

    public void setFlingEnable(boolean enable) {
        flipEnable = enable;
        // Applied to an existing board without checking animated mode.
        if (mWhiteBoardView != null)
            mWhiteBoardView.setFlipEnable(flipEnable);
    }

    @Override
    public void setMaxPage(int maxIndex) {
        if (mWhiteBoardView != null) {
            // The stored maxIndex changes only while a board exists.
            this.maxIndex = maxIndex;
            mWhiteBoardView.setMaxPage(maxIndex);
        }
    }


    public boolean isCurrentMaxPage() {
        // Needs the board to exist.
        return mWhiteBoardView.getCurrentPageIndex() == mWhiteBoardView.getMaxPage() ? true : false;
    }

    public boolean isEditable() {
        return isEditable;
    }

    /**
     * PPT窗口画面状态
     *
     * @param empty
     */
    @Override
    public void notifyPPTBoardStatus(boolean empty) {
        // Sends the raw value; observers get it without repeats through getObservableOfEmptyBoard.
        publishSubjectOfEmptyBoard.onNext(empty);
    }


    @Override
    public void sendShape(Shape shape, int currentPageWidth, int currentPageHeight, int last_protocol, int currentPage) {
        LPResRoomShapeSingleModel modelInfo = new LPResRoomShapeSingleModel();
        // Converts the shape relative to the given page size, using the point encoding chosen by
        // the shape view model.
        modelInfo.shape = LPShapeConverter.getModelFromShape(shape,currentPageWidth,currentPageHeight,shapeViewModel.getDoodlePointsEncodeType());

        // currentPage must be a valid index into the document list.
        modelInfo.docId = docListViewModel.getDocList().get(currentPage).docId;
        modelInfo.page = docListViewModel.getDocList().get(currentPage).index;

        shapeViewModel.requestShapeAdd(modelInfo);
    }

    public Observable<Boolean> getObservableOfEmptyBoard() {
        // Repeated equal values pass only once, so true followed by true reaches subscribers once;
        // being a publish subject, late subscribers see no earlier values.
        return publishSubjectOfEmptyBoard.distinctUntilChanged();
    }

    public LPConstants.LPPPTShowWay getPPTShowWay() {
        return this.mPPTShowWay;
    }

    public void setOnSingleTapListener(LPWhiteBoardView.OnSingleTapListener onSingleTapListener) {
        // Stored and applied now if a board exists; otherwise onStart applies it.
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

    public void setZOrderMediaOverlay(boolean mediaOverlay) {
        // Does nothing while the board is absent or attached elsewhere; the board is taken out
        // while the flag changes and put back filling the frame.
        if (mWhiteBoardView != null && mWhiteBoardView.getParent() == mWhiteBoardFrameLayout) {
            mWhiteBoardFrameLayout.removeView(mWhiteBoardView);
            mWhiteBoardView.setZOrderMediaOverlay(mediaOverlay);
            mWhiteBoardFrameLayout.addView(mWhiteBoardView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }
}

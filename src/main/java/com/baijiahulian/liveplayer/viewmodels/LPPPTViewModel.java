/*
 * Connects the slide view to the document list and the room's global state. start() subscribes to
 * three observables: the document list, the slide display mode and the current page index. It
 * forwards each emission on the Android main thread to the LPPPTFragmentInterface listener, and
 * stop() cancels those three subscriptions. Page changes go the other way through changePage, and
 * only a teacher's call reaches the room server. For non-teacher users the current page index is
 * also pushed to the listener as its maximum page; for teachers getmMaxPage reports
 * Integer.MAX_VALUE.
 */
package com.baijiahulian.liveplayer.viewmodels;

import android.graphics.Rect;

import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.utils.LPRxUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LPPPTViewModel extends LPBaseViewModel{

    private LPDocListViewModel mDocListViewModel;
    private LPVideoViewModel videoViewModel;
    private LPGlobalViewModel mGlobalViewModel;
    /**
     * Receives all slide updates; the subscription callbacks check it for null before use.
     */
    private LPPPTFragmentInterface mListener;

    /**
     * Maximum page last set: from the document page index for non-teachers, or Integer.MAX_VALUE
     * once getmMaxPage runs for a teacher.
     */
    private int mMaxPage = 0;
    /**
     * Last non-zero page index seen; an emission of 0 does not overwrite it, so pages 3 then 0
     * leave it at 3.
     */
    private int PPTIndex = 0;
    private Subscription docListSubscription;
    private Subscription pptShowWaySubscription;
    private Subscription docPageIndexSubscription;

    /**
     * The router view model is handed to the base class and later used for full screen and menu
     * bar actions.
     */
    public LPPPTViewModel(LPPPTFragmentInterface PPTListener, LPSDKContext sdkContext,
                          LPRouterViewModel routerViewModel, LPDocListViewModel docListViewModel,
                          LPGlobalViewModel globalViewModel, LPVideoViewModel videoViewModel) {
        super(sdkContext);
        setRouterViewModel(routerViewModel);
        mDocListViewModel = docListViewModel;
        mGlobalViewModel = globalViewModel;
        this.videoViewModel = videoViewModel;
        mListener = PPTListener;
    }

    //切换全屏
    public void switchFullScreen(Rect targetRect){
        // FULL_SCREEN_PPT tells the router's listener that the slide area is the one to go full
        // screen.
        getRouterViewModel().switchFullScreen(LPVideoViewModel.FULL_SCREEN_PPT, targetRect);
    }

    public LPVideoViewModel getVideoViewModel(){return videoViewModel;}

    public void updatePageInfo(String pageInfo){
        mGlobalViewModel.setpageInfo(pageInfo);
    }

    public void changePage(String docId, int pageIndex){
        // Calls from non-teacher users are ignored without any request or error.
        if(getLPSDKContext().getCurrentUser().type == LPConstants.LPUserType.Teacher)
            getLPSDKContext().getRoomServer().requestPageChange(docId, pageIndex);
    }

    public int getCurrentPage(){
        // For a non-teacher the current index is also sent as the maximum page, e.g. index 5 gives
        // setMaxPage(5); the index is returned for every user.
        if (getLPSDKContext().getCurrentUser().type != LPConstants.LPUserType.Teacher && mListener != null){
            mMaxPage = mDocListViewModel.getDocPageIndex();
            mListener.setMaxPage(mMaxPage);
        }
        return mDocListViewModel.getDocPageIndex();
    }

    public void transitionMenuBar(){
        getRouterViewModel().transitionMenuBar();
    }

    public void start(){
        // Each new document list is handed to the listener on the main thread.
        docListSubscription = mDocListViewModel.getObservableOfDocListChanged().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<LPDocListViewModel.DocModel>>() {
            @Override
            public void call(List<LPDocListViewModel.DocModel> docModels) {
                if(mListener != null)
                    mListener.setDocList(docModels);
            }
        });
        pptShowWaySubscription = mGlobalViewModel.getObservableOfPPTShowWay().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LPConstants.LPPPTShowWay>() {
            @Override
            public void call(LPConstants.LPPPTShowWay lppptShowWay) {
                if(mListener != null)
                    mListener.setPPTShowWay(lppptShowWay);
            }
        });
        // Pushes the current display mode once directly, so the listener has a value without
        // waiting for the observable to emit.
        mListener.setPPTShowWay(mGlobalViewModel.getPPTShowWay());
        // This subscription is kept so that stop() cancels it.
        docPageIndexSubscription = mDocListViewModel.getObservableOfDocPageIndex().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer docPageIndex) {
                // Each page emission moves the displayed page; non-teachers also get it as their
                // maximum page.
                if(mListener != null){
                    mListener.updatePage(docPageIndex);
                    if (getLPSDKContext().getCurrentUser().type != LPConstants.LPUserType.Teacher)
                        mListener.setMaxPage(docPageIndex);
                }
                // A zero index is not stored, so getPPTIndex keeps returning the last non-zero
                // page.
                if (0 != docPageIndex){
                    PPTIndex = docPageIndex;
                }

            }
        });
    }

    public int getPPTIndex(){
        return PPTIndex;
    }

    public int getmMaxPage(){
        // A teacher's maximum is forced to Integer.MAX_VALUE on each call; for others this returns
        // the value last set by getCurrentPage, or 0 before any.
        if(getLPSDKContext().getCurrentUser().type == LPConstants.LPUserType.Teacher){
            mMaxPage = Integer.MAX_VALUE;
        }
        return mMaxPage;
    }

    public void stop(){
        // Cancels the three subscriptions made in start(); calling start() again creates new ones.
        LPRxUtils.unSubscribe(docListSubscription);
        LPRxUtils.unSubscribe(pptShowWaySubscription);
        LPRxUtils.unSubscribe(docPageIndexSubscription);
    }

    /**
     * Implemented by the slide view; the subscription callbacks invoke it on the main thread.
     */
    public interface LPPPTFragmentInterface{
        void updatePage(int docPageIndex);
        void setMaxPage(int maxPage);
        void setPPTShowWay(LPConstants.LPPPTShowWay showWay);
        void setDocList(List<LPDocListViewModel.DocModel> docModels);
    }
}

/*
 * Connects a document list VM to a page-view listener. start subscribes, on the main thread, to
 * document-list and page-index changes and forwards them to the listener; stop disposes those
 * subscriptions. Only a teacher, or an online assistant, can request a page change. Teachers and
 * assistants get an unlimited max page, while other roles are limited to the current page index.
 * PPTIndex keeps the last non-zero page index.
 */
package com.zenberix.livecore.viewmodels.impl;

import android.util.Log;

import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.context.LPSDKContext;
import com.zenberix.livecore.utils.LPRxUtils;
import com.zenberix.livecore.viewmodels.DocListVM;
import com.zenberix.livecore.viewmodels.PPTVM;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class LPPPTViewModel extends LPBaseViewModel implements PPTVM{
    /**
     * For non-teacher, non-assistant roles, this is set only in getCurrentPage, to the current
     * page index; it stays 0 until then.
     */
    private int mMaxPage = 0;
    private int PPTIndex = 0;
    private LPPPTFragmentInterface mListener;

    private Disposable pptShowWaySubscription;
    private Disposable docListSubscription;
    private Disposable pageChangeSubscription;


    @Override
    public void changePage(String docID, int pageIndex){
        // For any other role, or with no current user, the call does nothing and no request is
        // sent.
        if (getLPSDKContext().getCurrentUser() != null
                && (getLPSDKContext().getCurrentUser().type == LPConstants.LPUserType.Teacher
                || (getLPSDKContext().getCurrentUser().type == LPConstants.LPUserType.Assistant && getLPSDKContext().getCurrentUser().status == LPConstants.LPUserState.Online))) {

            Log.i("lpptViewpage_chage_trigger","dockID:"+docID+"   page:"+String.valueOf(pageIndex));
            getLPSDKContext().getRoomServer().requestPageChange(docID, pageIndex);
        }
    }

    @Override
    public int getCurrentPage(){
        // 根据用户角色，修改最大页面数
        if (getLPSDKContext().getCurrentUser() == null || (getLPSDKContext().getCurrentUser().type != LPConstants.LPUserType.Teacher && getLPSDKContext().getCurrentUser().type != LPConstants.LPUserType.Assistant)) {
            // Besides reading the page, getCurrentPage also caps the listener's max page at the
            // current index for every role except teacher and assistant, when a listener exists.
            if (mListener != null) {
                mMaxPage = mDocListViewModel.getDocPageIndex();
                mListener.setMaxPage(mMaxPage);
            }
        }
        return mDocListViewModel.getDocPageIndex();
    }

    @Override
    public int getMaxPage(){
        // 根据用户角色，修改最大页面数
        if (getLPSDKContext().getCurrentUser() != null && (getLPSDKContext().getCurrentUser().type == LPConstants.LPUserType.Teacher || getLPSDKContext().getCurrentUser().type == LPConstants.LPUserType.Assistant))
            mMaxPage = Integer.MAX_VALUE;
        return mMaxPage;
    }

    @Override
    public int getPPTIndex(){
        return PPTIndex;
    }

    /**
     * Start doing component job
     */
    @Override
    public void start(){
        // Needs a non-null DocListVM from the constructor. No document or page updates reach the
        // listener until start is called.
        docListSubscription = mDocListViewModel.getObservableOfDocListChanged().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<LPDocListViewModel.DocModel>>() {
            @Override
            public void accept(List<LPDocListViewModel.DocModel> docModels) {
                if (mListener != null) {
                    mListener.setDocList(docModels);
                }
            }
        });

        pageChangeSubscription = mDocListViewModel.getObservableOfDocPageIndex().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                if (mListener != null) {
                    mListener.updatePage(integer, false);
                    // The max page follows each page change for roles other than teacher and
                    // assistant, the same cap getCurrentPage applies.
                    if (getLPSDKContext().getCurrentUser() == null || (getLPSDKContext().getCurrentUser().type != LPConstants.LPUserType.Teacher && getLPSDKContext().getCurrentUser().type != LPConstants.LPUserType.Assistant)){
                        mListener.setMaxPage(integer);
                    }
                }
                // A 0 index is not stored, so PPTIndex keeps the previous non-zero page.
                if (integer != 0) {
                    PPTIndex = integer;
                }
            }
        });
    }

    /**
     * Stop component work
     */
    @Override
    public void stop(){
        LPRxUtils.unSubscribe(docListSubscription);
        LPRxUtils.unSubscribe(pptShowWaySubscription);
        LPRxUtils.unSubscribe(pageChangeSubscription);
    }

    /**
     * Release component resources
     */
    @Override
    public void destroy(){
    }

    @Override
    public void updatePageInfo(String docId) {

    }

    private DocListVM mDocListViewModel;
    public LPPPTViewModel(LPPPTFragmentInterface listener, LPSDKContext LPSDKContext, DocListVM docListViewModel){
        super(LPSDKContext);

        mDocListViewModel = docListViewModel;
        mListener = listener;
    }
}

/*
 * Connects a DocListVM to a LPPPTFragmentInterface listener for the PPT view. start subscribes to
 * the document-list and page-index change observables and pushes each value to the listener on the
 * main thread; stop disposes those subscriptions. The page limit depends on the current user's
 * role: teachers and assistants get Integer.MAX_VALUE, while for any other role, or a null user,
 * the max page follows the document page index. destroy does nothing, so cleanup relies on stop
 * being called.
 */
package com.zenberix.pbvm.ppt.vm.impl;

import com.zenberix.pbvm.LPConstants;
import com.zenberix.pbvm.PBSDKContext;
import com.zenberix.pbvm.models.PBBaseViewModel;
import com.zenberix.pbvm.ppt.vm.DocListVM;
import com.zenberix.pbvm.ppt.vm.PPTVM;
import com.zenberix.livecore.utils.LPRxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class LPPPTViewModel extends PBBaseViewModel implements PPTVM {

    /**
     * Cached page limit. Only getCurrentPage overwrites it for non-teacher roles, and only
     * getMaxPage overwrites it for teachers and assistants.
     */
    private int mMaxPage = 0;
    /**
     * Last non-zero page index received; an index of 0 is never stored here.
     */
    private int PPTIndex = 0;

    private DocListVM mDocListViewModel;
    private LPPPTFragmentInterface mListener;

    private Disposable docListSubscription;
    private Disposable pptShowWaySubscription;
    private Disposable pageChangeSubscription;

    public LPPPTViewModel(LPPPTFragmentInterface callback, PBSDKContext sdkContext, DocListVM docListViewModel) {
        super(sdkContext);
        mDocListViewModel = docListViewModel;
        mListener = callback;
    }

    @Override
    public int getCurrentPage() {

        // A null current user is treated the same as a student here.
        if (getPBSDKContext().getCurrentUser() == null ||
                (getPBSDKContext().getCurrentUser().type != LPConstants.LPUserType.Teacher
                        && getPBSDKContext().getCurrentUser().type != LPConstants.LPUserType.Assistant)) {
            // 保持mMaxPage的正确性
            if (mListener != null) {
                // Re-reads the page index so the limit cannot fall behind it. For example, index 4
                // gives mMaxPage 4 and setMaxPage(4). This refresh only happens when a listener is
                // set.
                mMaxPage = mDocListViewModel.getDocPageIndex();
                mListener.setMaxPage(mMaxPage);
            }
        }
        return mDocListViewModel.getDocPageIndex();
    }

    @Override
    public int getMaxPage() {
        if (getPBSDKContext().getCurrentUser() != null && (getPBSDKContext().getCurrentUser().type == LPConstants.LPUserType.Teacher
                || getPBSDKContext().getCurrentUser().type == LPConstants.LPUserType.Assistant)) {
            // Once set for a teacher or assistant, the value stays until getCurrentPage runs for a
            // non-teacher role.
            mMaxPage = Integer.MAX_VALUE;
        }
        return mMaxPage;
    }

    @Override
    public int getPPTIndex() {
        return PPTIndex;
    }

    @Override
    public void start() {

        //监听文件发生变化
        docListSubscription = mDocListViewModel.getObservableOfDocListChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<LPDocListViewModel.DocModel>>() {
                    @Override
                    public void accept(List<LPDocListViewModel.DocModel> docModels) throws Exception {
                        if (mListener != null) {
                            mListener.setDocList(docModels);
                        }
                    }
                });

        pageChangeSubscription = mDocListViewModel.getObservableOfDocPageIndex().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer index) throws Exception {
                        if (mListener != null) {
                            // The page is updated before the limit is raised to the same index.
                            mListener.updatePage(index,false);
                            if (getPBSDKContext().getCurrentUser() == null ||
                                    (getPBSDKContext().getCurrentUser().type != LPConstants.LPUserType.Teacher
                                            && getPBSDKContext().getCurrentUser().type != LPConstants.LPUserType.Assistant)) {
                                mListener.setMaxPage(index);
                            }
                        }
                        // For example, indexes 3 and then 0 leave getPPTIndex returning 3.
                        if (index != 0) {
                            PPTIndex = index;
                        }
                    }
                });
    }

    @Override
    public void updatePageInfo(String url) {

    }

    @Override
    public void stop() {
        LPRxUtils.dispose(docListSubscription);
        LPRxUtils.dispose(pptShowWaySubscription);
        LPRxUtils.dispose(pageChangeSubscription);
    }

    @Override
    public void destroy() {

    }
}

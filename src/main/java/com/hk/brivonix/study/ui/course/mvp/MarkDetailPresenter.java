/*
 * Loads the marks for the view's MarkModel and saves deletions back to the server, choosing the
 * endpoint and parameter set by type (1 versus anything else). request runs the GET through a
 * ListManager interceptor that fills the adapter. save takes the adapter's selection, works out
 * the rows that remain and POSTs them. Both paths switch the view's loading, empty-tip and edit
 * states, and both store their call in mIRequest so destroy can cancel it.
 */
package com.hk.brivonix.study.ui.course.mvp;

import com.alibaba.fastjson.JSON;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.study.common.StudyUrlConstant;
import com.hk.brivonix.study.interfaces.impl.BaseListDataInterceptor;
import com.hk.brivonix.study.model.MarkDetailModel;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MarkDetailPresenter implements MarkDetailContract.Presenter {
    private MarkDetailContract.View view;
    /**
     * Holds only the latest call, because each request or save overwrites it, so destroy cancels
     * at most that one.
     */
    private IRequest mIRequest;

    public MarkDetailPresenter(MarkDetailContract.View view) {
        this.view = view;
    }

    @Override
    public void destroy() {
        if (mIRequest != null) {
            mIRequest.cancel();
        }
    }

    @Override
    public void request(int type) {
        doRequest(type);
    }

    @Override
    public void save(int type) {
        doSave(type);
    }


    private void doRequest(final int type) {
        view.showLoading();
        final HttpParams params = new HttpParams();
        // Type 1 queries by section and class number and any other type by room number. A null
        // MarkModel sends the request with no parameters.
        if (type == 1) {
            if (view.getMarkModel() != null) {
                params.add("cellClazzLessonNumber", view.getMarkModel().sectionNumber);
                params.add("cellClazzNumber", view.getMarkModel().clazzNumber);
            }

        } else {
            if (view.getMarkModel() != null) {
                params.add("entityNumber", view.getMarkModel().roomNumber);
            }
        }
        ListManager.with(view.getRefreshRecyclerView())
                .adapter(view.getAdapter())
                .dataInterceptor(new BaseListDataInterceptor() {
                    @Override
                    public IPager getPager() {
                        return null;
                    }

                    // The GET is started here and the method returns false. The list is filled
                    // later, when the callback calls setListData.
                    @Override
                    protected boolean isPageReady(IPager iPager) {
                        String url;
                        if (type == 1) {
                            url = StudyUrlConstant.getMarkUrlV2();
                        } else {
                            url = StudyUrlConstant.getMarkUrl();
                        }
                        mIRequest = Request.get(view.getC(),
                                url
                                , params, MarkDetailModel.class, new ApiListener<MarkDetailModel>() {
                                    @Override
                                    public void onSuccess(MarkDetailModel o, String s, String loggerId) {
                                        // A null response, a null list or an empty list all pass
                                        // null to setListData, then show the empty tip and hide
                                        // the edit control.
                                        if (o == null || o.getList() == null || o.getList().isEmpty()) {
                                            setListData(null, loggerId);
                                            view.showEmptyTip();
                                            view.hideEdit();
                                        } else {
                                            setListData(o.getList(), loggerId);
                                            view.hideEmptyTip();
                                            // Edit is shown only when the view is not already in
                                            // edit mode, so an open edit session is left as it is.
                                            if (!view.isEdit()) {
                                                view.showEdit();
                                            }

                                        }
                                        view.hideLoading();
                                    }

                                    @Override
                                    public void onFailed(int i, String s) {
                                        // On failure the empty tip and the server message are
                                        // shown, but the current list and edit control are not
                                        // changed.
                                        view.showEmptyTip();
                                        ToastUtils.showShortToast(view.getC(), s);
                                        view.hideLoading();
                                    }
                                });
                        return false;
                    }
                }).loadRefresh();
    }

    private void doSave(final int type) {

        // With no adapter, save does nothing and hides no loading indicator, because none was
        // shown.
        if (view.getAdapter() == null) {
            return;
        }
        // A null or empty selection calls setEdit and returns without sending a request.
        if (view.getAdapter().getSelect() == null || view.getAdapter().getSelect().isEmpty()) {
            view.setEdit();
            return;
        }

        view.showLoading();
        // Holds the rows that remain after the deletion. The success callback puts them into the
        // adapter, and if the list is empty it switches to the empty state.
        final List<MarkDetailModel.MarkDetail> currentShowData = new ArrayList<MarkDetailModel.MarkDetail>();
        String url;
        HttpParams params;
        if (type == 1) {
            url = StudyUrlConstant.setMarkUrlV2();
            params = new HttpParams();
            // These three lists start empty and are serialized only after handleCourse runs, so
            // whatever the adapter puts in them is sent as preDotLog, inDotLog and postDotLog.
            List<MarkDetailModel.MarkDetail> oldData = new ArrayList<MarkDetailModel.MarkDetail>();
            List<MarkDetailModel.MarkDetail> newData = new ArrayList<MarkDetailModel.MarkDetail>();
            List<MarkDetailModel.MarkDetail> nowData = new ArrayList<MarkDetailModel.MarkDetail>();
            currentShowData.addAll(view.getAdapter().handleCourse(oldData, newData, nowData));
            params.addV1("entityNumber", view.getMarkModel().roomNumber);
            params.addV1("cellClazzLessonNumber", view.getMarkModel().sectionNumber);
            params.addV1("cellClazzNumber", view.getMarkModel().clazzNumber);
            params.addV1("preDotLog", JSON.toJSONString(oldData));
            params.addV1("inDotLog", JSON.toJSONString(newData));
            params.addV1("postDotLog", JSON.toJSONString(nowData));

        } else {
            url = StudyUrlConstant.setMarkUrl();
            params = new HttpParams();
            // The other type sends the unselected rows, which are the ones still shown, as dotLog
            // together with the room number and entity type.
            currentShowData.addAll(view.getAdapter().getUnSelect());
            params.addV1("entityNumber", view.getMarkModel().roomNumber);
            params.addV1("dotLog", JSON.toJSONString(currentShowData));
            params.addV1("entityType", view.getMarkModel().entityType);

        }
        mIRequest = Request.post(view.getC(),
                url
                , params, String.class, new ApiListener<String>() {
                    @Override
                    public void onSuccess(String o, String s, String loggerId) {

                        view.hideLoading();
                        // After the deletion toast, edit mode and the selection are reset before
                        // the adapter receives the remaining rows.
                        ToastUtils.showShortToast(view.getC(), "删除成功");
                        view.setEdit();
                        view.getAdapter().clearSelect();
                        if (currentShowData.isEmpty()) {
                            view.getAdapter().replaceData(currentShowData);
                            view.showEmptyTip();
                            view.hideEdit();
                        } else {
                            view.getAdapter().replaceData(currentShowData);
                        }
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        view.hideLoading();
                        ToastUtils.showShortToast(view.getC(), s);
                    }
                });
    }
}

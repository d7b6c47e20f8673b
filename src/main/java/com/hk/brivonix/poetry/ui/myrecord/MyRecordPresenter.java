/*
 * Fetches the player's record from the warHistory/detail endpoint, keeps the model, and converts
 * its radar entries into index-aligned title and fraction arrays. The activity reads these arrays
 * back through the getters. The share path renders a given view to an image file, hands the file
 * path to the share builder and toasts the outcome. Load errors, a null model and image-save
 * failures all end in the view's onGetDataFail.
 */
package com.hk.brivonix.poetry.ui.myrecord;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.valravia.plugins.share.interfac.PlatformActionListener;
import com.valravia.plugins.share.interfac.SharePlatform;
import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.api.API;
import com.hk.brivonix.poetry.http.impl.BaseRequest;
import com.hk.brivonix.poetry.http.impl.HttpClientImpl;
import com.hk.brivonix.poetry.http.listener.HttpListener;
import com.hk.brivonix.poetry.model.MyRecordModel;
import com.hk.zenvenix.common.interfaces.OnSaveImageListener;
import com.hk.zenvenix.common.util.SaveViewCacheToBitmapUtil;
import com.hk.zenvenix.common.util.ToastUtils;

public class MyRecordPresenter implements MyRecordContract.Presenter {

    /**
     * Index-aligned, so titles[i] pairs with percents[i]. Both stay null until a non-empty radar
     * list arrives.
     */
    private String[] titles;
    private double[] percents;
    private MyRecordModel recordModel;

    private MyRecordContract.View view;

    public MyRecordPresenter(MyRecordContract.View view) {
        this.view = view;
    }

    /**
     * Keeps the first entry first, reverses the rest, and turns each percentage rate into a
     * fraction. For entries A,B,C,D,E with rates 80,60,40,20,10, the result is titles A,E,D,C,B
     * and percents 0.8,0.1,0.2,0.4,0.6. The arrays are allocated only while still null.
     */
    private void handleRadarData(MyRecordModel.Radar radar) {
        if (radar.detail == null || radar.detail.size() == 0) {
            // Do nothing
        }
        else {
            if (titles == null) {
                titles = new String[radar.detail.size()];
            }
            if (percents == null) {
                percents = new double[radar.detail.size()];
            }
            titles[0] = radar.detail.get(0).title;
            percents[0] = radar.detail.get(0).rate / 100d;
            for (int i = 1; i < radar.detail.size(); i++) {
                titles[i] = radar.detail.get(radar.detail.size() - i).title;
                percents[i] = radar.detail.get(radar.detail.size() - i).rate / 100d;
            }
        }
    }

    private void setRecordModel(MyRecordModel recordModel) {
        this.recordModel = recordModel;
    }

    @Override
    public void getMyRecordData(Context context) {
        String url = API.HttpConfig.getDomain() + "/warHistory/detail";
        BaseRequest request = new BaseRequest(context, url);
        // The model and radar arrays must be stored before the view callback, because
        // onGetMyRecordSuccess reads them back through getTitles and getPercents.
        new HttpClientImpl().get(request, MyRecordModel.class, new HttpListener<MyRecordModel>() {
            @Override
            public void onSuccess(MyRecordModel model, String msg, String totalCount) {
                // A null model is reported as a failure, so the progress dialog is dismissed.
                if (model != null) {
                    setRecordModel(model);
                    if (model.radar != null) {
                        handleRadarData(model.radar);
                    }
                    view.onGetMyRecordSuccess(model);
                } else {
                    view.onGetDataFail("未知错误，请稍后再试！");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // The server message is passed on as-is and becomes the text of the activity's
                // error dialog.
                view.onGetDataFail(msg);
            }
        });
    }

    public double[] getPercents() {
        return percents;
    }

    public MyRecordModel getRecordModel() {
        return recordModel;
    }

    public String[] getTitles() {
        return titles;
    }

    @Override
    public void shareMyRecordPoster(android.view.View posterLayout, final Context shareContext, final String platform) {
        // shareContext is cast to FragmentActivity, so callers must pass one; the activity passes
        // itself. Only the saved image's path is shared, and each share outcome shows its own
        // toast.
        SaveViewCacheToBitmapUtil.saveViewCacheToImage((FragmentActivity) shareContext, posterLayout, new OnSaveImageListener() {

            @Override
            public void onSuccess(String imagePath) {
                SharePlatform.newBuilder().shareContext(shareContext)
                        .setPlatform(platform)
                        .shareImagePath(imagePath)
                        .sharePlatformActionListener(new PlatformActionListener() {
                            @Override
                            public void onComplete(String platform, String s2) {
                                ToastUtils.showShortToast(shareContext, shareContext.getResources().getString(R.string.share_success));
                            }

                            @Override
                            public void onError(String platform, String s2) {
                                ToastUtils.showShortToast(shareContext, shareContext.getResources().getString(R.string.share_failed));
                            }

                            @Override
                            public void onCancel(String platform) {
                                ToastUtils.showShortToast(shareContext, shareContext.getResources().getString(R.string.share_cancle));
                            }
                        }).build().share();
            }

            @Override
            public void onFailed(String errorMsg) {
                view.onGetDataFail(errorMsg);
            }
        });
    }
}

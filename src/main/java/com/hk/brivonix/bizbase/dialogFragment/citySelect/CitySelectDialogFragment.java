/*
 * Bottom dialog that leads the user through choosing a province, then a city, then a county, all
 * from the same area-list endpoint. initData builds three adapters tagged 1, 2 and 3, each
 * reporting taps back here, and asks the presenter to load the first level. Every tap stores the
 * tapped level and id in type and cityId, which the presenter reads to pick the next list and the
 * parent id to send. Chosen ids and names accumulate in an Area. A county tap hands that Area to
 * the outside listener and closes the dialog.
 */
package com.hk.brivonix.bizbase.dialogFragment.citySelect;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.api.BizBaseUrlConstant;
import com.hk.brivonix.bizbase.ui.index.model.AreaModel;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.ArrayList;

public class CitySelectDialogFragment extends StudentBaseDialogFragment implements CitySelectContract.View, OnCityClickListener {
    private RefreshRecyclerView city;
    private RefreshRecyclerView county;
    private RefreshRecyclerView province;

    private ProgressBar progressBar;

    private CitySelectPresenter presenter;
    private OnCitySelectListener onCitySelectListener;

    /**
     * Collects the choices level by level; fields for levels not yet picked stay null.
     */
    private Area area;
    private CitySelectAdapter provinceAdapter;
    private CitySelectAdapter cityAdapter;
    private CitySelectAdapter countyAdapter;

    /**
     * Id and level of the last tap. null and 0 mean nothing has been picked, which makes the
     * presenter load provinces with no id parameter.
     */
    private String cityId = null;
    private int type = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_dialog_fragment_city_select;
    }

    @Override
    protected void bindViews(ViewQuery query) {
        progressBar = query.id(R.id.city_select_progress).view(ProgressBar.class);

        province = query.id(R.id.city_select_dialog_province).view(RefreshRecyclerView.class);
        city = query.id(R.id.city_select_dialog_city).view(RefreshRecyclerView.class);
        county = query.id(R.id.city_select_dialog_county).view(RefreshRecyclerView.class);
    }

    @Override
    protected void initData() {
        // Both are reset before the first request so the presenter picks the province list and
        // sends no parent id.
        type = 0;
        cityId = null;

        presenter = new CitySelectPresenter(this);
        area = new Area();
        // The level numbers 1, 2 and 3 set each column's alignment and are the type values that
        // onCityClick receives.
        provinceAdapter = new CitySelectAdapter("", 1);
        cityAdapter = new CitySelectAdapter("", 2);
        countyAdapter = new CitySelectAdapter("", 3);
        provinceAdapter.setOnCitySelectListener(this);
        cityAdapter.setOnCitySelectListener(this);
        countyAdapter.setOnCitySelectListener(this);

        presenter.requestData();
    }

    @Override
    protected boolean isBottomStyle() {
        return true;
    }

    @Override
    protected int getPortraitMargin() {
        return 0;
    }

    @Override
    protected int getLandscapeMargin() {
        return 0;
    }

    @Override
    public ListManager createProvinceList() {
        // Binds the province column to its adapter and the area-list URL; the presenter attaches
        // its interceptor and starts the load.
        return ListManager.with(province).url(BizBaseUrlConstant.getAreaListUrl())
                .adapter(provinceAdapter)
                .dataClass(AreaModel.class);
    }

    @Override
    public ListManager createCityList() {
        return ListManager.with(city).url(BizBaseUrlConstant.getAreaListUrl())
                .adapter(cityAdapter)
                .dataClass(AreaModel.class);
    }

    @Override
    public ListManager createCountyList() {
        return ListManager.with(county).url(BizBaseUrlConstant.getAreaListUrl())
                .adapter(countyAdapter)
                .dataClass(AreaModel.class);
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getCityId() {
        return cityId;
    }

    @Override
    public Context getC() {
        return getContext();
    }

    public void setOnCitySelectListener(OnCitySelectListener onCitySelectListener) {
        this.onCitySelectListener = onCitySelectListener;
    }

    @Override
    public void onCityClick(int type, String cityId, String name) {
        // Stored before requestData, because the presenter reads type and cityId to choose the
        // next list and the id to send.
        this.cityId = cityId;
        this.type = type;
        switch (this.type) {
            case 1:
                area.provinceName = name;
                area.provinceId = cityId;
                if (countyAdapter != null) {
                    // After a new province is chosen, the old county entries no longer belong to
                    // the shown cities, so they are cleared.
                    countyAdapter.replaceData(new ArrayList<AreaModel.Area>());
                }
                // With type 1, the presenter loads the city column and passes the province id.
                presenter.requestData();
                break;
            case 2:
                area.cityName = name;
                area.cityId = cityId;
                // With type 2, the presenter loads the county column and passes the city id.
                presenter.requestData();
                break;
            case 3:
                area.countyName = name;
                area.countyId = cityId;
                if (onCitySelectListener != null) {
                    // The listener receives this same Area instance, holding all three levels.
                    onCitySelectListener.onCitySelect(area);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            // Releases the list manager and cancels any request still running.
            presenter.destroy();
        }
    }

    @Override
    public void showProgress() {
        if (progressBar != null && getActivity() != null) {
            // runOnUiThread lets the presenter call this from any thread and still touch the view
            // on the UI thread.
            getActivity().runOnUiThread(() -> progressBar.setVisibility(View.VISIBLE));
        }
    }

    @Override
    public void hideProgress() {
        if (progressBar != null) {
            // isAdded guards against a response that arrives after the fragment has left its
            // activity.
            if (isAdded() && getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Ids and names for the three levels, filled in order province, city, county.
     */
    public static final class Area {
        public String provinceId;
        public String provinceName;
        public String cityId;
        public String cityName;
        public String countyId;
        public String countyName;
    }
}

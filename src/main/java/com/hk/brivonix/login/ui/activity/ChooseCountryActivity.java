/*
 * Shows a country or region picker, grouped into a hot section followed by A to Z sections, and
 * returns the chosen entry to the caller. initData asks ChooseCountryViewModel to load the codes
 * and observes its LiveData. On success, setData flattens each non-null section into mList through
 * handleList, which tags every item with its section name and records the section's first letter
 * and start offset. The sticky-header list and the side letter bar are both fed from that shared
 * state, so a position on the bar maps straight to a list offset. Tapping an item sets a RESULT_OK
 * result carrying its code and value, then finishes.
 */
package com.hk.brivonix.login.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.hk.brivonix.login.R;
import com.hk.brivonix.login.model.BaseModel;
import com.hk.brivonix.login.model.CountryCodeModel;
import com.hk.brivonix.login.ui.view.coursetablestickyheaderslistview.CourseTableStickyListHeadersAdapter;
import com.hk.brivonix.login.ui.view.coursetablestickyheaderslistview.CourseTalbeStickyListHeadersListView;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/login/chooseCountryCode")
public class ChooseCountryActivity extends StudentBaseActivity implements OnQuickSideBarTouchListener {

    public final static int CHOOSE_COUNTRY_CODE = 1;

    /**
     * Flat list of all items in section order; the adapter holds this same list object, and the
     * click handler indexes into it by list position.
     */
    private List<CountryCodeModel.Item> mList;
    private ChooseCountryAdapter mAdapter;
    /**
     * Running count of items added so far, used by handleList as the start offset of the next
     * section.
     */
    private int listSize = 0;
    /**
     * Start offset in mList of each accepted section, parallel to letters, so side-bar index i
     * scrolls to sizeList.get(i).
     */
    private List<Integer> sizeList;
    /**
     * Side-bar labels, one per section that handleList accepted, in the order they were added.
     */
    ArrayList<String> letters;
    QuickSideBarView sideBar;
    QuickSideBarTipsView tipsView;
    CourseTalbeStickyListHeadersListView stickyListView;
    ChooseCountryViewModel viewModel;

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        adjustTopOffsetDefault(-1);
        setDefaultLeftIcon();
        hideTitleBottomLine();
        setTitleString("选择您的国家或地区");
        mList = new ArrayList<>();
        stickyListView = (CourseTalbeStickyListHeadersListView) findViewById(R.id.activity_choose_country_new_stickyView);
        sideBar = findViewById(R.id.activity_choose_country_new_quickView);
        tipsView = findViewById(R.id.activity_choose_country_new_tipsView);
        // The activity itself receives the side bar's letter-change and touch callbacks
        // implemented below.
        sideBar.setOnQuickSideBarTouchListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_choose_country_new;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(ChooseCountryViewModel.class);
        // The observer dismisses the dialog whether the load succeeded or failed.
        showProgressDialog();
        viewModel.loadCountryCodes();
        viewModel.getLiveData().observe(this, model -> {
            dismissProgressDialog();
            if (model.isApiSuccess) {
                setData(model);
            } else {
                // On failure the view model fills message from the network error text.
                ToastUtils.showShortToast(((BaseModel) model).message);
            }
        });
    }

    /**
     * Appends one section by recording its label and start offset, then tagging and adding its
     * items. Example: if hot has 3 items, A has 2, B is null and C has 4, letters becomes [热, A,
     * C], sizeList becomes [0, 3, 5] and listSize ends at 9.
     */
    private void handleList(String nameTag, CountryCodeModel.MapValue mapValue) {
        // A null section adds nothing and gets no side-bar letter; an empty but non-null list
        // still adds a letter, at the same offset as the section after it.
        if (mapValue == null || mapValue.mapValue == null) {
            return;
        }
        if (letters == null) {
            letters = new ArrayList<>();
        }
        if (sizeList == null) {
            sizeList = new ArrayList<>();
        }
        // Only the first character of the tag goes on the side bar, so the hot section shows as
        // its first character.
        letters.add(nameTag.substring(0, 1));
        sizeList.add(listSize);
        listSize = listSize + mapValue.mapValue.size();
        for (CountryCodeModel.Item item : mapValue.mapValue) {
            // The tag supplies both the sticky header text and the header id in the adapter.
            item.nameTag = nameTag;
        }
        mList.addAll(mapValue.mapValue);
    }

    private void setData(CountryCodeModel model) {
        // Reset all accumulated state so that a second delivery rebuilds the list instead of
        // appending to the old one.
        mList.clear();
        letters = null;
        sizeList = null;
        listSize = 0;
        // The call order fixes the display order: hot first, then A to Z.
        handleList("热门", model.hot);
        handleList("A", model.A);
        handleList("B", model.B);
        handleList("C", model.C);
        handleList("D", model.D);
        handleList("E", model.E);
        handleList("F", model.F);
        handleList("G", model.G);
        handleList("H", model.H);
        handleList("I", model.I);
        handleList("J", model.J);
        handleList("K", model.K);
        handleList("L", model.L);
        handleList("M", model.M);
        handleList("N", model.N);
        handleList("O", model.O);
        handleList("P", model.P);
        handleList("Q", model.Q);
        handleList("R", model.R);
        handleList("S", model.S);
        handleList("T", model.T);
        handleList("U", model.U);
        handleList("V", model.V);
        handleList("W", model.W);
        handleList("X", model.X);
        handleList("Y", model.Y);
        handleList("Z", model.Z);
        mAdapter = new ChooseCountryAdapter(mList);
        stickyListView.setAdapter(mAdapter);
        // letters stays null only when every section was null; with nothing to index, the bar is
        // hidden.
        if (letters != null) {
            sideBar.setLetters(letters);
        } else {
            sideBar.setVisibility(View.GONE);
        }
        stickyListView.setOnItemClickListener((parent, view, position, id) -> {
            Intent i = new Intent();
            // mList is the list the adapter shows, so the clicked position maps directly to the
            // tapped item.
            i.putExtra("countryCode", mList.get(position).code);
            i.putExtra("countryValue", mList.get(position).value);
            setResult(RESULT_OK, i);
            finish();
        });
    }

    @Override
    public void onLetterChanged(String letter, int position, float y) {
        tipsView.setText(letter, position, y);
        //滚动到对应位置
        if (sizeList == null) return;
        // Keeps a side-bar index from selecting past the list end; an empty trailing section has
        // an offset equal to the count.
        if (sizeList.get(position) <= mAdapter.getCount()) {
            stickyListView.setSelection(sizeList.get(position));
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        //可以自己加入动画效果渐显渐隐
        tipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Adapter over the flat list that also supplies sticky section headers: items with the same
     * nameTag share a header id and header text.
     */
    private static class ChooseCountryAdapter extends BaseAdapter implements CourseTableStickyListHeadersAdapter {

        List<CountryCodeModel.Item> items;

        ChooseCountryAdapter(List<CountryCodeModel.Item> list) {
            items = list;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getHeaderId(int position) {
            String headerStr = items.get(position).nameTag;
            // Equal tags give equal ids, which groups the consecutive items of one section under a
            // single header.
            return headerStr.hashCode();
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeadViewHolder holder;
            // View-holder reuse: inflate and cache the TextView once, then fetch it from the tag
            // on recycled views.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.login_item_adapter_choose_country_new_head, parent, false);
                holder = new HeadViewHolder();
                holder.titleView = convertView.findViewById(R.id.item_adaper_choose_country_new_head_txt);
                convertView.setTag(holder);
            } else {
                holder = (HeadViewHolder) convertView.getTag();
            }
            holder.titleView.setText(items.get(position).nameTag);
            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View contentView = convertView;
            ChildViewHolder holder;
            if (contentView == null) {
                contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.login_item_adapter_choose_country_new, parent, false);
                holder = new ChildViewHolder();
                holder.nameView = contentView.findViewById(R.id.item_adapter_choose_country_new_txt_name);
                holder.codeView = contentView.findViewById(R.id.item_adapter_choose_country_new_txt_code);
                contentView.setTag(holder);
            } else {
                holder = (ChildViewHolder) contentView.getTag();
            }
            CountryCodeModel.Item item = items.get(position);
            holder.nameView.setText(item.text);
            holder.codeView.setText(item.code);
            return contentView;
        }

        static class HeadViewHolder {
            TextView titleView;
        }

        static class ChildViewHolder {
            TextView nameView;
            TextView codeView;
        }
    }

}

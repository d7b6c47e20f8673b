/*
 * Shows a list of strings in a dialog, reports the tapped row's position to a ListDialogListener
 * and then dismisses. The constructor sets the layout and attaches the adapter, so setItems works
 * before show. setItems swaps the adapter's backing list and refreshes the ListView.
 */
package com.valravia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valravia.plugins.impl.R;

import java.util.ArrayList;
import java.util.List;

public class ListDialog extends Dialog implements AdapterView.OnItemClickListener {

    private ListView mListView;

    private ListDialogListener mListener;

    private ListDialogAdapter mAdapter;

    public ListDialog(Context context) {
        super(context, R.style.Tools_Theme_Dialog);
        setContentView(R.layout.tools_layout_dialog_list);
        setCanceledOnTouchOutside(true);

        initView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListener != null) {
            mListener.onItemClick(view, position);
        }

        this.dismiss();

    }

    public void setDialogListener(ListDialogListener listener) {
        this.mListener = listener;
    }

    /**
     * The adapter keeps the given list object itself, so later edits to it appear after the next
     * refresh. A null list becomes an empty one.
     */
    public void setItems(List<String> items) {
        mAdapter.setItemList(items);
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.dialog_list_view);
        mAdapter = new ListDialogAdapter();
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(this);
    }

    public interface ListDialogListener {
        public void onItemClick(View view, int position);
    }

    private class ListDialogAdapter extends BaseAdapter {

        private List<String> mItemList = new ArrayList<>();

        public void setItemList(List<String> list) {
            if (list == null) {
                list = new ArrayList<>();
            }
            mItemList = list;
        }

        public List<String> getItemList() {
            return mItemList;
        }

        @Override
        public int getCount() {
            return mItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return mItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so the id passed to onItemClick equals position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row is reused and only its text is reset. A new row is inflated without a
            // parent, so the item layout's root layout params are not applied.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.tools_layout_dialog_list_item, null);
            }

            TextView view = (TextView) convertView.findViewById(R.id.dialog_list_item_view);
            view.setText(mItemList.get(position));

            return convertView;
        }

    }
}

/*
 * Lists control messages as a scrolling list of text rows. The fragment seeds its list from the
 * "CONTROL_STRING_ARRAY_DATA" argument at init, then appends each later message through
 * notifyControlDataAdded, which grows the backing list and tells the inner adapter to insert a row
 * and scroll. The adapter reads the fragment's mlist directly, so its count and rows always follow
 * the fragment's current list.
 */
package com.baijiahulian.live.ui.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiahulian.live.ui.R;
import com.baijiahulian.live.ui.base.BaseFragment;
import com.zenberix.playback.ui.component.chat.LinearLayoutWrapManager;

import java.util.ArrayList;

public class ControlDataFragment extends BaseFragment {

    /**
     * Backing rows for the adapter; it exists from construction, so messages can be appended even
     * before init builds the adapter.
     */
    private ArrayList<String> mlist = new ArrayList<>();
    private RecyclerView recyclerView;
    private LinearLayoutWrapManager mLinearManager;
    private ControlDataAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_control_data;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Clearing first keeps messages pushed before init from appearing twice when the
            // argument list already holds them.
            mlist.clear();
            mlist.addAll(bundle.getStringArrayList("CONTROL_STRING_ARRAY_DATA"));
        }
        adapter = new ControlDataAdapter();
        mLinearManager = new LinearLayoutWrapManager(getContext());
        recyclerView = b.id(R.id.control_data).view();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(mLinearManager);

    }

    public void notifyControlDataAdded(String data) {
        mlist.add(data);
        // Before init there is no adapter, so the message is only stored and shows once the list
        // is bound.
        if(adapter!=null)
        adapter.addItem();
    }

    private class ControlDataAdapter extends RecyclerView.Adapter<ControlDataViewHolder> {

        @Override
        public ControlDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_debug_hubble_data, parent, false);
            return new ControlDataViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ControlDataViewHolder holder, int position) {
            holder.textView.setText(mlist.get(position));
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }

        public void addItem() {
            // The item is already appended to mlist, so its index is the count minus one: with
            // three items the new row is index 2.
            notifyItemInserted(getItemCount() - 1);
            recyclerView.smoothScrollToPosition(getItemCount());
        }
    }

    static class ControlDataViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ControlDataViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.debug_data);
        }
    }
}

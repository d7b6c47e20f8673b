/*
 * Shows data messages as a vertically scrolling list of text rows. At init it copies the
 * "HUBBLE_STRING_ARRAY_DATA" argument into its own list, then builds the adapter and binds the
 * recycler view; later messages arrive through notifyHubbleDataAdded, which appends to that list
 * and asks the adapter to insert the row and scroll. The inner adapter reads the fragment's list
 * directly for its count and rows.
 */
package com.baijiahulian.live.ui.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiahulian.live.ui.R;
import com.baijiahulian.live.ui.base.BaseFragment;

import java.util.ArrayList;

public class HubbleDataFragment extends BaseFragment {
    private static final String LIST="HUBBLE_STRING_ARRAY_DATA";
    private ArrayList<String> mlist=new ArrayList<>();
    private RecyclerView recyclerView;
    private HubbleDataAdapter adapter;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_hubble_data;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Bundle bundle=getArguments();
        if(bundle!=null){
            // Messages appended before init would otherwise repeat when the argument list also
            // holds them.
            mlist.clear();
            mlist.addAll(bundle.getStringArrayList(LIST));
        }
        adapter=new HubbleDataAdapter();
        recyclerView=b.id(R.id.hubble_data).view();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }
    public void  notifyHubbleDataAdded(String data){
        mlist.add(data);
        // Until init runs there is no adapter, so the message is only stored.
        if(adapter!=null)
            adapter.addItem();
    }
    private class HubbleDataAdapter extends RecyclerView.Adapter<HubbleDataViewHolder>{

        @Override
        public HubbleDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_debug_hubble_data, parent, false);
            return new HubbleDataViewHolder(v);
        }

        @Override
        public void onBindViewHolder(HubbleDataViewHolder holder, int position) {
            holder.textView.setText(mlist.get(position));
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }
        public void  addItem(){
            // The new item is already in mlist, so it sits at count minus one: after the fifth
            // message, index 4.
            notifyItemInserted(getItemCount()-1);
            recyclerView.smoothScrollToPosition(getItemCount());
        }
    }
    static  class HubbleDataViewHolder extends RecyclerView.ViewHolder{

        private TextView textView;
        public HubbleDataViewHolder(View itemView) {
            super(itemView);
            textView=itemView.findViewById(R.id.debug_data);
        }
    }
}

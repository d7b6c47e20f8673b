/*
 * Shows quick replies as tappable tags in a single-page ViewPager. init creates the presenter and
 * gives it the hosting activity as router, which loads the replies. It then builds one TextView
 * per reply, from indexHotKey onward, into a TagLayout inside a ScrollView, and sets an adapter
 * whose only page is that ScrollView. A tag tap passes its text to the HotKeyCallBack. The list is
 * built once in init, so setIndexHotKey must come before init and setCallBack before any tap.
 */
package com.baijiahulian.live.ui.chat.hotkey;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baijiahulian.live.ui.R;
import com.baijiahulian.live.ui.activity.LiveRoomRouterListener;
import com.baijiahulian.live.ui.base.BaseFragment;
import com.valravia.android.zenberix_basesdk.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class HotKeyFragment extends BaseFragment implements HotKeyContract.View{
    private ViewPager viewPager;
    private HotKeyContract.Presenter presenter;
    private TagLayout tagLayout;
    private ScrollView scrollView;
    private HotKeyCallBack callBack;
    private HotKeyPagerAdapter adapter;
    /**
     * First list position to show. Example: with 5 replies and index 2, only the last three tags
     * are built; an index at or past the list size builds none.
     */
    private int indexHotKey = 0;

    public static HotKeyFragment newInstance() {
        Bundle args = new Bundle();
        HotKeyFragment fragment = new HotKeyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates a fresh TagLayout and ScrollView each time it runs. Without a presenter the list
     * stays empty, and the ScrollView holds an empty TagLayout.
     */
    private void setViewList(){
        tagLayout = new TagLayout(getActivity());
        scrollView = new ScrollView(getActivity());

        List<String> list = new ArrayList<>();
        // One LayoutParams instance is shared by every tag, so all tags get the same 14 dp left
        // and top margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

        if (presenter != null){
            list = presenter.getHotKeyList();
        }

        int size = list.size();

        for (int i= indexHotKey;i<size;i++){
            TextView textView = new TextView(getActivity());
            layoutParams.setMargins(DisplayUtils.dip2px(getActivity(),14),DisplayUtils.dip2px(getActivity(),14),0,0);
            textView.setTextSize(13);
            textView.setPadding(DisplayUtils.dip2px(getActivity(),12),DisplayUtils.dip2px(getActivity(),4),DisplayUtils.dip2px(getActivity(),12),DisplayUtils.dip2px(getActivity(),4) );
            textView.setBackgroundResource(R.drawable.shape_send_hotkey);
            textView.setText(list.get(i));
            textView.setTextColor(Color.parseColor("#ffff6c00"));
            textView.setGravity(Gravity.CENTER);

            final String hotKey = list.get(i);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are forwarded only while the presenter is set, that is, until onDestroy
                    // clears it.
                    if(presenter != null){
                        callBack.onHotKeySelect(hotKey);
                    }
                }
            });

            textView.setLayoutParams(layoutParams);
            tagLayout.addView(textView);
        }
        scrollView.addView(tagLayout);


    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hotkey;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        presenter = new HotKeyPresenter(this);
        // The hosting activity must implement LiveRoomRouterListener or this cast throws.
        // setRouter also loads the reply list, so it has to run before setViewList reads it.
        presenter.setRouter((LiveRoomRouterListener) getActivity());

        setViewList();
       setPresenter(presenter);

        viewPager = (ViewPager) viewFinder.id(R.id.fragment_hotkey_container_viewpager).view();

        adapter = new HotKeyPagerAdapter();
        viewPager.setAdapter(adapter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the presenter stops tag taps from reaching the callback after destruction.
        presenter = null;
    }

    @Override
    public void setPresenter(HotKeyContract.Presenter presenter) {
        super.setBasePresenter(presenter);
    }


    /**
     * Adapter with exactly one page, the ScrollView built by setViewList. instantiateItem caches
     * it in viewList and returns the view itself, which is why isViewFromObject compares by
     * identity.
     */
    private class HotKeyPagerAdapter extends PagerAdapter {
        private View[] viewList = new View[1];

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if(viewList.length <= position || viewList[position] == null){
                viewList[position] = scrollView;
            }
            container.addView(viewList[position]);
            return viewList[position];
        }
    }

    public void setCallBack(HotKeyCallBack callBack){
        this.callBack = callBack;
    }


    public void setIndexHotKey(int index){
        indexHotKey = index;
    }


}

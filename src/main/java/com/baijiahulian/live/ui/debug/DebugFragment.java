/*
 * Hosts the debug screen as three tabs, for data, control messages and the video codec, inside a
 * view pager. init builds the child fragments with their arguments first, then fills the page list
 * and titles, and only then attaches the pager adapter, which reads both. Incoming messages from
 * the presenter are kept in this fragment's own lists, which are handed to the children as their
 * arguments, and are also forwarded to the matching child. The codec tab text is computed once,
 * when the child fragments are made.
 */
package com.baijiahulian.live.ui.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baijiahulian.live.ui.R;
import com.baijiahulian.live.ui.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.models.imodels.IMediaModel;

import java.util.ArrayList;
import java.util.List;

public class DebugFragment extends BaseFragment implements DebugContract.View {
    private HubbleDataFragment hubbleDataFragment;
    private ControlDataFragment controlDataFragement;
    private DebugContract.Presenter presenter;
    private CodecFragment codecFragment;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private  TextView back;
    String[] titles;
    /**
     * Every data message received so far, given to the data tab as its argument list.
     */
    ArrayList<String> hubbleDataList=new ArrayList<>();
    ArrayList<String> controlDataList=new ArrayList<>();

    List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_debug_new;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Order matters: initData adds the fragment references, so they must exist first, and the
        // adapter set in initView reads both fragments and titles.
        initFragment();
        initData();
        initView();
    }
    private void initView(){

        tabLayout = b.id(R.id.table_layout).view();
        viewPager = b.id(R.id.view_pager).view();
        back=b.id(R.id.debug_back).view();
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
        viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.back();
            }
        });
    }

    private void initData() {
        fragments.add(hubbleDataFragment);
        fragments.add(controlDataFragement);
        fragments.add(codecFragment);
        // getPageTitle indexes this array by page, so the resource must have at least as many
        // entries as there are fragments, three here.
        titles=getResources().getStringArray(R.array.debug_titles);
    }

    private  void  initFragment(){
        hubbleDataFragment=new HubbleDataFragment();
        controlDataFragement=new ControlDataFragment();
        codecFragment=new CodecFragment();
        Bundle bundle=new Bundle();
        // If no presenter is set yet, this yields an empty string and the codec tab shows nothing.
        bundle.putString("CODEC",getVideoCodec());
        codecFragment.setArguments(bundle);
        bundle = new Bundle();
        bundle.putStringArrayList("HUBBLE_STRING_ARRAY_DATA", hubbleDataList);
        hubbleDataFragment.setArguments(bundle);
        bundle=new Bundle();
        bundle.putStringArrayList("CONTROL_STRING_ARRAY_DATA", controlDataList);
        controlDataFragement.setArguments(bundle);
    }


    private class FragmentAdapter extends FragmentPagerAdapter{

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    public void notifyHubbleDataAdded(String data) {
        hubbleDataList.add(data);
        // The message is always kept in the parent list, even when the child does not exist yet.
        if(hubbleDataFragment!=null){
            hubbleDataFragment.notifyHubbleDataAdded(data);
        }

    }

    @Override
    public void notifyMessageControlAdded(String data) {
        controlDataList.add(data);
        if(controlDataFragement!=null){
            controlDataFragement.notifyControlDataAdded(data);
        }

    }

    @Override
    public String getVideoCodec() {
        if(presenter!=null){
            IMediaModel mediaModel=presenter.getTeacherMediaModel();
            if(mediaModel!=null){
                // Any codec other than H264 is reported as H265; with no presenter or no teacher
                // media model the result is an empty string.
                if(mediaModel.getVideoCodec()==LPConstants.LPVideoCodec.VIDEO_CODECH264){
                    return "H264";
                }else {
                    return "H265";
                }
            }
        }
        return "";
    }

    @Override
    public void onDestroy() {
        fragments.clear();
        super.onDestroy();
    }

    @Override
    public void setPresenter(DebugContract.Presenter presenter) {
        super.setBasePresenter(presenter);
        this.presenter = presenter;
    }
}

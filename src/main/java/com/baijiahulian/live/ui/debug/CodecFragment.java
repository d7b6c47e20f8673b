/*
 * Shows one codec label, passed in under the "CODEC" argument key, in a single text view of the
 * fragment_codec_data layout.
 */
package com.baijiahulian.live.ui.debug;

import android.os.Bundle;
import android.widget.TextView;

import com.baijiahulian.live.ui.R;
import com.baijiahulian.live.ui.base.BaseFragment;

public class CodecFragment extends BaseFragment{
   private TextView textView;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_codec_data;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init( savedInstanceState);
        textView=b.id(R.id.video_codec).view();
        Bundle bundle=getArguments();
        // Without arguments the text view keeps whatever text the layout gives it.
        if (bundle != null) {
            textView.setText(bundle.getString("CODEC"));
        }
    }

}

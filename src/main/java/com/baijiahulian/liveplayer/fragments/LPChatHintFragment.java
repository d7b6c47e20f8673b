package com.baijiahulian.liveplayer.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baijiahulian.liveplayer.R;
import com.baijiahulian.liveplayer.viewmodels.LPChatHintViewModel;
import com.baijiahulian.liveplayer.viewmodels.modules.LPChatHintModule;

import javax.inject.Inject;

/**
 * 关闭聊天窗口后，打开对话框提示栏
 */
public class LPChatHintFragment extends LPBaseFragment {
    /**
     * Assigned by LPChatHintFragment$$InjectAdapter, so this field must stay visible within the
     * package.
     */
    @Inject
    LPChatHintViewModel viewModel;

    private ImageView mOpenChatImageView;

    @Override
    protected Object getModule() {
        // The module is built without a reference to this fragment.
        return new LPChatHintModule();
    }

    @Override
    public int getLayoutId() {
        return R.layout.lp_fragment_chat_close_hint;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initViews();
        registerListner();
        initDatas();
    }

    private void initViews() {
        mOpenChatImageView = (ImageView) view.findViewById(R.id.lp_fragment_chat_close_hint_iv);
    }

    private void initDatas() {

    }

    @Override
    public void onDestroy() {
        viewModel.onDestroy();
        super.onDestroy();
    }

    private void registerListner() {
        mOpenChatImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the hint icon asks the view model to reopen the chat window.
                viewModel.openChatWindow();
            }
        });
    }
}

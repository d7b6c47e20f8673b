/*
 * Shows each question option as an index label next to rich content, and wires the rich content's
 * custom audio views and child clicks. When a RichTextLayout asks for a custom view, an audio view
 * is inflated and tagged with its duration text, a dialog id and the optional root container.
 * Child clicks are handled by rich type: audio plays or stops unless the network is down and the
 * controlPlay switch is on, images open a one-photo gallery, and type 7 opens a landscape player
 * route. All three event-id getters return null here, so the audio and image events are skipped.
 */
package com.hk.brivonix.live.testclass.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valravia.common.utils.NetworkUtils;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dralania.photopicker.model.PhotoInfo;
import com.hk.brivonix.live.R;
import com.hk.brivonix.live.testclass.model.QuestionItem;
import com.hk.brivonix.live.testclass.model.QuestionOptionModel;
import com.hk.brivonix.live_common.interfaces.IEventId;
import com.hk.brivonix.util.TestClassAudioUtil;
import com.hk.zenvenix.common.manager.switcher.SwitcherManager;
import com.hk.zenvenix.common.router.BJRouter;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.ui.view.RichTextLayout;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TestOptionsContentAdapter extends StudentBaseQuickAdapter<QuestionOptionModel, BaseViewHolder> implements IEventId {

    /**
     * Router path opened for rich type 7, with the content as the "url" extra.
     */
    private static final String ROUTER_PLAYER = "/practice/landscape/video/player";
    /**
     * Optional container stored as a tag on each audio view; when null, that tag is not set.
     */
    private ViewGroup mRoot;

    public TestOptionsContentAdapter(ViewGroup root) {
        super(R.layout.live_item_view_test_in_class_option_content, null);
        mRoot = root;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionOptionModel item) {
        TextView optionIndex = helper.getView(R.id.student_recycler_item_test_in_class_option_content_index);
        final RichTextLayout richTextLayout = helper.getView(R.id.student_recycler_item_test_in_class_option_content_detail);
        optionIndex.setText(item.optionIndex);
        // Renders the body using the listeners that onCreateViewHolder installed on this layout.
        richTextLayout.setData(item.body);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Listeners are attached once per holder here rather than in convert, so rebinding a row
        // does not add them again.
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
        final RichTextLayout richTextLayout = baseViewHolder.getView(R.id.student_recycler_item_test_in_class_option_content_detail);
        richTextLayout.setOnCreateCustomViewListener(new RichTextLayout.OnCreateCustomViewListener() {
            @Override
            public View onCreateView(Context context, RichTextLayout.IRichTextItem item) {
                // Each custom view is fixed at 100dp by 29dp.
                item.setWidth(DpPx.dip2px(context, 100));
                item.setHeight(DpPx.dip2px(context, 29));
                View view = LayoutInflater.from(context).inflate(R.layout.student_view_question_audio, null);
                // Only QuestionItem entries get the duration text and tags; any other item gets
                // the bare inflated view.
                if (item instanceof QuestionItem) {
                    QuestionItem mItem = (QuestionItem) item;
                    String duration = TestClassAudioUtil.timeFormat(mItem.getAudioDuration());
                    TextView textView = view.findViewById(R.id.student_view_question_audio_second);
                    textView.setText(duration);
                    view.setTag(R.id.live_suspension_audio_time, duration);
                    // Tags the view with the dialog's layout id under live_suspension_custom_id.
                    view.setTag(R.id.live_suspension_custom_id, R.id.student_dialog_fragment_live_room_test_in_class_base);
                    if(mRoot != null){
                        view.setTag(R.id.live_suspension_audio_root, mRoot);
                    }
                }
                return view;
            }
        });
        richTextLayout.setOnChildClickListener(new RichTextLayout.OnChildClickListener() {
            @Override
            public void onClick(View view, RichTextLayout. IRichTextItem item) {
                // Types 3, 2 and 7 are handled; any other rich type is ignored.
                switch (item.getRichType()) {
                    case 3:
                        final ImageView imageView = view.findViewById(R.id.student_view_question_audio_icon);
                        // When stopWhenOutNetwork is true, a tip is shown and playback is not
                        // started or stopped.
                        if (stopWhenOutNetwork()) {
                            // 强制断网
                            ToastUtils.showShortToast(R.string.live_out_network_tips);
                        } else {
                            // 正常播放和停止音频
                            TestClassAudioUtil.playOrStop(view, item.getContent(), -1);
                        }

                        // getAudioEventId returns null in this class, so this event is sent only
                        // if a subclass overrides it.
                        if(!TextUtils.isEmpty(getAudioEventId())){
                            HubbleStatisticsSDK.onEventV2(view.getContext(), "2", getAudioEventId(), getLoggerId());
                        }
                        break;
                    case 2:
                        // The cast has no instanceof check, so type 2 items must be QuestionItem;
                        // only those whose type enum is "image" open the gallery.
                        QuestionItem mItem = (QuestionItem) item;
                        if("image".equals(mItem.getTypeEnum())){
                            PhotoInfo photoInfo = new PhotoInfo();
                            photoInfo.setPhotoPath(item.getContent());
                            List<PhotoInfo> photoInfoList = new ArrayList<>();
                            photoInfoList.add(photoInfo);

                            // Opens at index 0 of a one-photo list and casts the tapped view, so
                            // type 2 views must be ImageViews.
                            CommonJumper.imageGallery(view.getContext(), photoInfoList, 0, (ImageView) view);
                            if(!TextUtils.isEmpty(getImageEventId())){
                                HubbleStatisticsSDK.onEventV2(view.getContext(), "2", getImageEventId(), getLoggerId());
                            }
                        }
                        break;
                    case 7:
                        // Empty content skips navigation, but the click event below is logged
                        // either way.
                        if (!TextUtils.isEmpty(item.getContent())) {
                            Bundle mBundle = new Bundle();
                            mBundle.putString("url", item.getContent());
                            mBundle.putBoolean("landscape", true);
                            BJRouter.navigation(ROUTER_PLAYER, mBundle);
                        }
                        HubbleUtil.onClickEventV2(view.getContext(), "5582616856651776", null);
                        break;
                    default:
                        break;
                }
            }
        });
        return baseViewHolder;
    }

    /**
     * True only when no network is available and the controlPlay switch reports on; either
     * condition alone lets playback go ahead.
     */
    private boolean stopWhenOutNetwork() {
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(mContext);
        boolean controlSwitchOpen = SwitcherManager.isToggleSwitch("controlPlay", true);
        return !networkAvailable && controlSwitchOpen;
    }

    @Override
    public String getAudioEventId() {
        // Returning null turns off the audio click event; the image id and logger id below do the
        // same.
        return null;
    }

    @Override
    public String getImageEventId() {
        return null;
    }

    @Override
    public String getLoggerId() {
        return null;
    }

}

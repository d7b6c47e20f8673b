/*
 * Binds the share dialog's list of platform names to icon-and-label rows and runs the share for
 * the tapped name. The OnSharePlatformInfo passed in supplies the names, the content models and
 * the context, and is also cast to the DialogFragment that is dismissed on each tap. A tap
 * dismisses the dialog, dispatches on the name to the matching sharer or to copying the link, then
 * reports the platform and its content model to the click listener if one is set. Both listeners
 * are read when a row is tapped, so setting them after binding still takes effect.
 */
package com.solsavio.student.shareui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valravia.plugins.share.interfac.OnShareClickListener;
import com.valravia.plugins.share.interfac.OnSharePlatformInfo;
import com.valravia.plugins.share.interfac.PlatformActionListener;
import com.valravia.plugins.share.interfac.PlatformContentModel;
import com.valravia.plugins.share.interfac.PlatformModel;
import com.valravia.plugins.share.interfac.SharePlatform;
import com.valravia.plugins.share.platform.EmailShare;
import com.valravia.plugins.share.platform.ShortMessageShare;
import com.valravia.plugins.share.platform.WechatMomentsShare;
import com.valravia.plugins.share.platform.WechatShare;
import com.valravia.plugins.share.platform.WeiboShare;
import com.valravia.plugins.share.util.ShareUtil;
import com.valravia.plugins.share.util.ToastUtils;

/**
 * 分享弹窗适配器
 */

public class ShareDialogRecyclerAdapter extends RecyclerView.Adapter<ShareDialogRecyclerAdapter.ViewHolder> {

    private OnSharePlatformInfo onShareInfo;
    private PlatformActionListener mPlatformActionListener;
    private OnShareClickListener mShareClickListener;
    private DialogFragment mDialogFragment;


    public ShareDialogRecyclerAdapter(OnSharePlatformInfo platform) {
        onShareInfo = platform;
        // The cast throws ClassCastException unless the given object is also a DialogFragment.
        mDialogFragment = (DialogFragment) platform;
    }

    @Override
    public int getItemCount() {
        // A null platform list counts as zero rows.
        return onShareInfo.getPlatform() == null ? 0 : onShareInfo.getPlatform().size();
    }


    /**
     * 设置分享点击监听器
     *
     * @param listener
     */
    public void setOnShareClickListener(OnShareClickListener listener) {
        mShareClickListener = listener;
    }

    /**
     * 设置分享监听回调
     *
     * @param listener
     */
    public void setPlatformShareListener(PlatformActionListener listener) {
        mPlatformActionListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The name and share models are read at bind time and captured by the click handler below.
        final String platform = onShareInfo.getPlatform().get(position);
        PlatformModel shareInfo = onShareInfo.getShareInfo();
        // Each name shown needs an entry in ShareIconUtil, because a missing key returns null and
        // unboxing it to an int throws.
        holder.icon.setBackgroundResource(ShareIconUtil.
                getPlatformResources((onShareInfo.getPlatform().get(position))));
        // The platform name itself is the row's label and also the key for both the icon and the
        // switch below.
        holder.title.setText(onShareInfo.getPlatform().get(position));
        holder.itemView.setOnClickListener(v -> {

            if (mDialogFragment != null) {
                // The dialog is dismissed first, so it closes even when the name is empty or
                // matches no case.
                mDialogFragment.dismissAllowingStateLoss();
            }
            if (TextUtils.isEmpty(platform)) {
                return;
            }
            // model stays null when the name matches no case, so the click listener is not called
            // then.
            PlatformContentModel model = null;
            switch (platform) {
                // QQ and QQ空间 go through the generic builder with the same name string as the
                // platform; the other cases use their own sharer classes.
                case "QQ"://QQ
                    model = shareInfo.getQQModel();
                    SharePlatform.newBuilder().shareContext(onShareInfo.getContext()).setPlatform("QQ")
                            .shareTitle(shareInfo.getQQModel().getTitle()).shareText(shareInfo.getQQModel().getText())
                            .shareUrl(shareInfo.getQQModel().getUrl())
                            .shareImagePath(shareInfo.getQQModel().getImgPath())
                            .shareImageUrl(shareInfo.getQQModel().getImgUrl())
                            .sharePlatformActionListener(mPlatformActionListener)
                            .build().share();
                    break;
                case "QQ空间"://QQ空间
                    model = shareInfo.getQzoneModel();
                    SharePlatform.newBuilder().shareTitle(shareInfo.getQzoneModel().getTitle())
                            .setPlatform("QQ空间")
                            .shareContext(onShareInfo.getContext()).shareText(shareInfo.getQzoneModel().getText())
                            .shareUrl(shareInfo.getQzoneModel().getUrl())
                            .shareImageUrl(shareInfo.getQzoneModel().getImgUrl())
                            .shareImagePath(shareInfo.getQzoneModel().getImgPath())
                            .sharePlatformActionListener(mPlatformActionListener)
                            .build().share();
                    break;
                case "微信好友"://微信好友
                    model = shareInfo.getWeChatModel();
                    new WechatShare(onShareInfo.getContext(), mPlatformActionListener).
                            share(shareInfo.getWeChatModel().getTitle(), shareInfo.getWeChatModel().getText(),
                                    shareInfo.getWeChatModel().getUrl(), shareInfo.getWeChatModel().getImgUrl(),
                                     shareInfo.getWeChatModel().getImgPath());
                    break;
                case "朋友圈"://分享给朋友圈
                    model = shareInfo.getWeChatMomentsModel();
                    new WechatMomentsShare(onShareInfo.getContext(), mPlatformActionListener).share(
                            shareInfo.getWeChatMomentsModel().getTitle(),
                            shareInfo.getWeChatMomentsModel().getText(),
                            shareInfo.getWeChatMomentsModel().getUrl(),
                            shareInfo.getWeChatMomentsModel().getImgUrl(),
                            shareInfo.getWeChatMomentsModel().getImgPath()
                    );
                    break;
                case "新浪微博"://新浪微博
                    model = shareInfo.getWeiboModel();
                    // The Weibo sharer takes the image path before the image URL, the opposite
                    // order from the two WeChat sharers.
                    new WeiboShare(onShareInfo.getContext(), mPlatformActionListener)
                            .share(
                                    shareInfo.getWeiboModel().getTitle(),
                                    shareInfo.getWeiboModel().getText(),
                                    shareInfo.getWeiboModel().getUrl(),
                                    shareInfo.getWeiboModel().getImgPath(),
                                    shareInfo.getWeiboModel().getImgUrl()
                            );
                    break;
                case "复制链接"://复制链接
                    model = shareInfo.getCopyModel();
                    // Only the copy model's URL is copied, and the toast is shown straight after
                    // the call.
                    ShareUtil.copy(onShareInfo.getContext(), shareInfo.getCopyModel().getUrl());
                    ToastUtils.showShortToast(onShareInfo.getContext(), "复制成功");
                    break;
                case "短信"://短信
                    model = shareInfo.getSmsModel();
                    // SMS and email pass only text, URL and image path; the titles and image URLs
                    // of their models are not used.
                    new ShortMessageShare(onShareInfo.getContext(), mPlatformActionListener)
                            .share(shareInfo.getSmsModel().getText(), shareInfo.getSmsModel().getUrl(),
                                    shareInfo.getSmsModel().getImgPath());
                    break;
                case "邮件"://邮件
                    model = shareInfo.getEmailModel();
                    new EmailShare(onShareInfo.getContext(), mPlatformActionListener)
                            .share(shareInfo.getEmailModel().getText(), shareInfo.getEmailModel().getUrl(),
                                    shareInfo.getEmailModel().getImgPath());
                    break;
                default:
                    break;
            }
            // The listener is called after the share call returns, with the model of the chosen
            // platform.
            if (model != null && mShareClickListener != null) {
                mShareClickListener.onClick(platform, model);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the XML root's layout attributes are dropped and the
        // layout manager's defaults apply.
        return new ViewHolder(LayoutInflater.from(onShareInfo.getContext()).inflate(R.layout.share_item_adapter_share_view, null));
    }


    /**
     * Holds the icon and label views, looked up once for each inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.share_item_adapter_share_view_img);
            title = itemView.findViewById(R.id.share_item_adapter_share_view_txt);
        }
    }
}

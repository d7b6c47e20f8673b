/*
 * Binds a chat message list to a RecyclerView, with an emoji row for emoji messages and a text row
 * for everything else. The list, the signed-in user and the presenter are pushed in through
 * setters. The adapter reads the list it was given directly and sends no notifications itself, so
 * the caller must trigger refreshes after changing it. Each row labels its sender, using a fixed
 * self label when the sender's number equals the user's number.
 */
package com.baijiahulian.live.ui.workshop.chat

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.baijiahulian.live.ui.R
import com.baijiahulian.live.ui.workshop.chat.holder.EmojiViewHolder
import com.baijiahulian.live.ui.workshop.chat.holder.TextViewHolder
import com.valravia.android.zenberix_basesdk.util.ImageLoader
import com.zenberix.livecore.context.LPConstants
import com.zenberix.livecore.models.LPSignalUserLoginModel
import com.zenberix.livecore.models.imodels.IMessageModel

class MessageAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var messageModelList: List<IMessageModel> = ArrayList()
    private var userModel: LPSignalUserLoginModel? = null
    private var presenter: WorkShopChatContract.Presenter? = null

    // 设置数据
    fun setMessageList(messageList: List<IMessageModel>) {
        // Only the reference is stored, so later changes to the same list show on the next bind.
        // No notify call is made here, so the caller must refresh the view.
        this.messageModelList = messageList
    }

    // 设置用户信息
    fun setUserModel(userModel: LPSignalUserLoginModel?) {
        this.userModel = userModel
    }

    fun setPresenter(presenter: WorkShopChatContract.Presenter?) {
        this.presenter = presenter
    }

    // 创建 ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        // Any view type other than the two constants falls back to the text layout, so an
        // unexpected type still gets a TextViewHolder.
        if (viewType == MESSAGE_TYPE_TEXT) {
            view = LayoutInflater.from(parent.context).inflate(
                R.layout.work_shop_item_chat_view_text,
                parent,
                false
            )
            return TextViewHolder(view)
        } else if (viewType == MESSAGE_TYPE_EMOJI) {
            view = LayoutInflater.from(parent.context).inflate(
                R.layout.work_shop_item_chat_view_emoji,
                parent,
                false
            )
            return EmojiViewHolder(view)
        } else {
            view = LayoutInflater.from(parent.context).inflate(
                R.layout.work_shop_item_chat_view_text,
                parent,
                false
            )
            return TextViewHolder(view)
        }
    }

    // 绑定 viewHolder
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val messageModel = messageModelList[position]
        if (holder is TextViewHolder) {
            // With no user model set the left side is null, so the self label appears only if the
            // sender's number is null too.
            if (userModel?.number == messageModel.from.number) {
                holder.textViewName.text = "我"
            } else {
                holder.textViewName.text = messageModel.from.name
            }
            // 重新根据第一个位置设置marginTop
            if (position == 0) {
                val layoutParams: RelativeLayout.LayoutParams =
                    holder.textViewName.layoutParams as RelativeLayout.LayoutParams
                layoutParams.topMargin = 10
                holder.textViewName.layoutParams = layoutParams
            }
            holder.textViewContent.text = messageModel.content
        } else if (holder is EmojiViewHolder) {
            if (userModel?.number == messageModel.from.number) {
                holder.emojiViewName.text = "我"
            } else {
                holder.emojiViewName.text = messageModel.from.name
            }
            // 重新根据第一个位置设置marginTop
            if (position == 0) {
                val layoutParams: RelativeLayout.LayoutParams =
                    holder.emojiViewName.layoutParams as RelativeLayout.LayoutParams
                layoutParams.topMargin = 10
                holder.emojiViewName.layoutParams = layoutParams
            }

            // The image loader is chosen by URL suffix: a .gif URL is loaded as an animated GIF
            // and a .png URL as a still image, while empty URLs and other suffixes load nothing.
            if (!TextUtils.isEmpty(messageModel.url)) {
                if (messageModel.url.endsWith(".gif")) {
                    ImageLoader.loadImageAsGif(
                        context,
                        messageModel.url,
                        holder.emojiViewContent
                    )
                } else if (messageModel.url.endsWith(".png")) {
                    ImageLoader.loadImage(context, messageModel.url, holder.emojiViewContent)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return messageModelList.size
    }

    /**
     * Only LPConstants.MessageType.Emoji maps to the emoji type (1); text and every other message
     * type map to 0.
     */
    override fun getItemViewType(position: Int): Int {
        when (messageModelList[position].messageType) {
            LPConstants.MessageType.Emoji -> return MESSAGE_TYPE_EMOJI
            else -> return MESSAGE_TYPE_TEXT
        }
    }

    companion object {
        private const val MESSAGE_TYPE_TEXT = 0
        private const val MESSAGE_TYPE_EMOJI = 1
    }
}

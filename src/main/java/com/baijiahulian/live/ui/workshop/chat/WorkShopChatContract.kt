/*
 * Defines the two sides of the workshop chat screen. The view receives list refresh, insert,
 * delete and chat-permission signals. The presenter answers questions about the room, its forbid
 * states, its messages and the current user.
 */
package com.baijiahulian.live.ui.workshop.chat

import com.valravia.android.zenberix_basesdk.mvp.BasePresenter
import com.valravia.android.zenberix_basesdk.mvp.BaseView
import com.zenberix.livecore.models.imodels.IMessageModel
import com.zenberix.livecore.models.imodels.IUserModel

interface WorkShopChatContract {

    interface View : BaseView<Presenter> {
        // 刷新列表
        fun notifyDataChanged()

        // 刷新部分区域
        fun notifyItemChange(position: Int)

        // 插入了一条消息
        fun notifyItemInserted(position: Int)

        // 删除消息
        fun notifyDeleteMessage(deleteIndex: Int)
        /**
         * Takes the same kind of index as notifyDeleteMessage, but WorkShopChatPresenter drives it
         * from a separate delete-trigger stream.
         */
        fun notifyDeleteMessageTrigger(deleteIndex: Int)

        // 显示是否允许该用户发言
        fun showMessageForbidChat(chatOn: Boolean)
    }

    interface Presenter : BasePresenter {
        /**
         * 是否是父房间
         */
        fun isParentRoom(): Boolean

        /**
         * 是否全体禁言
         */
        fun isAllForbidden(): Boolean

        /**
         * 是否老师禁言
         */
        fun isForbiddenByTeacher(): Boolean

        /*
           消息列表
         */
        fun getMessagePool(): ArrayList<IMessageModel>
        fun getMessageList(): MutableList<IMessageModel>
        /**
         * May return null when the message cannot be reached.
         */
        fun getMessage(position: Int): IMessageModel?
        fun getCount(): Int

        /*
           当前用户实体类
         */
        fun getCurrentUser(): IUserModel?
        fun getCurrentUserNumber(): String?

        /**
         * 只看老师
         */
        fun showOnlyTeacherMsg(onlyTeacher: Boolean)
    }
}

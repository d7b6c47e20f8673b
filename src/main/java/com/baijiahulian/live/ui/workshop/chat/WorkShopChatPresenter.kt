/*
 * Connects the workshop chat view to the chat view model of the room that the WorkShop exposes.
 * subscribe must be called first. It refreshes the view once, then subscribes to the data-change,
 * new-message and two delete streams and registers a team-info callback, each forwarding to a view
 * method. unSubscribe disposes the stored subscriptions. Every query goes through
 * workShop?.room(), so a missing workShop or room yields a fallback value instead of throwing.
 */
package com.baijiahulian.live.ui.workshop.chat

import com.baijiahulian.live.ui.utils.RxUtils
import com.baijiahulian.live.ui.workshop.WorkShop
import com.valravia.android.zenberix_basesdk.mvp.BaseRouter
import com.zenberix.livecore.models.imodels.IMessageModel
import com.zenberix.livecore.models.imodels.IUserModel
import com.zenberix.livecore.utils.LPErrorPrintSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class WorkShopChatPresenter(
    private var view: WorkShopChatContract.View,
    private var workShop: WorkShop?
) : WorkShopChatContract.Presenter {

    private var subscriptionOfDataSetChange: Disposable? = null
    private var subscriptionOfQuickStatsUpdate: Disposable? = null
    private var subscriptionOfMessageReceived: Disposable? = null
    private var subscriptionOfMessageDelete: Disposable? = null
    private var subscriptionOfMessageDeleteTrigger: Disposable? = null

    // 是否只看老师
    private var onlyTeacherMsg: Boolean = false

    override fun setRouter(liveRoomRouterListener: BaseRouter?) {

    }

    override fun subscribe() {
        // Refreshing first shows the messages already in the pool before any stream emits.
        view.notifyDataChanged()

        subscriptionOfDataSetChange =
            workShop?.room()?.chatVM?.observableOfNotifyDataChange
                ?.subscribe { view.notifyDataChanged() }

        subscriptionOfMessageReceived =
            workShop?.room()?.chatVM?.observableOfReceiveMessage?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribeWith(object : LPErrorPrintSubscriber<IMessageModel>() {
                    override fun call(iMessageModel: IMessageModel) {
                        // The new message is taken to be last, so the position is the count minus
                        // one. For example, with 5 messages in the pool the view is told position
                        // 4 was inserted.
                        view.notifyItemInserted(getCount() - 1)
                    }
                })

        subscriptionOfMessageDelete =
            workShop?.room()?.chatVM?.observableOfDeleteMessage?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribeWith(object : LPErrorPrintSubscriber<Any>() {
                    override fun call(o: Any?) {
                        // The stream emits untyped values, and each must be a Number holding the
                        // deleted index, otherwise the cast throws.
                        call((o as Number).toInt())
                    }

                    fun call(index: Int) {
                        view.notifyDeleteMessage(index)
                    }
                })

        subscriptionOfMessageDeleteTrigger =
            workShop?.room()?.chatVM?.observableOfDeleteMessageTrigger?.observeOn(
                AndroidSchedulers.mainThread()
            )
                ?.subscribeWith(object : LPErrorPrintSubscriber<Any>() {
                    override fun call(o: Any?) {
                        call((o as Number).toInt())
                    }

                    fun call(index: Int) {
                        view.notifyDeleteMessageTrigger(index)
                    }
                })

        // 注册是否能发言
        workShop?.registerTeamInfoChange {
            it.forEach { info ->
                if (info.number == getCurrentUserNumber()) {
                    view.showMessageForbidChat(info.chatOn)
                }
            }
        }
    }

    override fun unSubscribe() {
        RxUtils.unSubscribe(subscriptionOfMessageReceived)
        RxUtils.unSubscribe(subscriptionOfMessageDelete)
        RxUtils.unSubscribe(subscriptionOfMessageDeleteTrigger)
        RxUtils.unSubscribe(subscriptionOfQuickStatsUpdate)
        RxUtils.unSubscribe(subscriptionOfDataSetChange)
    }

    override fun destroy() {

    }

    override fun isParentRoom(): Boolean {
        return workShop?.room()?.isParentRoom ?: false
    }

    /**
     * Without a workShop or room this reports forbidden (true), as does isForbiddenByTeacher,
     * while isParentRoom falls back to false.
     */
    override fun isAllForbidden(): Boolean {
        return workShop?.room()?.forbidStatus ?: true
    }

    override fun isForbiddenByTeacher(): Boolean {
        return workShop?.room()?.selfForbidStatus ?: true
    }

    /**
     * Both list getters return the chat view model's own message pool, or a new empty list when it
     * cannot be reached.
     */
    override fun getMessagePool(): ArrayList<IMessageModel> {
        return workShop?.room()?.chatVM?.messagePool ?: ArrayList()
    }

    override fun getMessageList(): MutableList<IMessageModel> {
        return workShop?.room()?.chatVM?.messagePool ?: ArrayList()
    }

    override fun getMessage(position: Int): IMessageModel? {
        return workShop?.room()?.chatVM?.getMessage(position)
    }

    override fun getCount(): Int {
        return workShop?.room()?.chatVM?.messageCount ?: 0
    }

    override fun getCurrentUser(): IUserModel? {
        return workShop?.room()?.currentUser
    }

    override fun getCurrentUserNumber(): String? {
        return workShop?.room()?.currentUser?.number
    }

    override fun showOnlyTeacherMsg(onlyTeacher: Boolean) {
        onlyTeacherMsg = onlyTeacher
        // 切换的时候需要刷新列表
        view.notifyDataChanged()
    }

}

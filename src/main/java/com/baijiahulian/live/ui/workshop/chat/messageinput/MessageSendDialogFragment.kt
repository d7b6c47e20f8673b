/*
 * Shows a full-width dialog at the bottom for typing a chat message or picking an emoji, and sends
 * either through the live room's chat view model. init finds the views, fills the field from
 * setInputText, and attaches a watcher that enables send only while text is present. After 100 ms
 * it focuses the field and opens either the keyboard or the emoji panel, as set by setIsShowEmoji.
 * showEmojiPanel toggles between the keyboard and a child EmojiFragment, treating a null
 * emojiFragment as a closed panel. A send clears the field and dismisses, and onDismiss hands the
 * remaining text to inputContentCallback.
 */
package com.baijiahulian.live.ui.workshop.chat.messageinput

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.baijiahulian.live.ui.R
import com.baijiahulian.live.ui.chat.emoji.EmojiFragment
import com.baijiahulian.live.ui.chat.emoji.EmojiSelectCallBack
import com.baijiahulian.live.ui.utils.QueryPlus
import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment
import com.valravia.android.zenberix_basesdk.util.UIToastUtil
import com.zenberix.livecore.context.LiveRoom
import com.zenberix.livecore.models.LPMessageDataModel
import com.zenberix.livecore.models.LPUserModel
import com.zenberix.livecore.models.imodels.IExpressionModel

class MessageSendDialogFragment : BaseDialogFragment() {
    private var liveRoom: LiveRoom? = null
    /**
     * Copied into the field only once, in init, so calling setInputText after that does not change
     * a dialog already on screen.
     */
    private var inputText: String = ""
    /**
     * Set in init and cleared in onDestroy; the watcher and showEmojiPanel check it for null and
     * skip their view work after teardown.
     */
    private var query: QueryPlus? = null
    private var msgInput: EditText? = null
    private var sendEmoji: ImageView? = null

    /**
     * Read inside the delayed step of init, not when init starts, so it takes effect if it is set
     * before that step runs.
     */
    private var isShowEmoji:Boolean = false

    /**
     * Assigned only inside the delayed runnable, so a second showEmojiPanel call within 100 ms of
     * the first still sees null and schedules another add.
     */
    private var emojiFragment: EmojiFragment? = null
    private var emojiFL: FrameLayout? = null

    private var msgSend: Button? = null
    /**
     * Called on every dismiss; after a send it receives an empty string, because
     * showMessageSuccess clears the field before dismissing.
     */
    var inputContentCallback: Function1<String, Unit>? = null
    private var textWatcher: MessageTextWatcher? = null

    companion object {
        /**
         * The argument bundle stays empty; the room, the starting text and the emoji mode are
         * passed through the setters instead.
         */
        fun newInstance(): MessageSendDialogFragment {

            val args = Bundle()

            val fragment = MessageSendDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_message_send_work_shop
    }

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        super.hideTitleBar()
        super.contentBackgroundColor(ContextCompat.getColor(activity!!, R.color.transparent))
        initViews()
        query = QueryPlus.with(contentView)
        textWatcher = MessageTextWatcher()
        if (msgInput != null) {
            msgInput!!.setText(inputText)
        }
        if (query != null) {
            msgInput!!.addTextChangedListener(textWatcher)


            // Focus is requested and the keyboard or emoji panel is chosen only after this 100 ms
            // delay.
            msgInput!!.postDelayed({
                val imm = mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                msgInput!!.requestFocus()
                msgInput!!.requestFocusFromTouch()
                if (isShowEmoji) {
                    showEmojiPanel()
                } else {
                    imm.showSoftInput(msgInput, InputMethodManager.SHOW_IMPLICIT)
                }
            }, 100)

            msgSend!!.setOnClickListener {
                // validateInput returns true for empty or blank text, so true here means the send
                // is rejected with a toast and the dialog stays open.
                if (validateInput(msgInput?.text.toString())) {
                    UIToastUtil.getInstance().showToast(activity, "聊天不能为空")
                    return@setOnClickListener
                }
                // The untrimmed text is sent, so any spaces around the message are kept.
                liveRoom?.chatVM?.sendMessage(msgInput?.editableText.toString())
                showMessageSuccess()

                dismissAllowingStateLoss()
            }
            sendEmoji!!.setOnClickListener { showEmojiPanel() }
            // Send starts enabled only when the field already holds text; the text watcher
            // updates it as the field changes.
            msgSend!!.isEnabled = !TextUtils.isEmpty(msgInput!!.text)
        }
    }

    private fun initViews() {
        sendEmoji = contentView.findViewById(R.id.dialog_message_emoji)
        msgInput = contentView.findViewById(R.id.dialog_message_send_et)
        msgSend = contentView.findViewById(R.id.dialog_message_send_btn)
        emojiFL = contentView.findViewById(R.id.dialog_message_send_emoji)
    }

    /**
     * Trims characters at or below the space character from both ends and returns true if nothing
     * is left. The loop first moves startIndex past leading blanks; once it finds a non-blank, it
     * moves endIndex back past trailing blanks. For "  hi ", startIndex stops at 2 and endIndex
     * goes from 4 to 3, so the result is "hi" and false. For an all-blank string, startIndex
     * passes endIndex and the empty remainder gives true.
     */
    private fun validateInput(input: String): Boolean {
        var startIndex = 0
        var endIndex = input.length - 1
        var startSpaceFlag = false
        while (startIndex <= endIndex) {
            val spaceChar = if (startSpaceFlag) input[endIndex] <= ' ' else input[startIndex] <= ' '
            if (!startSpaceFlag) {
                if (!spaceChar)
                    startSpaceFlag = true
                else
                    startIndex++
            } else {
                if (spaceChar)
                    endIndex--
                else
                    break
            }
        }
        val trimString = input.subSequence(startIndex, endIndex + 1).toString()
        return TextUtils.isEmpty(trimString)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The watcher is removed only if init got far enough to set query.
        if (query != null) {
            msgInput!!.removeTextChangedListener(textWatcher)
        }
        query = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (inputContentCallback != null) {

            inputContentCallback?.invoke(msgInput?.editableText.toString())
        }
    }

    fun setInputText(text: String) {
        inputText = text
    }

    fun setIsShowEmoji(isShowEmoji: Boolean) {
        this.isShowEmoji = isShowEmoji
    }

    fun setLiveRoom(liveRoom: LiveRoom?) {
        this.liveRoom = liveRoom
    }

    /**
     * The window fills the full width, takes only the height its content needs, sits at the bottom
     * edge and uses its own open and close animation.
     */
    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT
        windowParams.gravity = Gravity.BOTTOM or Gravity.END
        windowParams.windowAnimations = R.style.LiveBaseSendMsgDialogAnim
    }

    /**
     * With no emoji fragment, it hides the keyboard, switches the icon to a keyboard, and after
     * 100 ms shows the container and adds a new EmojiFragment. Otherwise, it shows the keyboard,
     * restores the emotion icon, hides the container, then removes and forgets the fragment.
     */
    fun showEmojiPanel() {
        if (emojiFragment == null) {
            //如果软键盘处于激活状态则隐藏
            val imm = mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The keyboard icon is set only when the input method is active, so the icon can stay
            // unchanged while the panel still opens.
            if (imm.isActive && query != null) {
                imm.hideSoftInputFromWindow(msgInput!!.windowToken, 0) //强制隐藏键盘
                sendEmoji!!.setImageResource(R.drawable.live_ic_keyboard)
            }
            contentView.postDelayed({
                emojiFL!!.visibility = View.VISIBLE
                emojiFragment = EmojiFragment.newInstance()
                if (emojiFragment != null) {
                    emojiFragment!!.setCallBack(object : EmojiSelectCallBack {
                        override fun onEmojiSelected(emoji: IExpressionModel) {
                            // The emoji's own text is sent when it has one, otherwise its key in
                            // brackets; the bracketed key is always the second argument. With key
                            // "smile" and empty text, both arguments are "[smile]".
                            liveRoom?.chatVM?.sendEmojiMessage(
                                    if (TextUtils.isEmpty(emoji.text)) "[" + emoji.key + "]" else emoji.text,
                                    "[" + emoji.key + "]", "")
                            // Picking an emoji sends it at once and closes the dialog, just as a
                            // text send does.
                            showMessageSuccess()
                        }

                        override fun onEmojiSelected(emojiData: LPMessageDataModel, teacherInfo: LPUserModel) {

                        }
                    })
                }
                // isAdded skips the add if the dialog was detached during the delay; committing
                // with state loss allows the add even after the state has been saved.
                if (emojiFragment != null && isAdded) {
                    val transaction = childFragmentManager.beginTransaction()
                    transaction.add(R.id.dialog_message_send_emoji, emojiFragment!!)
                    transaction.commitAllowingStateLoss()
                }
            }, 100)
        } else {
            if (query != null) {
                //如果emoji布局 显示键盘
                val imm = mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(msgInput, InputMethodManager.SHOW_IMPLICIT)
                sendEmoji!!.setImageResource(R.drawable.live_ic_emotion)
                emojiFL!!.visibility = View.GONE
                val beginTransaction = childFragmentManager
                        .beginTransaction()
                beginTransaction.remove(emojiFragment!!)
                // On API 24 and above the removal runs at once; on older versions it is queued.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    beginTransaction.commitNowAllowingStateLoss()
                } else {
                    beginTransaction.commitAllowingStateLoss()
                }
                emojiFragment = null
            }
        }
    }

    /**
     * Called after both text and emoji sends; clearing the field first means onDismiss passes an
     * empty string to the callback.
     */
    fun showMessageSuccess() {
        msgInput!!.setText("")
        dismissAllowingStateLoss()
    }

    private inner class MessageTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        /**
         * Toggles send on emptiness, and shows the notice toast only when the length is exactly
         * 140, not for any longer text.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (query == null) return
            if (TextUtils.isEmpty(s)) {
                msgSend?.isEnabled = false
                changeOKState(false)
            } else {
                msgSend?.isEnabled = true
                changeOKState(true)
            }
            if (s.length == 140) {
                UIToastUtil.getInstance().showToast(context, resources.getString(R.string.live_send_message_notice))
            }
        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    private fun changeOKState(isInput: Boolean) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

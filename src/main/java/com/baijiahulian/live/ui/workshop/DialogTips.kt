/*
 * Centered tips dialog with a title, a message and two buttons, set up through chained setters
 * that each return the same dialog. The content view and all four text views are bound at
 * construction, so the setters work as soon as the dialog exists. Each button dismisses the dialog
 * first and then calls its optional listener. Cancelling by other means, such as the back key,
 * also calls the cancel listener.
 */
package com.baijiahulian.live.ui.workshop

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baijiahulian.live.ui.R

class DialogTips(context: Context) : Dialog(context, R.style.TipsDialog) {

    private lateinit var tv_title : TextView
    private lateinit var tv_tips : TextView
    private lateinit var tv_cancel : TextView
    private lateinit var tv_OK : TextView

    private var cancelClickListener: View.OnClickListener? = null
    private var rightClickListener: View.OnClickListener? = null




    init {
        setContentView(R.layout.dialog_tips)
        window!!.setGravity(Gravity.CENTER)
        window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        tv_title = findViewById(R.id.tv_title)
        tv_tips = findViewById(R.id.tv_tips)
        tv_cancel = findViewById(R.id.tv_cancel)
        tv_OK = findViewById(R.id.tv_OK)

        // The listener is read at click time, so one set after construction still applies; with
        // none set, the click only dismisses.
        tv_cancel.setOnClickListener {
            dismiss()
            cancelClickListener?.onClick(tv_cancel)
        }

        tv_OK.setOnClickListener {
            dismiss()
            rightClickListener?.onClick(tv_OK)
        }

        // Here tv_cancel is passed as the clicked view, so the cancel listener gets the same view
        // whether the user tapped cancel or closed the dialog.
        this.setOnCancelListener {
            cancelClickListener?.onClick(tv_cancel)
        }

    }

    fun setTitle(title : String) : DialogTips {
        tv_title.text = title

        return this
    }
    fun setTips(tips : String) : DialogTips{

        tv_tips.text = tips
        return this
    }

    fun setCancelText(cancelText : String) : DialogTips{
        tv_cancel.text = cancelText
        return this
    }
    fun setRigthText(rightText : String) : DialogTips{

        tv_OK.text = rightText

        return this
    }
    fun setCancelClick(listener : View.OnClickListener) : DialogTips {

        this.cancelClickListener = listener

        return this
    }

    fun setRightClick(listener : View.OnClickListener) : DialogTips {
        this.rightClickListener = listener

        return this
    }
}

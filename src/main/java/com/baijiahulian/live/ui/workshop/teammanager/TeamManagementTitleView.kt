/*
 * A header inflates its own title layout and shows a team name built from a format string filled
 * with count. Setting count reformats the text at once. When the view comes from XML,
 * onFinishInflate fills in the current count, and it skips this in the layout editor.
 */
package com.baijiahulian.live.ui.workshop.teammanager

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baijiahulian.live.ui.R

class TeamManagementTitleView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Setting count to 5 formats the string resource with 5. Before any set, the header shows it
     * with 0.
     */
    var count: Int = 0

        set(value) {
            field = value
            nameTxt?.run {
                text = String.format(resources.getString(R.string.live_workshop_team_management_name), value)
            }
        }

    var nameTxt: TextView? = null

    init {
        // Inflating with this view as root attaches the title views, so nameTxt exists before
        // count can be set.
        inflate(context, R.layout.layout_live_workshop_team_management_title, this)
        nameTxt = findViewById(R.id.live_workshop_team_management_title_name)
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        if (this.isInEditMode) {
            return
        }
        nameTxt?.run {
            text = String.format(resources.getString(R.string.live_workshop_team_management_name), count)
        }
    }

}

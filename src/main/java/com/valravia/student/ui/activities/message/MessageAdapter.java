/*
 * Binds each MessageModel to a row with its text, its date and a red dot for unread messages. A
 * message counts as unread when its numeric id is greater than the last message id saved in
 * userSetting and it has not been clicked while this adapter exists. A click adds the id to an
 * in-memory list and redraws the rows.
 */
package com.valravia.student.ui.activities.message;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.model.MessageModel;
import com.common.lib.appcompat.AbstractAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends AbstractAdapter<MessageModel> {
    /**
     * If the saved id cannot be parsed, for example when none has been saved, it falls back to 0,
     * so every message with a positive id starts unread.
     */
    private long last_message_id;
    /**
     * Ids clicked since this adapter was created. The list is held only in memory, so these marks
     * end with the adapter.
     */
    private List<Long> read_message_list;

    public MessageAdapter(Context context) {
        super(context);
        try {
            last_message_id = Long.parseLong(AppContext.getInstance().userSetting.getLastMessageId());
        } catch (Exception e) {
            e.printStackTrace();
            last_message_id = 0;
        }
        read_message_list = new ArrayList<Long>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_message;
    }

    @Override
    public void initView(int position, View convertView, final MessageModel item) {
        TextView content = (TextView) convertView.findViewById(R.id.item_message_content);
        TextView time = (TextView) convertView.findViewById(R.id.item_message_time);
        View reddot = convertView.findViewById(R.id.item_message_red_dot);
        time.setText(item.getExt_date());
        content.setText(item.getMsg());

        long message_id;
        try {
            message_id = Long.parseLong(item.getMsg_id());
        } catch (Exception e) {
            e.printStackTrace();
            message_id = 0;
        }

        // Example: with a last id of 105, message 107 not yet clicked shows the dot and the darker
        // gray_600_n text, while 105, or 107 after a click, gets gray_400_n. INVISIBLE keeps the
        // dot's space so the text does not shift.
        if (message_id > last_message_id && !isRead(message_id)) {
            reddot.setVisibility(View.VISIBLE);
            content.setTextColor(mContext.getResources().getColor(R.color.gray_600_n));
        } else {
            reddot.setVisibility(View.INVISIBLE);
            content.setTextColor(mContext.getResources().getColor(R.color.gray_400_n));
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long message_id;
                try {
                    message_id = Long.parseLong(item.getMsg_id());
                } catch (Exception e) {
                    e.printStackTrace();
                    message_id = 0;
                }
                // The contains check keeps the id from being added twice. notifyDataSetChanged
                // then rebinds the rows so the clicked one loses its dot.
                if (!read_message_list.contains(message_id)) {
                    read_message_list.add(message_id);
                }
                notifyDataSetChanged();
            }
        });
    }

    private boolean isRead(long message_id) {
        return read_message_list.contains(message_id);
    }
}

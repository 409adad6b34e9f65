/*
 * Shows a list of ChatMessage records in a RecyclerView, giving the current user's messages a
 * different card layout from everyone else's. getItemViewType compares each sender id with
 * currentUser and returns 1 or 2. onCreateViewHolder maps that number to a layout.
 * onBindViewHolder repeats the same comparison to label the sender, then formats the time.
 */
package app.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DateUtils;

import com.ixbetec.tacnapostledoctrine.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MessageAdapter extends RecyclerView.Adapter {

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView timeView;
        public TextView messageView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.chatMessageView);
            nameView = itemView.findViewById(R.id.MessengerNameView);
            timeView = itemView.findViewById(R.id.MessageTimeView);
            messageView = itemView.findViewById(R.id.MessageView);
            CircleImageView messengerImageView =  itemView.findViewById(R.id.messengerImageView);

        }
    }
    public List<ChatMessage> messages;
    public String currentUser;

    public MessageAdapter(List<ChatMessage> messages, String currentUser) {
        this.messages = messages;
        this.currentUser = currentUser;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // View type 1 means currentUser sent the message; every other type gets the layout for
        // others.
        if(viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_card_view, parent, false);
        }else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_card_view_others, parent, false);
        }
        MessageViewHolder viewHolder = new MessageViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageViewHolder lessonViewHolder = (MessageViewHolder) holder;
        ChatMessage item = messages.get(position);

        // Own messages are labelled "Me" instead of showing the stored sender name.
        String name = item.getSenderId().equals( currentUser) ? "Me" : item.sender;
        lessonViewHolder.nameView.setText(name);
        lessonViewHolder.messageView.setText(item.text);
            Calendar calendar = DateUtils.toCalendar(item.timestamp);
        // The time is shown in 12-hour form with a leading zero, so 14:05 formats as "02:05 pm"
        // when the formatter yields a lowercase marker, and the replaces turn that into "02:05
        // PM".
        lessonViewHolder.timeView.setText( new SimpleDateFormat("hh:mm a", Locale.UK).format(calendar.getTime()).replace("am", "AM").replace("pm", "PM"));
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage item = messages.get(position);
        return item.senderId.equals(this.currentUser) ? 1 : 2;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}

/*
 * Binds a list of LessonItem records to card views in a RecyclerView and turns taps on those cards
 * into screen changes. onBindViewHolder labels each card from its item and hides the view button
 * for revision lessons. The holder's onClick reads the same list by adapter position and starts
 * either the details screen or the discussion screen. The version string picks the label language
 * during binding and is passed on to the details screen.
 */
package app.chat;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbetec.tacnapostledoctrine.ChatActivity;
import com.ixbetec.tacnapostledoctrine.DetailsActivity;
import com.ixbetec.tacnapostledoctrine.R;

import java.util.List;

public class LessonAdapter extends RecyclerView.Adapter {

    /**
     * The holder is an inner, non-static class so onClick can read the adapter's lessons and
     * version fields.
     */
    public class LessonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView lessonNoView;
        public TextView dateView;
        public TextView titleView;
        public Button viewButton;
        public Button discussionButton;
        public CardView cardView;
        public LessonViewHolder(View itemView) {
            super(itemView);

            viewButton = itemView.findViewById(R.id.view_button);
            viewButton.setOnClickListener(this);
            discussionButton = itemView.findViewById(R.id.discussion_button);
            discussionButton.setOnClickListener(this);
            lessonNoView = itemView.findViewById(R.id.lblLessonNo);
            titleView = itemView.findViewById(R.id.lblTitle);
            dateView = itemView.findViewById(R.id.lblDate);
            // Assumes the root of the cardview layout is a CardView; a tap on the card itself acts
            // like the view button.
            cardView = (CardView) itemView;
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Intent intent;
            if(view.getId() == viewButton.getId() || view.getId() == cardView.getId()) {
                // Revision lessons open nothing, matching their hidden view button; the test
                // ignores case and surrounding spaces, so " revision " also counts.
                if(lessons.get(getAdapterPosition()).type.trim().toUpperCase().equals("REVISION")){
                    return;
                }
                intent = new Intent();
                intent.setClass(view.getContext(), DetailsActivity.class);
                intent.putExtra("index", lessons.get(getAdapterPosition()).index);
                intent.putExtra("version", version);
            }
            else if( view.getId() == discussionButton.getId()){
                intent = new Intent();
                LessonItem item = lessons.get(getAdapterPosition());
                // The lesson number is sent as a string under lesson_no, the same key
                // SignInCompleteListener forwards to ChatActivity.
                intent.putExtra("lesson_no", String.valueOf(item.number));
                intent.setClass(view.getContext(), ChatActivity.class);
            }
            else return;
            view.getContext().startActivity(intent);
        }
    }

    public List<LessonItem> lessons;
    public String version;

    public LessonAdapter(List<LessonItem> lessons, String version) {
        this.lessons = lessons;
        this.version = version;
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview, parent, false);
        LessonViewHolder viewHolder = new LessonViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LessonViewHolder lessonViewHolder = (LessonViewHolder) holder;
        LessonItem item = lessons.get(position);
        // Only the exact string ENGLISH selects the English prefix; any other version gets the
        // Yoruba one. The number and title are joined with no separator, so number 3 with title ":
        // Grace" appends "3: Grace" after the prefix and a space.
        if(version.equals("ENGLISH")) {
            lessonViewHolder.lessonNoView.setText(lessonViewHolder.lessonNoView.getContext().getString(R.string.lesson_add_text_english) + " " + item.number + item.getTitle());
        }else {
            lessonViewHolder.lessonNoView.setText(lessonViewHolder.lessonNoView.getContext().getString(R.string.lesson_add_text_yoruba) + " " + item.number + item.getTitle());
        }
        // The type, not the title, fills the title view.
        lessonViewHolder.titleView.setText(item.type);
        lessonViewHolder.dateView.setText(item.date);
        final boolean isRevision = item.type.trim().toUpperCase().equals("REVISION");
        lessonViewHolder.viewButton.setVisibility(isRevision ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return lessons.size();
    }
}

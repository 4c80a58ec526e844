package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelOpinionPoll;

import java.util.List;

/**
 * Shows each poll's question with either a completed or a pending icon.
 */
public class OpinionPollAdapter extends RecyclerView.Adapter<OpinionPollAdapter.OpinionPollViewHolder> {

    // Poll objects
    private List<ModelOpinionPoll> polls;

    // Current context
    private Context context;

    // Poll item click listener
    private OnOpinionPollClickListener listener = null;

    /**
     * The context is kept for loading the status icons during bind.
     */
    public OpinionPollAdapter(Context context, List<ModelOpinionPoll> polls) {
        // Store the references
        this.context = context;
        this.polls = polls;
    }

    @Override
    public OpinionPollViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflate the UI widget
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.poll_item, viewGroup, false);
        // Return the view holder
        return new OpinionPollViewHolder(v);
    }

    /**
     * Setting listener for poll item
     */
    public void setOnPollClickListener(OnOpinionPollClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Return the number of item to display
        return polls.size();
    }

    @Override
    public void onBindViewHolder(OpinionPollViewHolder viewHolder, int i) {
        // Get the data model based on index
        ModelOpinionPoll models = polls.get(i);

        // Bind the data
        viewHolder.question.setText(models.getQuestion());

        // Set completion status image

        if (models.getCompletionStatus() != null
                && models.getCompletionStatus()
                .equalsIgnoreCase("completed")) {
            // Only a status equal to "completed", ignoring case, shows the completed icon; for
            // example "Completed" or "COMPLETED" both match.
            viewHolder.completionStatusImage.setImageDrawable(
                    ContextCompat.getDrawable(context, R.mipmap.icon_completed)
            );
        } else {
            // A null or any other status shows the pending icon. Both branches set a drawable, so
            // a recycled row never keeps the previous icon.
            viewHolder.completionStatusImage.setImageDrawable(
                    ContextCompat.getDrawable(context, R.mipmap.icon_pending)
            );
        }
    }

    /**
     * View holder to hold reference to the inflated view for the menu item
     */
    public class OpinionPollViewHolder extends RecyclerView.ViewHolder {

        // Holds the TextView to display the question of the poll item
        public AppCompatTextView question;

        // Holds ImageView to display the completion status of the item
        public AppCompatImageView completionStatusImage;

        /*
         * Constructor to initialize
         *
         * @param itemView View
         */
        public OpinionPollViewHolder(View itemView) {
            super(itemView);

            // Get the references of widget
            question = (AppCompatTextView) itemView.findViewById(R.id.opinionPollQuestion);
            completionStatusImage = (AppCompatImageView) itemView.findViewById(R.id.completionStatusImage);

            // Add the listener for the item click
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Get the item position
                    int position = getAdapterPosition();

                    // Check for null
                    if (listener != null && position >= 0) {
                        // The poll is read from the list at click time. A negative value from getAdapterPosition()
                        // or a missing listener skips the call.
                        listener.onPollClick(polls.get(position), position);
                    }
                }
            });
        }
    }

    /**
     * Listener for poll item click
     */
    public interface OnOpinionPollClickListener {
        /**
         * When item is clicked
         *
         * @param poll     clicked poll
         * @param position position of the item
         */
        void onPollClick(ModelOpinionPoll poll, int position);
    }
}

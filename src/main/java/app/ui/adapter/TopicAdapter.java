/*
 * Lists article topic names in a RecyclerView and reports a tap on a row to an
 * OnTopicClickListener, passing the topic and its adapter position. The adapter reads the caller's
 * list directly, so changes to that list appear once the caller notifies the adapter. Bind only
 * sets the name text; all click handling is wired once per holder when it is created.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelInterestingArticleTopics;

import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicViewHolder> {

    /**
     * The caller's list itself is held, not a copy, so its size and entries are read live by
     * getItemCount, bind and clicks.
     */
    List<ModelInterestingArticleTopics> topics;
    private OnTopicClickListener listener = null;

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView articleName;

        public TopicViewHolder(@NonNull View itemView) {
            super(itemView);

            articleName = itemView.findViewById(R.id.articleTopicName);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap is ignored until setOnTopicClickListener is called. The lookup
                    // happens at tap time, so it reflects the current topics list.
                    int position = getAdapterPosition();
                    // NO_POSITION comes back while the row is being removed or before the adapter
                    // has laid it out.
                    if (listener == null || position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.onTopicClick(topics.get(position), position);
                }
            });
        }
    }

    public TopicAdapter(List<ModelInterestingArticleTopics> topics, Context context) {
        this.topics = topics;
    }

    public interface OnTopicClickListener {
        void onTopicClick(ModelInterestingArticleTopics topic, int position);
    }

    public void setOnTopicClickListener(OnTopicClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TopicViewHolder holder, int position) {

        ModelInterestingArticleTopics modelInterestingArticleTopics = topics.get(position);
        // A null entry leaves the row's current text unchanged, which on a recycled row is the
        // previous topic's name.
        if(modelInterestingArticleTopics!=null) {
            holder.articleName.setText(modelInterestingArticleTopics.getArticle());
        }
    }

    @NonNull
    @Override
    public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_topics,parent,false);
        return new TopicViewHolder(view);
    }
}

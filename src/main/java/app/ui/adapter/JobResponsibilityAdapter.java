/*
 * Shows job responsibilities in a RecyclerView, with each row holding a description, extra
 * details, the user who updated it and the update date. Clicks on the details text go to an
 * optional listener, which receives the responsibility at the holder's current adapter position
 * together with that position. The listener can be set at any time, because the click handler
 * reads the field at the moment of the click.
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
import com.zennenor.empoweredtls.model.ModelJobResponsibilities;
import com.zennenor.empoweredtls.utils.AppUtils;

import java.util.List;

public class JobResponsibilityAdapter extends RecyclerView.Adapter<JobResponsibilityAdapter.JobResponsibilityViewHolder> {

    private List<ModelJobResponsibilities> responsibilities;
    /**
     * Optional; when it is null, clicks on the details text do nothing.
     */
    private OnJobResponsibilityClickListener clickListener;

    public JobResponsibilityAdapter(Context context, List<ModelJobResponsibilities> responsibilities) {
        this.responsibilities = responsibilities;
    }

    @NonNull
    @Override
    public JobResponsibilityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_job_responsibilities, parent, false);
        return new JobResponsibilityViewHolder(view);
    }

    public void setOnItemClickListener(OnJobResponsibilityClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return responsibilities.size();
    }

    @Override
    public void onBindViewHolder(@NonNull JobResponsibilityViewHolder holder, int position) {

        ModelJobResponsibilities responsibility = responsibilities.get(position);

        holder.descriptionView.setText(responsibility.getJobDescription());
        holder.detailsView.setText(responsibility.getAdditionalDescription());
        holder.updatedByView.setText(responsibility.getUser());
        // The modified date is parsed as "yyyy-MM-dd HH:mm:ss" and shown as month name, day, comma
        // and year.
        String updatedDateString = AppUtils.reformatDate(responsibility.getModifiedDate(), "yyyy-MM-dd HH:mm:ss", "MMM dd, yyyy");
        holder.updatedDateView.setText(updatedDateString);
    }

    /**
     * Inner (non-static) class, so its click handler can read the adapter's current listener and
     * list.
     */
    public class JobResponsibilityViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView descriptionView, detailsView, updatedByView, updatedDateView;

        public JobResponsibilityViewHolder(@NonNull View itemView) {
            super(itemView);
            descriptionView = itemView.findViewById(R.id.jobResponsibility);
            detailsView = itemView.findViewById(R.id.jobResponsibilityDetails);
            AppCompatTextView updatedDateText = itemView.findViewById(R.id.updatedDateText);
            updatedByView = itemView.findViewById(R.id.updatedBy);
            updatedDateView = itemView.findViewById(R.id.updatedDate);

            // Only the details text reacts to clicks, not the whole row.
            detailsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position is read at click time rather than captured at bind
                    // time, so it reflects inserts and removals since the row was bound.
                    int adapterPosition = getAdapterPosition();
                    // A negative position means the row is no longer tied to an item, such as
                    // during removal, so the click is ignored.
                    if (clickListener != null && adapterPosition >= 0) {
                        clickListener.onItemClick(responsibilities.get(adapterPosition),
                                adapterPosition);
                    }
                }
            });
        }
    }

    /**
     * Callback for a click on a row's details; position is the adapter position at the time of the
     * click.
     */
    public interface OnJobResponsibilityClickListener {
        void onItemClick(ModelJobResponsibilities responsibility, int position);
    }
}

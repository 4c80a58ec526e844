package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelPolicyDocuments;
import com.zennenor.empoweredtls.utils.AppUtils;

import java.util.List;

/**
 * Policy Documents Adapter
 */
public class PolicyDocumentsAdapter extends RecyclerView.Adapter<PolicyDocumentsAdapter.PolicyDocumentsViewHolder> {

    // Policy document objects
    List<ModelPolicyDocuments> policies;

    // Policy item click listener
    private OnPolicyDocumentClickListener listener = null;

    /**
     * Only the list is kept, by reference.
     */
    public PolicyDocumentsAdapter(List<ModelPolicyDocuments> policies, Context context) {
        // Store the references
        this.policies = policies;
    }

    @Override
    public PolicyDocumentsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflate the UI widget
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_policy_documents, viewGroup, false);
        // Return the view holder
        return new PolicyDocumentsViewHolder(v);
    }

    /**
     * Setting listener for policy item
     *
     * @param listener listener.
     */
    public void setOnPolicyClickListener(OnPolicyDocumentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Return the number of item to display
        return policies.size();
    }

    @Override
    public void onBindViewHolder(PolicyDocumentsViewHolder viewHolder, int i) {
        // Get the data model based on index
        ModelPolicyDocuments models = policies.get(i);

        // A null entry sets no text for that row, but the click handler can still pass that null
        // entry to the listener.
        if (models != null) {

            // Bind the data
            viewHolder.description.setText(models.getPolicyDescription());
            // A null modified date shows an empty string instead of calling the formatter.
            viewHolder.updateDate.setText(models.getModifiedDate() != null ? AppUtils.formatSlashDate(models.getModifiedDate()) : "");
        }
    }


    /**
     * View holder to hold reference to the inflated view for the menu item
     */
    public class PolicyDocumentsViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView description;
        AppCompatTextView updateDate;

        /**
         * Constructor to initialize
         *
         * @param itemView View
         */
        public PolicyDocumentsViewHolder(View itemView) {
            super(itemView);

            // Get the references of widget
            CardView cardPolicy = (CardView) itemView.findViewById(R.id.policyDocumentsCard);
            AppCompatImageView image = (AppCompatImageView) itemView.findViewById(R.id.policyImage);
            description = (AppCompatTextView) itemView.findViewById(R.id.policyDescription);
            AppCompatTextView lastUpdate = (AppCompatTextView) itemView.findViewById(R.id.lastUpdateOn);
            updateDate = (AppCompatTextView) itemView.findViewById(R.id.updateDate);

            // Add the listener for the item click
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Get the item position
                    int position = getAdapterPosition();

                    // Check for null
                    if (listener != null && position >= 0) {
                        // Only the document is passed, not its index. It is read from the list at
                        // click time, and a negative value from getAdapterPosition() or a missing listener skips
                        // the call.
                        listener.onPolicyClick(policies.get(position));
                    }
                }
            });
        }
    }

    /**
     * Listener for policy item click
     */
    public interface OnPolicyDocumentClickListener {
        /**
         * When item is clicked
         *
         * @param document clicked policy document
         */
        void onPolicyClick(ModelPolicyDocuments document);
    }
}

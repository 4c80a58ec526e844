/*
 * Shows reward point details in a RecyclerView, with a description and a point total on each row.
 * The card behind each row alternates between gray and white by position. Any exception while
 * binding is logged, and the row is left as it was rather than crashing the list.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelRewardPointDetails;
import com.zennenor.empoweredtls.utils.DebugLog;

import java.util.List;

public class RewardPointAdapter extends RecyclerView.Adapter<RewardPointAdapter.RewardPointViewHolder> {

    /**
     * The adapter keeps this list as given; getItemCount and onBindViewHolder read it directly.
     */
    private List<ModelRewardPointDetails> rewardPoints;

    public RewardPointAdapter(Context context, List<ModelRewardPointDetails> rewardPoints) {
        this.rewardPoints = rewardPoints;
    }

    @Override
    public int getItemCount() {
        return rewardPoints.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RewardPointViewHolder holder, int position) {
        try {
            ModelRewardPointDetails details = rewardPoints.get(position);

            // Even positions (0, 2, 4, ...) get gray and odd positions get white; this follows the
            // adapter position, so rows change color when items are inserted or removed and
            // rebound.
            int background = position % 2 == 0 ?
                    Color.parseColor("#A8A8A8") : Color.parseColor("#ffffff");

            holder.cardView.setBackgroundColor(background);
            holder.descriptionView.setText(details.getDescription());
            // The total is converted to text, so it is not taken as a string resource id.
            holder.pointsView.setText(String.valueOf(details.getTotalPoint()));
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @NonNull
    @Override
    public RewardPointViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_view_point_details, parent, false);
        return new RewardPointViewHolder(view);
    }

    public class RewardPointViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView descriptionView, pointsView;
        private CardView cardView;

        public RewardPointViewHolder(View itemView) {
            super(itemView);
            descriptionView = itemView.findViewById(R.id.textDesc);
            pointsView = itemView.findViewById(R.id.textNoOfPoints);
            cardView = itemView.findViewById(R.id.cardview);
        }
    }
}

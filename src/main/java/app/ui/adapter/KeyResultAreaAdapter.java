/*
 * Shows key result areas in a RecyclerView, with each row holding a description, extra details,
 * the updating user's name and the update date. The holder's details view forwards clicks to an
 * optional listener, passing the area at the current adapter position. The listener field is read
 * at click time, so setting it after rows are bound still takes effect.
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
import com.zennenor.empoweredtls.model.ModelKeyResultArea;
import com.zennenor.empoweredtls.utils.AppUtils;

import java.util.List;

public class KeyResultAreaAdapter extends RecyclerView.Adapter<KeyResultAreaAdapter.KeyResultAreaViewHolder> {

    private List<ModelKeyResultArea> areas;
    /**
     * Optional; while it is null, clicks on the details text are ignored.
     */
    private OnKeyResultAreaClickListener clickListener;

    public KeyResultAreaAdapter(Context context, List<ModelKeyResultArea> areas) {
        this.areas = areas;
    }

    @NonNull
    @Override
    public KeyResultAreaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_key_result_area, parent, false);
        return new KeyResultAreaViewHolder(view);
    }

    public void setOnItemClickListener(OnKeyResultAreaClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return areas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull KeyResultAreaViewHolder holder, int position) {

        ModelKeyResultArea area = areas.get(position);

        holder.areaDescriptionView.setText(area.getKeyResultAreaDescription());
        holder.areaDetailsView.setText(area.getAdditionalDescription());
        holder.updatedByView.setText(area.getUserName());
        // The modified date is parsed as "yyyy-MM-dd HH:mm:ss" and shown as month name, day, comma
        // and year.
        String updatedDateStr = AppUtils.reformatDate(area.getModifiedDate(),
                "yyyy-MM-dd HH:mm:ss", "MMM dd, yyyy");
        holder.updatedDateView.setText(updatedDateStr);
    }

    public class KeyResultAreaViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView areaDescriptionView, areaDetailsView, updatedByView, updatedDateView;

        public KeyResultAreaViewHolder(@NonNull View itemView) {
            super(itemView);

            areaDescriptionView = itemView.findViewById(R.id.keyResultArea);
            areaDetailsView = itemView.findViewById(R.id.keyResultAreaDetails);
            AppCompatTextView updatedDateTextView = itemView.findViewById(R.id.updatedDateText);
            updatedByView = itemView.findViewById(R.id.updatedBy);
            updatedDateView = itemView.findViewById(R.id.updatedDate);

            // Only the details text is clickable; the rest of the row has no handler.
            areaDetailsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taken at click time, so the position stays correct after the list shifts.
                    int adapterPosition = getAdapterPosition();
                    // A negative adapter position means the holder is detached from any item, so
                    // the click is dropped.
                    if (clickListener != null && adapterPosition >= 0) {
                        clickListener.onItemClick(areas.get(adapterPosition), adapterPosition);
                    }
                }
            });
        }
    }

    /**
     * Receives the clicked area and its adapter position.
     */
    public interface OnKeyResultAreaClickListener {
        void onItemClick(ModelKeyResultArea area, int position);
    }
}

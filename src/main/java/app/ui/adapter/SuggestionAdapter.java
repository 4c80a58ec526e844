/*
 * Shows a user's suggestions as RecyclerView cards with status, business area and detailed
 * description. Each text comes from a string resource formatted with the model value and then
 * parsed as HTML, so resource markup shows as styling. onCreateViewHolder inflates the card and
 * SuggestionHolder wires its click, which reads the list and the listener at tap time. The list is
 * kept by reference, so binds and taps see the caller's current entries.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelMySuggestion;

import java.util.List;

public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.SuggestionHolder> {

    Context context;
    private OnSuggestionClickListener listener;
    /**
     * Held by reference, and it may contain null entries, which binding skips.
     */
    private List<ModelMySuggestion> suggestions;

    public SuggestionAdapter(List<ModelMySuggestion> suggestions, Context context) {

        this.suggestions = suggestions;
        this.context = context;
    }

    @Override
    public SuggestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    	View itemView = LayoutInflater.from(parent.getContext())
    			.inflate(R.layout.item_my_suggestion, parent, false);

    	return new SuggestionHolder(itemView);
    }

    public void setOnSuggestionClickListener(OnSuggestionClickListener listener) {

    	this.listener = listener;
    }

    @Override
    public int getItemCount() {

        return suggestions.size();
    }

    @Override
    public void onBindViewHolder(SuggestionHolder holder, int position) {

        ModelMySuggestion suggestion = suggestions.get(position);

        // For a null entry the holder's views are left as they are, so a recycled card keeps the
        // texts of its previous item.
        if (suggestion != null) {

            // Each resource takes the model value as its format argument. The result is parsed as
            // HTML below, so a value containing markup such as "<b>" is rendered as styling, not
            // shown as text.
            String status = context.getResources().getString(R.string.suggestion_status, suggestion.getStatus());
            String area = context.getResources().getString(R.string.contextual_area_of_business, suggestion.getContextualAreaofBusiness());
            String description = context.getResources().getString(R.string.detail_description,suggestion.getDetailedDescription());

            Spanned areaSpannable = Html.fromHtml(area);
            Spanned descriptionSpannable = Html.fromHtml(description);
            Spanned statusSpannable = Html.fromHtml(status);

            holder.descriptionText.setText(descriptionSpannable);
            holder.statusText.setText(statusSpannable);
            holder.businessAreaText.setText(areaSpannable);
        }
    }

    /**
     * Receives the suggestion read from the list at tap time together with its position.
     */
    public interface OnSuggestionClickListener {
    	void onSuggestionClick(ModelMySuggestion suggestion, int position);
	}

    /**
     * A non-static inner class, so its click handler reads the adapter's listener and suggestions
     * fields.
     */
    public class SuggestionHolder extends RecyclerView.ViewHolder {

        AppCompatTextView businessAreaText;
        AppCompatTextView descriptionText;
        AppCompatTextView statusText;
        CardView card;

        public SuggestionHolder(View itemView) {
            super(itemView);

            businessAreaText = itemView.findViewById(R.id.businessArea);
            descriptionText = itemView.findViewById(R.id.detailedDescription);
            statusText = itemView.findViewById(R.id.status);
            card = itemView.findViewById(R.id.mySuggestionCard);

            // The whole card is the tap target, not any single text view.
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Negative values from getAdapterPosition() are ignored. So is the tap when no listener is set.
                    int position = getAdapterPosition();
                    if (position >= 0) {

                        if (listener != null) {
                            listener.onSuggestionClick(suggestions.get(position), position);
                        }
                    }
                }
            });
        }
    }
}

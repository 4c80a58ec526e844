/*
 * Lists languages in a RecyclerView and shows a tick icon beside the one currently in use. The
 * current language code is read from the hosting ActivitySetting on every bind. Clicks on a whole
 * row go to an optional listener together with the row's adapter position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelLanguage;
import com.zennenor.empoweredtls.view.ActivitySetting;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    /**
     * Must be an ActivitySetting, because onBindViewHolder casts it to read the current language
     * code.
     */
    private Context context;
    private List<ModelLanguage> languages;

    private OnLanguageClickListener clickListener = null;

    public LanguageAdapter(Context context, List<ModelLanguage> languages) {
        this.context = context;
        this.languages = languages;
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false);
        return new LanguageViewHolder(view);
    }

    public void setOnItemClickListener(OnLanguageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        ModelLanguage language = languages.get(position);
        holder.nameView.setText(language.getLanguageDisplayName());

        // The comparison ignores case, so codes such as "EN" and "en" count as the same language;
        // the activity's languageCode must be non-null, or the call throws.
        boolean isCurrentLang = ((ActivitySetting) context).languageCode
                .equalsIgnoreCase(language.getLanguageCode());
        // GONE rather than INVISIBLE, so rows for languages not in use take no space for the icon.
        int iconVisibility = isCurrentLang ? View.VISIBLE : View.GONE;

        holder.selectedIcon.setVisibility(iconVisibility);
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView nameView;
        public AppCompatImageView selectedIcon;

        public LanguageViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.languageTitle);
            selectedIcon = itemView.findViewById(R.id.isSelected);

            // The whole row is clickable, not just the title.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = getAdapterPosition();

                    // Ignored when no listener is set or the holder no longer has a valid adapter
                    // position (negative).
                    if (clickListener != null && adapterPosition >= 0) {
                        clickListener.onItemClick(languages.get(adapterPosition), adapterPosition);
                    }
                }
            });
        }
    }

    /**
     * Callback for a tapped language row, with its adapter position.
     */
    public interface OnLanguageClickListener {
        void onItemClick(ModelLanguage language, int position);
    }
}

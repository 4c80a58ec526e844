package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.db.model.ModuleInfo;

import com.zennenor.empoweredtls.R;

import java.util.List;

/**
 * Each row has separate play and delete targets. Both report to the same listener with the section
 * and its index.
 */
public class OfflineSectionAdapter extends RecyclerView.Adapter<OfflineSectionAdapter.OfflineSectionViewHolder> {

    /**
     * Section objects
     */
    private List<ModuleInfo> sections;

    /**
     * On section action listener.
     */
    private OnSectionActionListener listener;

    /**
     * Section item play and delete listener.
     */
    public interface OnSectionActionListener {
        /**
         * When section is played.
         */
        void onSectionPlay(ModuleInfo section, int position);

        /**
         * When section is deleted
         */
        void onSectionDelete(ModuleInfo section, int position);
    }

    /**
     * Only the section list is kept, by reference.
     */
    public OfflineSectionAdapter(Context context, List<ModuleInfo> sections) {
        this.sections = sections;
    }

    @Override
    public OfflineSectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate a layout from the recycler view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_model_section, parent, false);

        // Create a view holder for menu item
        return new OfflineSectionViewHolder(view);
    }

    /**
     * Setting listener for section item
     *
     * @param listener Listener.
     */
    public void setOnSectionActionListener(OnSectionActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }


    @Override
    public void onBindViewHolder(OfflineSectionViewHolder holder, int position) {
        // Get the data model based on index
        ModuleInfo section = sections.get(position);

        // Set the section data
        holder.moduleTitleView.setText(section.getModuleTitle());
        holder.moduleDescriptionView.setText(section.getModuleDescription());
        // A section id of 0 hides the section title row. Any other id shows it and sets the
        // section name as the title view's text.
        if (section.getSectionId() != 0) {
            holder.sectionTitleLayout.setVisibility(View.VISIBLE);
            holder.sectionTitleView.setText(section.getSectionName());
        } else {
            // Visibility is set on both branches, so a recycled holder never keeps the previous
            // row's state.
            holder.sectionTitleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * View holder to hold reference to the inflated view for the menu item
     */
    class OfflineSectionViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView moduleTitleView;
        AppCompatTextView moduleDescriptionView;
        AppCompatTextView sectionTitleView;

        RelativeLayout sectionTitleLayout;
        RelativeLayout deleteLayout;
        RelativeLayout playLayout;

        /**
         * Constructor to initialize
         *
         * @param itemView View
         */
        private OfflineSectionViewHolder(View itemView) {
            super(itemView);

            // Initialise the widgets.
            sectionTitleView = (AppCompatTextView) itemView.findViewById(R.id.sectionTitle);
            moduleTitleView = (AppCompatTextView) itemView.findViewById(R.id.moduleTitle);
            moduleDescriptionView = (AppCompatTextView) itemView.findViewById(R.id.moduleDescription);
            sectionTitleLayout = (RelativeLayout) itemView.findViewById(R.id.SectionTitleLayout);
            playLayout = (RelativeLayout) itemView.findViewById(R.id.playLayout);
            deleteLayout = (RelativeLayout) itemView.findViewById(R.id.deleteLayout);

            // Play and delete both read the index at click time. A negative value from getAdapterPosition() or a
            // missing listener skips the call.
            playLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = getAdapterPosition();
                    if (listener != null && position >= 0) {
                        listener.onSectionPlay(sections.get(position), position);
                    }
                }
            });

            // Delete does not change the list itself; any removal is left to the listener.
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = getAdapterPosition();
                    if (listener != null && position >= 0) {
                        listener.onSectionDelete(sections.get(position), position);
                    }
                }
            });

        }
    }

}

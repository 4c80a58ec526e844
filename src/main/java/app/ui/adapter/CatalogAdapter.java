/*
 * Turns a list of catalog course models into RecyclerView rows, each showing the course's
 * category, title, an id text, a formatted release date and a cover image loaded with Glide.
 * onCreateViewHolder inflates the row layout and builds a CatalogHolder, which finds its views
 * once and wires the enroll button. onBindViewHolder then fills those views from the list entry at
 * the bound position. The adapter keeps the caller's list by reference, so getItemCount, binding
 * and enroll taps all read its current contents. The listener can be set at any time, because it
 * is looked up only when a tap happens.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelAlisonCatelogCourses;
import com.zennenor.empoweredtls.utils.AppUtils;
import com.zennenor.empoweredtls.utils.DebugLog;

import java.util.List;

public class CatalogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied, so any change the caller makes to the list is seen by the
     * next count, bind or tap.
     */
    private List<ModelAlisonCatelogCourses> courses;
    /**
     * Stays null until setOnCourseEnrollListener is called, and enroll taps are ignored while it
     * is null.
     */
    private CatalogAdapter.OnCourseEnrollListener listener;
    public CatalogAdapter(Context context, List<ModelAlisonCatelogCourses> modelAlisonCatalogCourses) {

        this.context = context;
        this.courses = modelAlisonCatalogCourses;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The row is cleared first, so when an exception stops binding (it is only logged) the
        // fields not yet set stay empty instead of keeping a recycled row's values.
        CatalogHolder catalogHolder = (CatalogHolder) holder;
        catalogHolder.categoryText.setText("");
        catalogHolder.titleText.setText("");
        catalogHolder.courseIdText.setText("");
        catalogHolder.releaseDateText.setText("");
        // Cancels any Glide load still pending for this recycled view, so an earlier row's slow
        // request cannot land its image in this row.
        Glide.with(context).clear(catalogHolder.courseImage);
        catalogHolder.courseImage.setImageResource(R.mipmap.default_image_square_ratio);
        try {

            // A position outside the list throws here and is caught below, which leaves the row in
            // the cleared state set above.
            ModelAlisonCatelogCourses modelCourses = courses.get(position);

            ((CatalogAdapter.CatalogHolder) holder).categoryText.setText(modelCourses.getCategoryname());
            ((CatalogAdapter.CatalogHolder) holder).titleText.setText(modelCourses.getCoursename());
            ((CatalogAdapter.CatalogHolder) holder).courseIdText.setText("Alison_" + modelCourses.getId());
            ((CatalogAdapter.CatalogHolder) holder).releaseDateText.setText(AppUtils.formatDisplayDate(modelCourses.getReleaseDate()));

            // The placeholder shows while the request runs and the error drawable shows if it
            // fails, and both use the same default image.
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_image_square_ratio).error(R.mipmap.default_image_square_ratio);

            // An empty or null image string shows the default drawable directly.
            if (modelCourses.getImage() != null && modelCourses.getImage().length() > 0) {
                // The image string goes to Glide as given, so a non-empty value that cannot be
                // loaded ends on the error drawable from options.
                RequestBuilder<Drawable> cover = Glide.with(context).load(modelCourses.getImage());
                cover.apply(options);
                cover.into(((CatalogHolder) holder).courseImage);
            } else {
                ((CatalogHolder) holder).courseImage.setImageDrawable(context.getDrawable(R.mipmap.default_image_square_ratio));
            }
        } catch (Exception err) {

            DebugLog.logException(err);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_alison_catelog_item, parent, false);

        return new CatalogAdapter.CatalogHolder(itemView);
    }

    @Override
    public int getItemCount() {

        return courses.size();
    }

    public void setOnCourseEnrollListener(CatalogAdapter.OnCourseEnrollListener listener) {
        this.listener = listener;
    }

    /**
     * A non-static inner class, so its click handler can read the adapter's listener and courses
     * fields directly.
     */
    public class CatalogHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView categoryText;
        public AppCompatTextView releaseDateText;
        public AppCompatTextView titleText;
        public AppCompatTextView courseIdText;
        AppCompatImageView courseImage;
        AppCompatButton enrollButton;
        public CatalogHolder(View itemView) {
            super(itemView);

            categoryText = itemView.findViewById(R.id.categoryValue);
            titleText = itemView.findViewById(R.id.courseTitle);
            releaseDateText = itemView.findViewById(R.id.release_date);
            courseIdText = itemView.findViewById(R.id.alison_course_id);
            courseImage = itemView.findViewById(R.id.courseImage);
            enrollButton = itemView.findViewById(R.id.enroll_me);

            // The listener and the list are read at tap time, with the value from getAdapterPosition() used as the
            // index.
            enrollButton.setOnClickListener(view -> {
                // Returns NO_POSITION while the item is being removed or its layout is still
                // pending, and the check below then skips the tap.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && listener != null) {
                    // The course is read from the list at tap time, not cached at bind time, so it
                    // matches the list's current contents at that index.
                    listener.onEnrollClick(position, courses.get(position));
                }
            });
        }
    }

    /**
     * Receives the position together with the course model, taken from the list when the enroll
     * button is tapped.
     */
    public interface OnCourseEnrollListener {
        void onEnrollClick(int position, ModelAlisonCatelogCourses modelCourses);
    }
}

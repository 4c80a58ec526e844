package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelCourseCategory;

import java.util.List;

/**
 * Course category adapter
 */
public class CourseCategoryAdapter extends RecyclerView.Adapter<CourseCategoryAdapter.CourseCategoryViewHolder> {
    // Category objects
    private List<ModelCourseCategory> categories;

    // Current context
    private Context context;

    // Category item click listener
    private OnCourseCategoryClickListener listener = null;

    /**
     * The list is kept by reference; changes reach the screen only after the owner notifies the
     * adapter.
     */
    public CourseCategoryAdapter(Context context, List<ModelCourseCategory> categories) {
        // Store the references
        this.context = context;
        this.categories = categories;
    }

    @Override
    public CourseCategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflate the UI widget
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_course_category, viewGroup, false);
        // Return the view holder
        return new CourseCategoryViewHolder(v);
    }

    /**
     * Setting listener for category item
     */
    public void setOnCategoryClickListener(OnCourseCategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Return the number of item to display
        return categories.size();
    }

    /**
     * Binds the same way as CourseCategoryListAdapter, but with the item_course_category layout
     * and the default course image.
     */
    @Override
    public void onBindViewHolder(CourseCategoryViewHolder viewHolder, int i) {
        // Get the data model based on index
        ModelCourseCategory category = categories.get(i);

        // Bind the data
        viewHolder.title.setText(category.getName());

        // Build image request options
        RequestOptions requestOptions = new RequestOptions();
        // Options are rebuilt on each bind, and both calls use the default course image.
        requestOptions = requestOptions.placeholder(R.mipmap.default_course_image);
        requestOptions = requestOptions.error(R.mipmap.default_course_image);

        String categoryImage = category.getImagePath();

        // A null or empty path makes no request, and the image view shows the default course image.
        if (category.getImagePath() != null && categoryImage.length() > 0) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(category.getImagePath());
            requestBuilder.apply(requestOptions);
            requestBuilder.into(viewHolder.image);
        } else {
            Glide.with(context).clear(viewHolder.image);
            viewHolder.image.setImageResource(R.mipmap.default_course_image);
        }
    }

    /**
     * View holder to hold reference to the inflated view for the menu item
     */
    public class CourseCategoryViewHolder extends RecyclerView.ViewHolder {

        // Holds the TextView to display the title of the course category item
        public TextView title;

        public AppCompatImageView image;

        /**
         * Constructor to initialize
         *
         * @param itemView View
         */
        public CourseCategoryViewHolder(View itemView) {
            super(itemView);

            // Get the references of widget
            title = (TextView) itemView.findViewById(R.id.textTitle);
            image = (AppCompatImageView) itemView.findViewById(R.id.categoryImage);

            // Add the listener for the item click
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Get the item position
                    int position = getAdapterPosition();

                    // Check for null
                    if (listener != null && position >= 0) {
                        // The category is read from the list at click time. A negative value from
                        // getAdapterPosition() or a missing listener skips the call.
                        listener.onCategoryClick(categories.get(position), position);
                    }
                }
            });
        }
    }

    /**
     * Listener for category item click
     */
    public interface OnCourseCategoryClickListener {
        /**
         * When item is clicked
         *
         * @param category clicked category
         * @param position position of the item
         */
        void onCategoryClick(ModelCourseCategory category, int position);
    }
}

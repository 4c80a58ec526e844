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
 * category list adapter
 */
public class CourseCategoryListAdapter extends RecyclerView.Adapter<CourseCategoryListAdapter.CourseCategoryListViewHolder> {

    /**
     * Category objects
     */
    private List<ModelCourseCategory> categories;

    /**
     * Current context
     */
    private Context context;

    /**
     * Category item click listener
     */
    private CourseCategoryAdapter.OnCourseCategoryClickListener listener = null;


    /**
     * The list is kept by reference. The owner must notify the adapter after changing it.
     */
    public CourseCategoryListAdapter(Context context, List<ModelCourseCategory> categories) {
        // Store the references
        this.context = context;
        this.categories = categories;
    }


    @Override
    public CourseCategoryListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflate the UI widget
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_course_category, viewGroup, false);
        // Return the view holder
        return new CourseCategoryListViewHolder(v);
    }

    /**
     * Setting listener for category item
     */
    public void setOnCategoryClickListener(CourseCategoryAdapter.OnCourseCategoryClickListener listener) {
        // Takes CourseCategoryAdapter's listener type, so the same handler can be set on both
        // category adapters.
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Return the number of item to display
        return categories.size();
    }

    @Override
    public void onBindViewHolder(CourseCategoryListViewHolder viewHolder, int i) {
        // Get the data model based on index
        ModelCourseCategory category = categories.get(i);

        // Bind the data
        viewHolder.title.setText(category.getName());

        // Build image request options
        RequestOptions requestOptions = new RequestOptions();
        // Options are rebuilt on each bind, and both calls use the same square default image.
        requestOptions = requestOptions.placeholder(R.mipmap.default_image_square_ratio);
        requestOptions = requestOptions.error(R.mipmap.default_image_square_ratio);

        String categoryImage = category.getImagePath();

        // A null or empty image path makes no request, and the default image is shown.
        if (categoryImage != null && categoryImage.length() > 0) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(category.getImagePath());
            requestBuilder.apply(requestOptions);
            requestBuilder.into(viewHolder.image);
        } else {
            Glide.with(context).clear(viewHolder.image);
            viewHolder.image.setImageResource(R.mipmap.default_image_square_ratio);
        }
    }

    /**
     * View holder to hold reference to the inflated view for the menu item
     */
    public class CourseCategoryListViewHolder extends RecyclerView.ViewHolder {

        // Holds the TextView to display the title of the course category item
        public TextView title;

        public AppCompatImageView image;

        /**
         * Constructor to initialize
         *
         * @param itemView View
         */
        public CourseCategoryListViewHolder(View itemView) {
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
}

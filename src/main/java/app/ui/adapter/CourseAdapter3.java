package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelCourseDetails;

import java.util.List;

/**
 * Course adapter
 */
public class CourseAdapter3 extends RecyclerView.Adapter<CourseAdapter3.CourseViewHolder> {

    // Courses objects
    private List<ModelCourseDetails> details;

    // Current context
    private Context context;

    // Course item click listener
    private OnCourseItemClickListener listener = null;


    /**
     * The list may mix course entries with a "see all" entry. isMoreLayout on each entry decides
     * which card the row shows.
     */
    public CourseAdapter3(Context context, List<ModelCourseDetails> courses) {
        // Store the references
        this.context = context;
        this.details = courses;
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflate the UI widget
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_course, viewGroup, false);
        // Return the view holder
        return new CourseViewHolder(v);
    }

    /**
     * Setting listener for course item
     *
     * @param listener listener.
     */
    public void setOnCourseClickListener(OnCourseItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Return the number of item to display
        return details.size();

    }

    /**
     * The local item declared below hides the list field of the same name; this.details is the
     * list.
     */
    @Override
    public void onBindViewHolder(CourseViewHolder viewHolder, int i) {
        // Get the data model based on index
        ModelCourseDetails details = this.details.get(i);

        // Exactly one of the two cards is visible. Both branches set both cards, so a recycled
        // holder never shows the wrong one.
        if (details.isMoreLayout()) {
            // Hide the content section
            viewHolder.contentCard.setVisibility(View.GONE);
            // Show the see all section
            viewHolder.seeAllCard.setVisibility(View.VISIBLE);
        } else {
            // Show the content section
            viewHolder.contentCard.setVisibility(View.VISIBLE);
            // Hide the see all section
            viewHolder.seeAllCard.setVisibility(View.GONE);
            // Bind the data
            viewHolder.title.setText(details.getTitle());

            // Build image request options
            RequestOptions requestOptions = new RequestOptions();
            // Options are rebuilt on each bind, and both calls use the default course image.
            requestOptions = requestOptions.placeholder(R.mipmap.default_course_image);
            requestOptions = requestOptions.error(R.mipmap.default_course_image);

            String thumbnailPath = details.getThumbnailPath();

            // The thumbnail path must be non-null. An empty path makes no request and shows the
            // default course image.
            if (thumbnailPath.length() > 0) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(details.getThumbnailPath());
                requestBuilder.apply(requestOptions);
                requestBuilder.into(viewHolder.image);
            } else {
                Glide.with(context).clear(viewHolder.image);
                viewHolder.image.setImageResource(R.mipmap.default_course_image);
            }

        }
    }

    /**
     * View holder to hold reference to the inflated view for the menu item
     */
    public class CourseViewHolder extends RecyclerView.ViewHolder {

        // Holds the TextView to display the title of the course
        public TextView title;


        // Holds the ImageView to display the image of the course
        public ImageView image;

        // Holds the Card view to display the content
        CardView contentCard;

        // Holds the Card view to display the see all layout
        CardView seeAllCard;

        /**
         * Constructor to initialize
         *
         * @param itemView View
         */
        public CourseViewHolder(View itemView) {
            super(itemView);

            // Get the references of widget
            title = (TextView) itemView.findViewById(R.id.textTitle);
            image = (ImageView) itemView.findViewById(R.id.courseImage);
            contentCard = (CardView) itemView.findViewById(R.id.cardContent);
            seeAllCard = (CardView) itemView.findViewById(R.id.cardSeeAll);

            // Add the listener for the item click
            contentCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Get the item position
                    int position = getAdapterPosition();

                    // Check for null
                    if (listener != null && position >= 0) {
                        // Passes the row's image view as sourceView along with the entry and its
                        // index. A negative value from getAdapterPosition() or a missing listener skips the call.
                        listener.onCourseClick(details.get(position), position, image);
                    }
                }
            });

            // The see-all card reports through the same callback as the content card. The listener
            // tells them apart by the entry's isMoreLayout value.
            seeAllCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Get the item position
                    int position = getAdapterPosition();

                    // Check for null
                    if (listener != null && position >= 0) {
                        listener.onCourseClick(details.get(position), position, image);
                    }
                }
            });
        }
    }


    /**
     * Listener for course item click
     */
    public interface OnCourseItemClickListener {
        /**
         * When item is clicked
         *
         * @param courseDetails clicked course
         * @param position      position of the item
         * @param sourceView    image view of the item
         */
        void onCourseClick(ModelCourseDetails courseDetails, int position, View sourceView);
    }
}

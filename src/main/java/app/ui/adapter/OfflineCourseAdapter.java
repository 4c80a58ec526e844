package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.db.model.CompletionRecord;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.zennenor.empoweredtls.R;

import java.util.List;

/**
 * Lists stored CompletionRecord entries. Each row's text, type label and image come from that
 * record's fields.
 */
public class OfflineCourseAdapter extends RecyclerView.Adapter<OfflineCourseAdapter.OfflineCourseViewHolder> {

    /**
     * Courses objects.
     */
    private List<CompletionRecord> courses;

    /**
     * Listener for handling click events.
     */
    private OnOfflineCourseClickListener listener;

    /**
     * Current context.
     */
    Context context;

    /**
     * Creates new.
     *
     * @param context context
     * @param courses courses
     */
    public OfflineCourseAdapter(Context context, List<CompletionRecord> courses) {
        // Store reference
        this.context = context;
        // Kept by reference, not copied. getItemCount and the click handler read this same list.
        this.courses = courses;
    }

    /**
     * Returns course type value label.
     *
     * @param value courseType value.
     * @return labeled value , if could not be labeled then returns original value.
     */
    private String getCourseTypeLabel(final String value) {
        // This works in two steps: the lowercased type name picks an index, and the index picks a
        // string resource. A value with no match keeps index -1 and is returned unchanged. For
        // example, "WebINAR" gives the webinar string, while "quiz" comes back as "quiz".
        int index = -1;
        // A null value throws here, so callers must pass a non-null type.
        switch (value.toLowerCase()) {
            case "elearning":
                index = 0;
                break;
            case "webinar":
                index = 1;
                break;
            case "classroom":
                index = 2;
                break;
            case "assessment":
                index = 3;
                break;
            case "certification":
                index = 4;
                break;
            case "blended":
                index = 5;
                break;
        }
        switch (index) {
            case 0:
                return context.getResources().getString(R.string.elearning);
            case 1:
                return context.getResources().getString(R.string.webinar);
            case 2:
                return context.getResources().getString(R.string.classroom);
            case 3:
                return context.getResources().getString(R.string.assessment);
            case 4:
                return context.getResources().getString(R.string.assessment);
            case 5:
                return context.getResources().getString(R.string.blended);
        }
        return value;
    }


    @Override
    public OfflineCourseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflate the UI widget
        View v = LayoutInflater.from(context).inflate(R.layout.item_offline_course, viewGroup, false);

        // Return the view holder
        return new OfflineCourseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OfflineCourseViewHolder viewHolder, int i) {
        // Get the data model based on index
        CompletionRecord course = courses.get(i);

        // Bind the data
        viewHolder.code.setText(course.getCourseCode());
        // The course type goes through the course type label lookup, so it must be non-null.
        viewHolder.courseType.setText(getCourseTypeLabel(course.getCourseType()));
        viewHolder.title.setText(course.getCourseTitle());
        viewHolder.description.setText(course.getCourseDescription());

        // Build image request options
        RequestOptions requestOptions = new RequestOptions();
        // Options are rebuilt on every bind, and both calls use the default course image.
        requestOptions = requestOptions.placeholder(R.mipmap.default_course_image);
        requestOptions = requestOptions.error(R.mipmap.default_course_image);

        String thumbnailPath = course.getCourseImage();

        // The path must be non-null. An empty path makes no request and shows the default course
        // image.
        if (thumbnailPath.length() > 0) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(course.getCourseImage());
            requestBuilder.apply(requestOptions);
            requestBuilder.into(viewHolder.image);
        } else {
            Glide.with(context).clear(viewHolder.image);
            viewHolder.image.setImageResource(R.mipmap.default_course_image);
        }

    }

    /**
     * Setting listener for course item.
     *
     * @param listener listener.
     */
    public void setOnCourseClickListener(OnOfflineCourseClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return courses.size();
    }


    /**
     * View holder to hold reference to the inflated view for the menu item.
     */
    class OfflineCourseViewHolder extends RecyclerView.ViewHolder {

        // Hold the views that display the course item
        AppCompatTextView code;
        AppCompatTextView courseType;
        AppCompatTextView title;
        AppCompatTextView description;
        AppCompatImageView image;

        /* Creates new OfflineCourseViewHolder.*/
        public OfflineCourseViewHolder(View itemView) {
            super(itemView);

            // Get the references of widget

            code = (AppCompatTextView) itemView.findViewById(R.id.codeValue);
            courseType = (AppCompatTextView) itemView.findViewById(R.id.courseTypeValue);
            title = (AppCompatTextView) itemView.findViewById(R.id.courseTitle);
            description = (AppCompatTextView) itemView.findViewById(R.id.courseDescription);
            image = (AppCompatImageView) itemView.findViewById(R.id.courseImage);

            // Add the listener for the item click
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Get the item position
                    int position = getAdapterPosition();

                    // Check for null
                    if (listener != null && position >= 0) {
                        // Only the record is passed, with no index. A negative value from getAdapterPosition() or a
                        // missing listener skips the call.
                        listener.onCourseClick(courses.get(position));
                    }
                }
            });
        }
    }


    /**
     * Listener for course item click
     */
    public interface OnOfflineCourseClickListener {
        /**
         * When item is clicked
         *
         * @param courseDetails clicked course
         */
        void onCourseClick(CompletionRecord courseDetails);
    }
}

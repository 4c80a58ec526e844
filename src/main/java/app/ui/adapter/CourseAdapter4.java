/*
 * Binds a list of user courses to a RecyclerView, where a null entry in the list is drawn as a
 * spinning progress row. When the RecyclerView uses a LinearLayoutManager, the constructor adds a
 * scroll listener that calls the load-more callback once the last visible row comes within
 * loadMoreThreshold of the end. The isLoading flag then blocks further calls until the owner calls
 * finishLoading(). getItemViewType, onCreateViewHolder and onBindViewHolder must agree: view type
 * 1 is a course row and view type 0 is the progress row.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelUserCourse;
import com.zennenor.empoweredtls.utils.AppUtils;

import java.util.List;

public class CourseAdapter4 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Written only by the scroll listener; despite its name, firstVisibleItem holds the total item
     * count.
     */
    private int firstVisibleItem, lastVisibleItem;
    /**
     * Gate for the load-more callback: it is set when the callback fires and cleared only by
     * finishLoading().
     */
    private boolean isLoading;
    /**
     * How many rows from the end the last visible row may be before more items are requested.
     */
    private int loadMoreThreshold = 10;
    private List<ModelUserCourse> courses;
    private Context context;
    private TaskCallback loadMoreListener;

    public CourseAdapter4(Context context, List<ModelUserCourse> courses,
                          RecyclerView recyclerView) {
        this.context = context;
        this.courses = courses;
        // The listener is added only for a LinearLayoutManager or one of its subclasses; with any
        // other layout manager the load-more callback is never invoked.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager =
                    (LinearLayoutManager) recyclerView.getLayoutManager();

            // Asks the listener for more items once, until finishLoading() is called
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    firstVisibleItem = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Example: with 30 items and the last visible row at position 20, 30 <= 20 +
                    // 10 holds, so the callback fires; with the last visible row at 19 it does
                    // not.
                    if (!isLoading && firstVisibleItem <= (lastVisibleItem) + loadMoreThreshold) {
                        if (loadMoreListener != null) {
                            loadMoreListener.run();
                        }
                        // Set even when no listener is registered, so loading stays blocked until
                        // finishLoading() is called.
                        isLoading = true;
                    }
                }
            });
        }
    }

    /**
     * Chooses the localized label for a course type string and writes it into the given view.
     */
    private void setCourseType(TextView courseTypeView, String courseType) {

        // Lower-casing lets values such as "Webinar" or "WEBINAR" match; a value outside these
        // cases leaves the view's text unchanged.
        switch (courseType.toLowerCase()) {
            case "elearning":
                courseTypeView.setText(context.getResources().getString(R.string.elearning));
                break;
            case "webinar":
                courseTypeView.setText(context.getResources().getString(R.string.webinar));
                break;
            case "classroom":
                courseTypeView.setText(context.getResources().getString(R.string.classroom));
                break;
            case "assessment":
                courseTypeView.setText(context.getResources().getString(R.string.assessment));
                break;
            case "certification":
                courseTypeView.setText(context.getResources().getString(R.string.assessment));
                break;
            case "blended":
                courseTypeView.setText(context.getResources().getString(R.string.blended));
                break;
        }
    }

    /**
     * The owner must call this once the requested items have been added, or no further load-more
     * request is made.
     */
    public void finishLoading() {
        this.isLoading = false;
    }

    public void setLoadMoreListener(TaskCallback loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    // A null entry stands for the loading row
    @Override
    public int getItemViewType(int position) {
        // 1 selects a course row and 0 a progress row; onCreateViewHolder relies on these exact
        // values.
        return courses.get(position) != null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder type, not the list entry, decides the branch; a null entry always arrives
        // with a ProgressViewHolder because of getItemViewType.
        if (holder instanceof CourseViewHolder) {
            ModelUserCourse course = courses.get(position);
            CourseViewHolder courseViewHolder = (CourseViewHolder) holder;
            courseViewHolder.codeView.setText(course.getCode());
            courseViewHolder.titleView.setText(course.getTitle());
            courseViewHolder.statusView.setText(course.getStatus());
            setCourseType(courseViewHolder.courseTypeView, course.getCourseType());
            // The same default square image serves while loading and when loading fails.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.default_image_square_ratio)
                    .error(R.mipmap.default_image_square_ratio);

            // A null path leaves the image view as it is; an empty path sets the default image
            // directly, without calling Glide.
            if (course.getThumbnailPath() != null) {
                if (course.getThumbnailPath().length() > 0) {

                    RequestBuilder<Drawable> requestBuilder =
                            Glide.with(context)
                                    .load(course.getThumbnailPath());
                    requestBuilder.apply(requestOptions);
                    requestBuilder.into(courseViewHolder.courseImageView);
                } else {
                    courseViewHolder.courseImageView.setImageResource(R.mipmap.default_image_square_ratio);
                }
            }

            String startDateStr;
            // A null or empty start date shows "-"; otherwise the stored "yyyy-MM-dd HH:mm:ss"
            // text is reformatted to month name, day and year.
            if (course.getCourseStartDate() != null && course.getCourseStartDate().length() > 0) {
                startDateStr = AppUtils.reformatDate(course.getCourseStartDate(),
                        "yyyy-MM-dd HH:mm:ss", "MMM dd yyyy");
                courseViewHolder.startDateView.setText(startDateStr);
            } else {
                courseViewHolder.startDateView.setText("-");
            }

            // Same rule as the start date: "-" when the value is null or empty.
            if (course.getCourseCompleteDate() != null && course.getCourseCompleteDate().length() > 0) {
                String completionDateStr = AppUtils.reformatDate(course.getCourseCompleteDate(),
                        "yyyy-MM-dd HH:mm:ss", "MMM dd yyyy");
                courseViewHolder.completionDateView.setText(completionDateStr);
            } else {
                courseViewHolder.completionDateView.setText("-");
            }
        } else {

            // Reached only for view type 0, so the cast matches the holder created in
            // onCreateViewHolder.
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            progressViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // Must agree with getItemViewType: 1 inflates the course layout and any other value
        // inflates the progress layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_details, parent, false);
            viewHolder = new CourseViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false);
            viewHolder = new ProgressViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Holds the views of one course row, looked up once so that binding does not search the layout
     * again.
     */
    public class CourseViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView codeView, titleView, statusView,
                startDateView,
                completionDateView, courseTypeView;

        public AppCompatImageView courseImageView;

        public CourseViewHolder(@NonNull View itemView) {
            super(itemView);

            codeView = itemView.findViewById(R.id.codeValue);
            courseTypeView = itemView.findViewById(R.id.courseType);
            titleView = itemView.findViewById(R.id.courseTitle);
            statusView = itemView.findViewById(R.id.statusValue);
            startDateView = itemView.findViewById(R.id.startDateValue);
            completionDateView = itemView.findViewById(R.id.completionDateValue);

            courseImageView = itemView.findViewById(R.id.courseImage);
        }
    }

    /**
     * Holds the progress bar of the loading row shown for a null list entry.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View view) {
            super(view);

            progressBar = view.findViewById(R.id.progressBar);
        }
    }
}

/*
 * Lists course cards in a RecyclerView and asks for more data when scrolling nears the end. If the
 * list already has items and the layout manager is a LinearLayoutManager, the constructor adds a
 * scroll listener. That listener runs the load-more TaskCallback once the last visible position
 * comes within visibleThreshold of the item count, then stays quiet until resetLoading is called.
 * Binding a card fills its code, title, type label, rating, progress and thumbnail.
 * updateEnrollButtons then decides which enroll and request controls show, from the enrollEnabled
 * flag, the enroll module value and the course's own state. Taps on the card and its buttons go to
 * an OnCourseClickListener set by the caller.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.CourseEnrollModule;
import com.zennenor.empoweredtls.model.ModelCourseDetails;

import java.util.List;

public class CourseAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * How many items before the end the load-more request fires.
     */
    private int visibleThreshold = 5;
    private int lastVisible;
    /**
     * Holds the layout manager's total item count, written in onScrolled; it is not a position.
     */
    private int firstVisible;
    /**
     * Set when load-more fires and cleared only by resetLoading; while it is true, further
     * scrolling requests nothing.
     */
    private boolean isLoading;

    private List<ModelCourseDetails> courses;
    private OnCourseClickListener clickListener;
    private TaskCallback loadMoreListener;
    private Context context;
    private CourseEnrollModule enrollModule;
    /**
     * Compared case-insensitively with "true" in updateEnrollButtons, so it must be non-null
     * whenever a course card is bound.
     */
    private String enrollEnabled;

    public CourseAdapter2(Context context, List<ModelCourseDetails> courseList, RecyclerView courseView, String enrollEnabled, CourseEnrollModule enrollModule) {
        this.context = context;
        courses = courseList;
        this.enrollEnabled = enrollEnabled;
        this.enrollModule = enrollModule;

        // The scroll listener is attached only here. An adapter built with an empty list, or on a
        // RecyclerView without a LinearLayoutManager (or subclass), never triggers load-more.
        if(courses.size()>0) {
            if (courseView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager layoutManager = (LinearLayoutManager) courseView.getLayoutManager();
                courseView.addOnScrollListener(new RecyclerView.OnScrollListener () {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        firstVisible = layoutManager.getItemCount();
                        lastVisible = layoutManager.findLastVisibleItemPosition();
                        // Example: with 20 items, last visible 15 gives 20 <= 20 and fires, while
                        // last visible 14 gives 20 <= 19 and does not. isLoading is set even when
                        // no listener is registered, so a listener added later waits for
                        // resetLoading.
                        if (!isLoading && firstVisible <= (lastVisible + visibleThreshold)) {
                            if (loadMoreListener != null) {
                                loadMoreListener.run();
                            }
                            isLoading = true;
                        }
                    }
                });
            }
        }
    }

    /**
     * Holder for a loading row; onBindViewHolder treats any holder that is not a CourseViewHolder
     * as this type.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        protected ProgressViewHolder() {
            super(null);
        }
    }

    /**
     * Views are looked up once per holder. The click handlers read getAdapterPosition at tap time,
     * so they report the row's current position rather than the one it was bound at.
     */
    public class CourseViewHolder extends RecyclerView.ViewHolder {
        public TextView codeText, titleText, typeText;
        public ProgressBar progressBar;
        RatingBar ratingBar;
        ImageView courseImage;
        AppCompatButton enrollButton, requestButton, enrolledButton, requestedButton;
        RelativeLayout enrollLayout, requestLayout;
        private AppCompatTextView progressText;

        public CourseViewHolder(@NonNull View itemView) {
            super(itemView);
            codeText = itemView.findViewById(R.id.codeValue);
            titleText = itemView.findViewById(R.id.courseTitle);
            typeText = itemView.findViewById(R.id.courseType);
            progressBar = itemView.findViewById(R.id.courseProgress);
            ratingBar = itemView.findViewById(R.id.ratingValue);
            courseImage = itemView.findViewById(R.id.courseImage);
            enrollButton = itemView.findViewById(R.id.enrollButton);
            enrolledButton = itemView.findViewById(R.id.enrolledButton);
            requestButton = itemView.findViewById(R.id.requestButton);
            requestedButton = itemView.findViewById(R.id.requestedButton);
            enrollLayout = itemView.findViewById(R.id.enrollLayout);
            requestLayout = itemView.findViewById(R.id.requestLayout);
            progressText = itemView.findViewById(R.id.progressText);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is
                    // being removed or is not laid out yet, hence the position >= 0 check; any
                    // exception from the listener is swallowed.
                    int position = getAdapterPosition();
                    try {
                        if (clickListener != null && position >= 0) {
                            clickListener.onCourseClick(courses.get(position), position, courseImage);
                        }
                    } catch (Exception e) {
                        //do nothing
                    }
                }
            });

            enrollButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (clickListener != null && position >= 0) {
                        clickListener.onEnrollClick(courses.get(position), position, courseImage);
                        // The card switches to its enrolled look right after the callback, without
                        // any change to the model; the next bind recomputes visibility from the
                        // course data in updateEnrollButtons.
                        enrollLayout.setVisibility(View.VISIBLE);
                        enrolledButton.setVisibility(View.VISIBLE);
                        enrollButton.setVisibility(View.GONE);
                    }
                }
            });

            requestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (clickListener != null && position >= 0) {
                        // A request tap only notifies the listener; the request buttons keep their
                        // visibility until the card is bound again.
                        clickListener.onRequestClick(courses.get(position), position, courseImage);
                    }
                }
            });
        }
    }

    /**
     * The type is lower-cased before matching; a type that matches no case leaves the TextView's
     * current text in place, and a null type throws from toLowerCase.
     */
    private void setCourseType(TextView typeText, String type) {
        type = type.toLowerCase();
        switch (type) {
            case "elearning":
                typeText.setText(context.getResources().getString(R.string.elearning));
                break;

            case "webinar":
                typeText.setText(context.getResources().getString(R.string.webinar));
                break;

            case "classroom":
                typeText.setText(context.getResources().getString(R.string.classroom));
                break;

            case "assessment":
                typeText.setText(context.getResources().getString(R.string.assessment));
                break;

            case "certification":
                typeText.setText(context.getResources().getString(R.string.assessment));
                break;

            case "blended":
                typeText.setText(context.getResources().getString(R.string.blended));
                break;
        }
    }

    /**
     * Nothing shows unless enrollEnabled is "true". SelfEnroll shows Enrolled or Enroll by
     * isCourseApplicable. TrainingApproval shows Enrolled when applicable, otherwise follows the
     * approval status: Enrolled, then Requested, then a Request button for anything else.
     * DirectAccess hides everything. NoAccess shows Enrolled only for applicable courses. A null
     * module or any other value sets nothing, so the card keeps the visibility from its previous
     * bind.
     */
    private void updateEnrollButtons(ModelCourseDetails modelCourseDetails, CourseViewHolder courseViewHolder) {
        if(enrollEnabled.equalsIgnoreCase("true")) {
            if (enrollModule != null && enrollModule.getValue().equalsIgnoreCase("SelfEnroll")) {
                courseViewHolder.enrollLayout.setVisibility(View.VISIBLE);
                courseViewHolder.requestLayout.setVisibility(View.GONE);
                if(modelCourseDetails.isCourseApplicable()) {
                    courseViewHolder.enrollButton.setVisibility(View.GONE);
                    courseViewHolder.enrolledButton.setVisibility(View.VISIBLE);
                } else {
                    courseViewHolder.enrollButton.setVisibility(View.VISIBLE);
                    courseViewHolder.enrolledButton.setVisibility(View.GONE);
                }
            } else if (enrollModule!=null && enrollModule.getValue().equalsIgnoreCase("TrainingApproval")) {

                if(modelCourseDetails.isCourseApplicable()) {
                    courseViewHolder.enrollLayout.setVisibility(View.VISIBLE);
                    courseViewHolder.requestLayout.setVisibility(View.GONE);
                    courseViewHolder.enrollButton.setVisibility(View.GONE);
                    courseViewHolder.enrolledButton.setVisibility(View.VISIBLE);
                    courseViewHolder.requestButton.setVisibility(View.GONE);
                    courseViewHolder.requestedButton.setVisibility(View.GONE);
                } else {
                    // Reached only for TrainingApproval courses that are not applicable;
                    // getCourseApprovalStatus must be non-null here and is matched
                    // case-insensitively.
                    if(modelCourseDetails.getCourseApprovalStatus().equalsIgnoreCase("Enrolled")) {
                        courseViewHolder.enrollLayout.setVisibility(View.VISIBLE);
                        courseViewHolder.enrolledButton.setVisibility(View.VISIBLE);
                        courseViewHolder.enrollButton.setVisibility(View.GONE);

                        courseViewHolder.requestLayout.setVisibility(View.GONE);
                        courseViewHolder.requestButton.setVisibility(View.GONE);
                        courseViewHolder.requestedButton.setVisibility(View.GONE);
                    } else if(modelCourseDetails.getCourseApprovalStatus().equalsIgnoreCase("Requested")) {
                        courseViewHolder.enrollLayout.setVisibility(View.GONE);
                        courseViewHolder.enrolledButton.setVisibility(View.GONE);
                        courseViewHolder.enrollButton.setVisibility(View.GONE);

                        courseViewHolder.requestLayout.setVisibility(View.VISIBLE);
                        courseViewHolder.requestButton.setVisibility(View.GONE);
                        courseViewHolder.requestedButton.setVisibility(View.VISIBLE);
                    } else {
                        courseViewHolder.enrollLayout.setVisibility(View.GONE);
                        courseViewHolder.requestLayout.setVisibility(View.VISIBLE);
                        courseViewHolder.enrollButton.setVisibility(View.GONE);
                        courseViewHolder.enrolledButton.setVisibility(View.GONE);

                        courseViewHolder.requestButton.setVisibility(View.VISIBLE);
                        courseViewHolder.requestedButton.setVisibility(View.GONE);
                    }
                }
            } else if (enrollModule!=null && enrollModule.getValue().equalsIgnoreCase("DirectAccess")) {
                courseViewHolder.enrollLayout.setVisibility(View.GONE);
                courseViewHolder.requestLayout.setVisibility(View.GONE);
                courseViewHolder.enrollButton.setVisibility(View.GONE);
                courseViewHolder.enrolledButton.setVisibility(View.GONE);

                courseViewHolder.requestButton.setVisibility(View.GONE);
                courseViewHolder.requestedButton.setVisibility(View.GONE);
            } else if (enrollModule!=null && enrollModule.getValue().equalsIgnoreCase("NoAccess")) {
                courseViewHolder.requestLayout.setVisibility(View.GONE);
                courseViewHolder.requestButton.setVisibility(View.GONE);
                courseViewHolder.requestedButton.setVisibility(View.GONE);
                if(modelCourseDetails.isCourseApplicable()) {
                    courseViewHolder.enrollLayout.setVisibility(View.VISIBLE);
                    courseViewHolder.enrolledButton.setVisibility(View.VISIBLE);
                    courseViewHolder.enrollButton.setVisibility(View.GONE);
                } else {
                    courseViewHolder.enrollLayout.setVisibility(View.GONE);
                    courseViewHolder.enrollButton.setVisibility(View.GONE);
                    courseViewHolder.enrolledButton.setVisibility(View.GONE);
                }
            }
        } else {
            courseViewHolder.enrollLayout.setVisibility(View.GONE);
            courseViewHolder.requestLayout.setVisibility(View.GONE);
        }
    }

    public interface OnCourseClickListener {
        void onCourseClick(ModelCourseDetails course, int position, View imageView);

        void onRequestClick(ModelCourseDetails course, int position, View courseImage);

        void onEnrollClick(ModelCourseDetails course, int position, View courseImage);
    }

    public void setOnCourseClickListener(OnCourseClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The owner calls this after a page of courses has loaded, so the next scroll near the end can
     * request again.
     */
    public void resetLoading() {
        isLoading = false;
    }

    public void setOnLoadMoreListener(TaskCallback listener) {
        loadMoreListener = listener;
    }

    /**
     * Read during bind, so the new value reaches visible cards only once they are rebound.
     */
    public void setEnrollEnabled (String status) {
        enrollEnabled = status;
    }

    /**
     * Like setEnrollEnabled, the new module only affects cards bound after this call.
     */
    public void setEnrollModule(CourseEnrollModule enrollModule) {
        this.enrollModule = enrollModule;
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CourseViewHolder) {
            ModelCourseDetails modelCourseDetails = courses.get(position);
            CourseViewHolder courseViewHolder = (CourseViewHolder) holder;
            courseViewHolder.codeText.setText(modelCourseDetails.getCode());
            courseViewHolder.titleText.setText(modelCourseDetails.getTitle());
            setCourseType(courseViewHolder.typeText, modelCourseDetails.getCourseType());
            courseViewHolder.ratingBar.setRating(modelCourseDetails.getCourseRating());

            // Status maps to fixed progress values: "inprogress" gives 50, "completed" gives 100,
            // and any other or null status gives 0 with "Not started".
            if(modelCourseDetails.getStatus() != null) {
                if (modelCourseDetails.getStatus().equalsIgnoreCase("inprogress")) {
                    courseViewHolder.progressBar.setProgress(50);
                    courseViewHolder.progressText.setText("In Progress");
                } else if(modelCourseDetails.getStatus().equalsIgnoreCase("completed")) {
                    courseViewHolder.progressBar.setProgress(100);
                    courseViewHolder.progressText.setText("Completed");
                } else {
                    courseViewHolder.progressBar.setProgress(0);
                    courseViewHolder.progressText.setText("Not started");
                }
            } else {
                courseViewHolder.progressBar.setProgress(0);
                courseViewHolder.progressText.setText("Not started");
            }

            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.default_image_square_ratio)
                    .error(R.mipmap.default_image_square_ratio);

            // getThumbnailPath must be non-null. An empty path sets the default image directly;
            // otherwise Glide loads the path and uses the same default as placeholder and as
            // fallback on error.
            if (modelCourseDetails.getThumbnailPath().length() > 0) {
                RequestBuilder<Drawable> imageRequest = Glide.with(context).load(modelCourseDetails.getThumbnailPath());
                imageRequest.apply(requestOptions);
                imageRequest.into(courseViewHolder.courseImage);
            } else {
                courseViewHolder.courseImage.setImageDrawable(context.getDrawable(R.mipmap.default_image_square_ratio));
            }
            updateEnrollButtons(modelCourseDetails, (CourseViewHolder) holder);
        } else {
            ProgressViewHolder progressHolder = (ProgressViewHolder) holder;
            progressHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored and a course card is always inflated, so every holder this adapter
        // creates is a CourseViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_courses, parent, false);
        return new CourseViewHolder(view);
    }

}

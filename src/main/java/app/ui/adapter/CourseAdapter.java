/*
 * Turns a list of enrolled course detail models into RecyclerView rows, each showing category,
 * title, score, a formatted release date, a cover image loaded with Glide, and a progress bar set
 * in three steps from the course value. onCreateViewHolder inflates the row and builds a
 * CourseHolder, which finds its views once and wires the go button to the click listener.
 * onBindViewHolder resets every view and then fills it from the list entry at that position,
 * logging and swallowing any failure. The list is kept by reference, so counts, binds and taps all
 * read its current contents.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelAlisonCourseDetails;
import com.zennenor.empoweredtls.utils.AppUtils;
import com.zennenor.empoweredtls.utils.DebugLog;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ModelAlisonCourseDetails> courses;
    private OnCourseClickListener listener;
    /**
     * Unlike the catalog adapter, this constructor takes the list first and the context second.
     */
    public CourseAdapter(List<ModelAlisonCourseDetails> modelAlisonCourses, Context context) {

        this.courses = modelAlisonCourses;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The row is cleared first, so a failure at any step (it is only logged) leaves the
        // remaining fields empty instead of keeping a recycled row's values. Progress is set last,
        // so a bad course value affects only the bar, which then shows 0.
        CourseHolder courseHolder = (CourseHolder) holder;
        courseHolder.categoryText.setText("");
        courseHolder.titleText.setText("");
        courseHolder.scoreText.setText("");
        courseHolder.releaseDateText.setText("");
        // Cancels any Glide request still pending for this recycled image view before the default
        // image is set.
        Glide.with(context).clear(courseHolder.courseImage);
        courseHolder.courseImage.setImageResource(R.mipmap.default_image_square_ratio);
        // Reset before the try block because the progress bar is set at the very end of binding,
        // so any earlier failure would otherwise leave the old row's progress.
        courseHolder.progressBar.setProgress(0);
        try {

            // A position outside the list throws here, and the catch below leaves the row in its
            // cleared state.
            ModelAlisonCourseDetails modelCourses = courses.get(position);

            ((CourseAdapter.CourseHolder) holder).categoryText.setText(modelCourses.getCategoryname());
            ((CourseAdapter.CourseHolder) holder).titleText.setText(modelCourses.getCoursename());
            ((CourseAdapter.CourseHolder) holder).scoreText.setText(modelCourses.getScores());
            ((CourseAdapter.CourseHolder) holder).releaseDateText.setText(AppUtils.formatDisplayDate(modelCourses.getReleaseDate()));

            // The same default image serves as the placeholder while loading and as the fallback
            // when the load fails.
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_image_square_ratio).error(R.mipmap.default_image_square_ratio);

            // An empty or null image string shows the default drawable.
            if (modelCourses.getImage() != null && modelCourses.getImage().length() > 0) {
                // The image string is passed to Glide unchanged, so a non-empty value that cannot
                // be loaded ends on the error drawable.
                RequestBuilder<Drawable> cover = Glide.with(context).load(modelCourses.getImage());
                cover.apply(options);
                cover.into(((CourseAdapter.CourseHolder) holder).courseImage);
            } else {
                ((CourseAdapter.CourseHolder) holder).courseImage.setImageDrawable(context.getDrawable(R.mipmap.default_image_square_ratio));
            }

            // A course value of "10" fills the bar, "4" shows 50, and "0" or a negative value
            // shows 0. A non-numeric value throws NumberFormatException, and the bar stays at 0.
            int progress = Integer.parseInt(modelCourses.getCoursevalue());
            DebugLog.logWarning("TAG", "Progress--> " + progress);
            // Only exactly 10 fills the bar. Any other positive value, such as "3" or "11", gives
            // the same half bar.
            if (progress == 10) {
                ((CourseHolder) holder).progressBar.setProgress(100);
            } else if (progress > 0) {
                ((CourseHolder) holder).progressBar.setProgress(50);
            } else {
                ((CourseHolder) holder).progressBar.setProgress(0);
            }
        } catch (Exception err) {

            // Exceptions are only logged, so the row keeps whatever was set before the failing
            // step.
            DebugLog.logException(err);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_alison_courses, parent, false);

        return new CourseAdapter.CourseHolder(itemView);
    }

    @Override
    public int getItemCount() {

        // The count is read from the shared list on each call, so it changes as soon as the caller
        // changes the list.
        return courses.size();
    }

    @Override
    public long getItemId(int position) {
        // Delegates to RecyclerView.Adapter, which returns NO_ID unless stable ids are supplied.
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the base class, which returns 0, so every row uses one view type and one
        // layout.
        return super.getItemViewType(position);
    }

    public void setOnCourseClickListener(OnCourseClickListener listener){
        this.listener = listener;
    }

    /**
     * A non-static inner class, so the click handler can read the adapter's listener and courses
     * fields.
     */
    public class CourseHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView categoryText;
        public AppCompatTextView releaseDateText;
        public AppCompatTextView titleText;
        public AppCompatTextView scoreText;
        public ProgressBar progressBar;
        AppCompatImageView courseImage;
        AppCompatButton goButton;
        public CourseHolder(View itemView) {
            super(itemView);

            categoryText = itemView.findViewById(R.id.categoryValue);
            titleText = itemView.findViewById(R.id.courseTitle);
            progressBar = itemView.findViewById(R.id.courseProgress);
            releaseDateText = itemView.findViewById(R.id.release_date);
            scoreText = itemView.findViewById(R.id.alison_score);
            courseImage = itemView.findViewById(R.id.courseImage);
            goButton = itemView.findViewById(R.id.go_to_course);

            // The listener and the list are read at tap time, with the value from getAdapterPosition() used as the
            // index.
            goButton.setOnClickListener(view -> {
                // NO_POSITION appears while the item is being removed or its layout is pending,
                // and the check below skips those taps.
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onCourseClick(position, courses.get(position));
                }
            });
        }
    }

    /**
     * Called with the row position and the course read from the list at tap time.
     */
    public interface OnCourseClickListener {
        void onCourseClick(int position, ModelAlisonCourseDetails modelAlisonCourseDetails);
    }
}

/*
 * Assigns each of ActivityRatingsAndReviews' @BindView fields the view with the matching id inside
 * source, so those fields cannot be private. Utils.findRequiredViewAsType fails, naming the quoted
 * field, when an id is absent or the view is not of the given class.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class ActivityRatingsAndReviews_ViewBinding implements Unbinder {
    public ActivityRatingsAndReviews_ViewBinding (ActivityRatingsAndReviews target, View source) {
        target.recyclerReviewsList = Utils.findRequiredViewAsType(source, R.id.recyclerReviewsList, "field 'recyclerReviewsList'", RecyclerView.class);
        // The toolbar field is bound to R.id.toolbarReviews, the id declared on that field, not to
        // R.id.toolbar.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbarReviews, "field 'toolbar'", Toolbar.class);
        target.reviewProgressbar = Utils.findRequiredViewAsType(source, R.id.progressReview, "field 'reviewProgressbar'", ProgressBar.class);
        target.btnWriteReview = Utils.findRequiredViewAsType(source, R.id.btnWriteReview, "field 'btnWriteReview'", AppCompatButton.class);
        target.textNoReviews = Utils.findRequiredViewAsType(source, R.id.textNoReviews, "field 'textNoReviews'", AppCompatTextView.class);
        target.textCourseTitle = Utils.findRequiredViewAsType(source, R.id.textCourseTitle, "field 'textCourseTitle'", AppCompatTextView.class);
        // Bound as an AppCompatButton; the activity sets its text to the star average.
        target.buttonTotalRating = Utils.findRequiredViewAsType(source, R.id.button_total_rating, "field 'buttonTotalRating'", AppCompatButton.class);
        target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", LinearLayout.class);
    }

    /**
     * The body is empty, so unbinding leaves the target's view references in place.
     */
    @Override
    public void unbind () {

    }
}

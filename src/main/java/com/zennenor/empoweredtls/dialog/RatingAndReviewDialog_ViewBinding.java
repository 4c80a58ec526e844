/*
 * Assigns the six bound view fields of a RatingAndReviewDialog from the source view by id and
 * type; Utils.findRequiredViewAsType throws with the field's name in the message if an id is
 * absent or the view is of another class.
 */
package com.zennenor.empoweredtls.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class RatingAndReviewDialog_ViewBinding implements Unbinder {
    /**
     * Each lookup runs once, at construction, in the order the fields are listed.
     */
    public RatingAndReviewDialog_ViewBinding(RatingAndReviewDialog target, View source) {
        target.mCourseTitle = Utils.findRequiredViewAsType(source, R.id.courseTitle, "field 'mCourseTitle'", AppCompatTextView.class);
        target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'mRatingBar'", RatingBar.class);
        target.mReviewText = Utils.findRequiredViewAsType(source, R.id.reviewText, "field 'mReviewText'", AppCompatEditText.class);
        target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'mBtnSubmit'", AppCompatButton.class);
        target.mBtnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'mBtnClose'", AppCompatImageView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    }

    /**
     * Leaves the fields set; unbinding releases no views.
     */
    @Override
    public void unbind() {
    }
}

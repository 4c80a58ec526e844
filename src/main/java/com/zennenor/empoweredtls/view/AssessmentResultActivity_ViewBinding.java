/*
 * Connects the assessment result screen's fields to their views: the constructor finds each view
 * by id in source and stores it in the same-named field of target. This covers the toolbar, the
 * four result texts and the retry and back-to-course buttons. Utils.findRequiredViewAsType throws
 * an IllegalStateException naming the field when the layout lacks the id or holds a view of
 * another type.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class AssessmentResultActivity_ViewBinding implements Unbinder {
    public AssessmentResultActivity_ViewBinding(AssessmentResultActivity target, View source) {
        // The quoted field name appears only in that exception's message, so it should match the
        // assigned field for the message to point at the right one.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mAssessmentResult = Utils.findRequiredViewAsType(source, R.id.assessmentResult, "field 'mAssessmentResult'", AppCompatTextView.class);
        target.mPostAssessmentStatus = Utils.findRequiredViewAsType(source, R.id.postAssessmentStatus, "field 'mPostAssessmentStatus'", AppCompatTextView.class);
        target.mAssessmentMarks = Utils.findRequiredViewAsType(source, R.id.assessmentMarks, "field 'mAssessmentMarks'", AppCompatTextView.class);
        target.mAttemptsLeft = Utils.findRequiredViewAsType(source, R.id.attemptsLeft, "field 'mAttemptsLeft'", AppCompatTextView.class);
        target.mButtonRetry = Utils.findRequiredViewAsType(source, R.id.button_retry, "field 'mButtonRetry'", AppCompatButton.class);
        target.mButtonBackToCourse = Utils.findRequiredViewAsType(source, R.id.button_backToCourse, "field 'mButtonBackToCourse'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
    }
}

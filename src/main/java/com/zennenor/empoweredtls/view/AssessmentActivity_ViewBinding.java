/*
 * Gives AssessmentActivity its views by resource id: the option list, the progress bar, the
 * previous, next and submit controls, a VideoView and a media container for question media, the
 * time, number and text labels, the question image, and the subjective answer field with its
 * counter. Every lookup is required, so the layout must contain all fourteen ids with matching
 * view classes, or construction fails.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class AssessmentActivity_ViewBinding implements Unbinder {
    public AssessmentActivity_ViewBinding(AssessmentActivity target, View source) {
        // The ids drop the m prefix that most fields carry; for example, listOptions is bound to
        // mListOptions.
        target.mListOptions = Utils.findRequiredViewAsType(source, R.id.listOptions, "field 'mListOptions'", ListView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mButtonNext = Utils.findRequiredViewAsType(source, R.id.buttonNext, "field 'mButtonNext'", AppCompatImageView.class);
        target.mButtonPrev = Utils.findRequiredViewAsType(source, R.id.buttonPrev, "field 'mButtonPrev'", AppCompatImageView.class);
        target.mButtonSubmit = Utils.findRequiredViewAsType(source, R.id.buttonSubmit, "field 'mButtonSubmit'", AppCompatButton.class);
        // The class check needs a VideoView or a subclass of it here, so another kind of view
        // under this id fails the binding.
        target.mVideoQuestionView = Utils.findRequiredViewAsType(source, R.id.videoQuestionView, "field 'mVideoQuestionView'", VideoView.class);
        target.mQuestionTime = Utils.findRequiredViewAsType(source, R.id.questionTime, "field 'mQuestionTime'", AppCompatTextView.class);
        target.mQuestionNumber = Utils.findRequiredViewAsType(source, R.id.questionNumber, "field 'mQuestionNumber'", AppCompatTextView.class);
        target.mQuestionText = Utils.findRequiredViewAsType(source, R.id.questionText, "field 'mQuestionText'", AppCompatTextView.class);
        target.mLayoutMediaContent = Utils.findRequiredViewAsType(source, R.id.layoutMediaContent, "field 'mLayoutMediaContent'", RelativeLayout.class);
        // The play control is an image view, not a button, as are the previous and next controls.
        target.mImgPlayAudioVideo = Utils.findRequiredViewAsType(source, R.id.imgPlayAudioVideo, "field 'mImgPlayAudioVideo'", AppCompatImageView.class);
        target.imageQuestion = Utils.findRequiredViewAsType(source, R.id.imageQuestion, "field 'imageQuestion'", AppCompatImageView.class);
        target.subjectiveAssessment = Utils.findRequiredViewAsType(source, R.id.subjectiveAssessment, "field 'subjectiveAssessment'", AppCompatEditText.class);
        // The id is written subjectiveCountAssessment with capitals, while the field is lower case
        // after subjective, so each name must be kept exactly as written.
        target.subjectivecountassessment = Utils.findRequiredViewAsType(source, R.id.subjectiveCountAssessment, "field 'subjectivecountassessment'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
    }
}

/*
 * Assigns the seven bound views of SocialQuizQuestionsActivity from the inflated
 * activity_social_quiz_questions layout. Each lookup goes through findRequiredViewAsType, which
 * throws with the quoted field name when the id is missing or the view is not of the given class.
 * A layout change that drops one of these ids therefore fails at bind time rather than later.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class SocialQuizQuestionsActivity_ViewBinding implements Unbinder {
    public SocialQuizQuestionsActivity_ViewBinding(SocialQuizQuestionsActivity target, View source) {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mQuestionNumber = Utils.findRequiredViewAsType(source, R.id.questionNumber, "field 'mQuestionNumber'", AppCompatTextView.class);
        target.mQuizQuestion = Utils.findRequiredViewAsType(source, R.id.quizQuestion, "field 'mQuizQuestion'", AppCompatTextView.class);
        // mQuizOptions must be a RadioGroup because the activity adds generated RadioButtons to it
        // and reads its checked id.
        target.mQuizOptions = Utils.findRequiredViewAsType(source, R.id.quizOptions, "field 'mQuizOptions'", RadioGroup.class);
        target.mBtnNextQuestion = Utils.findRequiredViewAsType(source, R.id.btnNextQuestion, "field 'mBtnNextQuestion'", AppCompatButton.class);
        target.mNoQuestions = Utils.findRequiredViewAsType(source, R.id.noQuestions, "field 'mNoQuestions'", AppCompatTextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
    }
}

/*
 * Takes the evaluation screen's views out of source by resource id and places them in
 * ActivityProcessEvalQuestions fields: the marks labels, the question list, the question text and
 * number, the subjective answer and review fields, the NA button, the option list and its
 * containers, and the previous, next and submit controls and the pager. The activity can use these
 * fields as soon as construction returns.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

/**
 * Fills the ActivityProcessEvalQuestions fields by resource id. The tab strip is not bound here;
 * the activity looks it up itself (R.id.tabsEvaluation).
 */
public class ActivityProcessEvalQuestions_ViewBinding implements Unbinder {
    /**
     * Every field is required. If the layout lacks one of these ids, or the view there has a
     * different class, construction throws and names the quoted field. Removing a view from the
     * layout therefore means removing its field and its line here too.
     */
    public ActivityProcessEvalQuestions_ViewBinding(ActivityProcessEvalQuestions target, View source) {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.textQuestionMarks = Utils.findRequiredViewAsType(source, R.id.textQuestionMarks, "field 'textQuestionMarks'", AppCompatTextView.class);
        target.textQuestionTotalMarks = Utils.findRequiredViewAsType(source, R.id.textQuestionTotalMarks, "field 'textQuestionTotalMarks'", AppCompatTextView.class);
        // The field name is all lower case after subjective, and the id is written the same way,
        // so both must change together.
        target.subjectivecountassessment = Utils.findRequiredViewAsType(source, R.id.subjectivecountassessment, "field 'subjectivecountassessment'", AppCompatTextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.layoutQueDetails = Utils.findRequiredViewAsType(source, R.id.layoutQueDetails, "field 'layoutQueDetails'", RelativeLayout.class);
        // subjectiveAnswer has to be an AppCompatEditText, while editReview below only has to be
        // an EditText or a subclass of it.
        target.subjectiveAnswer = Utils.findRequiredViewAsType(source, R.id.subjectiveAnswer, "field 'subjectiveAnswer'", AppCompatEditText.class);
        target.mQuestionNumber = Utils.findRequiredViewAsType(source, R.id.mQuestionNumber, "field 'mQuestionNumber'", AppCompatTextView.class);
        target.mQuestionText = Utils.findRequiredViewAsType(source, R.id.mQuestionText, "field 'mQuestionText'", AppCompatTextView.class);
        target.buttonNA = Utils.findRequiredViewAsType(source, R.id.buttonNA, "field 'buttonNA'", AppCompatButton.class);
        target.editReview = Utils.findRequiredViewAsType(source, R.id.editReview, "field 'editReview'", EditText.class);
        // layoutOptions is a LinearLayout and layoutListContainer a RelativeLayout; the class
        // check rejects a layout that swaps their container types.
        target.layoutOptions = Utils.findRequiredViewAsType(source, R.id.layoutOptions, "field 'layoutOptions'", LinearLayout.class);
        target.layoutListContainer = Utils.findRequiredViewAsType(source, R.id.layoutListContainer, "field 'layoutListContainer'", RelativeLayout.class);
        target.mListOptions = Utils.findRequiredViewAsType(source, R.id.mListOptions, "field 'mListOptions'", ListView.class);
        // The previous and next controls are image views and not buttons, so the layout must
        // declare them as AppCompatImageView or a subclass of it.
        target.mButtonPrev = Utils.findRequiredViewAsType(source, R.id.mButtonPrev, "field 'mButtonPrev'", AppCompatImageView.class);
        target.mButtonNext = Utils.findRequiredViewAsType(source, R.id.mButtonNext, "field 'mButtonNext'", AppCompatImageView.class);
        target.mButtonSubmit = Utils.findRequiredViewAsType(source, R.id.mButtonSubmit, "field 'mButtonSubmit'", AppCompatButton.class);
        // The pager's id is containerProcessEval rather than a name matching mViewPager, so search
        // the layout under that id.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.containerProcessEval, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
    }
}

/*
 * Assigns the toolbar, the app bar and the eighteen section views of ActivitySocial from a source
 * view. Each view is looked up by resource id and cast to its field's type. An id that is absent
 * or holds a different view type makes Utils.findRequiredViewAsType throw, so the activity's
 * layout must contain all twenty ids.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Writes package-visible fields of ActivitySocial directly, so those fields cannot be made private
 * without breaking this class.
 */
public class ActivitySocial_ViewBinding implements Unbinder {
  /**
   * Fields are set in row-then-card order for each section; the order has no effect, since every
   * lookup is independent and touches only its own field.
   */
  public ActivitySocial_ViewBinding(ActivitySocial target, View source) {
    // The source argument is the root that gets searched; for an activity, ButterKnife.bind passes
    // the window's decor view.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBarLayout'", AppBarLayout.class);
    target.newsUpdate = Utils.findRequiredViewAsType(source, R.id.newsUpdate, "field 'newsUpdate'", ConstraintLayout.class);
    target.cardNewsUpdate = Utils.findRequiredViewAsType(source, R.id.cardNewsUpdate, "field 'cardNewsUpdate'", CardView.class);
    target.mediaLibrary = Utils.findRequiredViewAsType(source, R.id.mediaLibrary, "field 'mediaLibrary'", ConstraintLayout.class);
    target.cardMediaLibrary = Utils.findRequiredViewAsType(source, R.id.cardMediaLibrary, "field 'cardMediaLibrary'", CardView.class);
    target.interestingArticle = Utils.findRequiredViewAsType(source, R.id.interestingArticle, "field 'interestingArticle'", ConstraintLayout.class);
    target.cardInterestingArticle = Utils.findRequiredViewAsType(source, R.id.cardInterestingArticle, "field 'cardInterestingArticle'", CardView.class);
    target.quizCorner = Utils.findRequiredViewAsType(source, R.id.quizCorner, "field 'quizCorner'", ConstraintLayout.class);
    target.cardQuizCorner = Utils.findRequiredViewAsType(source, R.id.cardQuizCorner, "field 'cardQuizCorner'", CardView.class);
    target.surveySection = Utils.findRequiredViewAsType(source, R.id.surveySection, "field 'surveySection'", ConstraintLayout.class);
    target.cardSurveySection = Utils.findRequiredViewAsType(source, R.id.cardSurveySection, "field 'cardSurveySection'", CardView.class);
    target.opinionPoll = Utils.findRequiredViewAsType(source, R.id.opinionPoll, "field 'opinionPoll'", ConstraintLayout.class);
    target.cardOpinionPoll = Utils.findRequiredViewAsType(source, R.id.cardOpinionPoll, "field 'cardOpinionPoll'", CardView.class);
    target.publication = Utils.findRequiredViewAsType(source, R.id.publication, "field 'publication'", ConstraintLayout.class);
    target.cardPublication = Utils.findRequiredViewAsType(source, R.id.cardPublication, "field 'cardPublication'", CardView.class);
    target.centralLibrary = Utils.findRequiredViewAsType(source, R.id.centralLibrary, "field 'centralLibrary'", ConstraintLayout.class);
    target.cardCentralLibrary = Utils.findRequiredViewAsType(source, R.id.cardCentralLibrary, "field 'cardCentralLibrary'", CardView.class);
    target.policyDocument = Utils.findRequiredViewAsType(source, R.id.policyDocument, "field 'policyDocument'", ConstraintLayout.class);
    target.cardPolicyDocuments = Utils.findRequiredViewAsType(source, R.id.cardPolicyDocuments, "field 'cardPolicyDocuments'", CardView.class);
  }

  /**
   * Does nothing, so calling unbind leaves every field still holding its view.
   */
  @Override
  public void unbind() {
  }
}

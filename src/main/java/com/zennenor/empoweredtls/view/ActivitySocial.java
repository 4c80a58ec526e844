/*
 * Shows a menu of nine sections, each reachable through both a ConstraintLayout row and a
 * CardView. onCreate binds the views with ButterKnife, installs the toolbar as the action bar and
 * registers the activity as the click listener on all eighteen views. onClick maps the clicked
 * view's id to that section's activity and starts it. Binding must finish before any listener is
 * set, because the fields are null until ButterKnife.bind runs.
 */
package com.zennenor.empoweredtls.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.google.android.material.appbar.AppBarLayout;

public class ActivitySocial extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appBar)
    AppBarLayout appBarLayout;

    /**
     * Each row here has a card partner in the block below, and onClick treats the two ids of a
     * pair as the same target.
     */
    @BindView(R.id.newsUpdate)
    ConstraintLayout newsUpdate;
    @BindView(R.id.mediaLibrary)
    ConstraintLayout mediaLibrary;
    @BindView(R.id.interestingArticle)
    ConstraintLayout interestingArticle;
    @BindView(R.id.quizCorner)
    ConstraintLayout quizCorner;
    @BindView(R.id.surveySection)
    ConstraintLayout surveySection;
    @BindView(R.id.opinionPoll)
    ConstraintLayout opinionPoll;
    @BindView(R.id.publication)
    ConstraintLayout publication;
    @BindView(R.id.centralLibrary)
    ConstraintLayout centralLibrary;
    @BindView(R.id.policyDocument)
    ConstraintLayout policyDocument;

    @BindView(R.id.cardNewsUpdate)
    CardView cardNewsUpdate;
    @BindView(R.id.cardMediaLibrary)
    CardView cardMediaLibrary;
    @BindView(R.id.cardInterestingArticle)
    CardView cardInterestingArticle;
    @BindView(R.id.cardQuizCorner)
    CardView cardQuizCorner;
    @BindView(R.id.cardSurveySection)
    CardView cardSurveySection;
    @BindView(R.id.cardOpinionPoll)
    CardView cardOpinionPoll;
    @BindView(R.id.cardPublication)
    CardView cardPublication;
    @BindView(R.id.cardCentralLibrary)
    CardView cardCentralLibrary;
    @BindView(R.id.cardPolicyDocuments)
    CardView cardPolicyDocuments;


    /**
     * One listener serves every view: the paired fall-through cases send a tap on either
     * newsUpdate or cardNewsUpdate to NewsUpdateActivity, and likewise for the other eight pairs.
     */
    @Override
    public void onClick(View v) {
        // Stays null only when the id matches no case, and that path returns before startActivity.
        Intent intent = null;

        switch (v.getId()) {
            case R.id.newsUpdate:
            case R.id.cardNewsUpdate:
                intent = new Intent(this, NewsUpdateActivity.class);
                break;
            case R.id.mediaLibrary:
            case R.id.cardMediaLibrary:
                intent = new Intent(this, MediaLibraryImageActivity.class);
                break;
            case R.id.interestingArticle:
            case R.id.cardInterestingArticle:
                intent = new Intent(this, InterestingArticleActivity.class);
                break;
            case R.id.quizCorner:
            case R.id.cardQuizCorner:
                intent = new Intent(this, ActivityQuizCorner.class);
                break;
            case R.id.surveySection:
            case R.id.cardSurveySection:
                intent = new Intent(this, SurveyActivity.class);
                break;
            case R.id.opinionPoll:
            case R.id.cardOpinionPoll:
                intent = new Intent(this, OpinionPollListActivity.class);
                break;
            case R.id.publication:
            case R.id.cardPublication:
                intent = new Intent(this, PublicationActivity.class);
                break;
            case R.id.centralLibrary:
            case R.id.cardCentralLibrary:
                intent = new Intent(this, CentralLibraryActivity.class);
                break;
            case R.id.policyDocument:
            case R.id.cardPolicyDocuments:
                intent = new Intent(this, PolicyDocumentsActivity.class);
                break;
            // Any other view that reaches this listener is ignored and starts no activity.
            default:
                return;
        }
        // Each launch is a plain explicit Intent with no extras, so the started activity does not
        // learn which of the two views was tapped.
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social);
        // Fills the @BindView fields through ActivitySocial_ViewBinding; it must come after
        // setContentView so that the ids can be found.
        ButterKnife.bind(this);
        // While AppState.screenCaptureBlocked is set, FLAG_SECURE blocks screenshots and screen recording
        // of this window and blanks it in the recents list.
        if(AppState.screenCaptureBlocked){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null; the try block then logs the exception through
        // DebugLog and the screen carries on without the back arrow.
        ActionBar actionbar = getSupportActionBar();
        try {
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setDisplayShowHomeEnabled(true);
            actionbar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        } catch (Exception e) {
            DebugLog.logException(e);
        }

        // Every row and every card gets the same listener; a view left out here would not react to
        // taps even though onClick has a case for its id.
        newsUpdate.setOnClickListener(this);
        cardNewsUpdate.setOnClickListener(this);

        mediaLibrary.setOnClickListener(this);
        cardMediaLibrary.setOnClickListener(this);

        interestingArticle.setOnClickListener(this);
        cardInterestingArticle.setOnClickListener(this);

        quizCorner.setOnClickListener(this);
        cardQuizCorner.setOnClickListener(this);

        surveySection.setOnClickListener(this);
        cardSurveySection.setOnClickListener(this);

        opinionPoll.setOnClickListener(this);
        cardOpinionPoll.setOnClickListener(this);

        publication.setOnClickListener(this);
        cardPublication.setOnClickListener(this);

        centralLibrary.setOnClickListener(this);
        cardCentralLibrary.setOnClickListener(this);

        policyDocument.setOnClickListener(this);
        cardPolicyDocuments.setOnClickListener(this);

    }
}

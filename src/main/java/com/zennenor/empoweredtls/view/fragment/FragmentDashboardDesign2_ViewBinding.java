/*
 * Binds the dashboard fragment's view fields. ButterKnife.bind(fragment, rootView) reaches this
 * constructor, which looks up each id inside the inflated source view and casts it to the field's
 * type. findRequiredViewAsType throws when an id is missing from the layout or the view has a
 * different class, and puts the quoted field description in the message. Each of the fragment's 26
 * @BindView fields has one matching line, so a new field or a layout change needs a matching edit
 * here. Once the constructor returns, onCreateView can use every bound field without null checks.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;
import com.github.mikephil.charting.charts.PieChart;

public class FragmentDashboardDesign2_ViewBinding implements Unbinder {
    public FragmentDashboardDesign2_ViewBinding(FragmentDashboardDesign2 fragmentDashboard, View source) {

        // Assignment order does not matter; each line depends only on source and its own id.
        fragmentDashboard.mProgressBarUserProgress = Utils.findRequiredViewAsType(source, R.id.progressBarUserProgress, "field 'mProgressBarUserProgress'", ProgressBar.class);
        fragmentDashboard.mUserProgressPieChart =  Utils.findRequiredViewAsType(source, R.id.userProgressPieChart, "field 'mUserProgressPieChart'", PieChart.class);
        fragmentDashboard.mProgressLeaderBoard =  Utils.findRequiredViewAsType(source, R.id.progressLeaderBoard, "field 'mProgressLeaderBoard'", ProgressBar.class);
        fragmentDashboard.mRecyclerLeaderBoard =  Utils.findRequiredViewAsType(source, R.id.recyclerLeaderBoard, "field 'mRecyclerLeaderBoard'", RecyclerView.class);
        // layout1, layout2 and layout3 are the progress, leaderboard and quick-link sections whose
        // visibility the fragment switches.
        fragmentDashboard.mUserProgressLayout =  Utils.findRequiredViewAsType(source, R.id.layout1, "field 'mUserProgressLayout'", RelativeLayout.class);
        fragmentDashboard.mLeaderBoardLayout =  Utils.findRequiredViewAsType(source, R.id.layout2, "field 'mLeaderBoardLayout'", LinearLayout.class);
        fragmentDashboard.mQuickLinksLayout =  Utils.findRequiredViewAsType(source, R.id.layout3, "field 'mQuickLinksLayout'", LinearLayout.class);
        fragmentDashboard.mNoUser =  Utils.findRequiredViewAsType(source, R.id.noUser, "field 'mNoUser'", AppCompatTextView.class);
        fragmentDashboard.cardMyTeam =  Utils.findRequiredViewAsType(source,R.id.cardMyTeam,"field 'cardMyTeam'", CardView.class);
        fragmentDashboard.cardCategorization =  Utils.findRequiredViewAsType(source,R.id.cardCategorization,"field 'cardCategorization'", CardView.class);
        fragmentDashboard.cardMyCourses =  Utils.findRequiredViewAsType(source,R.id.cardMyCourses,"field 'cardMyCourses'", CardView.class);
        fragmentDashboard.cardOpinionPoll =  Utils.findRequiredViewAsType(source,R.id.cardOpinionPoll,"field 'cardOpinionPoll'", CardView.class);
        fragmentDashboard.cardAttendance =  Utils.findRequiredViewAsType(source,R.id.cardAttendance,"field 'cardAttendance'", CardView.class);
        fragmentDashboard.cardSurvey =  Utils.findRequiredViewAsType(source,R.id.cardSurvey,"field 'cardSurvey'", CardView.class);
        fragmentDashboard.cardSocial =  Utils.findRequiredViewAsType(source,R.id.cardSocial,"field 'cardSocial'", CardView.class);
        fragmentDashboard.cardLeaderBoard =  Utils.findRequiredViewAsType(source,R.id.cardLeaderBoard,"field 'cardLeaderBoard'", CardView.class);
        fragmentDashboard.cardCatelogue =  Utils.findRequiredViewAsType(source,R.id.cardCatelogue,"field 'cardCatelogue'", CardView.class);
        fragmentDashboard.cardToDoList =  Utils.findRequiredViewAsType(source,R.id.cardToDoList,"field 'cardToDoList'", CardView.class);
        fragmentDashboard.cardContinuelearning =  Utils.findRequiredViewAsType(source,R.id.cardContinueLearning,"field 'cardContinuelearning'", CardView.class);
        fragmentDashboard.cardMyCalender =  Utils.findRequiredViewAsType(source,R.id.cardMyCalender,"field 'cardMyCalender'", CardView.class);
        fragmentDashboard.cardTodo =  Utils.findRequiredViewAsType(source,R.id.cardToDo,"field 'cardTodo'", CardView.class);
        fragmentDashboard.cardsettings =  Utils.findRequiredViewAsType(source,R.id.cardsettings,"field 'cardsettings'", CardView.class);
        // The layoutJockey panel replaces the quick-links section for the "page" user.
        fragmentDashboard.layoutJockeyMenus =  Utils.findRequiredViewAsType(source,R.id.layoutJockey,"field 'layoutJockeyMenus'", LinearLayout.class);
        fragmentDashboard.viewall =  Utils.findRequiredViewAsType(source,R.id.viewAllid,"field 'viewall'", AppCompatTextView.class);
        fragmentDashboard.layoutGodrejHeader =  Utils.findRequiredViewAsType(source,R.id.layout_godrej_header,"field 'layoutGodrejHeader'", RelativeLayout.class);
        // The declared class must match the layout widget, here AppCompatImageButton, or the
        // lookup throws.
        fragmentDashboard.btnLearningSpace =  Utils.findRequiredViewAsType(source,R.id.btn_learning_space,"field 'btnLearningSpace'", AppCompatImageButton.class);


    }

    /**
     * Has no body, so the fields keep their views until a later bind assigns new ones.
     */
    @Override
    public void unbind() {
    }
}

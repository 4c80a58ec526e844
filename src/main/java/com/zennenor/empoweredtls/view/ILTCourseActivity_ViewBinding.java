/*
 * Binds the views of the ILT course screen into the matching fields of an ILTCourseActivity. The
 * constructor finds each view in mainView by resource id, checks and casts it to the widget class
 * named beside it, and writes it straight into the activity field; unbind then does nothing.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.utils.NonScrollListView;

/**
 * Holds no references of its own; all of its results live in the activity's fields.
 */
public class ILTCourseActivity_ViewBinding implements Unbinder {
    /**
     * mainView must already contain the activity's layout. A missing id or a view of another class
     * makes findRequiredViewAsType throw, and the quoted field description is put in its message.
     */
    public ILTCourseActivity_ViewBinding(ILTCourseActivity viewModel, View mainView) {
        viewModel.toolbar = Utils.findRequiredViewAsType(mainView, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        viewModel.mModuleTitle = Utils.findRequiredViewAsType(mainView, R.id.moduleTitle, "field 'mModuleTitle'", AppCompatTextView.class);
        viewModel.mModuleDescription = Utils.findRequiredViewAsType(mainView, R.id.moduleDescription, "field 'mModuleDescription'", AppCompatTextView.class);
        viewModel.mProgressSchedules = Utils.findRequiredViewAsType(mainView, R.id.progressSchedules, "field 'mProgressSchedules'", ProgressBar.class);
        // The schedule list is looked up as the app's own NonScrollListView, so the layout must
        // declare that class for this id, not a plain ListView.
        viewModel.mListSchedules = Utils.findRequiredViewAsType(mainView, R.id.listSchedules, "field 'mListSchedules'", NonScrollListView.class);
        viewModel.mCardApproved = Utils.findRequiredViewAsType(mainView, R.id.cardApproved, "field 'mCardApproved'", CardView.class);
        viewModel.mAcademy = Utils.findRequiredViewAsType(mainView, R.id.academy, "field 'mAcademy'", AppCompatTextView.class);
        viewModel.mScheduleCode = Utils.findRequiredViewAsType(mainView, R.id.scheduleCode, "field 'mScheduleCode'", AppCompatTextView.class);
        viewModel.mScheduleTime = Utils.findRequiredViewAsType(mainView, R.id.scheduleTime, "field 'mScheduleTime'", AppCompatTextView.class);
        viewModel.mScheduleDate = Utils.findRequiredViewAsType(mainView, R.id.scheduleDate, "field 'mScheduleDate'", AppCompatTextView.class);
        viewModel.mVenueDetails = Utils.findRequiredViewAsType(mainView, R.id.venueDetails, "field 'mVenueDetails'", AppCompatTextView.class);
        viewModel.mAvailabilityGroup = Utils.findRequiredViewAsType(mainView, R.id.availabilityGroup, "field 'mAvailabilityGroup'", RadioGroup.class);
        viewModel.mRadioAvailable = Utils.findRequiredViewAsType(mainView, R.id.radioAvailable, "field 'mRadioAvailable'", AppCompatRadioButton.class);
        viewModel.mRadioNotAvailable = Utils.findRequiredViewAsType(mainView, R.id.radioNotAvailable, "field 'mRadioNotAvailable'", AppCompatRadioButton.class);
        viewModel.mButtonSubmit = Utils.findRequiredViewAsType(mainView, R.id.buttonSubmit, "field 'mButtonSubmit'", AppCompatButton.class);
        // Writes the public request button field, which updateScheduleView later hides once a
        // request or rejection is recorded.
        viewModel.mButtonRequest = Utils.findRequiredViewAsType(mainView, R.id.buttonRequest, "field 'mButtonRequest'", AppCompatButton.class);
        viewModel.mAvailabilityConfirmationLayout = Utils.findRequiredViewAsType(mainView, R.id.availabilityConfirmationLayout, "field 'mAvailabilityConfirmationLayout'", LinearLayout.class);
        viewModel.mAvailabilityConfirmation = Utils.findRequiredViewAsType(mainView, R.id.availabilityConfirmation, "field 'mAvailabilityConfirmation'", AppCompatTextView.class);
    }

    /**
     * Nothing is cleared here, so the activity fields keep their view references after unbind.
     */
    @Override
    public void unbind() {
        // Nothing is held by this binding.
    }
}

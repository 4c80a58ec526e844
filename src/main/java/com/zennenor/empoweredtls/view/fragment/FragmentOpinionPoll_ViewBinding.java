/*
 * Binds the opinion-poll fragment's views: the constructor looks up each view by resource id
 * inside the given source view and stores it, cast to the field's widget type, on the target.
 * ButterKnife's findRequiredViewAsType throws when an id is absent, using the quoted field
 * description in its message.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class FragmentOpinionPoll_ViewBinding implements Unbinder {
    public FragmentOpinionPoll_ViewBinding(FragmentOpinionPoll target, View source) {
        target.mPollQuestion = Utils.findRequiredViewAsType(source, R.id.pollQuestion, "field 'mPollQuestion'", AppCompatTextView.class);
        target.mPollOptions = Utils.findRequiredViewAsType(source, R.id.pollOptions, "field 'mPollOptions'", RadioGroup.class);
        target.mPollCompleted = Utils.findRequiredViewAsType(source, R.id.pollCompleted, "field 'mPollCompleted'", AppCompatTextView.class);
        target.mBtnSubmitPoll = Utils.findRequiredViewAsType(source, R.id.btnSubmitPoll, "field 'mBtnSubmitPoll'", AppCompatButton.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    }

    /**
     * unbind() does nothing, so the target keeps all five view references after it is called.
     */
    @Override
    public void unbind() {
    }
}

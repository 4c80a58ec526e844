/*
 * Renders one opinion poll from its fragment arguments and sends the chosen option's text to the
 * server. onCreateView builds a RadioButton per option and wires the submit button. submitAnswer
 * posts the answer and disables the button while the call runs, and showMessage reports the result
 * in a CustomAlertDialog. The poll read in onCreateView is kept in a field because submitAnswer
 * needs its id.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelOpinionPoll;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the question and options of the poll in the "modelOpinionPoll" argument and submits the
 * chosen option. A poll whose "isCompleted" argument is true is shown read-only.
 */
public class FragmentOpinionPoll extends Fragment {

    @BindView(R.id.pollQuestion)
    AppCompatTextView mPollQuestion;
    @BindView(R.id.pollOptions)
    RadioGroup mPollOptions;
    @BindView(R.id.pollCompleted)
    AppCompatTextView mPollCompleted;
    @BindView(R.id.btnSubmitPoll)
    AppCompatButton mBtnSubmitPoll;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    private ModelOpinionPoll poll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_opinion_poll, container, false);
        ButterKnife.bind(this, rootView);

        Bundle args = getArguments();
        // Missing arguments count as not completed.
        boolean isCompleted = args != null && args.getBoolean("isCompleted", false);
        // getParcelable returns null when the key is absent; the cast expects a ModelOpinionPoll
        // to have been stored.
        poll = args != null ? (ModelOpinionPoll) args.getParcelable("modelOpinionPoll") : null;
        // Without a poll, only the bare layout is returned and no submit listener is attached, so
        // the button does nothing.
        if (poll == null) {
            return rootView;
        }

        mPollQuestion.setText(poll.getQuestion());
        if (poll.getOptions() != null) {
            for (String option : poll.getOptions()) {
                RadioButton radioButton = new RadioButton(getActivity());
                radioButton.setId(View.generateViewId());
                radioButton.setText(option);
                // Completed polls still list their options, but disabled so that none can be
                // checked.
                radioButton.setEnabled(!isCompleted);
                mPollOptions.addView(radioButton);
            }
        }
        if (isCompleted) {
            mPollCompleted.setVisibility(View.VISIBLE);
            mBtnSubmitPoll.setVisibility(View.GONE);
        }

        mBtnSubmitPoll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When nothing is checked the id is -1 and no view is found, so a toast asks for a
                // choice and nothing is sent.
                RadioButton checked = mPollOptions.findViewById(mPollOptions.getCheckedRadioButtonId());
                if (checked == null) {
                    Toast.makeText(getActivity(), getString(R.string.select_option), Toast.LENGTH_SHORT).show();
                } else {
                    // The server receives the option's displayed text, not its index.
                    submitAnswer(checked.getText().toString());
                }
            }
        });
        return rootView;
    }

    private void submitAnswer(String option) {
        mProgressBar.setVisibility(View.VISIBLE);
        // Disabling the button blocks a second submission while the request is in flight.
        mBtnSubmitPoll.setEnabled(false);
        String authHeader = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        APIInterface apiService = RetrofitProvider.getCustomGsonRetrofit().create(APIInterface.class);
        apiService.submitOpinionPoll(authHeader, poll.getId(), option).enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                mProgressBar.setVisibility(View.GONE);
                // The spinner is hidden first, but nothing else runs once the fragment is
                // detached, since getString and the dialog need an attached fragment.
                if (!isAdded()) {
                    return;
                }
                // Only a body of true counts. A body of false, or a null body from a non-2xx
                // reply, gives success false, which re-enables the button and shows server_error.
                boolean success = Boolean.TRUE.equals(response.body());
                // After a success the button stays disabled, so the same poll cannot be answered
                // twice from this screen.
                mBtnSubmitPoll.setEnabled(!success);
                showMessage(success, getString(success ? R.string.poll_submitted : R.string.server_error));
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                // A failure re-enables the button so the user can try again.
                mBtnSubmitPoll.setEnabled(true);
                DebugLog.logError("FragmentOpinionPoll", "Exception--> " + t.toString());
                if (isAdded()) {
                    showMessage(false, getString(R.string.server_error));
                }
            }
        });
    }

    /** After a successful submission OK leaves the poll (closes the activity or pops the fragment). */
    private void showMessage(final boolean success, String message) {
        ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
        // The same flag goes to the dialog model and to the OK handler below.
        modelAlertDialog.setSuccess(success);
        modelAlertDialog.setInfo(false);
        modelAlertDialog.setAlertTitle(getString(R.string.opinion_poll));
        modelAlertDialog.setAlertMsg(message);
        modelAlertDialog.setPositiveEnabled(true);
        modelAlertDialog.setNegativeEnabled(false);
        modelAlertDialog.setNeutralEnabled(false);
        modelAlertDialog.setTextPositiveBtn(getString(R.string.ok));
        final CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), modelAlertDialog);
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                alertDialog.dismiss();
                // After a failed submission, OK only dismisses the dialog and leaves the poll open
                // for another try. The null check covers a fragment that is already detached when
                // OK is pressed.
                if (success && getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        alertDialog.show();
    }
}

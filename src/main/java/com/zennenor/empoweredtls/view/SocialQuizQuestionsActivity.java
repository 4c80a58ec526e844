/*
 * Runs a quiz screen. onCreate wires the Next button, then fetches the question list for the quiz
 * id and shows the first question. The click handler, showQuestion and showScore share questions,
 * current and score. Each click grades the checked option against the current question, advances
 * current, and then either redraws or opens the score dialog. A failed or empty fetch shows the
 * no-questions text and hides the button.
 */
package com.zennenor.empoweredtls.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelQuizMaster;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the questions of the quiz given as the int extra "QuizId" one at a time. Each chosen option
 * that equals the question's answer (ignoring case) scores one; after the last question the score
 * is shown and OK closes the screen.
 */
public class SocialQuizQuestionsActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.questionNumber)
    AppCompatTextView mQuestionNumber;
    @BindView(R.id.quizQuestion)
    AppCompatTextView mQuizQuestion;
    @BindView(R.id.quizOptions)
    RadioGroup mQuizOptions;
    @BindView(R.id.btnNextQuestion)
    AppCompatButton mBtnNextQuestion;
    @BindView(R.id.noQuestions)
    AppCompatTextView mNoQuestions;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * Set from the response body, so it is null before the reply arrives and may be null or empty
     * after it.
     */
    private List<ModelQuizMaster> questions;
    /**
     * Index of the question on screen. It reaches questions.size() after the last answer, which is
     * what the first check in the click handler looks for.
     */
    private int current = 0;
    private int score = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_quiz_questions);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mBtnNextQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once every question is answered, further clicks just reopen the score dialog.
                // While questions is still null, this check is skipped.
                if (questions != null && current >= questions.size()) {
                    showScore();
                    return;
                }
                // With nothing checked, getCheckedRadioButtonId() returns -1 and findViewById
                // finds no view. The user is then asked to pick an option and nothing advances.
                RadioButton checked = mQuizOptions.findViewById(mQuizOptions.getCheckedRadioButtonId());
                if (checked == null) {
                    Toast.makeText(SocialQuizQuestionsActivity.this, getString(R.string.select_option), Toast.LENGTH_SHORT).show();
                    return;
                }
                String answer = questions.get(current).getAnswer();
                // The comparison ignores case but not spacing, so an answer "paris" scores for an
                // option shown as "Paris". A null answer never scores.
                if (answer != null && answer.equalsIgnoreCase(checked.getText().toString())) {
                    score++;
                }
                // Example with three questions: answering the third sets current to 3, which is
                // not below 3, so the score dialog opens instead of a fourth question.
                current++;
                if (current < questions.size()) {
                    showQuestion();
                } else {
                    showScore();
                }
            }
        });

        // A missing extra yields quiz id 0, which is still sent to the server.
        int quizId = getIntent().getIntExtra("QuizId", 0);
        String authorization = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        APIInterface apiInterface = RetrofitProvider.getCustomGsonRetrofit().create(APIInterface.class);
        mProgressBar.setVisibility(View.VISIBLE);
        apiInterface.getQuizQuestionsList(authorization, quizId).enqueue(new Callback<List<ModelQuizMaster>>() {
            @Override
            public void onResponse(Call<List<ModelQuizMaster>> call, Response<List<ModelQuizMaster>> response) {
                mProgressBar.setVisibility(View.GONE);
                questions = response.body();
                if (questions == null || questions.isEmpty()) {
                    mNoQuestions.setVisibility(View.VISIBLE);
                    // Hiding the button after an empty reply keeps the click handler from indexing
                    // into a null or empty list.
                    mBtnNextQuestion.setVisibility(View.GONE);
                } else {
                    showQuestion();
                }
            }

            @Override
            public void onFailure(Call<List<ModelQuizMaster>> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                DebugLog.logError("SocialQuizQuestionsActivity", "Exception--> " + t.toString());
                mNoQuestions.setVisibility(View.VISIBLE);
                mBtnNextQuestion.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Rebuilds the option group for questions.get(current). Callers must keep current below
     * questions.size().
     */
    private void showQuestion() {
        ModelQuizMaster question = questions.get(current);
        mQuestionNumber.setText(getString(R.string.question_number, current + 1, questions.size()));
        mQuizQuestion.setText(question.getQuestion());
        // clearCheck runs before the old buttons are removed, so each question starts with nothing
        // checked.
        mQuizOptions.clearCheck();
        mQuizOptions.removeAllViews();
        if (question.getOptions() != null) {
            for (String option : question.getOptions()) {
                RadioButton radioButton = new RadioButton(this);
                // Each option gets a freshly generated id so that getCheckedRadioButtonId() in the
                // click handler can find the checked button.
                radioButton.setId(View.generateViewId());
                radioButton.setText(option);
                mQuizOptions.addView(radioButton);
            }
        }
        // The button reads Submit on the last question and Next otherwise. With three questions,
        // Submit appears when current is 2.
        mBtnNextQuestion.setText(current == questions.size() - 1 ? R.string.submit : R.string.next);
    }

    private void showScore() {
        ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
        modelAlertDialog.setSuccess(true);
        modelAlertDialog.setInfo(false);
        modelAlertDialog.setAlertTitle(getString(R.string.quiz_score_title));
        // The message is formatted from score and questions.size(), for example 2 and 3 when two
        // of three answers matched.
        modelAlertDialog.setAlertMsg(getString(R.string.quiz_score, score, questions.size()));
        modelAlertDialog.setPositiveEnabled(true);
        modelAlertDialog.setNegativeEnabled(false);
        modelAlertDialog.setNeutralEnabled(false);
        modelAlertDialog.setTextPositiveBtn(getString(R.string.ok));
        final CustomAlertDialog alertDialog = new CustomAlertDialog(this, modelAlertDialog);
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                // OK both closes the dialog and ends the quiz screen.
                alertDialog.dismiss();
                finish();
            }
        });
        alertDialog.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}

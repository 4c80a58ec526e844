/*
 * Runs a paged feedback questionnaire. On creation it reads the feedback, course and module ids
 * from the intent extras. It asks the server for the configuration id that belongs to the feedback
 * id, then fetches that configuration's questions and shows them one at a time.
 * showCurrentQuestion draws every question, driven by the shared questionIndex: a radio list for
 * "objective" questions, a text box for "subjective" ones and a five-emoji scale for any other
 * type. Answers are kept in maps keyed by question id, and answeredQuestions records which
 * questions count as filled. Submit builds one record per question and posts the list only when
 * answeredQuestions has at least as many entries as there are questions.
 */
package com.zennenor.empoweredtls.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelFeedbackOption;
import com.zennenor.empoweredtls.model.ModelFeedbackQuestion;
import com.zennenor.empoweredtls.model.ModelFeedbackSubmit;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is itself the click listener for the five emoji views, so its onClick handles only
 * rating taps. The navigation and submit buttons get their own anonymous listeners in onCreate.
 */
public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These are the five tappable rating images, from level 1 to level 5; onClick and
     * updateEmojiRatings map them to those numbers in this order.
     */
    @BindView(R.id.emojiLevel1)
    AppCompatImageView mEmojiLevel1;
    @BindView(R.id.emojiLevel2)
    AppCompatImageView mEmojiLevel2;
    @BindView(R.id.emojiLevel3)
    AppCompatImageView mEmojiLevel3;
    @BindView(R.id.emojiLevel4)
    AppCompatImageView mEmojiLevel4;
    @BindView(R.id.emojiLevel5)
    AppCompatImageView mEmojiLevel5;
    /**
     * Shown and hidden together with the emoji row; updateEmojiRatings clears its text when the
     * level is 0.
     */
    @BindView(R.id.selectedEmojiText)
    AppCompatTextView mSelectedText;

    /**
     * These are the rating labels under the emoji row; updateEmojiRatings makes the one matching
     * levels 1 to 5 VISIBLE and the rest INVISIBLE, so the row keeps its space, while level 0
     * leaves them as they were.
     */
    @BindView(R.id.poorText)
    AppCompatTextView mPoorText;
    @BindView(R.id.fairText)
    AppCompatTextView mFairText;
    @BindView(R.id.averageText)
    AppCompatTextView mAverageText;
    @BindView(R.id.goodText)
    AppCompatTextView mGoodText;
    @BindView(R.id.excellentText)
    AppCompatTextView mExcellentText;
    /**
     * Holds the text for subjective questions; the TextWatcher added in onCreate copies its
     * content into subjectiveAnswers.
     */
    @BindView(R.id.editSubjectiveAnswer)
    AppCompatEditText mEditSubjectiveAnswer;
    @BindView(R.id.questionText)
    AppCompatTextView mQuestionText;
    /**
     * Shows the position as "n/total", for example "3/5" when questionIndex is 2 and five
     * questions are loaded.
     */
    @BindView(R.id.questionNumber)
    AppCompatTextView mQuestionNumber;
    /**
     * Lists the options of an objective question, filled by a new OptionsAdapter each time such a
     * question is shown.
     */
    @BindView(R.id.options)
    ListView mListOptions;
    @BindView(R.id.layoutEmoji)
    LinearLayout mEmojiLayout;
    /**
     * The previous and next arrows are never disabled as views; showCurrentQuestion swaps
     * enabled/disabled drawables, and the click handlers check isFirstQuestion and isLastQuestion
     * instead.
     */
    @BindView(R.id.buttonPrev)
    AppCompatImageView mButtonPrev;
    @BindView(R.id.buttonNext)
    AppCompatImageView mButtonNext;
    /**
     * Made VISIBLE only on the last question, or when there is a single question, and INVISIBLE
     * otherwise.
     */
    @BindView(R.id.buttonSubmit)
    AppCompatButton mButtonSubmit;
    /**
     * Shown while submitAnswers and postFeedback run, and hidden again on every outcome of the
     * request or when the completeness check stops it.
     */
    @BindView(R.id.progressBar_)
    ProgressBar feedbackProgress;

    /**
     * Built in onCreate; it stays null if creating it throws, and then each call made through it
     * throws inside the callers' try blocks.
     */
    private APIInterface apiInterface;
    /**
     * Authorization header value made of the token type, a space and the access token, for example
     * "Bearer abc"; it stays empty if reading the session throws.
     */
    private String token = "";
    /**
     * Null until loadQuestions receives a body; showCurrentQuestion, onClick, the text watcher and
     * the adapter all index into it with questionIndex.
     */
    private List<ModelFeedbackQuestion> questions;
    /**
     * Caches the option list per question id on the first visit. Each new adapter then reuses the
     * same ModelFeedbackOption objects, and the selected flags set on them survive navigation.
     */
    private HashMap<Integer, List<ModelFeedbackOption>> optionsByQuestion = new HashMap<>();
    /**
     * Per question id, this holds the chosen option id for objective questions or the rating level
     * 1 to 5 for rating questions; 0 means a rating that was cleared by tapping it again.
     */
    private HashMap<Integer, Integer> selectedOptionIds = new HashMap<>();
    /**
     * Zero-based position of the question on screen; prev and next change it by one before calling
     * showCurrentQuestion.
     */
    private int questionIndex = 0;
    /**
     * Kept as strings from the intent extras and default to "0"; they are parsed to int only when
     * a request is made.
     */
    private String feedbackId, courseId, moduleId;
    /**
     * Id of the subjective question shown most recently; the text watcher keys answeredQuestions
     * by it.
     */
    private int subjectiveQuestionId = 0;
    /**
     * Set by showCurrentQuestion from questionIndex and the list size, and read by the prev and
     * next handlers.
     */
    private boolean isFirstQuestion = false, isLastQuestion = false;
    /**
     * Typed text per subjective question id, put back into the edit box when that question is
     * shown again.
     */
    private HashMap<Integer, String> subjectiveAnswers = new HashMap<>();
    /**
     * Used as a set of answered question ids, since every value put in is true; its size is
     * compared with the number of questions at submit time.
     */
    private HashMap<Integer, Boolean> answeredQuestions = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Binding must follow setContentView, because it looks up the @BindView ids in the layout
        // that was just inflated.
        ButterKnife.bind(this);

        // FLAG_SECURE stops screenshots and screen recording of this window while the global
        // switch is on.
        if (AppState.screenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Lets a long question scroll inside its own TextView instead of growing the layout.
        mQuestionText.setMovementMethod(new ScrollingMovementMethod());

        // All answer widgets start hidden; showCurrentQuestion reveals the right set once the
        // first question arrives.
        mEmojiLayout.setVisibility(View.GONE);
        mSelectedText.setVisibility(View.GONE);
        mListOptions.setVisibility(View.GONE);

        // A failure to build the service or read the session is only logged, so the screen still
        // opens with a null service or an empty token.
        try {
            apiInterface = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);
            token = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        } catch (Exception e) {
            DebugLog.logException(e);
        }

        // The intent must carry an extras bundle; each key missing from it falls back to "0",
        // which loadFeedbackConfig parses and sends as id 0.
        if (getIntent().getExtras().containsKey("feedbackId")) {
            feedbackId = getIntent().getExtras().getString("feedbackId");
        } else {
            feedbackId = "0";
        }

        if (getIntent().getExtras().containsKey("courseID")) {
            courseId = getIntent().getExtras().getString("courseID");
        } else {
            courseId = "0";
        }

        if (getIntent().getExtras().containsKey("moduleId")) {
            moduleId = getIntent().getExtras().getString("moduleId");
        } else {
            moduleId = "0";
        }

        // Loading starts only when a network is available; otherwise a single-button dialog is
        // shown, and its OK leaves the screen.
        if (NetworkUtils.isNetworkAvailable(FeedbackActivity.this)) {

            loadFeedbackConfig(feedbackId);

        } else {
            final ModelAlertDialog model = new ModelAlertDialog();
            model.setSuccess(false);
            model.setInfo(false);
            model.setAlertTitle(getResources().getString(R.string.noConnection));
            model.setAlertMsg(getResources().getString(R.string.noInternet));
            model.setPositiveEnabled(true);
            model.setNegativeEnabled(false);
            model.setNeutralEnabled(false);
            model.setTextPositiveBtn(getResources().getString(R.string.ok));

            final CustomAlertDialog alertDialog = new CustomAlertDialog(FeedbackActivity.this, model);
            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    alertDialog.dismiss();
                    // Navigating up to the parent closes this screen, because without a connection
                    // there is nothing to load.
                    NavUtils.navigateUpFromSameTask(FeedbackActivity.this);
                }
            });
            alertDialog.show();
        }

        mEditSubjectiveAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // setText in showCurrentQuestion also fires this watcher, so showing an unanswered
            // subjective question with "" removes its id from answeredQuestions.
            @Override
            public void afterTextChanged(Editable s) {
                // Text that is blank after trimming counts as no answer. The id is removed from
                // answeredQuestions, but the last non-blank text stays in subjectiveAnswers.
                if (mEditSubjectiveAnswer.getText().toString().trim().length() > 0) {
                    ModelFeedbackQuestion question = questions.get(questionIndex);
                    subjectiveAnswers.put(question.getId(), mEditSubjectiveAnswer.getText().toString());
                    answeredQuestions.put(subjectiveQuestionId, true);
                } else answeredQuestions.remove(subjectiveQuestionId);
            }
        });

        mButtonPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping back is skipped on the first question; isFirstQuestion is set only
                // after a question has been shown.
                if (!isFirstQuestion) {
                    questionIndex--;
                    showCurrentQuestion();
                }
            }
        });

        mButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping forward is skipped on the last question, so questionIndex stays inside
                // the list once questions are loaded.
                if (!isLastQuestion) {
                    questionIndex++;
                    showCurrentQuestion();
                }
            }
        });

        mButtonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CustomAlertDialog alertDialog;

                // When online, the user is asked to confirm first; confirming runs submitAnswers,
                // which can still stop with an "answer all questions" dialog.
                if (NetworkUtils.isNetworkAvailable(FeedbackActivity.this)) {

                    ModelAlertDialog model = new ModelAlertDialog();
                    model.setSuccess(true);
                    model.setInfo(true);
                    model.setAlertTitle("");
                    model.setAlertMsg(getResources().getString(R.string.submitFeedbackAlert));
                    model.setPositiveEnabled(true);
                    model.setNegativeEnabled(true);
                    model.setNeutralEnabled(false);
                    model.setTextPositiveBtn(getResources().getString(R.string.yes));
                    model.setTextNegativeBtn(getResources().getString(R.string.no));

                    alertDialog = new CustomAlertDialog(FeedbackActivity.this, model);
                    alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.setCancelable(true);
                    alertDialog.setCanceledOnTouchOutside(true);

                    alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            // submitAnswers runs before the dismiss, so the progress bar or the
                            // completeness dialog appears while this dialog closes.
                            submitAnswers();
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.setNegativeListener(new CustomAlertDialog.OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick() {
                            alertDialog.dismiss();
                        }
                    });

                } else {

                    ModelAlertDialog model = new ModelAlertDialog();
                    model.setSuccess(false);
                    model.setInfo(false);
                    model.setAlertTitle(getResources().getString(R.string.noConnection));
                    model.setAlertMsg(getResources().getString(R.string.noInternet));
                    model.setPositiveEnabled(true);
                    model.setNegativeEnabled(false);
                    model.setNeutralEnabled(false);
                    model.setTextPositiveBtn(getResources().getString(R.string.ok));

                    alertDialog = new CustomAlertDialog(FeedbackActivity.this, model);
                    alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.setCancelable(true);
                    alertDialog.setCanceledOnTouchOutside(true);

                    alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            alertDialog.dismiss();
                        }
                    });
                }
                // Both branches assign alertDialog, so whichever dialog was built is shown here.
                alertDialog.show();
            }
        });

        // All five emoji views send their taps to this activity's onClick, which tells them apart
        // by view id.
        mEmojiLevel1.setOnClickListener(this);
        mEmojiLevel2.setOnClickListener(this);
        mEmojiLevel3.setOnClickListener(this);
        mEmojiLevel4.setOnClickListener(this);
        mEmojiLevel5.setOnClickListener(this);
    }

    /**
     * This is the first of two loads. The server replies with the configuration id as a plain
     * string body, for example "12", which leads to loadQuestions(12).
     */
    private void loadFeedbackConfig(String feedbackId) {
        try {
            // An unparsable feedbackId throws here and is caught by the outer try, so no request
            // is sent.
            Call<String> call = apiInterface.getFeedbackConfigurationID(token, Integer.parseInt(feedbackId));
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // A null or non-numeric body throws NumberFormatException, which is only
                        // logged; a body of "0" stops loading without a message.
                        int configId = Integer.parseInt(response.body());

                        if (configId != 0) {
                            loadQuestions(configId);
                        }
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Toast.makeText(
                            FeedbackActivity.this,
                            FeedbackActivity.this.getResources().getString(R.string.server_error),
                            Toast.LENGTH_SHORT
                    ).show();
                }
            });
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * Second load step: it fetches the question list for a configuration id and draws the first
     * question.
     */
    private void loadQuestions(int configurationID) {
        Call<List<ModelFeedbackQuestion>> call = apiInterface.getFeedbackQuestions(token, configurationID);
        call.enqueue(new Callback<List<ModelFeedbackQuestion>>() {
            @Override
            public void onResponse(Call<List<ModelFeedbackQuestion>> call, Response<List<ModelFeedbackQuestion>> response) {
                // A null body, such as from an error status, leaves questions null and the answer
                // widgets hidden, with no message.
                if (response.body() != null) {
                    questions = response.body();
                    showCurrentQuestion();
                }
            }

            @Override
            public void onFailure(Call<List<ModelFeedbackQuestion>> call, Throwable t) {
                Toast.makeText(
                        FeedbackActivity.this,
                        FeedbackActivity.this.getResources().getString(R.string.server_error),
                        Toast.LENGTH_SHORT
                ).show();
            }
        });
    }

    /**
     * Draws questions[questionIndex] and sets the navigation state. Any exception, for example
     * questions still being null, is logged and leaves the screen as it was.
     */
    private void showCurrentQuestion() {
        try {
            ModelFeedbackQuestion question = questions.get(questionIndex);

            int numerator = questionIndex + 1;
            int denominator = questions.size();

            mQuestionNumber.setText(numerator + "/" + denominator);
            mQuestionText.setText(question.getQuestionText());

            // Type names are compared case-insensitively; any type other than objective or
            // subjective falls to the emoji rating branch.
            if (question.getQuestionType().equalsIgnoreCase("objective")) {
                // The keyboard is hidden because the edit box is about to go, and it may still
                // have focus from a subjective question.
                hideKeyboard();

                mEditSubjectiveAnswer.setVisibility(View.GONE);

                // The options are cached only on the first visit, so selections made earlier are
                // kept and not replaced by the question's list again.
                if (!optionsByQuestion.containsKey(question.getId()))
                    optionsByQuestion.put(question.getId(), question.getOptionsList());

                OptionsAdapter adapter = new OptionsAdapter(question.getId());
                mListOptions.setAdapter(adapter);
                mEmojiLayout.setVisibility(View.GONE);
                mSelectedText.setVisibility(View.GONE);
                mListOptions.setVisibility(View.VISIBLE);

            } else if (question.getQuestionType().equalsIgnoreCase("subjective")) {
                showKeyboard();

                mEditSubjectiveAnswer.setVisibility(View.VISIBLE);
                mEditSubjectiveAnswer.requestFocus();

                mEmojiLayout.setVisibility(View.GONE);
                mSelectedText.setVisibility(View.GONE);
                mListOptions.setVisibility(View.GONE);
                // This must be set before setText below, because the watcher that setText fires
                // uses it as the answeredQuestions key.
                subjectiveQuestionId = question.getId();
                if (subjectiveAnswers.containsKey(question.getId())) {
                    mEditSubjectiveAnswer.setText(subjectiveAnswers.get(question.getId()));
                } else {
                    mEditSubjectiveAnswer.setText("");
                }

            } else {
                mEditSubjectiveAnswer.setVisibility(View.GONE);
                mEmojiLayout.setVisibility(View.VISIBLE);
                mSelectedText.setVisibility(View.VISIBLE);
                mListOptions.setVisibility(View.GONE);

                // Starts at 0, which shows no emoji as selected, when the question has never been
                // rated.
                int selectedOptionId = 0;
                if (selectedOptionIds.containsKey(question.getId())) {
                    selectedOptionId = selectedOptionIds.get(question.getId());
                }

                updateEmojiRatings(selectedOptionId);
            }

            // Sets the buttons for the current position. For example, with 4 questions, index 0
            // disables prev and hides submit, index 3 disables next and shows submit, and index 1
            // or 2 enables both arrows.
            if (questions.size() == 1) {
                isFirstQuestion = true;
                isLastQuestion = true;

                mButtonPrev.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_navigate_prev_disabled));
                mButtonNext.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_navigate_next_disabled));

                mButtonSubmit.setVisibility(View.VISIBLE);
            } else {
                if (questionIndex == 0) {
                    isFirstQuestion = true;
                    isLastQuestion = false;

                    mButtonPrev.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_navigate_prev_disabled));
                    mButtonNext.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_navigate_next_enabled));

                    // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                    // shift while the user navigates.
                    mButtonSubmit.setVisibility(View.INVISIBLE);

                } else if (questionIndex == (questions.size() - 1)) {
                    isFirstQuestion = false;
                    isLastQuestion = true;

                    mButtonPrev.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_navigate_prev_enabled));
                    mButtonNext.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_navigate_next_disabled));

                    mButtonSubmit.setVisibility(View.VISIBLE);
                } else {
                    isFirstQuestion = false;
                    isLastQuestion = false;

                    mButtonPrev.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_navigate_prev_enabled));
                    mButtonNext.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_navigate_next_enabled));

                    mButtonSubmit.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    private void hideKeyboard() {
        // The edit box's window token is used even when the box is hidden, since it belongs to
        // this activity's window.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditSubjectiveAnswer.getWindowToken(), 0);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT tells the system the request did not come from an explicit user action.
        imm.showSoftInput(mEditSubjectiveAnswer, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Builds one submission record per question before checking completeness, then either shows
     * the "answer all" dialog or hands the list to postFeedback.
     */
    private void submitAnswers() {
        feedbackProgress.setVisibility(View.VISIBLE);

        List<ModelFeedbackSubmit> answers = new ArrayList<>();
        for (int i = 0; i < this.questions.size(); i++) {

            ModelFeedbackQuestion question = this.questions.get(i);
            ModelFeedbackSubmit submissionObject = new ModelFeedbackSubmit();
            // courseId and moduleId must parse as ints; a non-numeric extra throws here, outside
            // any try block.
            submissionObject.setCourseId(Integer.parseInt(courseId));
            submissionObject.setModuleId(Integer.parseInt(moduleId));
            submissionObject.setQuestionId(question.getId());
            submissionObject.setQuestionType(question.getQuestionType());

            if (question.getQuestionType().equalsIgnoreCase("objective")) {

                // An objective question gets an option id only if one was chosen; otherwise the
                // record's default is kept.
                if (selectedOptionIds.containsKey(question.getId()))
                    submissionObject.setOptionId(selectedOptionIds.get(question.getId()));

            } else if (question.getQuestionType().equalsIgnoreCase("subjective")) {
                // Null when the user never typed an answer for this question.
                submissionObject.setSubjectiveAnswer(subjectiveAnswers.get(question.getId()));
            } else {

                // A rating question sends its stored level, which can be 0 if the user selected a
                // rating and then tapped it again to clear it.
                if (selectedOptionIds.containsKey(question.getId()))
                    submissionObject.setRating(selectedOptionIds.get(question.getId()));
            }
            answers.add(submissionObject);
        }

        // The check compares counts, not ids. For example, 5 questions with 4 ids in
        // answeredQuestions bring up the dialog, while 5 ids let the list be posted.
        if (answeredQuestions == null || answeredQuestions.size() < questions.size()) {
            // show a dialogue: User missed few questions
            feedbackProgress.setVisibility(View.GONE);
            final ModelAlertDialog model = new ModelAlertDialog();
            model.setSuccess(false);
            model.setInfo(false);
            model.setAlertTitle("");
            model.setAlertMsg(getResources().getString(R.string.answer_aii_question));
            model.setPositiveEnabled(true);
            model.setNegativeEnabled(false);
            model.setNeutralEnabled(false);
            model.setTextPositiveBtn(getResources().getString(R.string.ok));

            final CustomAlertDialog alertDialog = new CustomAlertDialog(FeedbackActivity.this, model);
            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();

        } else {
            postFeedback(answers);
        }
    }

    /**
     * Posts all answers in one request. A status of exactly 200 shows a success toast; any other
     * status shows a server error; both close the screen.
     */
    private void postFeedback(List<ModelFeedbackSubmit> answers) {
        try {
            Call<Void> call = apiInterface.postFeedback(token, answers);
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    feedbackProgress.setVisibility(View.GONE);
                    try {
                        // Only 200 counts as success, so any other 2xx status is reported as a
                        // server error.
                        if (response.code() == 200) {
                            Toast.makeText(
                                    FeedbackActivity.this,
                                    FeedbackActivity.this.getResources().getString(R.string.feedback_submitted),
                                    Toast.LENGTH_SHORT
                            ).show();
                            FeedbackActivity.this.finish();
                        } else {
                            Toast.makeText(
                                    FeedbackActivity.this,
                                    FeedbackActivity.this.getResources().getString(R.string.server_error),
                                    Toast.LENGTH_SHORT
                            ).show();
                            // The screen closes even after an error status, so the answers entered
                            // are not kept.
                            FeedbackActivity.this.finish();
                        }
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    // On a transport failure the screen stays open with its answers, and submit
                    // can be tapped again.
                    feedbackProgress.setVisibility(View.GONE);
                    Toast.makeText(
                            FeedbackActivity.this,
                            FeedbackActivity.this.getResources().getString(R.string.server_error),
                            Toast.LENGTH_SHORT
                    ).show();
                }
            });
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * An emoji tap toggles the rating. Tapping the level already stored clears it: 0 is stored and
     * the answer is removed. Any other tap stores that level and marks the question answered. For
     * example, with 3 stored, tapping 3 stores 0, while tapping 5 stores 5.
     */
    @Override
    public void onClick(View v) {
        // questions must already be loaded; the emoji row is visible only after
        // showCurrentQuestion has drawn a rating question.
        ModelFeedbackQuestion question = questions.get(questionIndex);

        switch (v.getId()) {
            case R.id.emojiLevel1: {

                if (selectedOptionIds.containsKey(question.getId())
                        && selectedOptionIds.get(question.getId()) == 1) {
                    updateEmojiRatings(0);
                    answeredQuestions.remove(question.getId());
                    selectedOptionIds.put(question.getId(), 0);
                } else {
                    answeredQuestions.put(question.getId(), true);
                    selectedOptionIds.put(question.getId(), 1);
                    updateEmojiRatings(1);
                }
                break;
            }

            case R.id.emojiLevel2: {

                if (selectedOptionIds.containsKey(question.getId())
                        && selectedOptionIds.get(question.getId()) == 2) {
                    updateEmojiRatings(0);
                    answeredQuestions.remove(question.getId());
                    selectedOptionIds.put(question.getId(), 0);
                } else {
                    answeredQuestions.put(question.getId(), true);
                    selectedOptionIds.put(question.getId(), 2);
                    updateEmojiRatings(2);
                }
                break;
            }

            case R.id.emojiLevel3: {

                if (selectedOptionIds.containsKey(question.getId())
                        && selectedOptionIds.get(question.getId()) == 3) {
                    updateEmojiRatings(0);
                    answeredQuestions.remove(question.getId());
                    selectedOptionIds.put(question.getId(), 0);
                } else {
                    answeredQuestions.put(question.getId(), true);
                    selectedOptionIds.put(question.getId(), 3);
                    updateEmojiRatings(3);
                }
                break;
            }

            case R.id.emojiLevel4: {

                // This case nests its checks differently from the other levels, but it ends in the
                // same states: a second tap on 4 clears the rating, and any other tap selects 4.
                if (selectedOptionIds.containsKey(question.getId())) {

                    if (selectedOptionIds.get(question.getId()) == 4) {
                        updateEmojiRatings(0);
                        answeredQuestions.remove(question.getId());
                        selectedOptionIds.put(question.getId(), 0);
                    } else {
                        answeredQuestions.put(question.getId(), true);
                        selectedOptionIds.put(question.getId(), 4);
                        updateEmojiRatings(4);
                    }
                } else {
                    selectedOptionIds.put(question.getId(), 4);
                    updateEmojiRatings(4);
                    answeredQuestions.put(question.getId(), true);
                }
                break;
            }

            case R.id.emojiLevel5: {

                if (selectedOptionIds.containsKey(question.getId())
                        && selectedOptionIds.get(question.getId()) == 5) {
                    updateEmojiRatings(0);
                    answeredQuestions.remove(question.getId());
                    selectedOptionIds.put(question.getId(), 0);
                } else {
                    answeredQuestions.put(question.getId(), true);
                    selectedOptionIds.put(question.getId(), 5);
                    updateEmojiRatings(5);
                }
                break;
            }
        }
    }

    /**
     * Resets all five emojis to their plain drawables, then swaps in the selected drawable for
     * levels 1 to 5 only; with 0, none is highlighted.
     */
    private void updateEmojiRatings(int selectedEmojiLevel) {

        mEmojiLevel1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_sentiment_very_dissatisfied));
        mEmojiLevel2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_sentiment_dissatisfied));
        mEmojiLevel3.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_sentiment_neutral));
        mEmojiLevel4.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_sentiment_satisfied));
        mEmojiLevel5.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_sentiment_very_satisfied));

        switch (selectedEmojiLevel) {
            case 0:
                mSelectedText.setText("");
                break;
            case 1:
                mEmojiLevel1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_sentiment_very_dissatisfied_sel));
                break;
            case 2:
                mEmojiLevel2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_sentiment_dissatisfied_sel));
                break;
            case 3:
                mEmojiLevel3.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_sentiment_neutral_sel));
                break;
            case 4:
                mEmojiLevel4.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_sentiment_satisfied_sel));
                break;
            case 5:
                mEmojiLevel5.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_sentiment_very_satisfied_sel));
                break;
        }

        // Levels 1 to 5 show only their own label; 0 or any other value leaves the labels as they
        // were.
        switch (selectedEmojiLevel) {
            case 1: {
                mPoorText.setVisibility(View.VISIBLE);
                mFairText.setVisibility(View.INVISIBLE);
                mAverageText.setVisibility(View.INVISIBLE);
                mGoodText.setVisibility(View.INVISIBLE);
                mExcellentText.setVisibility(View.INVISIBLE);
                break;
            }
            case 2: {
                mPoorText.setVisibility(View.INVISIBLE);
                mFairText.setVisibility(View.VISIBLE);
                mAverageText.setVisibility(View.INVISIBLE);
                mGoodText.setVisibility(View.INVISIBLE);
                mExcellentText.setVisibility(View.INVISIBLE);
                break;
            }
            case 3: {
                mPoorText.setVisibility(View.INVISIBLE);
                mFairText.setVisibility(View.INVISIBLE);
                mAverageText.setVisibility(View.VISIBLE);
                mGoodText.setVisibility(View.INVISIBLE);
                mExcellentText.setVisibility(View.INVISIBLE);
                break;
            }
            case 4: {
                mPoorText.setVisibility(View.INVISIBLE);
                mFairText.setVisibility(View.INVISIBLE);
                mAverageText.setVisibility(View.INVISIBLE);
                mGoodText.setVisibility(View.VISIBLE);
                mExcellentText.setVisibility(View.INVISIBLE);
                break;
            }
            case 5: {
                mPoorText.setVisibility(View.INVISIBLE);
                mFairText.setVisibility(View.INVISIBLE);
                mAverageText.setVisibility(View.INVISIBLE);
                mGoodText.setVisibility(View.INVISIBLE);
                mExcellentText.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * List adapter over one question's cached option list. It holds the same List object stored in
     * optionsByQuestion, so the selection flags it changes persist when the question is shown
     * again.
     */
    private class OptionsAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        List<ModelFeedbackOption> options;

        public OptionsAdapter(int questionId) {
            // The list comes from the cache that showCurrentQuestion filled just before building
            // this adapter.
            this.options = optionsByQuestion.get(questionId);
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return this.options.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id; the server-side option id is read from the
            // option itself when an option is selected.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A fresh holder is created on each call, but for a recycled row it is replaced by the
            // one stored in the row's tag.
            ViewHolder holder = new ViewHolder();

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_options, parent, false);

                holder.checkBox = (AppCompatCheckBox) convertView.findViewById(R.id.checkOption);
                holder.radioButton = (AppCompatRadioButton) convertView.findViewById(R.id.radioOption);
                holder.cardView = (CardView) convertView.findViewById(R.id.cardContainer);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The current question is read at bind time. A new adapter is set on every navigation,
            // so this is the question the adapter was built for.
            final ModelFeedbackQuestion question = questions.get(questionIndex);
            final ModelFeedbackOption option = this.options.get(position);

            // Only the radio button is shown; both controls mirror option.isSelected so they stay
            // in step.
            holder.checkBox.setVisibility(View.GONE);
            holder.radioButton.setVisibility(View.VISIBLE);
            holder.radioButton.setText(option.getOption());

            if (option.isSelected()) {
                holder.checkBox.setChecked(true);
                holder.radioButton.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
                holder.radioButton.setChecked(false);
            }

            // Marks only the tapped option as selected, records the question as answered and
            // stores the option's id, then redraws so the other radios uncheck.
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModelFeedbackOption selectedOption = options.get(position);
                    for (int i = 0; i < options.size(); i++) {
                        ModelFeedbackOption _option = options.get(i);
                        if (i == position) {
                            _option.setSelected(true);
                            answeredQuestions.put(question.getId(), true);
                        } else {
                            _option.setSelected(false);
                        }
                        // Removing and re-adding the option at the same index leaves the list's
                        // order and contents the same.
                        options.remove(i);
                        options.add(i, _option);
                    }
                    selectedOptionIds.put(question.getId(), selectedOption.getId());
                    notifyDataSetChanged();
                }
            });

            // Same as the radio handler, except that tapping an option already selected removes
            // the question from answeredQuestions while the option stays selected and its id stays
            // stored.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModelFeedbackOption selectedOption = options.get(position);
                    for (int i = 0; i < options.size(); i++) {
                        ModelFeedbackOption _option = options.get(i);
                        if (i == position) {
                            if (_option.isSelected()) answeredQuestions.remove(question.getId());
                            else answeredQuestions.put(question.getId(), true);
                            _option.setSelected(true);
                        } else {
                            _option.setSelected(false);
                        }
                        options.remove(i);
                        options.add(i, _option);
                    }
                    selectedOptionIds.put(question.getId(), selectedOption.getId());
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * Caches the views of one inflated row, found once and kept in the row's tag, so recycled
         * rows skip findViewById.
         */
        private class ViewHolder {
            private AppCompatCheckBox checkBox;
            private AppCompatRadioButton radioButton;
            private CardView cardView;
        }
    }
}

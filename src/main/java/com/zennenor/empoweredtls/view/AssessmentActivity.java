/*
 * Runs a timed quiz screen. After the user accepts a warning dialog, it downloads one of two
 * question sets, chosen by the isAdaptiveLearning extra, and shows the questions one at a time
 * with previous and next arrows. When the quiz is submitted, it posts the answers and opens the
 * result screen. Selections are stored on the option objects cached per question id in
 * optionsByQuestion or adaptiveOptionsByQuestion; the two inner list adapters change them and the
 * submit methods read them back, while typed answers go into subjectiveAnswers. A
 * CountdownTimerService starts once the questions arrive and sends broadcasts that either update
 * the clock or, when time runs out, submit the answers. Submission can also come from the submit
 * button, from the back key, or from resuming after the timer finished while the screen was
 * paused.
 */
package com.zennenor.empoweredtls.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAdaptiveOption;
import com.zennenor.empoweredtls.model.ModelAdaptiveQuestion;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelAssessmentQuestions;
import com.zennenor.empoweredtls.model.ModelOptions;
import com.zennenor.empoweredtls.model.ModelPostAssessmentResponse;
import com.zennenor.empoweredtls.model.ModelSubmitAdaptiveAssessment;
import com.zennenor.empoweredtls.model.ModelSubmitAdaptiveOption;
import com.zennenor.empoweredtls.model.ModelSubmitAssessment;
import com.zennenor.empoweredtls.model.ModelSubmitAssessmentOptions;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.CountdownTimerService;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssessmentActivity extends AppCompatActivity {
    /**
     * Shows the current question's options through whichever adapter matches the mode; hidden when
     * the question expects a typed answer.
     */
    @BindView(R.id.listOptions)
    ListView mListOptions;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.buttonNext)
    AppCompatImageView mButtonNext;
    @BindView(R.id.buttonPrev)
    AppCompatImageView mButtonPrev;

    @BindView(R.id.buttonSubmit)
    AppCompatButton mButtonSubmit;

    @BindView(R.id.videoQuestionView)
    VideoView mVideoQuestionView;
    /**
     * Displays the remaining time as HH:MM:SS, rewritten by each countdown broadcast.
     */
    @BindView(R.id.questionTime)
    AppCompatTextView mQuestionTime;

    @BindView(R.id.questionNumber)
    AppCompatTextView mQuestionNumber;

    @BindView(R.id.questionText)
    AppCompatTextView mQuestionText;
    @BindView(R.id.layoutMediaContent)
    RelativeLayout mLayoutMediaContent;
    @BindView(R.id.imgPlayAudioVideo)
    AppCompatImageView mImgPlayAudioVideo;
    @BindView(R.id.imageQuestion)
    AppCompatImageView imageQuestion;

    /**
     * Free-text answer box, shown only for subjective questions; its watcher in onCreate stores
     * the text under the question's id.
     */
    @BindView(R.id.subjectiveAssessment)
    AppCompatEditText subjectiveAssessment;
    /**
     * Character counter for the text box, in the form "count/500".
     */
    @BindView(R.id.subjectiveCountAssessment)
    AppCompatTextView subjectivecountassessment;

    /**
     * Filled by fetchAssessmentQuestions; in a session only this list or adaptiveQuestions is
     * loaded, depending on isAdaptiveLearning.
     */
    private List<ModelAssessmentQuestions> questions;
    private List<ModelAdaptiveQuestion> adaptiveQuestions;

    /**
     * Id of the last subjective question shown; it is set only in the subjective branch of
     * showQuestion and is read by the text watcher.
     */
    private int currentQuestionId = 0;
    /**
     * Maps question id to that question's option list. An entry is added the first time the
     * question is shown, so it holds only visited questions, and the same list objects carry the
     * user's selections.
     */
    private HashMap<Integer, List<ModelOptions>> optionsByQuestion = new HashMap<>();
    private HashMap<Integer, List<ModelAdaptiveOption>> adaptiveOptionsByQuestion = new HashMap<>();

    /**
     * Zero-based position in whichever question list is active; changed only by the arrow
     * listeners.
     */
    private int currentIndex = 0;

    /**
     * Set by showQuestion/showAdaptiveQuestion and read by the arrow listeners, so the index
     * cannot step past either end once a question has been shown.
     */
    private boolean isFirstQuestion = false;
    private boolean isLastQuestion = false;

    /**
     * Header value built as token type, a space, then access token; sent with every API call here.
     */
    private String authorization;
    private APIInterface apiService;

    private String assessmentConfigId;
    private String courseId;
    private String moduleId;
    /**
     * Media path of the last question shown by showQuestion; the image and play listeners add it
     * to RetrofitProvider.baseUrl.
     */
    private String contentPath = "";
    private boolean isPreAssessment;
    private boolean isContentAssessment;
    private boolean isAdaptiveLearning;
    /**
     * True after an audio question is shown and false after a video question; the play button uses
     * it to choose the "audio" or "video" type.
     */
    private boolean isAudioContent = false;
    private boolean exitRequested;
    private boolean goingBack;
    private int attempts;

    /**
     * Time limit in minutes from the "duration" extra; it is turned into milliseconds when the
     * timer service starts.
     */
    private int durationMinutes;

    /**
     * Question id to typed answer; written on every text change and copied into the payload by
     * submitObjectiveAnswers.
     */
    private HashMap<Integer, String> subjectiveAnswers = new HashMap<>();

    private HashMap<Integer, Boolean> answeredQuestions = new HashMap<>();
    private ArrayList<ModelSubmitAssessmentOptions> submittedAnswers;
    ModelSubmitAssessmentOptions currentSubmitOption;
    /**
     * Receives the countdown broadcasts while the activity is resumed and passes each one to
     * handleCountdownBroadcast.
     */
    private BroadcastReceiver timerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleCountdownBroadcast(intent);
        }
    };

    @Override
    public void onBackPressed() {
        // performClick runs the submit listener even while the button is hidden, so the back key
        // opens the confirmation dialog instead of leaving; goingBack chooses that dialog's
        // message.
        goingBack = true;
        mButtonSubmit.performClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment);

        // Binding must follow setContentView, because the annotated views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        // Lets long question text scroll inside its TextView instead of being cut off.
        mQuestionText.setMovementMethod(new ScrollingMovementMethod());

        currentSubmitOption = new ModelSubmitAssessmentOptions();
        submittedAnswers = new ArrayList<>();

        // FLAG_SECURE blocks screenshots and screen recording of this window while
        // AppState.screenCaptureBlocked is set.
        if (AppState.screenCaptureBlocked)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Each id extra falls back to "0". submitObjectiveAnswers later parses these strings with
        // Integer.parseInt, so "0" becomes 0.
        if (getIntent().getExtras().containsKey("assessmentConfigurationID")) {
            assessmentConfigId = getIntent().getExtras().getString("assessmentConfigurationID");
        } else {
            assessmentConfigId = "0";
        }

        if (getIntent().getExtras().containsKey("courseID")) {
            courseId = getIntent().getExtras().getString("courseID");
        } else {
            courseId = "0";
        }

        if (getIntent().getExtras().containsKey("moduleID")) {
            moduleId = getIntent().getExtras().getString("moduleID");
        } else {
            moduleId = "0";
        }
        // Number received from the caller; the result screen is passed this value minus one.
        if (getIntent().getExtras().containsKey("attempts")) {
            attempts = getIntent().getExtras().getInt("attempts");

        } else {
            attempts = 0;
        }
        if (getIntent().getExtras().containsKey("newattempts")) {
            getIntent().getExtras().getInt("newattempts");
        }
        // A missing "duration" extra leaves 0, which gives the timer service 0 ms.
        if (getIntent().getExtras().containsKey("duration")) {
            durationMinutes = getIntent().getExtras().getInt("duration");
        } else {
            durationMinutes = 0;
        }

        // Clears a finished flag left over from an earlier quiz; onResume runs right after
        // onCreate and would otherwise submit at once.
        CountdownTimerService.timerFinished = false;

        isPreAssessment = getIntent().getExtras().containsKey("isPreAssessment") && getIntent().getExtras().getBoolean("isPreAssessment");
        isContentAssessment = getIntent().getExtras().containsKey("isContentAssessment") && getIntent().getExtras().getBoolean("isContentAssessment");
        isAdaptiveLearning = getIntent().getExtras().containsKey("isAdaptiveLearning") && getIntent().getExtras().getBoolean("isAdaptiveLearning");

        // The Retrofit service and header are prepared before any dialog can start a fetch or
        // submit.
        apiService = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);
        authorization = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();

        // Opening warning dialog; questions are fetched only after the user accepts it.
        ModelAlertDialog alertModel = new ModelAlertDialog();
        alertModel.setSuccess(false);
        alertModel.setInfo(false);
        alertModel.setAlertTitle(getResources().getString(R.string.warningTitle));
        alertModel.setAlertMsg(getResources().getString(R.string.assessment_warning));
        alertModel.setPositiveEnabled(true);
        alertModel.setNegativeEnabled(true);
        alertModel.setNeutralEnabled(false);
        alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));
        alertModel.setTextNegativeBtn(getResources().getString(R.string.cancel));


        final CustomAlertDialog alertDialog = new CustomAlertDialog(AssessmentActivity.this, alertModel);

        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither the back key nor an outside touch can close this dialog, so the user must press
        // OK or Cancel.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                alertDialog.dismiss();

                // Picks the fetch for the active mode; the countdown starts only when that fetch
                // returns a body.
                if (NetworkUtils.isConnected(AssessmentActivity.this)) {
                    if (isAdaptiveLearning)
                        fetchAdaptiveQuestions();
                    else
                        fetchAssessmentQuestions(assessmentConfigId);
                } else {
                    ModelAlertDialog alertModel = new ModelAlertDialog();
                    alertModel.setSuccess(false);
                    alertModel.setInfo(false);
                    alertModel.setAlertTitle(getResources().getString(R.string.noConnection));
                    alertModel.setAlertMsg(getResources().getString(R.string.noInternet));
                    alertModel.setPositiveEnabled(true);
                    alertModel.setNegativeEnabled(false);
                    alertModel.setNeutralEnabled(false);
                    alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));

                    final CustomAlertDialog dialog = new CustomAlertDialog(AssessmentActivity.this, alertModel);

                    dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);

                    dialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            dialog.dismiss();
                            // Closes this activity and every activity below it in the same task.
                            ActivityCompat.finishAffinity(AssessmentActivity.this);
                        }
                    });
                    dialog.show();
                }
            }
        });
        // Saves each edit to the typed answer right away, so leaving the question loses nothing.
        subjectiveAssessment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts characters in the current text; 42 typed characters show "42/500".
                String count = String.valueOf(s.toString().length());
                subjectivecountassessment.setText(count + "/500");
                // The key comes from the question at currentIndex. showQuestion updates
                // currentIndex before it calls setText, so restoring a saved answer writes the
                // same value back under the right id.
                ModelAssessmentQuestions options = (ModelAssessmentQuestions) questions
                        .get(currentIndex);
                subjectiveAnswers.put(options.getId(), subjectiveAssessment.getText().toString());
                currentSubmitOption.setSelectedAnswer(subjectiveAssessment.getText().toString());
                submittedAnswers.add(currentSubmitOption);
                answeredQuestions.put(currentQuestionId, true);

            }
        });
        // Cancelling the warning closes the screen before any question is loaded or any timer is
        // started.
        alertDialog.setNegativeListener(new CustomAlertDialog.OnNegativeClickListener() {
            @Override
            public void onNegativeClick() {
                alertDialog.dismiss();
                exitRequested = true;
                finish();
            }
        });

        alertDialog.show();

        // Moves back one question only when the shown question is not the first one; the show
        // method then resets the flags and arrow icons.
        mButtonPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFirstQuestion) {
                    currentIndex--;
                    if (isAdaptiveLearning)
                        showAdaptiveQuestion();
                    else
                        showQuestion();
                }
            }
        });


        // Moves forward one question unless the last one is showing; on the last question the
        // arrow does nothing.
        mButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLastQuestion) {
                    currentIndex++;
                    if (isAdaptiveLearning)
                        showAdaptiveQuestion();
                    else
                        showQuestion();
                }
            }
        });

        // Confirms before submitting. When the device is offline, a notice is shown instead and
        // nothing is sent.
        mButtonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CustomAlertDialog dialog;
                if (NetworkUtils.isConnected(AssessmentActivity.this)) {
                    ModelAlertDialog alertModel = new ModelAlertDialog();
                    alertModel.setSuccess(true);
                    alertModel.setInfo(false);
                    alertModel.setAlertTitle(getResources().getString(R.string.submit));
                    // A back-key press shows the go-back wording; the submit button shows the
                    // normal submit wording.
                    alertModel.setAlertMsg(goingBack ? getString(R.string.go_back_from_assessment) : getResources().getString(R.string.submitAssessmentAlert));
                    alertModel.setPositiveEnabled(true);
                    alertModel.setNegativeEnabled(true);
                    alertModel.setNeutralEnabled(false);
                    alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));
                    alertModel.setTextNegativeBtn(getResources().getString(R.string.cancel));

                    dialog = new CustomAlertDialog(AssessmentActivity.this, alertModel);

                    dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);

                    final CustomAlertDialog dialog1 = dialog;
                    dialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            dialog1.dismiss();
                            // OK sends the answers for the active mode; on success the screen is
                            // replaced by the result activity.
                            if (!isAdaptiveLearning)
                                submitObjectiveAnswers();
                            else
                                submitAdaptiveAnswers();
                        }
                    });

                    dialog.setNegativeListener(new CustomAlertDialog.OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick() {
                            // Cancel clears goingBack so a later tap on the button shows the
                            // normal submit wording.
                            goingBack = false;
                            dialog1.dismiss();
                        }
                    });


                } else {
                    // Offline notice; its OK only closes the dialog, so the user stays on the quiz
                    // and can try again.
                    ModelAlertDialog alertModel = new ModelAlertDialog();
                    alertModel.setSuccess(false);
                    alertModel.setInfo(false);
                    alertModel.setAlertTitle(getResources().getString(R.string.noConnection));
                    alertModel.setAlertMsg(getResources().getString(R.string.noInternet));
                    alertModel.setPositiveEnabled(true);
                    alertModel.setNegativeEnabled(false);
                    alertModel.setNeutralEnabled(false);
                    alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));

                    dialog = new CustomAlertDialog(AssessmentActivity.this, alertModel);

                    dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);

                    final CustomAlertDialog dialog1 = dialog;
                    dialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            dialog1.dismiss();
                        }
                    });

                }
                // Both branches assign dialog, so this single show() covers the online and offline
                // cases.
                dialog.show();
            }
        });



/*implementation for video and aodio content playing */
        mImgPlayAudioVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the full media viewer for the current question's audio or video,
                    // loaded from the server path; any exception is logged and the tap is ignored.
                    Intent intent = new Intent(AssessmentActivity.this, OpenMediaActivity.class);
                    intent.putExtra("OnLinePath", RetrofitProvider.baseUrl + contentPath);

                    intent.putExtra("IsOnline", true);

                    if (isAudioContent)
                        intent.putExtra("Type", "audio");
                    else
                        intent.putExtra("Type", "video");

                    startActivity(intent);
                } catch (Exception ex) {
                    DebugLog.logException(ex);
                }
            }
        });

        // Tapping the question image opens the same viewer in image mode with the same server
        // path.
        imageQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AssessmentActivity.this, OpenMediaActivity.class);
                intent.putExtra("OnLinePath", RetrofitProvider.baseUrl + contentPath);
                intent.putExtra("Type", "image");
                intent.putExtra("IsOnline", true);
                startActivity(intent);
            }
        });

    }


    @Override
    public void onDestroy() {
        try {
            // Stops the countdown service when the screen is destroyed, including after finish()
            // once the result screen opens.
            stopService(new Intent(this, CountdownTimerService.class));
        } catch (Exception ex) {
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // onStop unregisters too. Unregistering a receiver that is not registered throws
            // IllegalArgumentException, which the empty catch absorbs.
            unregisterReceiver(timerReceiver);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The receiver is registered only while resumed, and RECEIVER_NOT_EXPORTED limits it to
        // broadcasts from this app.
        if (!CountdownTimerService.timerFinished) {
            registerReceiver(timerReceiver,
                    new IntentFilter("com.zennenor.empoweredtls.countdown_br"),
                    Context.RECEIVER_NOT_EXPORTED);

        } else {
            // The timer finished while the screen was paused and its broadcast was missed, so the
            // answers are submitted as soon as the screen returns.
            Toast toast = Toast.makeText(this, getResources().getString(R.string.timeExhausted), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            // Sends the answers for the active mode, as on the timer's final broadcast.
            if (!isAdaptiveLearning)
                submitObjectiveAnswers();
            else {
                if (isAdaptiveLearning)
                    submitAdaptiveAnswers();

            }

        }

    }

    @Override
    public void onStop() {
        try {
            // Unregistered here as well as in onPause; whichever call runs second fails quietly.
            unregisterReceiver(timerReceiver);
        } catch (Exception ex) {
        }
        super.onStop();
    }

    private void submitObjectiveAssessment(ModelSubmitAssessment modelSubmitAssessment) {
        // Shows the progress bar for the duration of the post; both callbacks hide it again.
        mProgressBar.setVisibility(View.VISIBLE);
        // Overrides the empty section set in submitObjectiveAnswers, so the payload is sent with
        // section "objective".
        modelSubmitAssessment.setSection("objective");

        Call<ModelPostAssessmentResponse> objcall = apiService.postAssessmentQuestion(authorization, modelSubmitAssessment);
        objcall.enqueue(new Callback<ModelPostAssessmentResponse>() {
            @Override
            public void onResponse(Call<ModelPostAssessmentResponse> call,
                                   Response<ModelPostAssessmentResponse> response) {
                mProgressBar.setVisibility(View.GONE);

                // A response with a body opens the result screen with the server's scores and this
                // quiz's ids and flags, then closes the quiz so back does not return to it.
                if (response.body() != null) {
                    final ModelPostAssessmentResponse modelPostAssessmentResponse = response.body();

                    Intent intent = new Intent(AssessmentActivity.this,
                            AssessmentResultActivity.class);

                    intent.putExtra("assessmentResult", modelPostAssessmentResponse.getAssessmentResult());
                    intent.putExtra("postAssessmentStatus", modelPostAssessmentResponse.getPostAssessmentStatus());
                    intent.putExtra("marksObtained", modelPostAssessmentResponse.getMarksObtained());
                    intent.putExtra("totalMarks", modelPostAssessmentResponse.getTotalMarks());
                    // Passes one less than the received value: 3 becomes 2.
                    intent.putExtra("attempts", attempts - 1);
                    intent.putExtra("IsAdaptive", false);
                    intent.putExtra("courseID", courseId);
                    intent.putExtra("ModuleID", moduleId);
                    intent.putExtra("assessmentConfigurationID", assessmentConfigId);
                    intent.putExtra("IsPreAssessment", isPreAssessment);
                    intent.putExtra("IsContentAssessment", isContentAssessment);

                    startActivity(intent);

                    finish();

                } else {
                    // An empty body, such as from an error status, shows the error dialog, whose
                    // OK closes the quiz.
                    showSubmitErrorDialog();
                }
            }

            @Override
            public void onFailure(Call<ModelPostAssessmentResponse> call, Throwable t) {
                // On a network failure the error is only logged; the quiz stays open and can be
                // submitted again.
                mProgressBar.setVisibility(View.GONE);
                DebugLog.logException((Exception) t);
            }
        });
    }

    /**
     * This renders the adaptive question at currentIndex as "number/count"; index 2 of 5 shows "3/5".
     * Exceptions are logged and not rethrown.
     */
    private void showAdaptiveQuestion() {
        try {
            ModelAdaptiveQuestion model = adaptiveQuestions.get(currentIndex);

            int questionNumber = currentIndex + 1;
            int questionCount = adaptiveQuestions.size();

            mQuestionNumber.setText(questionNumber + "/" + questionCount);
            mQuestionText.setText(model.getQuestionText());


            // Options are cached on the first visit only, so returning to a question reuses the
            // same list objects and keeps the earlier selections.
            if (!adaptiveOptionsByQuestion.containsKey(model.getId()))
                adaptiveOptionsByQuestion.put(model.getId(), model.getaPIassessmentOptions());

            AdaptiveOptionsAdapter adapter = new AdaptiveOptionsAdapter(model.getId());
            mListOptions.setAdapter(adapter);

            mProgressBar.setVisibility(View.GONE);

            // Four navigation states: a single question disables both arrows and shows submit;
            // otherwise index 0 is first, the last index shows submit, and the rest are middle.
            // With 5 questions, index 0 is first, 4 is last and 2 is middle.
            if (adaptiveQuestions.size() == 1) {
                isFirstQuestion = true;
                isLastQuestion = true;

                mButtonPrev.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_prev_disabled));
                mButtonNext.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_next_disabled));

                mButtonSubmit.setVisibility(View.VISIBLE);
            } else if (currentIndex == 0) {
                isFirstQuestion = true;
                isLastQuestion = false;

                mButtonPrev.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_prev_disabled));
                mButtonNext.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_next_enabled));

                mButtonSubmit.setVisibility(View.INVISIBLE);
            } else if (currentIndex == (adaptiveQuestions.size() - 1)) {
                isFirstQuestion = false;
                isLastQuestion = true;

                mButtonPrev.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_prev_enabled));
                mButtonNext.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_next_disabled));

                mButtonSubmit.setVisibility(View.VISIBLE);
            } else {
                isFirstQuestion = false;
                isLastQuestion = false;

                mButtonPrev.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_prev_enabled));
                mButtonNext.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_next_enabled));

                mButtonSubmit.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
    }

    /**
     * This renders the question at currentIndex and lays out media by content type. The counter
     * reads "number/count" as on the adaptive path.
     */
    private void showQuestion() {
        try {
            ModelAssessmentQuestions model = questions.get(currentIndex);

            int questionNumber = currentIndex + 1;
            int questionCount = questions.size();

            mQuestionNumber.setText(questionNumber + "/" + questionCount);

            String contentType = model.getContentType();

            String section = model.getSection();
            String questionText = model.getQuestionText();
            String replaceq2 = questionText.replaceAll("\\\\", "%5C");
            // Stored for the media listeners in onCreate, which add it to the base URL when
            // tapped.
            contentPath = model.getContentPath();


            // Returns to the options layout before branching, so a text box left visible by an
            // earlier subjective question does not carry over to other question types; only the
            // subjective branch hides the list again.
            subjectiveAssessment.setVisibility(View.GONE);
            subjectivecountassessment.setVisibility(View.GONE);
            mListOptions.setVisibility(View.VISIBLE);
            // The objective layout needs both contentType and section to be "objective". A
            // question with contentType "objective" but section "subjective" falls through to the
            // next test and gets the text box.
            if (contentType != null && (contentType.equalsIgnoreCase("objective") && section != null && section.equalsIgnoreCase("objective"))) {
                mLayoutMediaContent.setVisibility(View.GONE);

                mQuestionText.setText(questionText);

                subjectiveAssessment.setVisibility(View.GONE);
                subjectivecountassessment.setVisibility(View.GONE);
                mListOptions.setVisibility(View.VISIBLE);
            } else if ((contentType != null && contentType.equalsIgnoreCase("subjective") || (section != null && section.equalsIgnoreCase("subjective")))) {
                // Chosen when either contentType or section is "subjective"; the options list is
                // emptied and hidden, and the text box is shown.
                mLayoutMediaContent.setVisibility(View.GONE);
                subjectiveAssessment.setVisibility(View.VISIBLE);
                subjectivecountassessment.setVisibility(View.VISIBLE);
                mListOptions.setAdapter(null);
                mListOptions.setVisibility(View.GONE);
                currentQuestionId = model.getId();
                mQuestionText.setText(questionText);
                // Restores the saved answer, or "" for a new question; setText triggers the
                // watcher, so even an untouched question gets an entry in subjectiveAnswers.
                subjectiveAssessment.setText(subjectiveAnswers.containsKey(model.getId()) ? subjectiveAnswers.get(model.getId()) : "");

            } else if (contentType != null && (contentType.equalsIgnoreCase("ImageText") || contentType.equalsIgnoreCase("Image"))) {
                // Image questions show the picture and hide the play button and video view.
                imageQuestion.setVisibility(View.VISIBLE);
                mLayoutMediaContent.setVisibility(View.VISIBLE);

                mImgPlayAudioVideo.setVisibility(View.GONE);
                mVideoQuestionView.setVisibility(View.GONE);

                mQuestionText.setText(questionText);

                // Glide shows the placeholder while loading and the audio icon if the download
                // fails.
                RequestOptions requestOptions = new RequestOptions()
                        .error(R.mipmap.ic_audio_media)
                        .placeholder(R.mipmap.placeholder);

                RequestBuilder<Drawable> requestBuilder = Glide.with(AssessmentActivity.this).load(RetrofitProvider.baseUrl + contentPath);
                requestBuilder.apply(requestOptions);
                requestBuilder.into(imageQuestion);
            } else if (contentType != null && contentType.equalsIgnoreCase("TextAudio")) {
                // Audio questions show a static audio icon with a play button; the sound plays
                // only in the viewer opened by that button.
                mLayoutMediaContent.setVisibility(View.VISIBLE);
                mVideoQuestionView.setVisibility(View.GONE);

                Glide.with(AssessmentActivity.this)
                        .load(R.mipmap.ic_audio_media)
                        .into(imageQuestion);

                imageQuestion.setVisibility(View.VISIBLE);
                mImgPlayAudioVideo.setVisibility(View.VISIBLE);

                isAudioContent = true;
                mQuestionText.setText(questionText);


            } else if (contentType != null && contentType.equalsIgnoreCase("TextVideo")) {
                // Video questions show the inline video view and the play button, which opens the
                // full viewer with type "video".
                mLayoutMediaContent.setVisibility(View.VISIBLE);
                imageQuestion.setVisibility(View.GONE);

                mImgPlayAudioVideo.setVisibility(View.VISIBLE);
                mVideoQuestionView.setVisibility(View.VISIBLE);

                isAudioContent = false;
                mQuestionText.setText(questionText);


                mVideoQuestionView.setVideoPath(RetrofitProvider.baseUrl + contentPath);
                mVideoQuestionView.seekTo(5);
            } else {
                // Any other or missing content type is shown as plain text with no media area.
                mLayoutMediaContent.setVisibility(View.GONE);

                mQuestionNumber.setText(questionNumber + "/" + questionCount);

                mQuestionText.setText(questionText);
            }

            mProgressBar.setVisibility(View.GONE);

            // Every question type gets a cache entry here, including subjective ones, so
            // submitObjectiveAnswers treats any visited question as cached.
            if (!optionsByQuestion.containsKey(model.getId()))
                optionsByQuestion.put(model.getId(), model.getOptionsList());

            // A new adapter per question, because each adapter is tied to one question id's list.
            ObjectiveOptionsAdapter adapter = new ObjectiveOptionsAdapter(model.getId());
            mListOptions.setAdapter(adapter);

            // The same four-way navigation state as the adaptive path; with 10 questions, submit
            // appears only at index 9.
            if (questions.size() == 1) {
                isFirstQuestion = true;
                isLastQuestion = true;

                mButtonPrev.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_prev_disabled));
                mButtonNext.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_next_disabled));

                mButtonSubmit.setVisibility(View.VISIBLE);
            } else if (currentIndex == 0) {
                isFirstQuestion = true;
                isLastQuestion = false;

                mButtonPrev.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_prev_disabled));
                mButtonNext.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_next_enabled));

                mButtonSubmit.setVisibility(View.INVISIBLE);
            } else if (currentIndex == (questions.size() - 1)) {
                isFirstQuestion = false;
                isLastQuestion = true;

                mButtonPrev.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_prev_enabled));
                mButtonNext.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_next_disabled));

                mButtonSubmit.setVisibility(View.VISIBLE);
            } else {
                isFirstQuestion = false;
                isLastQuestion = false;

                mButtonPrev.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_prev_enabled));
                mButtonNext.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_next_enabled));

                mButtonSubmit.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            // On any exception the progress bar is hidden and the error is logged; changes already
            // made to the views stay as they are.
            mProgressBar.setVisibility(View.GONE);
            DebugLog.logException(ex);
        }
    }

    /**
     * Shown when the server returns no body; its OK closes the quiz without opening a result
     * screen.
     */
    private void showSubmitErrorDialog() {
        ModelAlertDialog alertModel = new ModelAlertDialog();
        alertModel.setSuccess(false);
        alertModel.setInfo(false);
        alertModel.setAlertTitle(getResources().getString(R.string.errorTitle));
        alertModel.setAlertMsg(getResources().getString(R.string.msg_unabletosubmitAssement));
        alertModel.setPositiveEnabled(true);
        alertModel.setNegativeEnabled(false);
        alertModel.setNeutralEnabled(false);
        alertModel.setTextPositiveBtn(getResources().getString(R.string.ok));

        final CustomAlertDialog dialog = new CustomAlertDialog(AssessmentActivity.this, alertModel);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    private void handleCountdownBroadcast(Intent intent) {
        // Broadcasts without extras are ignored.
        if (intent.getExtras() != null) {
            // The presence of the "isFinished" key alone, whatever its value, marks time as over
            // and submits the answers.
            if (intent.hasExtra("isFinished")) {
                Toast toast = Toast.makeText(this, getResources().getString(R.string.timeExhausted), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                if (!isAdaptiveLearning)
                    submitObjectiveAnswers();
                else {
                    if (isAdaptiveLearning)
                        submitAdaptiveAnswers();
                }

            } else {
                // Remaining milliseconds; a missing value reads as 0 and shows 00:00:00.
                long millisUntilFinished = intent.getLongExtra("countdown", 0);

                // Hours are not reduced, but minutes and seconds are taken modulo 60. Example:
                // 3,725,000 ms gives 01:02:05, and 90,000,000 ms gives 25:00:00.
                mQuestionTime.setText(String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1)));
            }
        }
    }

    /**
     * Loads the adaptive questions for the course alone; the module and configuration ids are not
     * sent.
     */
    private void fetchAdaptiveQuestions() {
        Call<List<ModelAdaptiveQuestion>> qcall =
                apiService.getAdaptiveQuestion(authorization, courseId);

        qcall.enqueue(new Callback<List<ModelAdaptiveQuestion>>() {
            @Override
            public void onResponse(Call<List<ModelAdaptiveQuestion>> call,
                                   Response<List<ModelAdaptiveQuestion>> response) {
                mProgressBar.setVisibility(View.GONE);
                if (response.body() != null) {
                    // Shows the first question, because currentIndex is still 0, and only then
                    // starts the timer.
                    adaptiveQuestions = response.body();

                    showAdaptiveQuestion();

                    CountdownTimerService.timerFinished = false;

                    Intent intent = new Intent(AssessmentActivity.this, CountdownTimerService.class);
                    // Converts minutes to milliseconds in int arithmetic: 45 minutes becomes
                    // 2,700,000.
                    intent.putExtra("timeInMillis", durationMinutes * 60 * 1000);

                    startService(intent);
                }
            }

            @Override
            public void onFailure(Call<List<ModelAdaptiveQuestion>> call, Throwable t) {
                // Any failure shows the no-internet message and closes the quiz.
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(AssessmentActivity.this, getResources().getString(R.string.noInternet), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Loads the non-adaptive questions using the course, module and configuration ids and the
     * three mode flags.
     */
    private void fetchAssessmentQuestions(String assessmentConfigId) {
        Call<List<ModelAssessmentQuestions>>call_assessment=
                apiService.getAssessmentQuestions(authorization,courseId, moduleId, assessmentConfigId,isPreAssessment, isContentAssessment, isAdaptiveLearning);
        call_assessment.enqueue(new Callback<List<ModelAssessmentQuestions>>() {
            @Override
            public void onResponse(Call<List<ModelAssessmentQuestions>> call,
                                   Response<List<ModelAssessmentQuestions>> response) {


                try {

                    if (response.body() != null) {
                        // Shows question 1 and then starts the countdown, so the clock begins when
                        // content first appears.
                        questions = response.body();

                        showQuestion();

                        CountdownTimerService.timerFinished = false;

                        Intent intent = new Intent(AssessmentActivity.this, CountdownTimerService.class);
                        // The same conversion as the adaptive path: 30 minutes becomes 1,800,000
                        // ms.
                        intent.putExtra("timeInMillis", durationMinutes * 60 * 1000);
                        // On API 26 and later the service is started with startForegroundService;
                        // older versions use startService.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            startForegroundService(intent);
                        else
                            startService(intent);


                    }
                } catch (Exception ex) {
                    // Exceptions thrown while showing the questions or starting the service are
                    // printed, and the screen stays as it is.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<ModelAssessmentQuestions>> call, Throwable t) {
                // Any failure, not just a lost connection, shows the no-internet message and
                // closes the quiz.
                Toast.makeText(AssessmentActivity.this, getResources().getString(R.string.noInternet), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    private void submitAdaptiveAssessment(ModelSubmitAdaptiveAssessment modelSubmitAssessment) {
        // Adaptive answers are sent with section "objective" as well.
        modelSubmitAssessment.setSection("objective");

        Call<ModelPostAssessmentResponse> objcall = apiService.postAdaptiveQuestionOption(authorization, modelSubmitAssessment);
        objcall.enqueue(new Callback<ModelPostAssessmentResponse>() {
            @Override
            public void onResponse(Call<ModelPostAssessmentResponse> call,
                                   Response<ModelPostAssessmentResponse> response) {
                mProgressBar.setVisibility(View.GONE);

                // A body opens the result screen with IsAdaptive true; an empty body only hides
                // the progress bar, and the user stays on the quiz.
                if (response.body() != null) {
                    final ModelPostAssessmentResponse modelPostAssessmentResponse = response.body();

                    Intent intent = new Intent(AssessmentActivity.this,
                            AssessmentResultActivity.class);

                    intent.putExtra("assessmentResult", modelPostAssessmentResponse.getAssessmentResult());
                    intent.putExtra("postAssessmentStatus", modelPostAssessmentResponse.getPostAssessmentStatus());
                    intent.putExtra("marksObtained", modelPostAssessmentResponse.getMarksObtained());
                    intent.putExtra("totalMarks", modelPostAssessmentResponse.getTotalMarks());
                    intent.putExtra("attempts", attempts - 1);
                    intent.putExtra("IsAdaptive", true);
                    intent.putExtra("courseID", courseId);
                    intent.putExtra("ModuleID", moduleId);
                    intent.putExtra("assessmentConfigurationID", assessmentConfigId);
                    intent.putExtra("IsPreAssessment", isPreAssessment);
                    intent.putExtra("IsContentAssessment", isContentAssessment);

                    startActivity(intent);

                    finish();
                }
            }

            @Override
            public void onFailure(Call<ModelPostAssessmentResponse> call, Throwable t) {
                // Failures are not reported; the screen stays open so the user can submit again.
                mProgressBar.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Builds one entry per adaptive question in list order and posts them; exceptions are printed
     * and nothing is sent.
     */
    public void submitAdaptiveAnswers() {
        try {
            ModelSubmitAdaptiveAssessment modelSubmitAssessment = new ModelSubmitAdaptiveAssessment();
            List<ModelSubmitAdaptiveOption> modelSubmitQuestionOptions = new ArrayList<>();
            for (int i = 0; i < adaptiveQuestions.size(); i++) {
                ModelAdaptiveQuestion question = adaptiveQuestions.get(i);
                ModelSubmitAdaptiveOption modelSubmitQuestionOption = new ModelSubmitAdaptiveOption();
                // Only visited questions fill in the id, type, course, module and selected ids; a
                // question never shown still adds an entry with none of these set.
                if (adaptiveOptionsByQuestion.containsKey(question.getId())) {
                    modelSubmitQuestionOption.setReferenceQuestionID(question.getId());
                    modelSubmitQuestionOption.setOptionType(question.getOptionType());
                    modelSubmitQuestionOption.setCourseId(question.getCourseId());
                    modelSubmitQuestionOption.setModuleId(question.getModuleId());

                    // Collects the ids of selected options; if options 31 and 33 of three are
                    // ticked, the list is [31, 33].
                    List<ModelAdaptiveOption> modelAdaptiveOptions = adaptiveOptionsByQuestion.get(question.getId());
                    List<Integer> aid = new ArrayList<>();
                    for (int j = 0; j < modelAdaptiveOptions.size(); j++) {
                        ModelAdaptiveOption option = modelAdaptiveOptions.get(j);
                        if (option.isSelected()) {
                            aid.add(option.getAssessmentOptionID());
                        }
                    }
                    modelSubmitQuestionOption.setOptionAnswerId(aid);
                }
                modelSubmitQuestionOptions.add(modelSubmitQuestionOption);
            }

            modelSubmitAssessment.setaPIPostQuestionDetails(modelSubmitQuestionOptions);
            DebugLog.logError("adaptive submit", "exxex");
            submitAdaptiveAssessment(modelSubmitAssessment);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the payload for non-adaptive questions: one entry per question, in list order,
     * holding the selected option ids and any typed answer.
     */
    public void submitObjectiveAnswers() {
        try {

            ModelSubmitAssessment modelSubmitAssessment = new ModelSubmitAssessment();
            // Integer.parseInt throws NumberFormatException on a non-numeric extra; the catch at
            // the end prints it, and nothing is submitted.
            modelSubmitAssessment.setAssessmentSheetConfigID(Integer.parseInt(assessmentConfigId));
            modelSubmitAssessment.setCourseID(Integer.parseInt(courseId));
            modelSubmitAssessment.setModuleID(Integer.parseInt(moduleId));
            // Left empty here because submitObjectiveAssessment sets "objective" before posting.
            modelSubmitAssessment.setSection("");
            modelSubmitAssessment.setPreAssessment(isPreAssessment);
            modelSubmitAssessment.setAdaptiveLearning(isAdaptiveLearning);
            modelSubmitAssessment.setContentAssessment(isContentAssessment);
            modelSubmitAssessment.setEvaluationBySME(false);
            List<ModelSubmitAssessmentOptions> modelSubmitQuestionOptions = new ArrayList<>();
            for (int i = 0; i < questions.size(); i++) {
                ModelAssessmentQuestions question = questions.get(i);
                ModelSubmitAssessmentOptions modelSubmitQuestionOption = new ModelSubmitAssessmentOptions();
                List<Integer> aid = new ArrayList<>();
                // A visited question sends the ids of its selected options. For a question whose
                // options 21, 22 and 23 have 21 and 23 selected, the list is [21, 23].
                if (optionsByQuestion.containsKey(question.getId())) {
                    modelSubmitQuestionOption.setReferenceQuestionID(question.getId());
                    modelSubmitQuestionOption.setOptionType(question.getOptionType());

                    List<ModelOptions> modelAdaptiveOptions = optionsByQuestion.get(question.getId());

                    for (int j = 0; j < modelAdaptiveOptions.size(); j++) {
                        ModelOptions option = modelAdaptiveOptions.get(j);
                        if (option.isSelected()) {
                            aid.add(option.getAssessmentOptionID());

                        }

                    }
                    modelSubmitQuestionOption.setOptionAnswerId(aid);


                    // Attaches the typed answer whose key equals this question's id; map keys are
                    // unique, so at most one entry matches.
                    for (Map.Entry<Integer, String> entry : subjectiveAnswers.entrySet()) {
                        int id = entry.getKey();
                        String ans = entry.getValue();
                        if (id == question.getId()) {
                            modelSubmitQuestionOption.setSelectedAnswer(ans);
                        }
                    }
                } else {
                    // Questions never shown are still reported, with an empty id list, so the
                    // payload has an entry for every question.
                    modelSubmitQuestionOption.setReferenceQuestionID(question.getId());
                    modelSubmitQuestionOption.setOptionType(question.getOptionType());
                    modelSubmitQuestionOption.setOptionAnswerId(aid);


                    for (Map.Entry<Integer, String> entry : subjectiveAnswers.entrySet()) {
                        int id = entry.getKey();
                        String ans = entry.getValue();
                        if (id == question.getId()) {
                            modelSubmitQuestionOption.setSelectedAnswer(ans);
                        }
                    }
                }
                modelSubmitQuestionOptions.add(modelSubmitQuestionOption);
            }

            modelSubmitAssessment.setaPIPostQuestionDetails(modelSubmitQuestionOptions);
            DebugLog.logError("xex", "exxex");
            // Sends the payload; the network callbacks decide between the result screen and the
            // error dialog.
            submitObjectiveAssessment(modelSubmitAssessment);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * List adapter for one adaptive question's options. It wraps the list stored in
     * adaptiveOptionsByQuestion, not a copy, so the selections made here are the ones
     * submitAdaptiveAnswers reads.
     */
    private class AdaptiveOptionsAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        List<ModelAdaptiveOption> options;

        public AdaptiveOptionsAdapter(int qid) {
            // Looked up once at construction; showAdaptiveQuestion puts the entry in the map
            // before it creates the adapter.
            options = adaptiveOptionsByQuestion.get(qid);
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row already carries its holder in the tag, so the views are looked up
            // only when a row is first inflated.
            AdaptiveOptionHolder holder = new AdaptiveOptionHolder();
            if (view == null) {
                view = this.layoutInflater.inflate(R.layout.item_options, parent, false);
                holder.checkBox = view.findViewById(R.id.checkOption);
                holder.radioButton = view.findViewById(R.id.radioOption);
                holder.cardView = view.findViewById(R.id.cardContainer);

                view.setTag(holder);
            } else {
                holder = (AdaptiveOptionHolder) view.getTag();
            }

            // Reads the question at currentIndex; this matches the adapter's list because a new
            // adapter is set every time the question changes.
            ModelAdaptiveQuestion question = adaptiveQuestions.get(currentIndex);
            ModelAdaptiveOption option = options.get(position);

            // "SingleSelection" (any case) shows radio buttons; any other option type shows
            // checkboxes.
            if (question.getOptionType().equalsIgnoreCase("SingleSelection")) {
                holder.checkBox.setVisibility(View.GONE);
                holder.radioButton.setVisibility(View.VISIBLE);

                holder.radioButton.setText(option.getOptionText());
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.radioButton.setVisibility(View.GONE);

                holder.checkBox.setText(option.getOptionText());
            }

            // Both controls get the model's state, so whichever one is visible matches isSelected.
            if (option.isSelected()) {
                holder.checkBox.setChecked(true);
                holder.radioButton.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
                holder.radioButton.setChecked(false);
            }

            // Radio clicks update the model only; the redraw at the end then sets the checked
            // states.
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ModelAdaptiveOption selectedOption = options.get(position);
                    // In single selection the tapped row becomes the only selected option: with
                    // four options and position 2 tapped, index 2 is set and indexes 0, 1 and 3
                    // are cleared.
                    if (question.getOptionType().equalsIgnoreCase("SingleSelection")) {
                        for (int i = 0; i < options.size(); i++) {
                            ModelAdaptiveOption o = options.get(i);
                            if (i == position) {
                                o.setSelected(true);
                            } else {
                                o.setSelected(false);
                            }
                            options.remove(i);
                            options.add(i, o);
                        }
                    } else {
                        // In multiple selection a tap flips only the tapped option, leaving the
                        // others as they were.
                        if (selectedOption.isSelected()) {
                            selectedOption.setSelected(false);
                        } else {
                            selectedOption.setSelected(true);
                        }
                        options.remove(position);
                        options.add(position, selectedOption);
                    }
                    // Redraws every row so the radios cleared in the model also appear unchecked.
                    notifyDataSetChanged();
                }
            });

            // Checkbox clicks run the same logic as radio clicks, so the result depends on the
            // question's option type, not on which control was tapped.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ModelAdaptiveOption selectedOption = options.get(position);
                    if (question.getOptionType().equalsIgnoreCase("SingleSelection")) {
                        for (int i = 0; i < options.size(); i++) {
                            ModelAdaptiveOption o = options.get(i);
                            if (i == position) {
                                o.setSelected(true);
                            } else {
                                o.setSelected(false);
                            }
                            options.remove(i);
                            options.add(i, o);
                        }
                    } else {
                        if (selectedOption.isSelected()) {
                            selectedOption.setSelected(false);
                        } else {
                            selectedOption.setSelected(true);
                        }
                        options.remove(position);
                        options.add(position, selectedOption);
                    }
                    notifyDataSetChanged();
                }
            });

            return view;
        }

        /**
         * Caches the row's views; the card container is looked up but never changed here.
         */
        private class AdaptiveOptionHolder {
            private AppCompatCheckBox checkBox;
            private AppCompatRadioButton radioButton;
            private CardView cardView;
        }
    }


    /**
     * List adapter for one non-adaptive question. Its selection logic matches the adaptive
     * adapter, but an option may show a picture in place of its text.
     */
    private class ObjectiveOptionsAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        List<ModelOptions> options;

        public ObjectiveOptionsAdapter(int qid) {
            // Wraps the list stored in optionsByQuestion, so submitObjectiveAnswers sees the
            // selections made here.
            options = optionsByQuestion.get(qid);
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ObjectiveOptionHolder holder = new ObjectiveOptionHolder();
            if (view == null) {
                view = this.layoutInflater.inflate(R.layout.item_options, parent, false);
                holder.checkBox = view.findViewById(R.id.checkOption);
                holder.radioButton = view.findViewById(R.id.radioOption);
                holder.cardView = view.findViewById(R.id.cardContainer);
                holder.imageView = view.findViewById(R.id.imgQueOption);
                view.setTag(holder);
            } else {
                holder = (ObjectiveOptionHolder) view.getTag();
            }

            // The question comes from currentIndex; showQuestion sets a new adapter each time, so
            // it matches this list.
            ModelAssessmentQuestions question = questions.get(currentIndex);
            final ModelOptions option = options.get(position);

            if (question.getOptionType().equalsIgnoreCase("SingleSelection")) {
                holder.checkBox.setVisibility(View.GONE);
                holder.radioButton.setVisibility(View.VISIBLE);
                // An option with a null or empty content path shows its text; otherwise the image
                // is loaded from the server and the radio label is blanked.
                if (option.getOptionContentPath() == null || option.getOptionContentPath().isEmpty()) {
                    holder.imageView.setVisibility(View.GONE);
                    holder.radioButton.setText(option.getOptionText());
                } else {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.radioButton.setText("");
                    Glide.with(AssessmentActivity.this).load(RetrofitProvider.baseUrl + option.getOptionContentPath()).into(holder.imageView);
                }

            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.radioButton.setVisibility(View.GONE);

                // The checkbox layout follows the same text-or-image rule; in the image case the
                // checkbox label is blanked.
                if (option.getOptionContentPath() == null || option.getOptionContentPath().isEmpty()) {
                    holder.imageView.setVisibility(View.GONE);
                    holder.checkBox.setText(option.getOptionText());
                    holder.radioButton.setText(option.getOptionText());
                } else {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.checkBox.setText("");
                    Glide.with(AssessmentActivity.this).load(RetrofitProvider.baseUrl + option.getOptionContentPath()).into(holder.imageView);
                }
            }

            // Both controls mirror the model so the visible one is correct after any redraw.
            if (option.isSelected()) {
                holder.checkBox.setChecked(true);
                holder.radioButton.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
                holder.radioButton.setChecked(false);
            }

            // Radio tap: single selection keeps only this option selected, multiple selection
            // toggles it, and then every row is redrawn.
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ModelOptions selectedOption = options.get(position);
                    if (question.getOptionType().equalsIgnoreCase("SingleSelection")) {
                        for (int i = 0; i < options.size(); i++) {
                            ModelOptions o = options.get(i);
                            if (i == position) {
                                o.setSelected(true);
                            } else {
                                o.setSelected(false);
                            }
                            options.remove(i);
                            options.add(i, o);
                        }
                    } else {
                        if (selectedOption.isSelected()) {
                            selectedOption.setSelected(false);
                        } else {
                            selectedOption.setSelected(true);
                        }
                        options.remove(position);
                        options.add(position, selectedOption);
                    }
                    notifyDataSetChanged();
                }
            });

            // Checkbox tap uses the same rules as the radio tap, based on the question's option
            // type.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModelOptions selectedOption = options.get(position);
                    if (question.getOptionType().equalsIgnoreCase("SingleSelection")) {
                        for (int i = 0; i < options.size(); i++) {
                            ModelOptions o = options.get(i);
                            if (i == position) {
                                o.setSelected(true);
                            } else {
                                o.setSelected(false);
                            }
                            options.remove(i);
                            options.add(i, o);
                        }
                    } else {
                        if (selectedOption.isSelected()) {
                            selectedOption.setSelected(false);
                        } else {
                            selectedOption.setSelected(true);
                        }
                        options.remove(position);
                        options.add(position, selectedOption);
                    }
                    notifyDataSetChanged();
                }
            });
            // Tapping an option's picture opens the image viewer. The path is the literal prefix
            // followed by the option's content path, not RetrofitProvider.baseUrl.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AssessmentActivity.this, OpenMediaActivity.class);
                    intent.putExtra("OnLinePath", "AZURE" + option.getOptionContentPath());
                    intent.putExtra("Type", "image");
                    intent.putExtra("IsOnline", true);
                    startActivity(intent);
                }
            });

            return view;
        }

        /**
         * Row views kept in the tag, including the picture view that only this adapter uses.
         */
        private class ObjectiveOptionHolder {
            private AppCompatCheckBox checkBox;
            private AppCompatRadioButton radioButton;
            private CardView cardView;
            private AppCompatImageView imageView;
        }
    }
}

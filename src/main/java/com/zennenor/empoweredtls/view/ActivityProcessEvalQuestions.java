/*
 * Runs a guided process evaluation: it loads the questions from the server, shows them one at a
 * time grouped under section tabs, records option choices, review notes, subjective text and
 * not-applicable skips, keeps a running score, and posts the result. onCreate reads the intent
 * extras, builds the API client and auth header, and starts the transaction-id and question
 * requests. The question callback numbers every question, sizes the per-question score arrays,
 * builds the tabs and the section map, and shows the first question. Prev and Next move
 * currentIndex within the current section and cross tabs at the section edges. Submit builds the
 * request from optionsMap and the answer maps, then opens the preview screen once the post
 * succeeds.
 */
package com.zennenor.empoweredtls.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelEvalOptions;
import com.zennenor.empoweredtls.model.ModelEvalQuesMaster;
import com.zennenor.empoweredtls.model.ModelEvaluationPreview;
import com.zennenor.empoweredtls.model.ModelPostEvalResponse;
import com.zennenor.empoweredtls.model.ModelPreviewQnA;
import com.zennenor.empoweredtls.model.ModelProcessEvalInfo;
import com.zennenor.empoweredtls.model.ModelSubmitEvaluation;
import com.zennenor.empoweredtls.model.ModelSubmitEvaluationOption;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityProcessEvalQuestions extends AppCompatActivity {

    /**
     * Tag passed to every DebugLog call in this activity.
     */
    private static final String TAG = "ActivityProcessEvalQuestions";

    /**
     * Not bound by ButterKnife; onCreate looks it up by id, and setupTabs fills it with one tab
     * per distinct section.
     */
    TabLayout tabLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.textQuestionMarks)
    AppCompatTextView textQuestionMarks;
    @BindView(R.id.textQuestionTotalMarks)
    AppCompatTextView textQuestionTotalMarks;
    @BindView(R.id.subjectivecountassessment)
    AppCompatTextView subjectivecountassessment;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.layoutQueDetails)
    RelativeLayout layoutQueDetails;
    @BindView(R.id.subjectiveAnswer)
    AppCompatEditText subjectiveAnswer;
    private EvalPagerAdapter pagerAdapter;
    @BindView(R.id.mQuestionNumber)
    AppCompatTextView mQuestionNumber;
    @BindView(R.id.mQuestionText)
    AppCompatTextView mQuestionText;
    @BindView(R.id.buttonNA)
    AppCompatButton buttonNA;
    @BindView(R.id.editReview)
    EditText editReview;
    @BindView(R.id.layoutOptions)
    LinearLayout layoutOptions;
    @BindView(R.id.layoutListContainer)
    RelativeLayout layoutListContainer;
    @BindView(R.id.mListOptions)
    ListView mListOptions;
    @BindView(R.id.mButtonPrev)
    AppCompatImageView mButtonPrev;
    @BindView(R.id.mButtonNext)
    AppCompatImageView mButtonNext;
    @BindView(R.id.mButtonSubmit)
    AppCompatButton mButtonSubmit;
    @BindView(R.id.containerProcessEval)
    ViewPager mViewPager;

    /**
     * Spinner shown while the question list is being fetched; it is not cancelable, so the screen
     * stays blocked until the response or failure callback dismisses it.
     */
    private ProgressDialog loadingDialog;
    /**
     * Sum of the marks of every loaded question, added up once after loading; each not-applicable
     * skip subtracts that question's marks. It is the denominator of the percentage in
     * submitEvaluation.
     */
    private int totalQuestionMarks;
    /**
     * Built in onCreate as the token type, a space, and the access token, and sent with every API
     * call.
     */
    private String authToken = "";
    private APIInterface apiInterface;
    /**
     * Index of the section being shown. It is used both as the tab position and as the position in
     * sectionMap's key order, so the tab order and the section-map order must match.
     */
    private int currentTab = 0;

    /**
     * Question id to subjective text. The subjectiveAnswer watcher writes it, showQuestion reads
     * it back when a subjective question is shown again, and submission and preview copy it out.
     */
    private LinkedHashMap<Integer, String> subjectiveAnswerMap = new LinkedHashMap<>();
    /**
     * Question id to review note. The editReview watcher writes the full text on every change,
     * keyed by whatever id is in the field's tag at that moment.
     */
    private LinkedHashMap<Integer, String> reviewAnswerMap = new LinkedHashMap<>();

    /**
     * Position inside the current section's list, not inside the full question list; 0 is the
     * first question of the current tab.
     */
    private int currentIndex = 0;
    /**
     * Set only by showQuestion; the Prev and Next click handlers do nothing while the matching
     * flag is true.
     */
    private boolean isFirstQuestion = false;
    private boolean isLastQuestion = false;
    /**
     * Every category maps to the same full question list; groupByCategory later filters each entry
     * down to its own category.
     */
    private LinkedHashMap<String, List<ModelEvalQuesMaster>> categoryMap = new LinkedHashMap<>();
    /**
     * Server list of questions that are still answerable; each not-applicable skip removes one
     * entry, so its size is the number of answers Submit requires.
     */
    private List<ModelEvalQuesMaster> evalQuestions;
    /**
     * Every loaded question in server order; skips never remove entries, so position i matches
     * queIndex i and the per-question arrays.
     */
    private List<ModelEvalQuesMaster> allQuestions;
    private List<ModelEvalQuesMaster> sectionQuestions;
    /**
     * Ids of the questions counted as answered. Selecting a radio option or entering non-blank
     * subjective text adds the id; blanking the subjective text or skipping the question removes
     * it.
     */
    private LinkedHashMap<Integer, Boolean> attemptedQuestions = new LinkedHashMap<>();
    private String authorName = "";
    private String evalDate = "";
    private String storeName = "";
    private String transactionId = "";
    private String auditType = "";
    /**
     * Sum of questionScores, recomputed in updateTotalMarks after every score change.
     */
    private float obtainedMarks = 0;
    private int branchId = 0;
    /**
     * Number of extreme-violation flags that are set, recomputed by countExtremeViolations.
     */
    private int extremeViolationCount = 0;
    private int supervisorId = 0;
    /**
     * Replaced in loadQuestions by an array with one slot per question; a slot holds 1 when that
     * extreme-violation question was answered with a non-answer option, otherwise 0.
     */
    private int[] extremeViolationFlags = new int[95];
    private int[] violationStates;
    private String auditDoneInPresence = "";
    /**
     * Maps each question's 1-based display number to true; skips remove their number, and
     * showSkippedDialog lists the numbers that are not attempted.
     */
    private LinkedHashMap<Integer, Boolean> questionNumbers;
    /**
     * Ends one past the last question's 1-based number after loading, because of the
     * post-increment in the numbering loop.
     */
    private int lastQuestionNumber;
    private String supervisorName = "";

    /**
     * Score per question, indexed by queIndex; all slots start at 0 and updateScore overwrites one
     * slot per answer, so re-answering never counts twice.
     */
    private float questionScores[];

    /**
     * Question id to its option list, filled the first time a question is shown. The adapter
     * changes selection flags on these lists, so choices survive navigation and submission reads
     * them back from here.
     */
    private LinkedHashMap<Integer, List<ModelEvalOptions>> optionsMap = new LinkedHashMap<>();

    /**
     * Greys out the current question after a not-applicable skip: TYPE_NULL stops the review field
     * from taking typed input, the NA button is disabled and the options are hidden. The
     * background set last is the one that stays.
     */
    private void lockReviewInput() {
        editReview.setInputType(InputType.TYPE_NULL);
        editReview.setBackgroundColor(Color.TRANSPARENT);
        layoutListContainer.setClickable(false);
        editReview.setBackground(getDrawable(R.drawable.subjective_edit));
        buttonNA.setEnabled(false);
        layoutQueDetails.setBackgroundColor(getResources().getColor(R.color.colorLeaderBoardRank));
        editReview.setBackgroundColor(getResources().getColor(R.color.colorLeaderBoardRank));
        mListOptions.setVisibility(View.GONE);
    }

    /**
     * Builds one tab per distinct section name, in first-seen order because of the LinkedHashSet,
     * and gives the pager a page count equal to the number of tabs.
     */
    private void setupTabs() {
        mViewPager = findViewById(R.id.containerProcessEval);
        final LinkedHashSet<String> tabs = new LinkedHashSet<>();
        for (ModelEvalQuesMaster data : evalQuestions) {
            tabs.add(data.getSection());
        }
        List<String> al = new ArrayList<>(tabs);
        for (String name : al) {
            TabLayout t = tabLayout;
            TabLayout.Tab tab = t.newTab();
            tab.setText(name);
            t.addTab(tab);
        }

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        pagerAdapter = new EvalPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        mViewPager.setAdapter(pagerAdapter);
        // The pager-to-tab listener is kept, so moving the pager still moves the tab highlight.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        tabLayout.setVisibility(View.VISIBLE);
        // Removes every tab-selected listener, including the tab-to-pager one added just above, so
        // tab.select() calls from Prev and Next only move the highlight.
        tabLayout.clearOnTabSelectedListeners();

        // Tabs only follow the question navigation, they are not tappable
        for (View vi : tabLayout.getTouchables()) {
            vi.setEnabled(false);
        }
    }

    /**
     * Draws listData.get(currentIndex), the current section's question, and uses idList, the full
     * list, only to look up the skip state by id. Any exception, such as an index out of range, is
     * logged and leaves the screen partly updated; the input list is returned unchanged.
     */
    private List<ModelEvalQuesMaster> showQuestion(List<ModelEvalQuesMaster> listData, List<ModelEvalQuesMaster> idList) {
        try {
            ModelEvalQuesMaster currentQuestion = listData.get(currentIndex);
            // queIndex is 0-based, so the first question shows as 1.
            int quesNo = listData.get(currentIndex).getQueIndex() + 1;
            mQuestionNumber.setText(quesNo + "");
            editReview.clearFocus();
            // The tag must be set before any setText below, because the text watchers use the tag
            // as the key for the answer they store.
            editReview.setTag(listData.get(currentIndex).getId());

            // Finds the current question in the full list by id and locks or unlocks the review
            // input to match its skip flag.
            for (int i = 0; i < idList.size(); i++) {
                DebugLog.logWarning(TAG, "Current Index--> " + listData.get(currentIndex).getId() + "" + "ListIndex--> " + idList.get(i).getId());
                if (listData.get(currentIndex).getId() == idList.get(i).getId()) {
                    if (idList.get(i).isQuestionSkipped()) {
                        lockReviewInput();
                    } else {
                        unlockReviewInput();
                    }
                }
            }

            //Check question type
            String optionType = currentQuestion.getOptionType();
            // Extreme-violation questions show a fixed -10 label instead of their own marks.
            if (optionType != null && optionType.equalsIgnoreCase("SingleSelection")) {
                if (!currentQuestion.getSection().equalsIgnoreCase("Extreme Violation"))
                    mQuestionText.setText(currentQuestion.getQuestionText() + " (Score: " + currentQuestion.getMarks() + ")");
                else
                    mQuestionText.setText(currentQuestion.getQuestionText() + " (Score: " + "-10)");

                mQuestionText.setTag(currentQuestion.getId());
                subjectiveAnswer.setVisibility(View.GONE);
                subjectivecountassessment.setVisibility(View.GONE);
                if (currentQuestion.isQuestionSkipped()) {
                    mListOptions.setVisibility(View.GONE);
                } else {
                    mListOptions.setVisibility(View.VISIBLE);
                }
                editReview.setVisibility(View.VISIBLE);
                // setText fires the editReview watcher, which writes the same text back under the
                // tag set above; a question with no stored note therefore gets an empty string
                // entry.
                if (!reviewAnswerMap.containsKey(listData.get(currentIndex).getId())) {
                    editReview.setText("");
                } else {
                    editReview.setText(reviewAnswerMap.get(currentQuestion.getId()));
                }

            } else if (optionType != null && optionType.equalsIgnoreCase("Subjective")) {
                subjectiveAnswer.setVisibility(View.VISIBLE);
                subjectiveAnswer.setTag(currentQuestion.getId());
                subjectivecountassessment.setVisibility(View.VISIBLE);
                mListOptions.setAdapter(null);
                editReview.setVisibility(View.GONE);
                mListOptions.setVisibility(View.GONE);
                mQuestionText.setText(currentQuestion.getQuestionText());
                // setText here fires the subjective watcher: restored non-blank text marks the
                // question attempted again, while empty text removes it from attemptedQuestions.
                if (!subjectiveAnswerMap.containsKey(currentQuestion.getId())) {
                    subjectiveAnswer.setText("");
                } else {
                    subjectiveAnswer.setText(subjectiveAnswerMap.get(currentQuestion.getId()));
                }
            } else {
                mQuestionNumber.setText(quesNo + "");
                mQuestionText.setText(currentQuestion.getQuestionText());
            }

            //Check if given questions have an option to skip
            buttonNA.setTag(currentQuestion.getId());
            boolean isSkipAllowed = currentQuestion.isAllowNA();
            if (isSkipAllowed) {
                buttonNA.setVisibility(View.VISIBLE);
            } else {
                buttonNA.setVisibility(View.GONE);
            }

            // Caches the server's option list on the first view only, so later views reuse the
            // same list object and its selection flags.
            if (!optionsMap.containsKey(currentQuestion.getId())) {
                optionsMap.put(currentQuestion.getId(), currentQuestion.getEvalOptionList());
            }

            // A new adapter is built on every display; it reads the options for this question id
            // from optionsMap.
            OptionsAdapter optionsAdapter = new OptionsAdapter(listData, currentQuestion.getId());
            mListOptions.setAdapter(optionsAdapter);
            // Holds the global queIndex for the Next handler.
            mButtonNext.setTag(currentQuestion.getQueIndex());
            DebugLog.logWarning(TAG, "Radio Question Index--> " + currentQuestion.getQueIndex());

            // The question whose id equals the number of loaded questions is treated as the last
            // one: with 40 questions, the one with id 40 shows Submit and the next-arrow image
            // switches to the disabled icon.
            if (idList.size() == listData.get(currentIndex).getId()) {
                isFirstQuestion = false;
                isLastQuestion = true;
                mButtonPrev.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_prev_enabled));
                mButtonNext.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_prev_disabled));
                mButtonSubmit.setVisibility(View.VISIBLE);
            } else {

                // The first question of the first tab disables the Prev arrow and hides Submit.
                if (currentIndex == 0 && currentTab == 0) {
                    isFirstQuestion = true;
                    isLastQuestion = false;
                    mButtonPrev.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_prev_disabled));
                    mButtonNext.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_next_enabled));
                    mButtonSubmit.setVisibility(View.INVISIBLE);
                } else if (currentIndex == evalQuestions.size() - 1) {
                    isFirstQuestion = false;
                    isLastQuestion = false;
                    mButtonPrev.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_prev_enabled));
                    mButtonNext.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_next_enabled));
                    mButtonSubmit.setVisibility(View.INVISIBLE);
                } else {
                    isFirstQuestion = false;
                    isLastQuestion = false;
                    mButtonPrev.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_prev_enabled));
                    mButtonNext.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_next_enabled));
                    mButtonSubmit.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        return listData;
    }

    /**
     * Returns a new list holding the entries stored under the tabIndex-th key in the map's
     * iteration order; with keys A and B, tabIndex 1 gives a copy of B's list. An out-of-range
     * index is logged and yields an empty list, while a null map yields null.
     */
    private List<ModelEvalQuesMaster> getSectionQuestions(HashMap<String, List<ModelEvalQuesMaster>> map, int tabIndex) {
        List<ModelEvalQuesMaster> secList = null;
        try {
            List<List<ModelEvalQuesMaster>> categories = new ArrayList<>();
            for (String eachCategory : map.keySet()) {
                categories.add(map.get(eachCategory));
            }
            secList = new ArrayList<>();
            for (int i = 0; i < categories.get(tabIndex).size(); i++) {
                secList.add(categories.get(tabIndex).get(i));
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        return secList;
    }

    private LinkedHashMap<String, List<ModelEvalQuesMaster>> sectionMap;

    /**
     * Rebuilds sectionMap in the category order of the input map. Each category keeps only the
     * questions whose category matches its key, ignoring case; a key with no matching question
     * gets no entry. Because every categoryMap entry holds the full list, the result is
     * per-category lists in server order.
     */
    private void groupByCategory(LinkedHashMap<String, List<ModelEvalQuesMaster>> map) {
        try {
            List<List<ModelEvalQuesMaster>> categories = new ArrayList<>();
            sectionMap = new LinkedHashMap<>();
            for (String eachCategory : map.keySet()) {
                categories.add(map.get(eachCategory));
            }
            List<String> sectionNames = new ArrayList<>(map.keySet());
            for (int i = 0; i < sectionNames.size(); i++) {
                List<ModelEvalQuesMaster> secList = new ArrayList<>();
                String secName = sectionNames.get(i).toString();
                for (int j = 0; j < categories.get(i).size(); j++) {
                    ModelEvalQuesMaster data = categories.get(i).get(j);
                    if (categories.get(i).get(j).getCategory().equalsIgnoreCase(secName)) {
                        secList.add(data);
                        // Putting the same list again under the same key just replaces the entry
                        // with itself.
                        sectionMap.put(secName, secList);
                    }
                }
            }
            DebugLog.logWarning("TAG", "--> " + sectionMap.size());
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * Builds the preview object from the current scores and answers, opens the post-submit screen,
     * and closes this one.
     */
    private void openPostEvalSubmit() {
        try {
            ModelEvaluationPreview preview = new ModelEvaluationPreview();
            List<ModelPreviewQnA> qnAList = new ArrayList<>();
            int totalMarks = 0;

            //Preview total marks
            for (int q = 0; q < evalQuestions.size(); q++) {
                int marks = evalQuestions.get(q).getMarks();
                totalMarks += marks;
            }

            // obtainedMarks is a float, so the division is not truncated: 42 of 50 gives 84.0.
            // With a total of 0 the result is NaN or infinity, and NaN matches no rating branch.
            float percentage = (obtainedMarks / totalMarks) * 100;
            preview.setTotalMarks(String.valueOf(totalMarks));
            preview.setPercentage(String.valueOf(percentage));
            preview.setMarksObtained(String.valueOf(obtainedMarks));
            preview.setEvalDate(evalDate);
            preview.setStoreName(storeName);
            preview.setAuthName(authorName);
            preview.setAuditType(auditType);
            preview.setCountOfExtremeViolation(extremeViolationCount);

            //Set rating
            if (percentage >= 90) {
                preview.setStarRating(5);
            } else if (percentage >= 80 && percentage <= 89.99) {
                preview.setStarRating(4);
            } else if (percentage >= 70 && percentage <= 79.99) {
                preview.setStarRating(3);
            } else if (percentage >= 60 && percentage <= 69.99) {
                preview.setStarRating(2);
            } else if (percentage >= 50 && percentage <= 59.99) {
                preview.setStarRating(1);
            } else if (percentage < 50) {
                preview.setStarRating(0);
            }

            for (int p = 0; p < evalQuestions.size(); p++) {
                ModelEvalQuesMaster question = evalQuestions.get(p);
                ModelPreviewQnA qna = new ModelPreviewQnA();
                qna.setQuestionText(question.getQuestionText());
                qna.setQuestionType(question.getOptionType());
                // Only questions that have been shown carry answers; a question never displayed
                // gets just its text and type.
                if (optionsMap.containsKey(question.getId())) {
                    if (question.getOptionType().equalsIgnoreCase("SingleSelection")) {
                        if (!question.isQuestionSkipped()) {
                            List<ModelEvalOptions> evalOptions = optionsMap.get(question.getId());
                            for (int i = 0; i < evalOptions.size(); i++) {
                                ModelEvalOptions scoreCard = evalOptions.get(i);
                                if (scoreCard.isSelected()) {
                                    qna.setGivenAnswer(scoreCard.getOptionText());
                                }
                            }

                            // The Integer key is unboxed for ==, so this compares id values rather
                            // than object identity.
                            for (Map.Entry<Integer, String> entry : reviewAnswerMap.entrySet()) {
                                Integer key = entry.getKey();
                                String value = entry.getValue();
                                if (key == question.getId()) {
                                    qna.setAnswerReview(value);
                                }
                            }
                        }


                    } else if (question.getOptionType().equalsIgnoreCase("Subjective")) {
                        qna.setAnswerReview("");

                        for (Map.Entry<Integer, String> entry : subjectiveAnswerMap.entrySet()) {
                            Integer key = entry.getKey();
                            String value = entry.getValue();
                            if (key == question.getId()) {
                                qna.setSubjectiveAnswer(value);
                            }
                        }
                    }
                }
                qnAList.add(qna);
            }
            preview.setPreviewQnAList(qnAList);
            DebugLog.logWarning(TAG, "Review Data--> " + new GsonBuilder().create().toJson(preview));

            // finish() removes this screen so the user cannot go back and change a submitted
            // evaluation.
            Intent submitIntent = new Intent(ActivityProcessEvalQuestions.this, ActivityPostEvalSubmit.class);
            submitIntent.putExtra("previewData", preview);
            submitIntent.putExtra("auditDoneInPresence", auditDoneInPresence);
            startActivity(submitIntent);
            finish();
        } catch (Exception e) {
            DebugLog.logException(e);
        }

    }

    /**
     * Undoes lockReviewInput for a question that is not skipped: options are shown again, the
     * review field takes text, and the NA button is enabled.
     */
    private void unlockReviewInput() {
        mListOptions.setVisibility(View.VISIBLE);
        editReview.setInputType(InputType.TYPE_CLASS_TEXT);
        editReview.setBackground(getDrawable(R.drawable.subjective_edit));
        buttonNA.setEnabled(true);
        layoutQueDetails.setBackgroundColor(getResources().getColor(R.color.colorAssessmentButtonBlue));
    }

    /**
     * Wires navigation, skip, submit and the two text watchers. onCreate calls it right after
     * enqueueing the requests; Retrofit runs those callbacks on the main thread later, so the
     * watchers are attached before showQuestion first calls setText.
     */
    private void setListeners() {
        // At the first question of a section it selects the previous tab and jumps to that
        // section's last question; otherwise it steps back one question in the current section.
        mButtonPrev.setOnClickListener(view -> {
            try {
                if (!isFirstQuestion) {
                    if (currentIndex == 0) {
                        tabLayout.getTabAt(--currentTab).select();
                        List<ModelEvalQuesMaster> categories = getSectionQuestions(sectionMap, currentTab);
                        currentIndex = categories.size() - 1;
                        showQuestion(categories, allQuestions);
                    } else {
                        currentIndex--;
                        List<ModelEvalQuesMaster> categories = getSectionQuestions(sectionMap, currentTab);
                        if (currentIndex == categories.size()) {
                            tabLayout.getTabAt(--currentTab).select();
                            categories = getSectionQuestions(sectionMap, currentTab);
                            showQuestion(categories, allQuestions);
                        } else {
                            showQuestion(categories, allQuestions);
                        }

                    }
                }
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        });

        // Steps forward in the current section; stepping past the end selects the next tab and
        // starts that section at index 0. For a section of 5, index 4 plus one equals 5, which
        // moves to the next tab.
        mButtonNext.setOnClickListener(view -> {
            try {
                if (!isLastQuestion) {
                    // The cast fails if no question has been shown yet; the catch below absorbs
                    // it.
                    int nextQueIndex = (int) mButtonNext.getTag();
                    currentIndex++;
                    List<ModelEvalQuesMaster> categories = getSectionQuestions(sectionMap, currentTab);
                    if (currentIndex == categories.size()) {
                        tabLayout.getTabAt(++currentTab).select();
                        currentIndex = 0;
                        categories = getSectionQuestions(sectionMap, currentTab);
                        showQuestion(categories, allQuestions);
                    } else {
                        showQuestion(categories, allQuestions);
                    }

                }
            } catch (Exception e) {
                DebugLog.logException(e);
            }

        });

        buttonNA.setOnClickListener(view -> showSkipConfirmDialog());
        // Stores non-blank subjective text under the question id in the field's tag and marks that
        // question attempted. Blank or whitespace-only text only removes the attempted mark, and
        // the earlier text stays in subjectiveAnswerMap.
        subjectiveAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int id = (int) subjectiveAnswer.getTag();
                if (subjectiveAnswer.getText().toString().trim().length() > 0) {
                    ModelEvalQuesMaster data = evalQuestions.get(currentIndex);
                    subjectiveAnswerMap.put(id, subjectiveAnswer.getText().toString());
                    attemptedQuestions.put(id, true);
                } else {
                    attemptedQuestions.remove(id);
                }
            }
        });

        // Since skips remove entries from both evalQuestions and attemptedQuestions, a skip lowers
        // the required count. With 40 questions, 2 skipped and 38 attempted, the confirm dialog
        // opens; with fewer attempted, the unanswered list is shown instead.
        mButtonSubmit.setOnClickListener(view -> {
            DebugLog.logWarning(TAG, "Attempted ques--:> " + attemptedQuestions.size());
            if (attemptedQuestions != null && attemptedQuestions.size() >= evalQuestions.size()) {
                showSubmitDialog();
            } else {
                showSkippedDialog(questionNumbers);
            }
        });

        // Review notes are stored on every edit but never count a question as attempted.
        editReview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    int id = (int) editReview.getTag();
                    reviewAnswerMap.put(id, editReview.getText().toString());
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            }
        });
    }

    /**
     * Lists the keys of quesMap, the 1-based display numbers, that are absent from the attempted
     * question ids. With numbers 1 to 3 and attempted ids 1 and 3, the message ends with [2]. Any
     * exception turns into a short toast.
     */
    private void showSkippedDialog(LinkedHashMap<Integer, Boolean> quesMap) {
        try {
            List<Integer> attemptedQues = new ArrayList<>(attemptedQuestions.keySet());
            List<Integer> allQues = new ArrayList<>(quesMap.keySet());
            List<Integer> skippedQuestions = new ArrayList<>();
            for (int i = 0; i < allQues.size(); i++) {
                DebugLog.logWarning(TAG, "SkippedQuestions--> " + allQues.get(i));
                if (!attemptedQues.contains(allQues.get(i))) {
                    skippedQuestions.add(allQues.get(i));
                }
            }
            DebugLog.logWarning(TAG, " ListElements--> " + Arrays.toString(skippedQuestions.toArray()));
            ModelAlertDialog mDialog = new ModelAlertDialog();
            mDialog.setSuccess(false);
            mDialog.setInfo(false);
            mDialog.setAlertTitle("");
            mDialog.setAlertMsg("You have skipped some questions. \n" + getResources().getString(R.string.answer_all_question) + "\n\n" + Arrays.toString(skippedQuestions.toArray()));
            mDialog.setPositiveEnabled(true);
            mDialog.setNegativeEnabled(false);
            mDialog.setNeutralEnabled(false);
            mDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
            CustomAlertDialog alertDialog = new CustomAlertDialog(this, mDialog);
            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setPositiveListener(() -> alertDialog.dismiss());
            alertDialog.show();
        } catch (Exception e) {
            DebugLog.logError(TAG, "Exception" + e.toString());
            Toast.makeText(this, "Something went wrong.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Blocking dialog shown when there is no network at start; OK dismisses it and closes the
     * activity, because nothing can be loaded.
     */
    private void showNoConnectionDialog() {
        ModelAlertDialog mDialog = new ModelAlertDialog();
        mDialog.setSuccess(false);
        mDialog.setInfo(false);
        mDialog.setAlertTitle(getResources().getString(R.string.noConnection));
        mDialog.setAlertMsg(getResources().getString(R.string.noInternet));
        mDialog.setPositiveEnabled(true);
        mDialog.setNegativeEnabled(false);
        mDialog.setNeutralEnabled(false);
        mDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
        CustomAlertDialog alertDialog = new CustomAlertDialog(this, mDialog);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setPositiveListener(() -> {
            alertDialog.dismiss();
            finish();
        });
        alertDialog.show();
    }

    /**
     * After confirmation, marks the question whose id is in buttonNA's tag as not applicable and
     * takes it out of scoring and the required-answer count; Cancel changes nothing.
     */
    private void showSkipConfirmDialog() {
        ModelAlertDialog mDialog = new ModelAlertDialog();
        mDialog.setSuccess(false);
        mDialog.setInfo(true);
        mDialog.setAlertTitle(getResources().getString(R.string.warning));
        mDialog.setAlertMsg(getResources().getString(R.string.alertSkipQuestion));
        mDialog.setPositiveEnabled(true);
        mDialog.setNegativeEnabled(true);
        mDialog.setNeutralEnabled(false);
        mDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
        mDialog.setTextNegativeBtn(getResources().getString(R.string.cancel));
        CustomAlertDialog alertDialog = new CustomAlertDialog(this, mDialog);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setPositiveListener(() -> {
            alertDialog.dismiss();
            lockReviewInput();
            for (int i = 0; i < allQuestions.size(); i++) {
                DebugLog.logWarning(TAG, "TAG ID--> " + buttonNA.getTag() + "" + " ListId--> " + allQuestions.get(i).getId());
                // The tag holds a boxed Integer, so equals compares it with the auto-boxed id by
                // value.
                if (buttonNA.getTag().equals(allQuestions.get(i).getId())) {
                    allQuestions.get(i).setQuestionSkipped(true);
                    evalQuestions.remove(allQuestions.get(i));
                    attemptedQuestions.remove(allQuestions.get(i).getId());
                    // Index i in allQuestions equals the question's queIndex, so this clears the
                    // right score and flag slots before the totals are recomputed.
                    questionScores[i] = 0;
                    extremeViolationFlags[i] = 0;
                    countExtremeViolations();
                    // Both sides drop together: with a total of 100 and this question worth 5 and
                    // scored 5, obtained falls by 5 and the shown total becomes 95.
                    int totalMarks = totalQuestionMarks - allQuestions.get(i).getMarks();
                    DebugLog.logWarning(TAG, "Total Marks--> " + totalMarks);
                    totalQuestionMarks = totalMarks;
                    updateTotalMarks();
                    questionNumbers.remove(allQuestions.get(i).getMissedQueIndex());

                }
            }
        });
        alertDialog.setNegativeListener(() -> alertDialog.dismiss());
        alertDialog.show();
    }

    /**
     * Final confirmation; OK starts submitEvaluation, Cancel only closes the dialog.
     */
    private void showSubmitDialog() {
        ModelAlertDialog mDialog = new ModelAlertDialog();
        mDialog.setSuccess(true);
        mDialog.setInfo(true);
        mDialog.setAlertMsg(getResources().getString(R.string.submit_confirmation_msg));
        mDialog.setPositiveEnabled(true);
        mDialog.setNegativeEnabled(true);
        mDialog.setNeutralEnabled(false);
        mDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
        mDialog.setTextNegativeBtn(getResources().getString(R.string.cancel));
        CustomAlertDialog alertDialog = new CustomAlertDialog(this, mDialog);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setPositiveListener(() -> {
            alertDialog.dismiss();
            submitEvaluation();
        });
        alertDialog.setNegativeListener(() -> alertDialog.dismiss());
        alertDialog.show();
    }

    /**
     * Posts the prepared evaluation with a spinner shown. Only a 200 response with a body leads to
     * the preview screen; any other status or a transport failure shows a toast and leaves the
     * user here to try again.
     */
    private void postEvaluation(ModelSubmitEvaluation modelGenericRequest) {
        ProgressDialog progressDialog = new ProgressDialog(ActivityProcessEvalQuestions.this);
        progressDialog.setMessage("Submitting Evaluation...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        apiInterface.postProcessEvaluation(authToken, modelGenericRequest).enqueue(new Callback<ModelPostEvalResponse>() {
            @Override
            public void onResponse(Call<ModelPostEvalResponse> call, Response<ModelPostEvalResponse> response) {
                progressDialog.dismiss();
                if (response.body() != null && response.code() == 200) {
                    ModelPostEvalResponse eventResponse = response.body();
                    openPostEvalSubmit();
                } else {
                    Toast.makeText(ActivityProcessEvalQuestions.this, "Failure", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ModelPostEvalResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(ActivityProcessEvalQuestions.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                DebugLog.logException((Exception) t);
            }
        });
    }

    /**
     * Sums the 0/1 flags; flags 0, 1, 1 give 2. The loop bound uses questionScores, which
     * loadQuestions sizes to the same length.
     */
    private void countExtremeViolations() {
        int countOfExtremeViolation = 0;
        //Calculate count of Extreme Violation.
        for (int i = 0; i < questionScores.length; i++) {
            int currentEleVal = extremeViolationFlags[i];
            countOfExtremeViolation += currentEleVal;
            DebugLog.logWarning(TAG, "TempMarks--> " + currentEleVal);
        }
        extremeViolationCount = countOfExtremeViolation;
        DebugLog.logWarning(TAG, "countofExtremeViolation" + extremeViolationCount);

    }

    /**
     * Sums every score slot into obtainedMarks and shows it beside the total; scores 5, 0 and 3
     * display as 8.0 / total, since a float concatenates with a decimal point.
     */
    private void updateTotalMarks() {
        float totalScore = 0;
        for (int j = 0; j < questionScores.length; j++) {
            float currentElevNo = questionScores[j];
            totalScore += currentElevNo;
            DebugLog.logWarning(TAG, "TempMarks--> " + totalScore);
        }
        obtainedMarks = totalScore;
        textQuestionMarks.setText(obtainedMarks + "");
        textQuestionTotalMarks.setText("/ " + totalQuestionMarks);
    }

    /**
     * quesIndex is the global queIndex, used for allQuestions and both per-question arrays. For an
     * extreme-violation question, the correct option clears the slot and flag, while any other
     * option stores the second option's divided marks and sets the flag. For any other question,
     * the correct option scores full marks and anything else scores 0. Totals are refreshed after
     * every call.
     */
    @SuppressLint("SetTextI18n")
    private void updateScore(int quesIndex, List<ModelEvalQuesMaster> questions, boolean isAnswer) {
        try {
            int quesMarks = questions.get(quesIndex).getMarks();
            DebugLog.logWarning(TAG, "QueIndex--> " + quesIndex + " Marks--> " + quesMarks);
            DebugLog.logWarning(TAG, "isOptionSelected--> " + isAnswer);

            if (questions.get(quesIndex).getSection().equalsIgnoreCase("Extreme Violation")) {
                if (isAnswer) {
                    questionScores[quesIndex] = 0;
                    extremeViolationFlags[quesIndex] = 0;
                } else {
                    //Calculate how much marks should be deducted for Extreme Violation
                    questionScores[quesIndex] = questions.get(quesIndex).getEvalOptionList().get(1).getDevidedMarks();
                    DebugLog.logWarning(TAG, "--> " + questionScores[quesIndex]);
                    extremeViolationFlags[quesIndex] = 1;
                    DebugLog.logWarning(TAG, "Extreme Violation Count--> " + extremeViolationCount);
                }
            } else {
                if (isAnswer) {
                    questionScores[quesIndex] = quesMarks;
                } else {
                    questionScores[quesIndex] = 0;
                    DebugLog.logWarning(TAG, "--> " + questionScores[quesIndex]);
                }
            }
            updateTotalMarks();
            countExtremeViolations();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * Fetches the questions and, on a 200 response with a body, prepares all shared state before
     * the first question is drawn. A non-200 status or a failure shows a server-error toast and
     * the screen stays empty.
     */
    private void loadQuestions() {
        try {
            loadingDialog.show();
            apiInterface.getProcessEvalQuestions(authToken).enqueue(new Callback<List<ModelEvalQuesMaster>>() {
                @Override
                public void onResponse(Call<List<ModelEvalQuesMaster>> call, Response<List<ModelEvalQuesMaster>> response) {
                    try {
                        loadingDialog.dismiss();
                        if (response.code() == 200 && response.body() != null) {
                            evalQuestions = response.body();
                            questionNumbers = new LinkedHashMap<>();
                            int queIndex = 0;
                            int missedQueIndex = 1;
                            for (ModelEvalQuesMaster data : evalQuestions) {
                                // queIndex is 0-based and drives the arrays; missedQueIndex is
                                // 1-based and is what the skipped list shows. Three questions get
                                // 0, 1, 2 and 1, 2, 3.
                                data.setQueIndex(queIndex++);
                                data.setMissedQueIndex(missedQueIndex++);
                                // allQuestions is created in onCreate before this request is sent,
                                // so the append has a list to go into.
                                allQuestions.add(data);
                                categoryMap.put(data.getCategory(), evalQuestions);
                            }

                            // These arrays hold one slot per question and are indexed by queIndex.
                            // Slots start at 0, so the opening score is 0.
                            questionScores = new float[allQuestions.size()];
                            violationStates = new int[allQuestions.size()];
                            extremeViolationFlags = new int[allQuestions.size()];
                            for (int i = 0; i < questionScores.length; i++) {
                                questionScores[i] = 0;
                                lastQuestionNumber = allQuestions.get(i).getMissedQueIndex();
                                // The key is the number before the increment; for a last question
                                // numbered 3 the key is 3 and the field ends at 4.
                                questionNumbers.put(lastQuestionNumber++, true);
                                DebugLog.logWarning(TAG, "arr--> " + questionScores.length + "QueIndex--> " + lastQuestionNumber);

                            }

                            // Tabs are built before the section map, and the section map must
                            // exist before getSectionQuestions reads it for the first tab.
                            setupTabs();
                            groupByCategory(categoryMap);
                            sectionQuestions = getSectionQuestions(sectionMap, currentTab);
                            showQuestion(sectionQuestions, allQuestions);
                            for (int i = 0; i < evalQuestions.size(); i++) {
                                // Adds onto the field's current value, which starts at 0, so the
                                // total is the sum of all question marks.
                                totalQuestionMarks = totalQuestionMarks + evalQuestions.get(i).getMarks();
                            }
                            updateTotalMarks();
                        } else {
                            Toast.makeText(ActivityProcessEvalQuestions.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<List<ModelEvalQuesMaster>> call, Throwable t) {
                    loadingDialog.dismiss();
                    Toast.makeText(ActivityProcessEvalQuestions.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            loadingDialog.dismiss();
            DebugLog.logError(TAG, "Exception--> " + e.toString());
            Toast.makeText(this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the server for a transaction id for the evaluation date and store. enqueue is
     * asynchronous, so the method returns the field's value at call time, and the callback assigns
     * the field only when the response arrives. A 200 response with no body stores null.
     */
    private String fetchTransactionId() {
        try {

            ModelProcessEvalInfo eventRequest = new ModelProcessEvalInfo();
            eventRequest.setDateforEvaluation(evalDate);
            eventRequest.setRegion(storeName);
            apiInterface.geProcessTransactionID(authToken, eventRequest).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        if (response.code() == 200) {
                            transactionId = response.body();
                        } else {
                            Toast.makeText(ActivityProcessEvalQuestions.this, "Failed to get Transaction Id", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        DebugLog.logException(e);
                        Toast.makeText(ActivityProcessEvalQuestions.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Toast.makeText(ActivityProcessEvalQuestions.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            DebugLog.logException(e);
        }
        return transactionId;
    }

    /**
     * Gives the ViewPager a page count equal to the number of section tabs so the pager and the
     * tab strip stay the same length.
     */
    public class EvalPagerAdapter extends FragmentPagerAdapter {

        /**
         * Fixed when setupTabs creates the adapter; tabs added later do not change it.
         */
        int pageCount;

        public EvalPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.pageCount = tabCount;

        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int i) {
            return null;
        }

    }

    /**
     * Builds the submission from the current scores and answers and posts it. The percentage
     * divides by totalQuestionMarks, which skips have already reduced; 45 of 90 gives 50.0 and 1
     * star. The transaction id is whatever the field holds at this point, such as a value stored
     * by the response to the request made in onCreate.
     */
    public void submitEvaluation() {

        try {
            ModelSubmitEvaluation submitEvaluation = new ModelSubmitEvaluation();
            float percentage = (obtainedMarks / totalQuestionMarks) * 100;
            DebugLog.logWarning(TAG, "Percentage--> " + percentage);
            submitEvaluation.setTransactionId(fetchTransactionId());
            submitEvaluation.setManagementId(1);
            submitEvaluation.setNoOfAttempts(0);
            submitEvaluation.setUserId(null);
            submitEvaluation.setTotalMarks(totalQuestionMarks);
            submitEvaluation.setObtainedPercentage(percentage);
            submitEvaluation.setObtainedMarks(obtainedMarks);
            submitEvaluation.setBranchId(branchId);
            submitEvaluation.setCountOfExtremeViolation(extremeViolationCount);
            submitEvaluation.setEvaluationDate(evalDate);
            submitEvaluation.setSupervisorId(supervisorName);
            submitEvaluation.setAuditType(auditType);
            DebugLog.logWarning(TAG, "Eval Date--> " + evalDate + "SupervisorId--> " + supervisorName);
            if (percentage >= 90) {
                submitEvaluation.setStarRating(5);
            } else if (percentage >= 80 && percentage <= 89.99) {
                submitEvaluation.setStarRating(4);
            } else if (percentage >= 70 && percentage <= 79.99) {
                submitEvaluation.setStarRating(3);
            } else if (percentage >= 60 && percentage <= 69.99) {
                submitEvaluation.setStarRating(2);
            } else if (percentage >= 50 && percentage <= 59.99) {
                submitEvaluation.setStarRating(1);
            } else if (percentage < 50) {
                submitEvaluation.setStarRating(0);
            }

            // One entry per remaining question. A shown SingleSelection question sends its id,
            // type, marks, the ids of its selected options and its review note. A shown
            // SingleSelection question flagged as skipped adds an entry with no fields set. A
            // shown subjective question sends an empty id list, an empty review and its text. A
            // question never shown sends its id, type, an empty id list and any subjective text.
            List<ModelSubmitEvaluationOption> optionList = new ArrayList<>();
            for (int p = 0; p < evalQuestions.size(); p++) {
                ModelEvalQuesMaster question = evalQuestions.get(p);
                ModelSubmitEvaluationOption evaluationOption = new ModelSubmitEvaluationOption();
                List<Integer> answerIds = new ArrayList<>();


                if (optionsMap.containsKey(question.getId())) {
                    if (question.getOptionType().equalsIgnoreCase("SingleSelection")) {
                        if (!question.isQuestionSkipped()) {
                            evaluationOption.setReferenceQuestionID(question.getId());
                            evaluationOption.setOptionType(question.getOptionType());
                            evaluationOption.setMarks(question.getMarks());
                            List<ModelEvalOptions> evalOptions = optionsMap.get(question.getId());
                            for (int i = 0; i < evalOptions.size(); i++) {
                                ModelEvalOptions scoreCard = evalOptions.get(i);
                                if (scoreCard.isSelected()) {
                                    answerIds.add(scoreCard.getProcessQuestionOptionID());

                                }
                            }

                            for (Map.Entry<Integer, String> entry : reviewAnswerMap.entrySet()) {
                                Integer key = entry.getKey();
                                String value = entry.getValue();
                                if (key == question.getId()) {
                                    evaluationOption.setImprovementAnswer(value);
                                }

                            }
                            evaluationOption.setOptionAnswerId(answerIds);

                        }
                    } else if (question.getOptionType().equalsIgnoreCase("Subjective")) {

                        evaluationOption.setReferenceQuestionID(question.getId());
                        evaluationOption.setOptionType(question.getOptionType());
                        evaluationOption.setOptionAnswerId(answerIds);
                        evaluationOption.setImprovementAnswer("");


                        for (Map.Entry<Integer, String> entry : subjectiveAnswerMap.entrySet()) {
                            Integer key = entry.getKey();
                            String value = entry.getValue();
                            if (key == question.getId()) {
                                evaluationOption.setSubjectiveAnswer(value);
                            }
                        }
                    }
                } else {
                    evaluationOption.setReferenceQuestionID(question.getId());
                    evaluationOption.setOptionType(question.getOptionType());
                    evaluationOption.setOptionAnswerId(answerIds);
                    for (Map.Entry<Integer, String> entry : subjectiveAnswerMap.entrySet()) {
                        Integer key = entry.getKey();
                        String value = entry.getValue();
                        if (key == question.getId()) {
                            evaluationOption.setSubjectiveAnswer(value);
                        }
                    }
                }
                optionList.add(evaluationOption);
            }

            submitEvaluation.setEvaluationOptionList(optionList);
            DebugLog.logWarning(TAG, "Prepared data--> " + new GsonBuilder().create().toJson(submitEvaluation));
            postEvaluation(submitEvaluation);
        } catch (Exception e) {
            // Any failure while building the request is only printed, so nothing is posted and the
            // dialog has already closed.
            e.printStackTrace();
        }
    }

    /**
     * ButterKnife binding has to run before the toolbar is used. A missing action bar is logged
     * and ignored. If the login session is unusable, apiInterface stays null and each later API
     * call throws inside its own try block.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_eval_questions);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        try {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        tabLayout = findViewById(R.id.tabsEvaluation);
        new IntentFilter().addAction(getPackageName() + "manageViews");
        try {
            authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
            apiInterface = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = getIntent();
        if (intent != null) {
            // Extra keys must match exactly what the starting activity puts, including the
            // spelling of autherName and the lower-case supervisorname.
            evalDate = intent.getStringExtra("evalDate");
            storeName = intent.getStringExtra("storeName");
            authorName = intent.getStringExtra("autherName");
            auditDoneInPresence = intent.getStringExtra("auditDoneInPresence");
            auditType = intent.getStringExtra("auditType");
            branchId = intent.getIntExtra("branchId", 0);
            supervisorId = intent.getIntExtra("supervisorId", 0);
            supervisorName = intent.getStringExtra("supervisorname");
            DebugLog.logWarning(TAG, "Branch ID--> " + branchId);
            DebugLog.logWarning(TAG, "SupervisorId " + supervisorId);
        }
        allQuestions = new ArrayList<>();
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("Getting Questions...");
        loadingDialog.setCancelable(false);
        // Both requests are sent only when a network is available; otherwise the blocking dialog
        // closes the screen.
        if (NetworkUtils.isNetworkAvailable(this)) {
            fetchTransactionId();
            loadQuestions();
        } else {
            showNoConnectionDialog();
        }
        setListeners();
    }


    /**
     * Binds one question's options as rows that show a radio button for SingleSelection questions
     * and a checkbox otherwise. The list comes straight from optionsMap, so every selection change
     * here is also the stored answer.
     */
    private class OptionsAdapter extends BaseAdapter {
        List<ModelEvalOptions> options;
        List<ModelEvalQuesMaster> questions;
        private LayoutInflater inflater;

        /**
         * questions is the current section's list; the adapter picks its question with the
         * activity's currentIndex, so it must be rebuilt whenever currentIndex changes, which
         * showQuestion does.
         */
        public OptionsAdapter(List<ModelEvalQuesMaster> question, int queId) {
            this.options = optionsMap.get(queId);
            this.questions = question;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int i) {
            return options.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public boolean isEnabled(int i) {

            return true;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A recycled row reuses the holder saved in its tag; only a new row is inflated and
            // looked up.
            ViewHolder holder = new ViewHolder();
            if (view == null) {
                view = inflater.inflate(R.layout.item_options, viewGroup, false);
                holder.checkBox = view.findViewById(R.id.checkOption);
                holder.radioButton = view.findViewById(R.id.radioOption);
                holder.cardContainer = view.findViewById(R.id.cardContainer);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The option type is read from the adapter's own section list at currentIndex.
            final ModelEvalQuesMaster question = questions.get(currentIndex);
            final ModelEvalOptions option = options.get(position);
            if (question.getOptionType().equalsIgnoreCase("SingleSelection")) {
                holder.checkBox.setVisibility(View.GONE);
                holder.radioButton.setVisibility(View.VISIBLE);
                holder.radioButton.setText(option.getOptionText());
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.radioButton.setVisibility(View.GONE);
                holder.checkBox.setText(option.getOptionText());
            }

            // Both widgets take their checked state from the model on every bind, so a recycled
            // row never keeps another option's check.
            if (option.isSelected()) {
                holder.checkBox.setChecked(true);
                holder.radioButton.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
                holder.radioButton.setChecked(false);
            }

            // For SingleSelection, it selects only the tapped option, scores the question through
            // updateScore with that option's answer flag, and marks the id in mQuestionText's tag
            // as attempted. Otherwise it toggles the tapped option. Removing and re-adding the
            // same object at the same index leaves the list order unchanged.
            holder.radioButton.setOnClickListener(view1 -> {
                final ModelEvalOptions selectedOption = options.get(position);
                String category = questions.get(currentIndex).getSection();

                if (question.getOptionType().equalsIgnoreCase("SingleSelection")) {
                    for (int i = 0; i < options.size(); i++) {
                        ModelEvalOptions eval = options.get(i);
                        if (i == position) {
                            eval.setSelected(true);
                        } else {
                            eval.setSelected(false);
                        }
                        options.remove(i);
                        options.add(i, eval);
                    }
                    DebugLog.logWarning(TAG, "isSelected--> " + option.isAnswer());
                    updateScore(questions.get(currentIndex).getQueIndex(), allQuestions, option.isAnswer());
                } else {
                    if (selectedOption.isSelected()) {
                        selectedOption.setSelected(false);
                    } else {
                        selectedOption.setSelected(true);
                    }
                    options.remove(position);
                    options.add(position, selectedOption);
                }

                int quesID = (int) mQuestionText.getTag();
                attemptedQuestions.put(quesID, true);

                // Redraws every row so the previous choice visibly unchecks.
                notifyDataSetChanged();
            });

            // Same selection rules as the radio handler, but it neither scores the question nor
            // marks it attempted.
            holder.checkBox.setOnClickListener(view1 -> {
                final ModelEvalOptions selectedOption = options.get(position);

                if (question.getOptionType().equalsIgnoreCase("SingleSelection")) {
                    for (int i = 0; i < options.size(); i++) {
                        ModelEvalOptions eval = options.get(i);
                        if (i == position) {
                            eval.setSelected(true);
                        } else {
                            eval.setSelected(false);
                        }
                        options.remove(i);
                        options.add(i, eval);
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
            });

            return view;
        }


        /**
         * Row views found once when a row is inflated and reused for every later bind of that row.
         */
        private class ViewHolder {
            private AppCompatCheckBox checkBox;
            private AppCompatRadioButton radioButton;
            private CardView cardContainer;
        }
    }

}

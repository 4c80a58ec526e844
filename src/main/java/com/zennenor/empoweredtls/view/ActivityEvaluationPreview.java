/*
 * Shows a finished evaluation passed in through the intent: header details, score fields and a
 * list of questions with their answers. The same model and question list feed both the screen and
 * the PDF export, so onCreate must read the extras before setupRecyclerView runs. From API 23 on,
 * export first needs the storage write permission; it then writes the PDF to external storage and
 * hands it to a viewer app. Cancel and back both start the home page and close this screen.
 */
package com.zennenor.empoweredtls.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.PreviewEvalAdapter;
import com.google.gson.GsonBuilder;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelEvaluationPreview;
import com.zennenor.empoweredtls.model.ModelPreviewQnA;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ActivityEvaluationPreview extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerPreviewEval)
    RecyclerView recyclerView;
    @BindView(R.id.btnExportToPdf)
    AppCompatButton buttonExportToPDF;
    @BindView(R.id.btnCancelPreview)
    AppCompatButton buttonCancelPreview;
    @BindView(R.id.autherName)
    AppCompatTextView textAuthName;
    @BindView(R.id.storeName)
    AppCompatTextView textStoreName;
    @BindView(R.id.evalDate)
    AppCompatTextView textEvalDate;
    @BindView(R.id.totalScore)
    AppCompatTextView textTotalScore;
    @BindView(R.id.obtainedMarks)
    AppCompatTextView textObtainedMarks;
    @BindView(R.id.extremeViolationCount)
    AppCompatTextView extremeViolationCount;
    @BindView(R.id.starRating)
    AppCompatTextView starRating;
    /**
     * Read from the "previewData" extra in onCreate; setupRecyclerView and exportToPdf both read
     * it, so the screen expects that extra to be present.
     */
    private ModelEvaluationPreview evaluationData;
    private PreviewEvalAdapter answersAdapter;
    private DividerItemDecoration itemDecoration;
    @BindView(R.id.auditInPresenseOf)
    AppCompatTextView auditInPresenseOf;
    @BindView(R.id.auditType)
    AppCompatTextView auditType;
    /**
     * Empty until onCreate replaces it with the "auditDoneInPresence" extra; it is shown on screen
     * and printed in the PDF header.
     */
    private String auditDoneInPresence = "";

    /**
     * Taken from evaluationData in setupRecyclerView; the adapter and the PDF loop share this
     * list, so the export lists the questions in the same order as the screen.
     */
    private List<ModelPreviewQnA> questions;

    /**
     * Finishing after the start keeps this preview out of the back stack, so back from home does
     * not return here.
     */
    private void navigateToHome() {
        startActivity(new Intent(this, HomePageActivity.class));
        finish();
    }

    /**
     * Builds the PDF in three steps: a header block, one paragraph per question, then a results
     * block, and opens the file only after the document is closed. Any exception along the way,
     * including a write failure, ends in a toast with its message, and no viewer is started.
     */
    private void exportToPdf() {
        Document mDocument = new Document();

        /**
         *  timestamp to string
         * **/
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(System.currentTimeMillis());

        // The stamp is 15 characters long: 8 for the date, an underscore and 6 for the time. The
        // name therefore reads stamp_Evaluation, and two exports within the same second get the
        // same path, so the later one overwrites the file.
        String mFileName = timestamp + "_" + "Evaluation";
        // The file sits at the top of external storage, which is why the export button first asks
        // for WRITE_EXTERNAL_STORAGE.
        String mFilePath = Environment.getExternalStorageDirectory() + "/" + mFileName + ".pdf";//set file name to the date + current time&date

        Font question_Font = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
        // The 15-point header font is used for both the opening details and the closing results;
        // questions use the 12-point font.
        Font header_Font = new Font(Font.FontFamily.TIMES_ROMAN, 15, Font.BOLD);
        try {
            // The writer must be attached before open, and paragraphs can be added only between
            // open and close.
            PdfWriter.getInstance(mDocument, new FileOutputStream(mFilePath));
            mDocument.open();

            String headerData = "Author's Name: " + evaluationData.getAuthName() + "\n";
            headerData += getResources().getString(R.string.title_audit_in_presence_of) + " " + auditDoneInPresence + "\n";
            headerData = headerData + "Store Name: " + evaluationData.getStoreName() + "\n";
            headerData += "Audit Type: " + evaluationData.getAuditType() + "\n";
            headerData = headerData + "Start Date: " + evaluationData.getEvalDate() + "\n\n\n";
            mDocument.add(new Paragraph(headerData, header_Font));

            for (int j = 0; j < questions.size(); j++) {

                String answerForPreview = "";
                // Subjective questions print their subjective answer; MCQ and every other type
                // print the given answer.
                if (questions.get(j).getQuestionType().equalsIgnoreCase("Subjective"))
                    answerForPreview = questions.get(j).getSubjectiveAnswer();
                else if (questions.get(j).getQuestionType().equalsIgnoreCase("MCQ"))
                    answerForPreview = questions.get(j).getGivenAnswer();
                else
                    answerForPreview = questions.get(j).getGivenAnswer();

                String reviewForPreview = questions.get(j).getAnswerReview();

                // Numbering starts at 1: the entry at j = 0 reads "Que: 1. " followed by the
                // question text, then the answer and review lines, with three line breaks before
                // the next entry.
                String question_text_with_answer = "Que: " + (j + 1) + ". " + questions.get(j).getQuestionText() + "\n";
                question_text_with_answer += "Answer: " + answerForPreview + "\n";

                question_text_with_answer += "Review: " + reviewForPreview + "\n\n\n";

                mDocument.add(new Paragraph(question_text_with_answer, question_Font));
            }

            // Each line of the results block pairs a string-resource label with a value from the
            // model; the star rating gets " Star" appended, as on screen.
            String result = getResources().getString(R.string.title_eval_result) + "\n";

            result += getResources().getString(R.string.title_obtained) + " " + evaluationData.getMarksObtained() + "\n";
            result += getResources().getString(R.string.title_total_score) + " " + evaluationData.getTotalMarks() + " \n";
            result += getResources().getString(R.string.title_star_rating) + " " + evaluationData.getStarRating() + " Star" + "\n";
            result += getResources().getString(R.string.title_extreme_violation_count) + " " + evaluationData.getCountOfExtremeViolation();


            mDocument.add(new Paragraph(result, header_Font));
            // Close finishes writing the file, and the viewer is opened only after it, so the
            // viewer gets a complete PDF.
            mDocument.close();

            openPdfFile(mFilePath);

        } catch (Exception e) {
            Toast.makeText(this, "This is Error msg : " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must run after onCreate has read evaluationData, since the list comes from it.
     */
    private void setupRecyclerView() {
        questions = evaluationData.getPreviewQnAList();
        // set adapter to recycler view
        itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        answersAdapter = new PreviewEvalAdapter(questions);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(answersAdapter);
    }

    private void setupClickListeners() {
        // Cancel goes to the home page the same way back does.
        buttonCancelPreview.setOnClickListener(view -> navigateToHome());
        // The runtime check runs from API 23 on; below 23, export starts at once.
        // Request code 1000 must match the code checked in onRequestPermissionsResult.
        buttonExportToPDF.setOnClickListener(view -> {
            //If user's android version is marshmallow or above then ask for permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    //parmission denied
                    String permission[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    requestPermissions(permission, 1000);
                } else {
                    //parmission is already been granted
                    exportToPdf();
                }
            } else {
                //below marshmallow
                exportToPdf();
            }

        });
    }

    public void openPdfFile(String filePath) {
        Uri path;

        try {
            // for Nougat and above, use FileProvider
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File newPdfFile = new File(filePath);
                path = FileProvider.getUriForFile(
                        this,
                        "com.zennenor.empoweredtls.fileprovider",
                        newPdfFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // setData leaves the MIME type unset, so the system looks it up from the provider
                // for this content URI.
                intent.setData(path);
                //grant permission to read file
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/pdf");
                Intent intentChooser = Intent.createChooser(intent, "Open File");
                intentChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentChooser);
            }
        } catch (Exception ex) {
            // Failures here, such as no app being able to show the PDF, are only logged; the
            // written file stays on storage.
            DebugLog.logException(ex);
        }
    }

    /**
     * super finishes this activity, and navigateToHome then opens the home page instead of just
     * showing the previous screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        navigateToHome();
    }

    /**
     * ButterKnife.bind must come right after setContentView because everything below uses the
     * bound views. The extras are read before setupRecyclerView and setupClickListeners because
     * both depend on evaluationData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_preview);
        ButterKnife.bind(this);
        // With screenCaptureBlocked set, FLAG_SECURE keeps this screen out of screenshots and screen
        // recordings.
        if (AppState.screenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams
                    .FLAG_SECURE);
        }

        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null; the catch logs that case instead of stopping
        // onCreate.
        try {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        } catch (Exception e) {
            DebugLog.logException(e);
        }


        // A failure while reading the extras or filling the text views is only logged, so the
        // screen still opens with whatever was set before the failure.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                evaluationData = (ModelEvaluationPreview) intent.getSerializableExtra("previewData");
                auditDoneInPresence = intent.getStringExtra("auditDoneInPresence");
            }
            //initialise the views with data
            textAuthName.setText(evaluationData.getAuthName());
            textStoreName.setText(evaluationData.getStoreName());
            textEvalDate.setText(evaluationData.getEvalDate());
            auditInPresenseOf.setText(auditDoneInPresence);
            auditType.setText(evaluationData.getAuditType());
            textObtainedMarks.setText(evaluationData.getMarksObtained());
            textTotalScore.setText(evaluationData.getTotalMarks());
            starRating.setText(evaluationData.getStarRating() + " Star");
            extremeViolationCount.setText(evaluationData.getCountOfExtremeViolation() + "");
        } catch (Exception e) {
            DebugLog.logException(e);
        }

        // Logs the whole preview model as JSON, which prints as null when no extra was read.
        DebugLog.logWarning("ActivityEvaluationPreview", "PreviewData--> " + new GsonBuilder().create().toJson(evaluationData));
        // set adapter to recycler view
        setupRecyclerView();
        setupClickListeners();
    }

    /**
     * An empty grantResults array, which occurs when the request is interrupted, counts as a
     * denial just like a refusal; only a grant starts the export.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                exportToPdf();
            } else {
                Toast.makeText(this, "parmission denied..", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

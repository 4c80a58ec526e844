/*
 * Shown after an evaluation is submitted, with two buttons. Preview forwards the preview data and
 * the presence value, both received from the launching intent, unchanged to
 * ActivityEvaluationPreview. Close opens the home page and finishes this screen.
 */
package com.zennenor.empoweredtls.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelEvaluationPreview;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.DebugLog;

public class ActivityPostEvalSubmit extends AppCompatActivity {

    // UI elements
    @BindView(R.id.button_preview_eval)
    AppCompatButton btnPreviewEval;
    @BindView(R.id.button_close_eval)
    AppCompatButton btnCloseEval;

    // Data
    private ModelEvaluationPreview evaluationPreview;
    /**
     * Starts empty, but getStringExtra returns null when the extra is absent, so this can be null
     * after onCreate.
     */
    private String auditDoneInPresence = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_eval_submit);
        ButterKnife.bind(this);
        if (AppState.screenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        // If reading the extras throws, the failure is logged and the fields keep their defaults;
        // the buttons are still wired below.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // Get the preview data
                evaluationPreview = (ModelEvaluationPreview) intent.getSerializableExtra("previewData");
                auditDoneInPresence = intent.getStringExtra("auditDoneInPresence");
            }
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
        setupClickListeners();
    }

    private void setupClickListeners() {
        // Preview button click listener
        btnPreviewEval.setOnClickListener(v -> {
            Intent intent = new Intent(this, ActivityEvaluationPreview.class);
            intent.putExtra("previewData", evaluationPreview);
            intent.putExtra("auditDoneInPresence", auditDoneInPresence);
            startActivity(intent);
        });

        // Close button click listener
        btnCloseEval.setOnClickListener(v -> {
            // finish() removes this screen, so back from the home page does not return here.
            Intent intent = new Intent(this, HomePageActivity.class);
            startActivity(intent);
            finish();
        });
    }

}

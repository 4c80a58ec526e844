/*
 * Full-screen dialog that presents an update from a ModelVersionHistory: the release note is
 * rendered from HTML in a scrollable text view, and there are upgrade and dismiss buttons.
 */
package com.zennenor.empoweredtls.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelVersionHistory;

public class UpdateDialog extends Dialog {

    private Context context;
    @BindView(R.id.updateAvailable)
    AppCompatTextView updateAvailable;
    @BindView(R.id.releaseNote)
    AppCompatTextView releaseNote;
    @BindView(R.id.btnUpgrade)
    AppCompatButton btnUpgrade;
    @BindView(R.id.btnDismiss)
    AppCompatButton btnDismiss;

    private ModelVersionHistory versionHistory;

    public UpdateDialog(Context context, ModelVersionHistory model) {
        super(context, R.style.full_screen_dialog);
        this.context = context;
        this.versionHistory = model;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog);
        ButterKnife.bind(this);

        releaseNote.setText(Html.fromHtml(versionHistory.getReleaseNote()));
        releaseNote.setMovementMethod(new ScrollingMovementMethod());

        // Priority level 1 hides the dismiss button and leaves only upgrade; any other level, such
        // as 0 or 2, shows it.
        if (versionHistory.getPriorityLevel() == 1)
            btnDismiss.setVisibility(View.GONE);
        else
            btnDismiss.setVisibility(View.VISIBLE);

        btnDismiss.setOnClickListener(v -> dismiss());

        // The dialog closes first. The link opens through an ACTION_VIEW intent only when it is
        // non-null and longer than one character, so a null, empty or one-character link just
        // closes the dialog.
        btnUpgrade.setOnClickListener(v -> {
            dismiss();
            if (versionHistory != null && versionHistory.getAppLink() != null && versionHistory.getAppLink().length() > 1) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(versionHistory.getAppLink()));
                context.startActivity(browserIntent);
            }
        });
    }
}

/*
 * Shows a non-cancelable alert whose colour, icon, title, message and buttons all come from a
 * ModelAlertDialog. onCreate inflates the layout, binds the views, fills them from the model and
 * then wires the buttons, so the model must be given to the constructor before the dialog is
 * shown. Each button reports its click to its own listener. The listener is looked up at click
 * time, so it may be registered before or after showing.
 */
package com.zennenor.empoweredtls.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelAlertDialog;

public class CustomAlertDialog extends Dialog {

    /**
     * Filled by ButterKnife.bind in onCreate; each of these fields is null until then.
     */
    @BindView(R.id.dialogMsg) AppCompatTextView dialogMsg;
    @BindView(R.id.dialogTitle) AppCompatTextView dialogTitle;
    @BindView(R.id.statusImage) AppCompatImageView statusImage;
    @BindView(R.id.btnNegative) AppCompatButton btnNegative;
    @BindView(R.id.btnPositive) AppCompatButton btnPositive;
    /**
     * Although named titleLayout, this is the view with id iconLayout; its background colour marks
     * the info, success or failure style.
     */
    @BindView(R.id.iconLayout) LinearLayout titleLayout;

    private ModelAlertDialog alertModel;
    private Context context;
    /**
     * Either listener may stay null; a click then does nothing, because the handlers check for
     * null first.
     */
    private OnNegativeClickListener negativeListener;
    private OnPositiveClickListener positiveListener;

    /**
     * The context is kept for colour and drawable lookups in bindAlertContent. The model is read
     * only while onCreate runs, so changing it after the dialog is shown does not update the
     * views.
     */
    public CustomAlertDialog(Context context, ModelAlertDialog model) {
        super(context);
        this.context = context;
        this.alertModel = model;
        setCancelable(false);
    }

    public void setNegativeListener(OnNegativeClickListener listener) {
        this.negativeListener = listener;
    }

    public void setPositiveListener(OnPositiveClickListener listener) {
        this.positiveListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be inflated before bind, and bound before bindAlertContent and
        // setupButtonListeners touch them; in any other order the fields are still null when used.
        setContentView(R.layout.common_alert_dialog);

        ButterKnife.bind(this);

        bindAlertContent();
        setupButtonListeners();

    }

    /**
     * Ignores the flag and always passes false, so no caller, the constructor included, can make
     * the dialog closable by the back key; closing needs an explicit dismiss.
     */
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(false);
    }

    /**
     * Likewise forces false, so a touch outside the window never closes the dialog, whatever the
     * caller asks.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(false);
    }

    /**
     * Only enabled buttons get a handler, and bindAlertContent hides disabled ones, so a disabled
     * button never receives a click. Neither handler dismisses the dialog, so closing after a
     * choice is left to the listener.
     */
    private void setupButtonListeners() {
        if(alertModel.isPositiveEnabled()) {
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(positiveListener != null) {
                        positiveListener.onPositiveClick();
                    }
                }
            });
        }

        if(alertModel.isNegativeEnabled()) {
            btnNegative.setOnClickListener(view -> {
                if(negativeListener != null) {
                    negativeListener.onNegativeClick();
                }
            });
        }
    }

    /**
     * Picks the header style: isSuccess with isInfo gives the info colour and icon, and isSuccess
     * alone gives success. Any non-success model gives failure even if isInfo is true; for example
     * isSuccess=false with isInfo=true shows the failure style.
     */
    private void bindAlertContent() {
        // show icon
        if(alertModel.isSuccess()) {
            if(alertModel.isInfo()) {
                titleLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.colorInfoDialog));
                statusImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.alert_info));
            } else {
                titleLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.colorSuccessDialog));
                statusImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.alert_success));
            }
        } else {
            titleLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.colorFailureDialog));
            statusImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.alert_failure));
        }

        // setup title
        if(alertModel.getAlertTitle() != null && !TextUtils.isEmpty(alertModel.getAlertTitle())) {
            dialogTitle.setText(alertModel.getAlertTitle());
            dialogTitle.setVisibility(View.VISIBLE);
        } else {
            // A null or empty title is hidden with GONE, so it takes no space and the message sits
            // directly under the header.
            dialogTitle.setVisibility(View.GONE);
        }

        // setup msg
        dialogMsg.setText(alertModel.getAlertMsg());

        // setup button
        if(alertModel.isPositiveEnabled()) {
            btnPositive.setVisibility(View.VISIBLE);
            btnPositive.setText(alertModel.getTextPositiveBtn());
        } else {
            // GONE removes a disabled button from the layout rather than leaving a blank slot; the
            // negative button below follows the same rule.
            btnPositive.setVisibility(View.GONE);
        }

        if(alertModel.isNegativeEnabled()) {
            btnNegative.setVisibility(View.VISIBLE);
            btnNegative.setText(alertModel.getTextNegativeBtn());
        } else {
            btnNegative.setVisibility(View.GONE);
        }

    }

    public interface OnPositiveClickListener{
        void onPositiveClick();
    }

    public interface OnNegativeClickListener{
        void onNegativeClick();
    }
}

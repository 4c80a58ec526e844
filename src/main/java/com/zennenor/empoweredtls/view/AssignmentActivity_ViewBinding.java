/*
 * Fills the assignment screen's fields from the inflated layout: each line looks up one id in
 * source, checks the view's class and assigns it to the matching field of target. After the
 * constructor returns, all seventeen fields, including the description WebView, the reply and
 * remark layouts, the submit button and the progress bar, are non-null. The assignments only look
 * up and store views, so their order does not matter. A missing id, or a view of the wrong type,
 * throws an IllegalStateException that names the field.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class AssignmentActivity_ViewBinding implements Unbinder {
    public AssignmentActivity_ViewBinding(AssignmentActivity target, View source) {
        target.mNameText = Utils.findRequiredViewAsType(source, R.id.nameText, "field 'mNameText'", AppCompatTextView.class);
        // The description must be a real WebView in the layout, because the type check rejects any
        // other view class under this id.
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", WebView.class);
        target.mReplyLayout = Utils.findRequiredViewAsType(source, R.id.replyLayout, "field 'mReplyLayout'", RelativeLayout.class);
        target.mReplyText = Utils.findRequiredViewAsType(source, R.id.replyText, "field 'mReplyText'", AppCompatEditText.class);
        target.mUploadFile = Utils.findRequiredViewAsType(source, R.id.uploadFile, "field 'mUploadFile'", AppCompatImageButton.class);
        target.mFileName = Utils.findRequiredViewAsType(source, R.id.fileName, "field 'mFileName'", AppCompatTextView.class);
        // Three separate RelativeLayouts hold the reply form, the answered file and the answered
        // text, so the activity can show or hide each area through its own field.
        target.mAnsweredFileLayout = Utils.findRequiredViewAsType(source, R.id.answeredFileLayout, "field 'mAnsweredFileLayout'", RelativeLayout.class);
        target.mViewFile = Utils.findRequiredViewAsType(source, R.id.viewFile, "field 'mViewFile'", AppCompatButton.class);
        target.mAnsweredLayout = Utils.findRequiredViewAsType(source, R.id.answeredLayout, "field 'mAnsweredLayout'", RelativeLayout.class);
        target.mTextAnswer = Utils.findRequiredViewAsType(source, R.id.textAnswer, "field 'mTextAnswer'", AppCompatTextView.class);
        target.mStatusLayout = Utils.findRequiredViewAsType(source, R.id.statusLayout, "field 'mStatusLayout'", LinearLayout.class);
        target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", AppCompatTextView.class);
        // A plain ProgressBar is expected here rather than an AppCompat widget, so the layout's
        // view must be a ProgressBar or a subclass of it.
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mSubmit'", AppCompatButton.class);
        // The field keeps the spelling mRemarkLeyout while its id is remarkLayout; renaming the
        // field in AssignmentActivity means changing both this assignment and the quoted name.
        target.mRemarkLeyout = Utils.findRequiredViewAsType(source, R.id.remarkLayout, "field 'mRemarkLeyout'", RelativeLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mRemark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'mRemark'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
    }
}

/*
 * Assigns TopicsListDialog's five bound fields from the root view by resource ID through Butter
 * Knife's findRequiredViewAsType. It throws with the quoted field name when an ID is absent or the
 * view has another type, so the dialog's content view must contain all five IDs. unbind does
 * nothing and leaves every field set.
 */
package com.zennenor.empoweredtls.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;
import com.google.android.material.chip.ChipGroup;

public class TopicsListDialog_ViewBinding implements Unbinder {
  public TopicsListDialog_ViewBinding(TopicsListDialog target, View source) {
    target.chipGroup = Utils.findRequiredViewAsType(source, R.id.chipgroup, "field 'chipGroup'", ChipGroup.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.topicProgress, "field 'progressBar'", ProgressBar.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnCloseTopics, "field 'btnClose'", LinearLayout.class);
    target.textModuleName = Utils.findRequiredViewAsType(source, R.id.moduleTitle, "field 'textModuleName'", AppCompatTextView.class);
    target.textNoTopicsForNow = Utils.findRequiredViewAsType(source, R.id.textNoTopicsAvailable, "field 'textNoTopicsForNow'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
  }
}

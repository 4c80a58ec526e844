/*
 * Connects RewardPointsdetailsDialog's three view fields to views under the given root by resource
 * ID. Butter Knife's findRequiredViewAsType checks each view for presence and type and throws,
 * naming the field, when one fails. The empty unbind leaves the fields set.
 */
package com.zennenor.empoweredtls.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class RewardPointsdetailsDialog_ViewBinding implements Unbinder {
  public RewardPointsdetailsDialog_ViewBinding(RewardPointsdetailsDialog target, View source) {
    target.usersPositionList = Utils.findRequiredViewAsType(source, R.id.view_position_list, "field 'usersPositionList'", RecyclerView.class);
    target.layoutCloseDialog = Utils.findRequiredViewAsType(source, R.id.btnClosePositionDialog, "field 'layoutCloseDialog'", LinearLayout.class);
    target.txtnoposition = Utils.findRequiredViewAsType(source, R.id.txtnoposition, "field 'txtnoposition'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}

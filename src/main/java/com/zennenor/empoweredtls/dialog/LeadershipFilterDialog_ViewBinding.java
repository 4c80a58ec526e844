/*
 * Fills the seven view fields of LeadershipFilterDialog from its inflated layout; ButterKnife.bind
 * calls this constructor from onCreate with the dialog's window view. Each lookup throws an error
 * naming the field when its id is absent or the view has another type, so the layout must contain
 * all seven ids.
 */
package com.zennenor.empoweredtls.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class LeadershipFilterDialog_ViewBinding implements Unbinder {
  public LeadershipFilterDialog_ViewBinding(LeadershipFilterDialog target, View source) {
    target.mDialogClose = Utils.findRequiredViewAsType(source, R.id.dialogLeaderClose, "field 'mDialogClose'", AppCompatImageView.class);
    target.leaderFilterAttributeSpinner = Utils.findRequiredViewAsType(source, R.id.leaderattributesSpinner, "field 'leaderFilterAttributeSpinner'", Spinner.class);
    target.btnIncrementRank = Utils.findRequiredViewAsType(source, R.id.btn_increment_rank, "field 'btnIncrementRank'", Button.class);
    target.btnDecrementRank = Utils.findRequiredViewAsType(source, R.id.btn_decrement_rank, "field 'btnDecrementRank'", Button.class);
    // Bound as AppCompatEditText, so the layout's edit_rank_value view must be that class or a
    // subclass of it.
    target.editRankValue = Utils.findRequiredViewAsType(source, R.id.edit_rank_value, "field 'editRankValue'", AppCompatEditText.class);
    target.btnReset = Utils.findRequiredViewAsType(source, R.id.button_reset, "field 'btnReset'", Button.class);
    target.btnGo = Utils.findRequiredViewAsType(source, R.id.button_go, "field 'btnGo'", Button.class);
  }

  @Override
  public void unbind() {
  }
}

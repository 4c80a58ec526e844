/*
 * Assigns the toolbar and the three header views of MyTeamActivity from the layout when
 * ButterKnife.bind runs. Each lookup throws IllegalStateException naming the field if the id is
 * missing or the view has another type, for example if userProfileImage is not a CircleImageView.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyTeamActivity_ViewBinding implements Unbinder {
  public MyTeamActivity_ViewBinding(MyTeamActivity myTeamActivity, View view) {
    myTeamActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar,
        "field 'toolbar'", Toolbar.class);
    myTeamActivity.userProfileImage = Utils.findRequiredViewAsType(view,
        R.id.userProfileImage, "field 'userProfileImage'", CircleImageView.class);
    myTeamActivity.userName = Utils.findRequiredViewAsType(view,
        R.id.userName, "field 'userName'", AppCompatTextView.class);
    myTeamActivity.userEmail = Utils.findRequiredViewAsType(view,
        R.id.userEmail, "field 'userEmail'", AppCompatTextView.class);
  }

  /**
   * Has an empty body, so nothing is released on unbind.
   */
  @Override
  public void unbind() {
  }
}

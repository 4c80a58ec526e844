/*
 * Opens a screen for one team member. It blocks screen capture when the app requires it, builds
 * profile from the intent, titles the toolbar with the member's name and places
 * FragmentLearningStatus in the teamUserFragment container. profile is filled before the fragment
 * transaction so the fragment finds it already set.
 */
package com.zennenor.empoweredtls.view;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelProfile;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.view.fragment.FragmentLearningStatus;

/**
 * One team member's learning status. The member comes in the extras "UserID" and "UserName";
 * FragmentLearningStatus reads it from the public profile field.
 */
public class TeamUserActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    public ModelProfile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_user);
        ButterKnife.bind(this);
        // FLAG_SECURE stops screenshots and hides the window content in the recent apps view.
        if (AppState.screenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        profile = new ModelProfile();
        // Absent extras leave the id and name null; nothing here rejects them.
        profile.setUserId(getIntent().getStringExtra("UserID"));
        profile.setUserName(getIntent().getStringExtra("UserName"));

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // If there is no action bar, the resulting NullPointerException is caught and logged, and
        // the screen opens without its title and up arrow.
        try {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
            actionBar.setTitle(profile.getUserName());
        } catch (Exception e) {
            DebugLog.logException(e);
        }

        // On recreation the fragment manager restores the existing fragment, so adding another
        // would stack a second copy. profile is still rebuilt above on every onCreate.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.teamUserFragment, new FragmentLearningStatus());
            transaction.commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}

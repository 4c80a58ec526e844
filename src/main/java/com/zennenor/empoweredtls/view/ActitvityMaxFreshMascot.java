/*
 * Shows a screen with two buttons, one starting GamificationActivity and the other
 * HomePageActivity. ButterKnife fills the button fields after setContentView, and that must happen
 * before the click listeners are attached to them.
 */
package com.zennenor.empoweredtls.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.utils.AppState;

public class ActitvityMaxFreshMascot extends AppCompatActivity {

    /**
     * The fields are package-private so the generated ActitvityMaxFreshMascot_ViewBinding can
     * assign them directly.
     */
    @BindView(R.id.button_gamification)
    AppCompatButton btnGanification;
    @BindView(R.id.button_dash)
    AppCompatButton btnDashboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actitvity_max_fresh_mascot);

        ButterKnife.bind(this);

        // FLAG_SECURE blocks screenshots and screen recording and blanks the recent-apps preview.
        // It is applied only while AppState.screenCaptureBlocked is set.
        if (AppState.screenCaptureBlocked) {
            getWindow().setFlags (WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }


        // Both buttons start their target on top of this activity without finishing it, so Back
        // from the target returns to this screen.
        btnGanification.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent (ActitvityMaxFreshMascot.this, GamificationActivity.class);
                startActivity (intent);
            }
        });

        btnDashboard.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent (ActitvityMaxFreshMascot.this, HomePageActivity.class);
                startActivity (intent);
            }
        });
    }
}

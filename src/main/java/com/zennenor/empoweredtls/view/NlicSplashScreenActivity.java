/*
 * Splash screen whose continue button opens HomePageActivity and finishes itself. When the network
 * is unavailable, the intent also clears the current task, so the home page starts as the only
 * activity. continueTohomePage repeats the same navigation for any caller that passes a view.
 */
package com.zennenor.empoweredtls.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.service.NetworkUtils;

public class NlicSplashScreenActivity extends AppCompatActivity{

    @BindView(R.id.continueBtn)
    AppCompatButton mContinueBtn;

    @BindView(R.id.continueLayout)
    LinearLayout mContinueLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nlic_splash);
        // Binding must come before the listeners are set, since the bound fields are null until
        // then.
        ButterKnife.bind(this);
        mContinueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mContinueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(NlicSplashScreenActivity.this, HomePageActivity.class);
                // Offline, CLEAR_TASK with NEW_TASK removes every activity in the task before the
                // home page starts. Online, the home page goes on top and finish removes only the
                // splash.
                if (!NetworkUtils.isNetworkAvailable(NlicSplashScreenActivity.this))
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |Intent.FLAG_ACTIVITY_NEW_TASK );
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Public with a single View parameter, the signature a layout's android:onClick attribute
     * requires.
     */
    public void continueTohomePage(View view) {
        Intent i = new Intent(this, HomePageActivity.class);
        if (!NetworkUtils.isNetworkAvailable(this))
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |Intent.FLAG_ACTIVITY_NEW_TASK );
        startActivity(i);
        finish();
    }
}

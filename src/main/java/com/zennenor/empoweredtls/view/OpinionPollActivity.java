/*
 * Sets up the toolbar and places one FragmentOpinionPoll in the opinionPollFrame container; up
 * closes the screen.
 */
package com.zennenor.empoweredtls.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.view.fragment.FragmentOpinionPoll;

/**
 * Shows one opinion poll. The extras "isCompleted" and "modelOpinionPoll" are handed unchanged to
 * FragmentOpinionPoll as its arguments.
 */
public class OpinionPollActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion_poll);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Only on a first start. After re-creation the fragment manager restores the fragment with
        // its arguments, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            Fragment fragment = new FragmentOpinionPoll();
            // All intent extras go through, not just the two named ones; a launch without extras
            // leaves the fragment with null arguments.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.opinionPollFrame, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}

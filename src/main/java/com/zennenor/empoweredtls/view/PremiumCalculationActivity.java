/*
 * Shows a grid of five calculators and opens the tapped one's web page with an ACTION_VIEW intent,
 * so another app such as a browser displays it. The title and icon arrays feed GridMenuAdapter by
 * index, and the click listener maps grid positions 0 to 4 to pages in that same order. onCreate
 * also applies the screen-capture flag and sets up the toolbar with an Up arrow, and Up closes the
 * screen.
 */
package com.zennenor.empoweredtls.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ui.adapter.GridMenuAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.DebugLog;

public class PremiumCalculationActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    public ActionBar actionBar;
    private GridView gridView;

    /**
     * Titles and icons are parallel arrays: entry i of each makes grid cell i. Both must keep the
     * same length and order, and the page chosen for position i in the click listener must match
     * entry i.
     */
    String[] calculatorTitles = {"Calculate Premium", "Child Education Cost Planning Calculator","Income Tax Calculator","Retirement Planning Calculator","Power of Compounding Calculator"};
    int[] calculatorIcons = { R.drawable.calcluatepremium, R.drawable.childedu,R.drawable.incometax,R.drawable.retirementplan,R.drawable.bannercalculafund };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gridview);

        ButterKnife.bind(this);

        GridMenuAdapter gridMenuAdapter = new GridMenuAdapter(PremiumCalculationActivity.this, calculatorTitles, calculatorIcons);
        // This lookup needs the layout already set by setContentView above.
        gridView = (GridView) findViewById(R.id.mainGridView1);
        gridView.setAdapter(gridMenuAdapter);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Each position is checked on its own, and a position outside 0 to 4 starts
                // nothing.
                if(position==0) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.insurer.example/tools-calculators/calculate-premium.html"));
                    startActivity(i);
                }
                if(position==1) {

                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.insurer.example/tools-calculators/child-calculator.html"));
                    startActivity(i);

                }

                if(position==2) {

                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.insurer.example/tools-calculators/income-tax-calculator.html"));
                    startActivity(i);
                }

                if(position==3) {

                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.insurer.example/tools-calculators/retirement-calculator.html"));
                    startActivity(i);
                }


                if(position==4) {

                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.insurer.example/tools-calculators/power-of-compounding-calculator.html"));
                    startActivity(i);
                }

            }
        });



        // Like the other screens, this one blocks screenshots when AppState.screenCaptureBlocked is set.
        if (AppState.screenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        //Set Toolbar as ActionBar
        setSupportActionBar(toolbar);
        // If the toolbar yields no action bar, the calls below throw; the exception is only
        // logged, and the screen is left without an Up arrow or title.
        actionBar = getSupportActionBar();
        try {

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
            actionBar.setTitle(R.string.premium_cal);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }


    /**
     * Up finishes this activity before the default handling runs.
     */
    @Override
    public boolean onNavigateUp(){  finish();
        return super.onNavigateUp();}
}

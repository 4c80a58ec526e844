package com.zennenor.empoweredtls.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.view.fragment.FragmentInterestingArticle;

/**
 * Hosts the interesting-article fragments: the category list first, then an article's topics and
 * a topic's description, each replacing the last in R.id.interestingArticleFrag.
 */
public class InterestingArticleActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interesting_article);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // On a re-creation the fragment manager restores the fragments itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.interestingArticleFrag, new FragmentInterestingArticle())
                    .commit();
        }
    }

    /** Title of the list being shown (categories or topics). */
    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    /** Name of the article whose description is being shown. */
    public void setArticleTitle(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Steps back through the fragments first, then closes the screen.
        onBackPressed();
        return true;
    }
}

/*
 * Shows one product's details as four tabs in a ViewPager. onCreate reads productID and
 * productName from the "productBundle" extra that ProductAdapter sends and puts the name in the
 * toolbar. It then builds the pager, where TabPagerAdapter.addFragment gives every tab fragment
 * the same productID argument. The tab titles come from string resources, and the TabLayout is
 * linked to the pager so swipes and tab taps stay in sync.
 */
package com.zennenor.empoweredtls.profab;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zennenor.empoweredtls.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivityProfabProductDetails extends AppCompatActivity {
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private int productId;
    private String productName;
    /**
     * The order of the addFragment calls sets the tab order. productId must already be read,
     * because addFragment copies its current value into each fragment.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ProductFeaturesFragment2(), getResources().getString(R.string.feature));
        adapter.addFragment(new ProductFeaturesFragment(), getResources().getString(R.string.advantage));
        adapter.addFragment(new ProductBenefitsFragment(), getResources().getString(R.string.benefits));
        adapter.addFragment(new ProductContentFragment(), getResources().getString(R.string.content));
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profab_product_details);

        if(com.zennenor.empoweredtls.utils.AppState.screenCaptureBlocked){
            getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE, android.view.WindowManager.LayoutParams.FLAG_SECURE);
        }

        Intent intent = getIntent();
        Bundle bundle=intent.getBundleExtra("productBundle");

        // With no bundle, productId stays 0 and productName null, so the toolbar has no title and
        // every tab receives 0.
        if(bundle!=null){
            productId=bundle.getInt("productID");
            productName=bundle.getString("productName");
        }
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(productName);
        setSupportActionBar(toolbar);

        // getSupportActionBar() is non-null here only because setSupportActionBar ran just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryWhite));
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        AppBarLayout appBarLayout = findViewById(R.id.appbar);

        tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager takes its labels from the adapter's getPageTitle, so it has to run
        // after setupViewPager has set the adapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * An inner, non-static class so that addFragment can read the activity's productId. The
     * fragments and titles lists run in parallel, and index i in both describes page i.
     */
    class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return titles.get(i);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        public void addFragment(Fragment fragment, String title) {

            Bundle bundle=new Bundle();
            bundle.putInt("productID", productId);
            fragment.setArguments(bundle);
            fragments.add(fragment);
            titles.add(title);
        }
    }
}

/*
 * Hosts a drill-down browser in one framework-fragment container. The levels are
 * ProfabSelectionFragment, ProductGroupsFragment, ProfabSubGroupFragment and ProductsFragment.
 * onCreate shows the first level, the list adapters move forward, and the toolbar back button
 * calls navigateBack, which checks the fragment currently in the container and replaces it with
 * the level above. The arguments for the rebuilt level come from static ids in ApiUrls that the
 * adapters set on each tap.
 */
package com.zennenor.empoweredtls.profab;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.utils.AppState;

public class ActivityProfab extends AppCompatActivity {
    AppCompatTextView titleView;
    AppCompatImageView backButton;

    BackListener backListener;

    /**
     * Lets the fragment on screen decide what the system back key does. onBackPressed hands the
     * key to this listener and does not call super, so the activity never finishes by itself on
     * back.
     */
    public interface BackListener{
        public void onBack();
    }
    /**
     * Uses replace without addToBackStack, so the first level is not on the back stack.
     */
    private void showGroupListFragment(){
        FragmentTransaction ft= getFragmentManager().beginTransaction();
        Fragment fragment=new ProfabSelectionFragment();
        ft.setCustomAnimations(com.zennenor.empoweredtls.R.animator.trans_left_in,com.zennenor.empoweredtls.R.animator.trans_left_out);
        ft.replace(com.zennenor.empoweredtls.R.id.content_profab_frame,fragment);
        ft.commit();
    }
    
    /**
     * Each branch maps one fragment type to its parent level; a container holding any other
     * fragment, or none, makes this a no-op. Going back always replaces rather than pops, with the
     * right-hand animation pair, and none of these transactions is added to the back stack.
     */
    public void navigateBack(Context context){
        Fragment currentFragment=getFragmentManager().findFragmentById(com.zennenor.empoweredtls.R.id.content_profab_frame);
        if(currentFragment instanceof ProfabSelectionFragment) {
            finish();
        }else if(currentFragment instanceof ProductGroupsFragment){
            FragmentTransaction ft= getFragmentManager().beginTransaction();
            Fragment fragment=new ProfabSelectionFragment();
            ft.setCustomAnimations(com.zennenor.empoweredtls.R.animator.trans_right_in,com.zennenor.empoweredtls.R.animator.trans_right_out);
            ft.replace(com.zennenor.empoweredtls.R.id.content_profab_frame,fragment);
            ft.commit();

        }else if(currentFragment instanceof ProfabSubGroupFragment){
            // Rebuilds the parent level's arguments from the ApiUrls statics, because the replaced
            // fragment's own arguments are gone. The key strings have to match what
            // ProductGroupsFragment reads.
            Bundle bundle=new Bundle();
            bundle.putInt("groupID", ApiUrls.groupId);
            bundle.putInt("DEPART_ID", ApiUrls.subGroupId);
            bundle.putInt("DESIGNATION_ID", ApiUrls.designationId);

            FragmentTransaction ft= getFragmentManager().beginTransaction();
            Fragment fragment=new ProductGroupsFragment();
            ft.setCustomAnimations(R.animator.trans_right_in,R.animator.trans_right_out);
            ft.replace(R.id.content_profab_frame,fragment);
            // Setting arguments after replace still works because nothing runs until commit, and
            // the arguments must be in place before the fragment attaches.
            fragment.setArguments(bundle);
            ft.commit();
        }else if(currentFragment instanceof ProductsFragment){
            // Pairs the group id stored by GroupAdapter with the id SubgroupAdapter put in
            // ApiUrls.productId, so the subgroup level is rebuilt for the last tapped entries.
            Bundle bundle= new Bundle();
            bundle.putInt("groupID", ApiUrls.groupId);
            bundle.putInt("SUBGROUPID", ApiUrls.productId);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Fragment fragment = new ProfabSubGroupFragment();
            ft.setCustomAnimations(R.animator.trans_right_in, R.animator.trans_right_out);
            ft.replace(R.id.content_profab_frame, fragment);
            fragment.setArguments(bundle);
            ft.commit();
        }
    }

    public void setBackListener(BackListener listener){
        this.backListener=listener;
    }

    public void setTitleText(String title){
        titleView.setText(title);
    }

    @Override
    public void onBackPressed() {
        // setBackListener must have been called before the back key is pressed, because the
        // listener is called here without a null check.
        backListener.onBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profab);
        // While AppState.screenCaptureBlocked is set, the window is secure, which blocks screenshots and
        // screen recording of this screen.
        if(AppState.screenCaptureBlocked){
            getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE, android.view.WindowManager.LayoutParams.FLAG_SECURE);
        }
        Toolbar toolbar=(Toolbar) findViewById(R.id.toolbarProfab);
        titleView=(AppCompatTextView) findViewById(R.id.textProfabTitle);
        backButton=(AppCompatImageView) findViewById(R.id.imgProfabBack);

        // Runs on every onCreate, recreation included, so after a configuration change the
        // container goes back to the first level.
        showGroupListFragment();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateBack(ActivityProfab.this);
            }
        });

    }
}

/*
 * Lists the subgroups of the chosen group and, on a tap, replaces ActivityProfab's container with
 * ProductsFragment for that subgroup. It follows the same pattern as GroupAdapter. Rows are read
 * from a HashMap by position, and the tapped id goes into the "SUBGROUPID" argument. The same id
 * is stored in ApiUrls.productId so that navigateBack can rebuild the subgroup level.
 */
package com.zennenor.empoweredtls.profab;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.empoweredtls.R;

import java.util.HashMap;

public class SubgroupAdapter extends RecyclerView.Adapter<SubgroupAdapter.SubgroupHolder> {
    HashMap<Integer,ProductSummary> subgroups=new HashMap<>();
    Context context;

    /**
     * The map's keys must run from 0 to size-1, because each position is used as a key; a map with
     * keys 0 and 1 gives two rows in that order.
     */
    public SubgroupAdapter(Context context, HashMap<Integer,ProductSummary> subgroups){
        this.context=context;
        this.subgroups=subgroups;
    }

    @Override
    public int getItemCount() {
        return subgroups.size();
    }

    @Override
    public void onBindViewHolder(SubgroupHolder subgroupHolder, int i) {

        final ProductSummary subgroup=subgroups.get(i);
        subgroupHolder.nameText.setText(subgroup.getName());
        subgroupHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The context must be an Activity for this cast, and the framework FragmentManager
                // is used, as in GroupAdapter.
                FragmentTransaction ft = ((Activity) context).getFragmentManager().beginTransaction();
                Fragment fragment = new ProductsFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("SUBGROUPID", subgroup.getId());
                fragment.setArguments(bundle);
                ft.setCustomAnimations(R.animator.slide_in_up, R.animator.slide_in_up);
                // The transaction is put on the back stack as "PROFABPRODUCT", while
                // ActivityProfab's back button replaces the fragment with a new subgroup list
                // instead of popping.
                ft.addToBackStack("PROFABPRODUCT");
                ft.setCustomAnimations(R.animator.trans_left_in, R.animator.trans_left_out);
                ft.replace(R.id.content_profab_frame, fragment);
                ft.commit();
                // navigateBack passes this value as "SUBGROUPID" when it leaves the products
                // level.
                ApiUrls.productId=subgroup.getId();
            }
        });
    }

    @Override
    public SubgroupHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.custom_profab_list,viewGroup,false);
        return new SubgroupHolder(view);
    }

    class SubgroupHolder extends RecyclerView.ViewHolder{
        TextView nameText;
        FrameLayout itemLayout;

        public SubgroupHolder(View v){
            super(v);
            nameText=(TextView) v.findViewById(R.id.profabText);
            itemLayout=(FrameLayout) v.findViewById(R.id.custom_item);
        }
    }

}

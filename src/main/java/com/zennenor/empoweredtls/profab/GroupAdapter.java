/*
 * Binds product groups into a RecyclerView and, on a tap, opens the subgroup level in
 * ActivityProfab's container. Rows are looked up in a HashMap by position. The tapped group's id
 * is passed as the "groupID" argument and also stored in ApiUrls.groupId, which
 * ActivityProfab.navigateBack reads later.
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

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupHolder> {
    HashMap<Integer,ProductGroup> groups=new HashMap<>();
    Context context;

    /**
     * The map is used as given, and its keys must be exactly 0 to size-1, because getItemCount
     * returns the size and each position is used as a key. Keys 0, 1 and 2 give three rows; keys
     * 1, 2 and 3 would leave position 0 with no entry.
     */
    public GroupAdapter(Context context, HashMap<Integer,ProductGroup> groups){
        this.groups=groups;
        this.context=context;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(GroupHolder groupHolder, int i) {

        final ProductGroup group=groups.get(i);

        groupHolder.nameText.setText(group.getName());
        groupHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the context to be an Activity. The framework FragmentManager
                // is used, which is the same one ActivityProfab works with.
                FragmentTransaction ft= ((Activity) context).getFragmentManager().beginTransaction();
                Fragment fragment=new ProfabSubGroupFragment();
                Bundle bundle=new Bundle();
                bundle.putInt("groupID",group.getId());
                fragment.setArguments(bundle);
                ft.setCustomAnimations(R.animator.slide_in_up,R.animator.slide_in_up);
                // Unlike ActivityProfab's back navigation, this forward step goes on the back
                // stack, under the name "PROFABSUBGROUP".
                ft.addToBackStack("PROFABSUBGROUP");
                ft.setCustomAnimations(R.animator.trans_left_in,R.animator.trans_left_out);
                ft.replace(R.id.content_profab_frame,fragment);
                ft.commit();
                ApiUrls.groupId=group.getId();

            }
        });

    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.custom_profab_list,viewGroup,false);
        return new GroupHolder(view);
    }

    class GroupHolder extends RecyclerView.ViewHolder{
        TextView nameText;
        FrameLayout itemLayout;

        public GroupHolder(View v){
            super(v);
            nameText=(TextView) v.findViewById(R.id.profabText);
            itemLayout=(FrameLayout) v.findViewById(R.id.custom_item);
        }
    }
}

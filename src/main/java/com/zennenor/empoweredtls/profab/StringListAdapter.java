/*
 * Shows a list of strings in a RecyclerView, one per row, using the custom_product_details layout.
 * Each bind sets the row's text and gives its container a white background.
 */
package com.zennenor.empoweredtls.profab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.empoweredtls.R;

import java.util.ArrayList;

public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.DetailHolder> {
    ArrayList<String> items;
    Context context;


    /**
     * The list is kept by reference, not copied. Changes to it show only after the owner calls one
     * of this adapter's notify methods.
     */
    public StringListAdapter(Context context,ArrayList<String> items){
        this.items=items;
        this.context=context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(DetailHolder detailHolder, int i) {
        int count=i%2;
        // The colour is set on every bind, so a recycled row ends up white whatever it showed
        // before.
        detailHolder.container.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryWhite));
        detailHolder.titleText.setText(items.get(i));
    }



    @Override
    public DetailHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.custom_product_details,viewGroup,false);
        return new DetailHolder(view);
    }

    public class DetailHolder extends RecyclerView.ViewHolder{
        public TextView titleText;
        public RelativeLayout container;
        public DetailHolder(View v){
            super(v);
            titleText=(TextView) v.findViewById(R.id.productDetailsText);
            container=(RelativeLayout) v.findViewById(R.id.customParentLay);
        }
    }

}

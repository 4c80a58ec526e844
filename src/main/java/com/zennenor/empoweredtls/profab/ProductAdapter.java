/*
 * Lists products, each with a text label and an image, and opens ActivityProfabProductDetails for
 * the tapped product. Rows come from a HashMap read by position. The label is the product's code,
 * and Glide loads the image from the product's name value, showing a default square image while
 * loading or on error. A tap sends the id and the code in a "productBundle" extra, and a long
 * press shows the code in a dialog when it is long enough.
 */
package com.zennenor.empoweredtls.profab;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.zennenor.empoweredtls.R;

import java.util.HashMap;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductHolder> {
    private HashMap<Integer,ProductCode> products=new HashMap<>();
    Context context;

    /**
     * As in the other profab adapters, the map's keys must run from 0 to size-1 because each
     * position is used as a key.
     */
    public ProductAdapter(Context context, HashMap<Integer,ProductCode> products){
        this.context=context;
        this.products=products;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(ProductHolder productHolder, int i) {

        final ProductCode product=products.get(i);
        productHolder.nameText.setText(product.getCode());

        try{
            // The placeholder shows until the load finishes, and the error image replaces it if
            // the load fails. Glide also cancels any earlier load into the same recycled
            // ImageView.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.error(R.mipmap.default_image_square_ratio);
            requestOptions.placeholder(R.mipmap.default_image_square_ratio);

            RequestBuilder<Drawable> requestBuilder;
            requestBuilder=Glide.with(context).load(product.getName());
            requestBuilder.apply(requestOptions);
            requestBuilder.into(productHolder.imageView);
        }catch (Exception e){
            e.printStackTrace();
        }

        productHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These keys are the ones ActivityProfabProductDetails reads: "productBundle" for
                // the extra, and "productID" and "productName" inside it.
                Bundle bundle=new Bundle();
                bundle.putInt("productID",product.getId());
                bundle.putString("productName",product.getCode());

                Intent intent = new Intent(context, ActivityProfabProductDetails.class);
                intent.putExtra("productBundle",bundle);
                context.startActivity(intent);



            }
        });


        productHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                AlertDialog.Builder builder=new AlertDialog.Builder(context);
                builder.setMessage(product.getCode());
                // The dialog only appears when the trimmed length is over 5: "AB-123" has 6
                // characters and shows it, while " AB12 " trims to 4 and does not. The dialog has
                // no buttons, so it is closed by tapping outside it or pressing back.
                if(product.getCode().toString().trim().length()>5) {
                    builder.show();
                    return true;
                }
                // When no dialog is shown, returning false leaves the long press unconsumed, so lifting
                // the finger can also fire the click listener and open the details screen.
                return false;
            }
        });


    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.custom_product_list,viewGroup,false);
        return new ProductHolder(view);
    }

    class ProductHolder extends RecyclerView.ViewHolder{
        TextView nameText;
        FrameLayout itemLayout;
        ImageView imageView;

        public ProductHolder(View v){
            super(v);
            nameText=(TextView) v.findViewById(R.id.profabText);
            itemLayout=(FrameLayout) v.findViewById(R.id.custom_item);
            imageView=(ImageView)v.findViewById(R.id.productImage);
        }
    }
}

/*
 * Lists the products of one subgroup. The subgroup id comes from the fragment arguments.
 * LoadProductsTask posts that id with the business id as JSON, reads the response text off the UI
 * thread, and onPostExecute parses the "Table" array into the products map keyed by row position.
 * That map is handed to ProductAdapter on the RecyclerView. An empty array shows a "no products"
 * text, and null or unparsable input shows an error dialog. A response without a "Table" key ends
 * quietly with neither. Without a network, a dialog is shown that only dismisses itself.
 */
package com.zennenor.empoweredtls.profab;

import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.utils.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.HttpResponse;

public class ProductsFragment extends Fragment {

    private View rootView;
    /**
     * Keyed by row index and filled in onPostExecute. It is never cleared, so only entries with
     * the same index are replaced by a later load.
     */
    HashMap<Integer, ProductCode> products;
    /**
     * Read in onCreateView and read again by the task when doInBackground runs.
     */
    int subGroupId;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    private TextView notAvailableText;

    public ProductsFragment() {
        products = new HashMap<Integer, ProductCode>();
    }

    /**
     * Sets only a message and no title; OK just dismisses the dialog. getActivity() must be
     * non-null, so this is called only after the isAdded check.
     */
    private void showFetchErrorDialog() {
        final ModelAlertDialog model = new ModelAlertDialog();
        model.setSuccess(false);
        model.setInfo(false);
        model.setAlertMsg(getResources().getString(R.string.fail_to_get_data));
        model.setPositiveEnabled(true);
        model.setNegativeEnabled(false);
        model.setNeutralEnabled(false);
        model.setTextPositiveBtn(getResources().getString(R.string.ok));

        final CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), model);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_profab_products_list, container, false);
        // There is no null check, so the fragment must be created with an arguments bundle; a
        // missing "SUBGROUPID" key gives 0.
        subGroupId = getArguments().getInt("SUBGROUPID");
        FrameLayout frameLayout = (FrameLayout) getActivity().findViewById(R.id.content_profab_frame);
        // Changes the host activity's shared frame, not this fragment's own view.
        frameLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryWhite));
        notAvailableText = (TextView) rootView.findViewById(R.id.notAvailable);

        ((ActivityProfab) getActivity()).setTitleText(getActivity().getResources().getString(R.string.profab_product));

        recyclerView = (RecyclerView) rootView.findViewById(R.id.productRecycleView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The task has no constructor and reads the fragment's subGroupId field directly.
            new LoadProductsTask().execute();
        } else {
            final ModelAlertDialog model = new ModelAlertDialog();
            model.setSuccess(false);
            model.setInfo(false);
            model.setAlertTitle(getResources().getString(R.string.noConnection));
            model.setAlertMsg(getResources().getString(R.string.noInternet));
            model.setPositiveEnabled(true);
            model.setNegativeEnabled(false);
            model.setNeutralEnabled(false);
            model.setTextPositiveBtn(getResources().getString(R.string.ok));

            final CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), model);
            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    // Unlike the group screen, the activity stays open here, leaving an empty list
                    // on screen.
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }

        return rootView;
    }

    public class LoadProductsTask extends AsyncTask<Void, String, String> {

        /**
         * Per-row scratch values, overwritten for each array element.
         */
        int productId;
        String productName;
        String productImage;

        @Override
        protected String doInBackground(Void... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httpget = new HttpPost(ApiUrls.getProductsUrl());

            JSONObject json = new JSONObject();

            try {
                json.put("BuyerOrganizationID", ApiUrls.businessId);
                // Sent as a string, e.g. subgroup 12 becomes "12", while the group request sends
                // its ids as numbers.
                json.put("ProductsSubGroupID", String.valueOf(subGroupId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Post the request as JSON and read the whole response body
            try {
                StringEntity se = new StringEntity(json.toString(), "UTF8");
                httpget.setEntity(se);
                httpget.setHeader("Accept", "application/json");
                httpget.setHeader("Content-type", "application/json");

                HttpResponse response = httpclient.execute(httpget);

                // Null leads to the error dialog in onPostExecute.
                if (response == null) {
                    return null;
                }

                InputStream in = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder str = new StringBuilder();
                String line = null;

                // Read errors are only logged, so a partial body may be returned and then fail
                // parsing.
                try {
                    while ((line = reader.readLine()) != null) {
                        str.append(line + "\n");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return str.toString();

            } catch (ClientProtocolException e) {
                DebugLog.logError("response for check", e.getMessage());
            } catch (IOException e) {
                DebugLog.logError("response for check", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // isShown is true only when the bar and all its ancestors are visible.
            if (progressBar.isShown()) {
                progressBar.setVisibility(View.GONE);
            }
            // Stops here if the fragment was detached while the request ran, before any
            // getActivity() call.
            if (!isAdded()) {
                return;
            }


            if (result != null) {
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    // This empty array is only a placeholder and is replaced when "Table" exists.
                    JSONArray jarray = new JSONArray();
                    if (jsonObject.has("Table")){
                    jarray = jsonObject.getJSONArray("Table");
                    } else{
                        // A response without "Table" returns with no list, text or dialog. The
                        // progress bar is already hidden at this point.
                        return;
                    }

                    // A Table of [{"ProductID":9,"ProductName":"A-100","ProductImage":"img1"}]
                    // gives products {0 -> id 9, code "A-100", name "img1"}.
                    if (jarray.length() > 0) {

                        for (int i = 0; i < jarray.length(); i++) {
                            ProductCode productCode = new ProductCode();
                            JSONObject json_obj = jarray.getJSONObject(i);
                            productId = json_obj.getInt("ProductID");
                            productName = json_obj.getString("ProductName");
                            productImage = json_obj.getString("ProductImage");

                            productCode.setId(productId);
                            // The code is set from ProductName and the name from ProductImage.
                            productCode.setCode(productName);
                            productCode.setName(productImage);
                            products.put(i, productCode);
                        }

                        ProductAdapter productAdapter = new ProductAdapter(getActivity(), products);
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(productAdapter);

                    } else {
                        notAvailableText.setText(getActivity().getResources().getString(R.string.no_product));
                        notAvailableText.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    showFetchErrorDialog();
                }
            } else {
                showFetchErrorDialog();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the background request starts.
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Lists the sub-groups of one product group. onCreateView paints the host's content frame white,
 * sets the host's title, reads the group id and, when the network is up, starts SubGroupLoadTask;
 * otherwise a dialog's OK button finishes the activity. The task POSTs the business id and group
 * id as JSON in the background. Its UI-thread step then turns each "Table" row into a
 * ProductSummary, stores it by row position in the shared subGroups map and gives that map to a
 * SubgroupAdapter. An empty array shows a message, and a null body or a parse failure calls
 * showLoadError. The fragment is the framework android.app.Fragment, so it must be hosted by an
 * ActivityProfab.
 */
package com.zennenor.empoweredtls.profab;

import android.app.Fragment;
import android.graphics.Color;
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

/**
 * @description     Fragment showing sub-groups of selected Group products.
 */

@SuppressWarnings("deprecation")
public class ProfabSubGroupFragment extends Fragment {

    /**
     * Read from the "groupID" argument and sent as "ProductsGroupID"; Bundle.getInt yields 0 if
     * the key is missing.
     */
    int groupId;
    /**
     * Keyed by row index 0..n-1 in response order and filled only by onPostExecute; this class
     * never clears it.
     */
    HashMap<Integer, ProductSummary> subGroups = new HashMap<Integer, ProductSummary>();
    RecyclerView subGroupRecycler;
    ProgressBar progressBar;
    private View rootView;
    private TextView notAvailableText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_profab_sub_group, container, false);

        // The host activity's layout must contain the content_profab_frame view, or fl is null.
        FrameLayout fl = (FrameLayout) getActivity().findViewById(R.id.content_profab_frame);
        fl.setBackgroundColor(getResources().getColor(R.color.colorPrimaryWhite));

        // The cast throws ClassCastException unless the host activity is an ActivityProfab.
        ActivityProfab profab = (ActivityProfab) getActivity();
        profab.setTitleText(getActivity().getResources().getString(R.string.profab_subgroup));

        notAvailableText = (TextView) rootView.findViewById(R.id.notAvailable);
        // The fragment must have an arguments bundle before onCreateView runs.
        groupId = getArguments().getInt("groupID");

        subGroupRecycler = (RecyclerView) rootView.findViewById(R.id.subgroupRecycle);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        // The views above are assigned first because execute runs onPreExecute on this thread
        // right away, and it uses progressBar.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {

            new SubGroupLoadTask().execute();

        } else {

            ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
            modelAlertDialog.setSuccess(false);
            modelAlertDialog.setInfo(false);
            modelAlertDialog.setAlertTitle(getResources().getString(R.string.noConnection));
            modelAlertDialog.setAlertMsg(getResources().getString(R.string.noInternet));
            modelAlertDialog.setPositiveEnabled(true);
            modelAlertDialog.setNegativeEnabled(false);
            modelAlertDialog.setNeutralEnabled(false);
            modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));

            final CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), modelAlertDialog);

            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
            // OK dismisses the dialog and finishes the host activity, since the list cannot load
            // offline.
            alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    alertDialog.dismiss();
                    getActivity().finish();
                }
            });
            alertDialog.show();
        }

        return rootView;
    }


    /**
     * Inner class, so it uses groupId, subGroups and the views of the enclosing fragment and calls
     * its showLoadError.
     */
    public class SubGroupLoadTask extends AsyncTask<Void, String, String> {

        /**
         * Scratch values for the row being parsed, reused on every pass of the loop.
         */
        int subGroupId;
        String subGroupName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... voids) {

            String url = ApiUrls.getProductSubGroupUrl();
            String responseString = null;

            cz.msebera.android.httpclient.client.HttpClient httpClient = new cz.msebera.android.httpclient.impl.client.DefaultHttpClient();
            cz.msebera.android.httpclient.client.methods.HttpPost httpPost = new cz.msebera.android.httpclient.client.methods.HttpPost(url);

            JSONObject request = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            try {

                // Both ids go in one JSON body; groupId 7 is sent as "ProductsGroupID":"7", and
                // businessId is taken as it stands from ApiUrls.
                request.put("BuyerOrganizationID", ApiUrls.businessId);
                request.put("ProductsGroupID", String.valueOf(groupId));

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                cz.msebera.android.httpclient.entity.StringEntity stringEntity = new cz.msebera.android.httpclient.entity.StringEntity(request.toString(), "UTF8");
                httpPost.setEntity(stringEntity);

                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");

                cz.msebera.android.httpclient.HttpResponse response = httpClient.execute(httpPost);
                // A null result leads onPostExecute to the error dialog.
                if (response == null) {
                    return null;
                }

                InputStream in = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder str = new StringBuilder();
                String line;

                try {
                    // Lines are joined with "\n" after each, because readLine strips the original
                    // line endings.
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
                responseString = str.toString();

            } catch (cz.msebera.android.httpclient.client.ClientProtocolException e) {
                // On a protocol or I/O error responseString stays null, so the UI step shows the
                // error dialog.
                DebugLog.logError("response for check", e.getMessage());
            } catch (IOException e) {
                DebugLog.logError("response for check", e.getMessage());
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String s) {

            // Hidden before the isAdded check so a detached fragment does not leave the bar in a
            // visible state.
            if (progressBar.isShown()) {
                progressBar.setVisibility(View.GONE);
            }
            // The code below needs getActivity() and resources, which are not there when the
            // fragment is detached.
            if (!isAdded()) {
                return;
            }

            if (s != null) {

                try {

                    JSONObject object = new JSONObject(s);
                    JSONObject subGroup;
                    JSONArray subGroupArray = new JSONArray();

                    // A response without "Table" ends here silently, with no list, message or
                    // dialog.
                    if (object.has("Table")) {

                        subGroupArray = object.getJSONArray("Table");

                    } else {
                        return;
                    }

                    if (subGroupArray.length() > 0) {

                        ProductSummary product;

                        for (int i = 0; i < subGroupArray.length(); i++) {

                            product = new ProductSummary();
                            subGroup = subGroupArray.getJSONObject(i);

                            // org.json getInt accepts a number or a numeric string, so "12" gives
                            // 12; a missing or non-numeric value throws, and the catch leads to
                            // the error dialog.
                            subGroupId = subGroup.getInt("ProductsSubGroupID");
                            subGroupName = subGroup.getString("ProductsSubGroupName");

                            product.setId(subGroupId);
                            product.setName(subGroupName);

                            // The key is the row position, so three rows give keys 0, 1 and 2.
                            subGroups.put(i, product);
                        }

                        SubgroupAdapter adapter = new SubgroupAdapter(getActivity(), subGroups);
                        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

                        subGroupRecycler.setLayoutManager(manager);
                        subGroupRecycler.setItemAnimator(new DefaultItemAnimator());
                        subGroupRecycler.setAdapter(adapter);

                    } else {

                        // An empty "Table" array is treated as no data rather than as a failure.
                        notAvailableText.setText(getActivity().getResources().getString(R.string.no_sub_groups));
                        notAvailableText.setVisibility(View.VISIBLE);
                    }

                    // Returning skips showLoadError, which runs only for a null body or a thrown
                    // exception.
                    return;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            showLoadError();
        }
    }

    /**
     * @description     Shows an alert dialog when an error occurred while the products are retrieved.
     */

    private void showLoadError() {

        ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
        // This error dialog is flagged as success and info and has a warning title, unlike the
        // no-connection dialog; OK only dismisses it and leaves the screen open.
        modelAlertDialog.setSuccess(true);
        modelAlertDialog.setInfo(true);
        modelAlertDialog.setAlertTitle(getResources().getString(R.string.warningTitle));
        modelAlertDialog.setAlertMsg(getResources().getString(R.string.fail_to_get_data));
        modelAlertDialog.setPositiveEnabled(true);
        modelAlertDialog.setNegativeEnabled(false);
        modelAlertDialog.setNeutralEnabled(false);
        modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));

        final CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), modelAlertDialog);

        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
}

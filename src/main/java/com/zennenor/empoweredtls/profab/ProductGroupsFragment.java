/*
 * Shows the product groups for one department and designation. onCreateView reads the two ids from
 * the arguments, checks connectivity and starts LoadGroupsTask. The task posts the ids with the
 * business id as JSON on a background thread and hands the raw response text to onPostExecute.
 * That method parses the "Table" array into the shared groups map, keyed by row position, and
 * gives the map to GroupAdapter on the RecyclerView; otherwise it shows a "no groups" text or an
 * error dialog. With no network, a dialog is shown whose OK button also finishes the activity.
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.HttpResponse;

public class ProductGroupsFragment extends Fragment {

    private View rootView;
    RecyclerView recyclerView;
    /**
     * Keyed by each row's index in the response array (0, 1, 2, ...). It is created once in the
     * constructor and is not cleared before a load, so a later load only overwrites entries with
     * the same index.
     */
    HashMap<Integer, ProductGroup> groups;
    /**
     * Reassigned to a new ProductGroup for every row in the parse loop, so after the loop it holds
     * the last row.
     */
    ProductGroup currentGroup;
    /**
     * Both ids stay 0 when the fragment has no arguments, and are then sent as 0 in the request.
     */
    private int departmentId;
    private int designationId;
    ProgressBar progressBar;
    TextView notAvailableText;

    public ProductGroupsFragment() {
        groups = new HashMap<Integer, ProductGroup>();
    }

    /**
     * Shown when the response is null or cannot be parsed. Unlike the no-connection dialog, OK
     * only dismisses it and the activity stays open. It calls getActivity(), so it must run while
     * the fragment is attached.
     */
    private void showFetchErrorDialog() {

        final ModelAlertDialog model = new ModelAlertDialog();
        model.setSuccess(true);
        model.setInfo(true);
        model.setAlertTitle(getActivity().getResources().getString(R.string.warningTitle));
        model.setAlertMsg(getActivity().getResources().getString(R.string.fail_to_get_data));
        model.setPositiveEnabled(true);
        model.setNegativeEnabled(false);
        model.setNeutralEnabled(false);
        model.setTextPositiveBtn(getResources().getString(R.string.ok));

        final CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), model);
        // Wrap-content sizing and the transparent window background are set before show() so the
        // custom dialog's own layout sets the visible shape.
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

        rootView = inflater.inflate(R.layout.fragment_profab_products, container, false);
        // The frame belongs to the host activity, not to this fragment's view, so this colour
        // change applies to the whole shared content area.
        FrameLayout frameLayout = (FrameLayout) getActivity().findViewById(R.id.content_profab_frame);
        frameLayout.setBackgroundColor(getResources().getColor(R.color.colorPartitioner));
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        notAvailableText = (TextView) rootView.findViewById(R.id.notAvailable);

        if (getArguments() != null) {
            // getInt returns 0 when a key is absent from the bundle.
            departmentId = getArguments().getInt("DEPART_ID");
            designationId = getArguments().getInt("DESIGNATION_ID");
        }

       ((ActivityProfab) getActivity()).setTitleText(getActivity().getResources().getString(R.string.profab_group));

        // The request is only started when a network is available; otherwise nothing is loaded and
        // the list stays empty.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The task copies the current ids in its constructor, so later changes to the
            // fragment's fields do not affect a running request.
            new LoadGroupsTask(departmentId, designationId).execute();
        } else {
            final ModelAlertDialog model = new ModelAlertDialog();
            model.setSuccess(false);
            model.setInfo(false);
            model.setAlertTitle(getActivity().getResources().getString(R.string.noConnection));
            model.setAlertMsg(getActivity().getResources().getString(R.string.noInternet));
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
                    // Without a connection this screen has nothing to show, so confirming the
                    // dialog closes the activity.
                    getActivity().finish();
                }
            });
            alertDialog.show();
        }

        return rootView;
    }

    /**
     * Produces the raw response body, or null on failure; only onPostExecute touches views and the
     * groups map.
     */
    class LoadGroupsTask extends AsyncTask<Void,Void,String>{

        /**
         * Scratch values for the row being parsed, overwritten on every loop pass.
         */
        int groupId;
        String groupName;
        /**
         * These shadow the fragment fields of the same names; the task only uses its own copies.
         */
        int departmentId;
        int designationId;

        public LoadGroupsTask(int depId, int desId) {
            this.departmentId = depId;
            this.designationId = desId;
        }

        @Override
        protected String doInBackground(Void... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httpget = new HttpPost(ApiUrls.getProductGroupUrl());

            JSONObject json = new JSONObject();
            JSONObject jsonObject = new JSONObject();

            try {
                // For ids 3 and 7 the body becomes {"BuyerOrganizationID": ..., "DepartmentID": 3,
                // "DesignationID": 7}.
                json.put("BuyerOrganizationID", ApiUrls.businessId);
                json.put("DepartmentID", departmentId);
                json.put("DesignationID", designationId);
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

                // A null response becomes a null result, which onPostExecute turns into the error
                // dialog.
                if (response == null) {
                    return null;
                }

                InputStream in = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder str = new StringBuilder();
                String line = null;

                // A read error mid-stream is only logged, and the partial text is still returned;
                // a truncated body normally fails parsing later and leads to the error dialog.
                try {
                    while ((line = reader.readLine()) != null) {
                        // A newline is appended after each line, and the JSON parser ignores that
                        // extra whitespace.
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

            } catch (IOException e) {
            }
            // Reached when execute or the entity throws an IOException, which is swallowed here;
            // the caller sees only null.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // Hidden before the isAdded check. That check stops all further UI work when the
            // fragment was detached while the request ran, because getActivity() would then be
            // null.
            progressBar.setVisibility(View.GONE);
            if (!isAdded()) {
                return;
            }

            if (result != null){
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    // getJSONArray throws when "Table" is missing. The catch below then shows the
                    // error dialog.
                    JSONArray jarray = jsonObject.getJSONArray("Table");

                    // A Table of [{"ProductsGroupID":5,"ProductsGroupName":"Pipes"}] yields groups
                    // {0 -> (5, "Pipes")} and one list row.
                    if (jarray.length() > 0) {

                        for (int i = 0; i < jarray.length(); i++) {

                            currentGroup = new ProductGroup();
                            JSONObject json_obj = jarray.getJSONObject(i);
                            // A row missing either key throws and aborts the loop. Rows already
                            // put stay in the map, but no adapter is set.
                            groupId = json_obj.getInt("ProductsGroupID");
                            groupName = json_obj.getString("ProductsGroupName");

                            currentGroup.setId(groupId);
                            currentGroup.setName(groupName);
                            groups.put(i, currentGroup);
                        }

                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        // The adapter receives the filled map itself, so it must be created after
                        // the loop.
                        GroupAdapter groupAdapter = new GroupAdapter(getActivity(), groups);

                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(groupAdapter);
                    } else {
                        // An empty Table shows the "no groups" text instead of a list.
                        notAvailableText.setText(getActivity().getResources().getString(R.string.no_groups));
                        notAvailableText.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    showFetchErrorDialog();
                }
            } else {
                showFetchErrorDialog();
            }

        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the progress bar is visible for the
            // whole request.
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Shows the feature list of one product in a RecyclerView, fetched from the product-feature web
 * endpoint. onCreateView reads the product id from the fragment arguments, then either shows a
 * no-connection dialog or starts FeaturesTask. FeaturesTask posts the id as JSON on a background
 * thread and returns the raw response text. On the main thread it turns the "Table" array into
 * strings for StringListAdapter, shows a not-available message, or shows a failure dialog. The
 * progress bar appears before the request and is hidden once a non-null response has been handled.
 */
package com.zennenor.empoweredtls.profab;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductFeaturesFragment2 extends Fragment {

    RecyclerView recyclerView;
    private View rootView;
    private ArrayList<String> features;
    private ProgressBar progressBar;
    private int productId;
    TextView notAvailableText;

    /**
     * Shows a failure dialog whose single OK button only dismisses it, leaving the user on this
     * screen. It is used both when no response arrives and when handling the response throws.
     */
    private void showLoadFailedDialog() {
        ModelAlertDialog model = new ModelAlertDialog();
        model.setSuccess(false);
        model.setInfo(false);
        model.setAlertMsg(getResources().getString(R.string.fail_to_get_data));
        model.setPositiveEnabled(true);
        model.setNegativeEnabled(false);
        model.setNeutralEnabled(false);
        model.setTextPositiveBtn(getResources().getString(R.string.ok));
        final CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), model);
        // The dialog window is sized to its content and given a transparent background, so only
        // the dialog's own layout shows.
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_features, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.productdetailsList);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // The fragment must have arguments carrying an int under "productID". A missing bundle
        // throws here, while a missing key quietly yields 0.
        Bundle bundle = this.getArguments();
        productId = bundle.getInt("productID");
        notAvailableText = (TextView) rootView.findViewById(R.id.notAvailable);

        // With no connection no request is made. This dialog's OK also finishes the host activity,
        // so the user leaves the screen instead of facing an empty list.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ModelAlertDialog model = new ModelAlertDialog();
            model.setSuccess(false);
            model.setInfo(false);
            model.setAlertTitle(getResources().getString(R.string.noConnection));
            model.setAlertMsg(getResources().getString(R.string.noInternet));
            model.setPositiveEnabled(true);
            model.setNegativeEnabled(false);
            model.setNeutralEnabled(false);
            model.setTextPositiveBtn(getResources().getString(R.string.ok));
            final CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), model);
            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    alertDialog.dismiss();
                    getActivity().finish();
                }
            });
            alertDialog.show();
        } else {
            // A new task is created on each view creation, because an AsyncTask instance can be
            // executed only once.
            FeaturesTask task = new FeaturesTask();
            task.execute();
        }
        return (rootView);
    }

    public class FeaturesTask extends AsyncTask<Void, String, String> {
        /**
         * Holds only the last feature string parsed; the full list is kept in features.
         */
        String feature;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground starts, so the spinner is visible for
            // the whole request.
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(Void... voids) {
            cz.msebera.android.httpclient.client.HttpClient httpClient = new cz.msebera.android.httpclient.impl.client.DefaultHttpClient();
            cz.msebera.android.httpclient.client.methods.HttpPost httpPost = new cz.msebera.android.httpclient.client.methods.HttpPost(ApiUrls.getProductFeatureUrl());

            // For product id 42 the body is {"ProductID":"42"}: the id is sent as a JSON string,
            // not a number.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ProductID", String.valueOf(productId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                httpPost.setEntity(new cz.msebera.android.httpclient.entity.StringEntity(jsonObject.toString(), "UTF8"));

                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                cz.msebera.android.httpclient.HttpResponse httpResponse = httpClient.execute(httpPost);
                // A null response returns null, which makes onPostExecute show the failure dialog.
                if (httpResponse == null) {
                    // Failed
                    return null;
                }
                InputStream inputStream = httpResponse.getEntity().getContent();

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String bufferedStrChunk;
                {
                    try {
                        // Each line gets a trailing newline, so the text differs from the body at
                        // most in line endings, which JSON parsing ignores.
                        while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                            stringBuilder.append(bufferedStrChunk + "\n");
                        }
                    } catch (IOException e) {
                        // A read error keeps the text read so far, and that text is still
                        // returned. If it is not valid JSON, onPostExecute catches the parse error
                        // and shows the failure dialog.
                        e.printStackTrace();
                    } finally {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return stringBuilder.toString();
            } catch (cz.msebera.android.httpclient.client.ClientProtocolException e) {
                DebugLog.logError("response for check", e.getMessage());
            } catch (IOException e) {
                DebugLog.logError("response for check", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            // The fragment may have been detached while the request ran. Without this check,
            // getResources and getActivity below could fail or return null.
            if (!isAdded()) {
                return;
            }
            if (response != null) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    JSONArray jsonArray = new JSONArray();
                    // A response with no "Table" key builds no list and shows no message; only the
                    // progress bar is hidden.
                    if (responseObject.has("Table")) {
                        jsonArray = responseObject.getJSONArray("Table");
                        features = new ArrayList<>();

                        // For {"Table":[{"Features":"Rustproof"},{"Features":"Light"}]} the list
                        // gets two rows, Rustproof then Light. An element without a "Features"
                        // value makes getString throw, which lands in the catch below.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject featureObject = jsonArray.getJSONObject(i);
                                feature = featureObject.getString("Features");
                                features.add(feature);

                            }
                            StringListAdapter adapter = new StringListAdapter(getActivity(), features);
                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            recyclerView.setLayoutManager(mLayoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(adapter);
                        } else {
                            // An empty "Table" array means the product has no features, so the
                            // message is shown in place of the list.
                            notAvailableText.setText(getActivity().getResources().getString(R.string.features_not_available));
                            notAvailableText.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or view error is reported with the same dialog used when no
                    // response arrives.
                    showLoadFailedDialog();
                } finally {
                    // Runs after both success and failure, but only in the branch for a non-null
                    // response.
                    if (progressBar.isShown()) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            } else {
                showLoadFailedDialog();
            }
        }
    }
}

/*
 * Shows the advantages of one product as a vertical list. onCreateView finds the views, reads the
 * product id from the arguments and, when the network is up, starts FeaturesLoadTask; otherwise it
 * shows a dialog whose OK button closes the host activity. The task shows the progress bar, POSTs
 * the id as JSON on a background thread, and returns the raw body or null. Back on the UI thread
 * it hides the bar and then binds each "Advantages" string from the "Table" array, shows a
 * not-available message for an empty array, or calls showLoadError on null or unparsable input.
 * The task reads the view fields, so it must start only after onCreateView has assigned them.
 */
package com.zennenor.empoweredtls.profab;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * @description     Fragment which shows the features/advantages of the selected product.
 */

public class ProductFeaturesFragment extends Fragment{

    /**
     * Set from the "productID" argument in onCreateView and sent to the server by the task.
     */
    private int productId;

    /**
     * Replaced with a new list whenever a response with a "Table" key is parsed, then handed to
     * the adapter.
     */
    ArrayList<String> advantages;

    private View rootView;
    RecyclerView featuresRecycler;
    private ProgressBar progressBar;
    TextView notAvailableText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_features, container, false);

        featuresRecycler = (RecyclerView) rootView.findViewById(R.id.productdetailsList);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        notAvailableText = (TextView) rootView.findViewById(R.id.notAvailable);
        // The fragment must have an arguments bundle before its view is created; Bundle.getInt
        // gives 0 when the key is absent.
        productId = getArguments().getInt("productID");

        // The views are assigned first because onPreExecute, run by execute on this thread, makes
        // progressBar visible at once.
        if(NetworkUtils.isNetworkAvailable(getActivity())) {

            new FeaturesLoadTask().execute();

        }else {

            ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
            modelAlertDialog.setSuccess(false);
            modelAlertDialog.setInfo(false);
            modelAlertDialog.setAlertTitle(getResources().getString(R.string.noConnection));
            modelAlertDialog.setAlertMsg(getResources().getString(R.string.noInternet));
            modelAlertDialog.setPositiveEnabled(true);
            modelAlertDialog.setNegativeEnabled(false);
            modelAlertDialog.setNeutralEnabled(false);
            modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));

            // OK both dismisses the dialog and finishes the host activity, since nothing can be
            // loaded without a connection.
            final CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), modelAlertDialog);

            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
        }

        return rootView;
    }


    /**
     * Inner (non-static) class, so it reads productId and the views of the enclosing fragment and
     * can call its isAdded and showLoadError.
     */
    public class FeaturesLoadTask extends AsyncTask<Void, String, String> {

        /**
         * Scratch holder for the row being parsed; only read inside the loop in onPostExecute.
         */
        String advantage;

        @Override
        protected String doInBackground(Void... voids) {

            String url = ApiUrls.getProductAdvantagesUrl();
            String responseString = null;

            cz.msebera.android.httpclient.client.HttpClient httpClient = new cz.msebera.android.httpclient.impl.client.DefaultHttpClient();
            cz.msebera.android.httpclient.client.methods.HttpPost httpPost = new cz.msebera.android.httpclient.client.methods.HttpPost(url);

            JSONObject request = new JSONObject();
            try {

                // The id is sent as a string, so id 42 becomes {"ProductID":"42"}.
                request.put("ProductID", String.valueOf(productId));

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                cz.msebera.android.httpclient.entity.StringEntity stringEntity = new cz.msebera.android.httpclient.entity.StringEntity(request.toString(), "UTF8");
                httpPost.setEntity(stringEntity);

                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");

                cz.msebera.android.httpclient.HttpResponse response = httpClient.execute(httpPost);
                // A null result makes onPostExecute show the load-error dialog.
                if (response == null) {
                    return null;
                }

                InputStream in = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder str = new StringBuilder();
                String line;

                try {
                    // readLine drops line endings and the loop appends "\n" to each line, so a
                    // body "a\r\nb" becomes "a\nb\n".
                    while ((line = reader.readLine()) != null) {
                        str.append(line + "\n");
                    }

                } catch (IOException e) {
                    // A read error keeps whatever was read so far; that partial text is still
                    // returned and fails or passes JSON parsing on its own.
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
                // On a protocol or I/O error responseString stays null, which leads to the error
                // dialog.
                DebugLog.logError("response for check", e.getMessage());
            } catch (IOException e) {
                DebugLog.logError("response for check", e.getMessage());
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String s) {

            // The bar is hidden before the isAdded check, so it is hidden even if the fragment was
            // detached meanwhile.
            if (progressBar.isShown()) {
                progressBar.setVisibility(View.GONE);
            }
            // Everything below needs the host activity and resources, which are not there once the
            // fragment is detached.
            if (!isAdded()) {
                return;
            }

            if (s != null) {

                try {

                    JSONObject object = new JSONObject(s);
                    JSONArray array = new JSONArray();

                    // With no "Table" key the method returns with no list, no message and no error
                    // dialog.
                    if (object.has("Table")) {

                        array = object.getJSONArray("Table");
                        advantages = new ArrayList<>();

                    } else {
                        return;
                    }

                    if (array.length() > 0) {

                        JSONObject jsonObject;

                        for (int i = 0; i < array.length(); i++) {

                            jsonObject = array.getJSONObject(i);
                            // A row without an "Advantages" key throws, and the catch below turns
                            // that into the error dialog, even if earlier rows were parsed.
                            advantage = jsonObject.getString("Advantages");

                            advantages.add(advantage);
                        }

                        StringListAdapter adapter = new StringListAdapter(getActivity(), advantages);
                        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

                        featuresRecycler.setLayoutManager(manager);
                        featuresRecycler.setItemAnimator(new DefaultItemAnimator());
                        featuresRecycler.setAdapter(adapter);

                    } else {

                        // A response whose "Table" array is empty is a valid answer, not an error,
                        // so only the message is shown.
                        notAvailableText.setText(getActivity().getResources().getString(R.string.features_not_available));
                        notAvailableText.setVisibility(View.VISIBLE);
                    }

                    // Returning here skips showLoadError, which is reached only for a null body or
                    // an exception while parsing or binding.
                    return;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            showLoadError();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
        }
    }


    /**
     * @description     Shows an alert dialog when an error occurred while the products are retrieved.
     */

    private void showLoadError () {

        // This dialog has no title, and OK only dismisses it; the screen stays open, unlike the
        // no-connection dialog.
        ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
        modelAlertDialog.setSuccess(false);
        modelAlertDialog.setInfo(false);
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

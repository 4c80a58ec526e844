/*
 * Shows a product's benefits as a text list. onCreateView reads the "productID" argument and, when
 * the network is up, starts LoadTask, which posts that id to getUrl() on a background thread. On
 * the main thread, the reply's "Table" array becomes one text row per entry, using the field that
 * getRowField() names. An empty array shows the not-available text, and a null reply or any parse
 * error shows an error dialog. With no network, the dialog's OK also closes the activity.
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;


/**
 * Tab with the benefits of the product given by the "productID" argument, one row per entry of
 * the server's "Table" array. ProductContentFragment reuses it with another URL and field.
 */
public class ProductBenefitsFragment extends Fragment {

    /**
     * Set in onCreateView before LoadTask starts; a missing "productID" key gives 0.
     */
    private int productId;
    RecyclerView recyclerView;
    private ProgressBar progressBar;
    TextView notAvailableText;

    /**
     * Overridable endpoint; it is called from doInBackground, so an override must not touch views.
     */
    protected String getUrl() {
        return ApiUrls.getProductBenefitsUrl();
    }

    /** The field of each "Table" row shown as the row's text. */
    protected String getRowField() {
        return "Benefits";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_features, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.productdetailsList);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        notAvailableText = (TextView) rootView.findViewById(R.id.notAvailable);
        // Must be read before LoadTask runs, because doInBackground sends this value.
        productId = getArguments().getInt("productID");

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            new LoadTask().execute();
        } else {
            showDialog(getResources().getString(R.string.noConnection), getResources().getString(R.string.noInternet), true);
        }
        return rootView;
    }

    /**
     * Result is the raw response text, or null, which onPostExecute treats as failure; the String
     * progress type is never published.
     */
    public class LoadTask extends AsyncTask<Void, String, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... voids) {
            JSONObject request = new JSONObject();
            try {
                // The id goes out as text, e.g. 42 becomes {"ProductID":"42"}; a failed put is
                // only logged, and the request is still sent.
                request.put("ProductID", String.valueOf(productId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ProfabSelectionFragment.post(getUrl(), request);
        }

        @Override
        protected void onPostExecute(String s) {
            progressBar.setVisibility(View.GONE);
            // The spinner is hidden first, then a detached fragment stops here, because
            // getResources() and getActivity() would fail once it is no longer attached.
            if (!isAdded()) {
                return;
            }
            if (s != null) {
                try {
                    // For {"Table":[{"Benefits":"Fast"},{"Benefits":"Cheap"}]}, the loop below
                    // yields two rows; a missing "Table" throws and ends in the error dialog.
                    JSONArray array = new JSONObject(s).getJSONArray("Table");
                    if (array.length() > 0) {
                        ArrayList<String> rows = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            // A row without the field throws, so the whole load fails and no
                            // adapter is set, even for earlier rows.
                            rows.add(array.getJSONObject(i).getString(getRowField()));
                        }
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(new StringListAdapter(getActivity(), rows));
                    } else {
                        // The same not-available string is shown whatever getRowField() returns.
                        notAvailableText.setText(getResources().getString(R.string.features_not_available));
                        notAvailableText.setVisibility(View.VISIBLE);
                    }
                    // Skips the error dialog for both the list and the empty case.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached when the reply is null or any step above threw.
            showDialog(null, getResources().getString(R.string.fail_to_get_data), false);
        }
    }

    /** OK dismisses the dialog; when finish is set (no connection) it also closes the activity. */
    private void showDialog(String title, String message, final boolean finish) {
        ModelAlertDialog model = new ModelAlertDialog();
        model.setSuccess(false);
        model.setInfo(false);
        // With a null title, the model keeps whatever default title CustomAlertDialog uses.
        if (title != null) {
            model.setAlertTitle(title);
        }
        model.setAlertMsg(message);
        model.setPositiveEnabled(true);
        model.setNegativeEnabled(false);
        model.setNeutralEnabled(false);
        model.setTextPositiveBtn(getResources().getString(R.string.ok));

        final CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), model);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                alertDialog.dismiss();
                // Only the no-connection case closes the activity, since there is nothing to show
                // without a request.
                if (finish) {
                    getActivity().finish();
                }
            }
        });
        alertDialog.show();
    }
}

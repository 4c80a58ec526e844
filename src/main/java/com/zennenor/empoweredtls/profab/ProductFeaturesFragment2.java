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

    private void showLoadFailedDialog() {
        ModelAlertDialog model = new ModelAlertDialog();
        model.setSuccess(false);
        model.setInfo(false);
        model.setAlertMsg(D().getString(R.string.fail_to_get_data));
        model.setPositiveEnabled(true);
        model.setNegativeEnabled(false);
        model.setNeutralEnabled(false);
        model.setTextPositiveBtn(D().getString(R.string.ok));
        final CustomAlertDialog alertDialog = new CustomAlertDialog(i(), model);
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onClick3() {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public void f0(Bundle savedInstanceState) {
        super.f0(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_features, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.productdetailsList);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        Bundle bundle = this.n();
        productId = bundle.getInt("productID");
        notAvailableText = (TextView) rootView.findViewById(R.id.notAvailable);

        if (!NetworkUtils.isNetworkAvailable(i())) {
            ModelAlertDialog model = new ModelAlertDialog();
            model.setSuccess(false);
            model.setInfo(false);
            model.setAlertTitle(D().getString(R.string.noConnection));
            model.setAlertMsg(D().getString(R.string.noInternet));
            model.setPositiveEnabled(true);
            model.setNegativeEnabled(false);
            model.setNeutralEnabled(false);
            model.setTextPositiveBtn(D().getString(R.string.ok));
            final CustomAlertDialog alertDialog = new CustomAlertDialog(i(), model);
            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                @Override
                public void onClick3() {
                    alertDialog.dismiss();
                    i().finish();
                }
            });
            alertDialog.show();
        } else {
            FeaturesTask task = new FeaturesTask();
            task.execute();
        }
        return (rootView);
    }

    public class FeaturesTask extends AsyncTask<Void, String, String> {
        String feature;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(Void... voids) {
            c.a.a.a.j0.j httpClient = new c.a.a.a.q0.h.k();
            c.a.a.a.j0.t.h httpPost = new c.a.a.a.j0.t.h(ApiUrls.getProductFeatureUrl());

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ProductID", String.valueOf(productId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                httpPost.z(new c.a.a.a.o0.g_2(jsonObject.toString(), "UTF8"));

                httpPost.w("Accept", "application/json");
                httpPost.w("Content-type", "application/json");
                c.a.a.a.s httpResponse = httpClient.a(httpPost);
                if (httpResponse == null) {
                    // Failed
                    return null;
                }
                InputStream inputStream = httpResponse.b().m();

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String bufferedStrChunk;
                {
                    try {
                        while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                            stringBuilder.append(bufferedStrChunk + "\n");
                        }
                    } catch (IOException e) {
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
            } catch (c.a.a.a.j0.f_2 e) {
                DebugLog.logError("response for check", e.getMessage());
            } catch (IOException e) {
                DebugLog.logError("response for check", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            if (response != null) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    JSONArray jsonArray = new JSONArray();
                    if (responseObject.has("Table")) {
                        jsonArray = responseObject.getJSONArray("Table");
                        features = new ArrayList<>();

                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject featureObject = jsonArray.getJSONObject(i);
                                feature = featureObject.getString("Features");
                                features.add(feature);

                            }
                            StringListAdapter adapter = new StringListAdapter(i(), features);
                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(i(), LinearLayoutManager.VERTICAL, false);
                            recyclerView.setLayoutManager(mLayoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(adapter);
                        } else {
                            notAvailableText.setText(i().getResources().getString(R.string.features_not_available));
                            notAvailableText.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showLoadFailedDialog();
                } finally {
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

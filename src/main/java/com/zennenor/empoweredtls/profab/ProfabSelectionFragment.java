/*
 * Drives the department-then-designation picker that starts the Profab flow, with one ListView
 * whose adapter is swapped between the two lists. onCreateView wires the views and starts a
 * department load. LoadTask posts a JSON request off the main thread through post, then on the
 * main thread either rebuilds the department list or switches the screen to designations. The
 * showingDepartments flag is the shared state that the click, Back and load paths all read to know
 * which list is on screen. Picking a designation stores both ids in ApiUrls and replaces this
 * fragment with ProductGroupsFragment.
 */
package com.zennenor.empoweredtls.profab;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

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

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

/**
 * First Profab screen: the user picks a department, then a designation of it (both lists can be
 * searched), and the product groups for that pair open. The chosen ids are kept in ApiUrls so
 * ActivityProfab.navigateBack can rebuild the group screen.
 */
public class ProfabSelectionFragment extends Fragment {

    /**
     * Views found in onCreateView; they are null until it runs, and the load, list and dialog
     * paths assume it already has.
     */
    ListView listView;
    EditText searchText;
    ProgressBar progressBar;
    TextView notAvailableText;
    /**
     * Adapter of whichever list is on screen; it stays null until the first load succeeds, which
     * is why the search watcher checks it.
     */
    DepartmentAdapter adapter;
    /**
     * Last department list loaded, kept so that going back from designations redraws it without a
     * new request.
     */
    ArrayList<Department> departments = new ArrayList<>();
    /**
     * True while departments are listed, false once a designation load succeeds; the click
     * handler, Back and showDepartments branch on it.
     */
    boolean showingDepartments = true;
    /**
     * Department picked last; it is sent with the designation request and later passed on to the
     * groups screen.
     */
    int departmentId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_profab_selection, container, false);
        listView = (ListView) rootView.findViewById(R.id.departmentList);
        searchText = (EditText) rootView.findViewById(R.id.searchText);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        notAvailableText = (TextView) rootView.findViewById(R.id.notAvailable);

        final ActivityProfab profab = (ActivityProfab) getActivity();
        profab.setTitleText(getResources().getString(R.string.profab_department));
        // Back on the designation list returns to the departments; anywhere else it goes up a level.
        profab.setBackListener(new ActivityProfab.BackListener() {
            @Override
            public void onBack() {
                // isAdded guards against a Back press that arrives after the fragment has left its
                // activity, when its views and resources can no longer be used.
                if (isAdded() && !showingDepartments) {
                    showDepartments();
                } else {
                    profab.navigateBack(profab);
                }
            }
        });

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering goes through the adapter's own filter, so typing before the first
                // answer arrives does nothing.
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One handler serves both lists, so the cast must match the adapter built for the
                // current mode; e.g. clicking a department with id 5 sets departmentId to 5 and
                // requests that department's designations.
                if (showingDepartments) {
                    Department department = (Department) adapter.getItem(position);
                    departmentId = department.getId();
                    load(false);
                } else {
                    SubDepartment designation = (SubDepartment) adapter.getItem(position);
                    openGroups(designation.getId());
                }
            }
        });

        // The screen starts on departments; if there is no network, load shows a dialog instead.
        load(true);
        return rootView;
    }

    private void showDepartments() {
        showingDepartments = true;
        // Clearing the search fires the watcher against the old adapter, before it is replaced
        // below, so the redrawn list starts with an empty search box.
        searchText.setText("");
        // Hides any "none available" note left from an empty designation list.
        notAvailableText.setVisibility(View.GONE);
        ((ActivityProfab) getActivity()).setTitleText(getResources().getString(R.string.profab_department));
        // A fresh adapter over the cached departments, so returning from designations makes no
        // request.
        adapter = new DepartmentAdapter(departments, null, getActivity(), true);
        listView.setAdapter(adapter);
    }

    private void openGroups(int designationId) {
        ApiUrls.designationId = designationId;
        // navigateBack reads the department id back from here.
        ApiUrls.subGroupId = departmentId;

        // The ids travel as fragment arguments, which Android keeps with the fragment if the
        // system recreates it.
        Bundle bundle = new Bundle();
        bundle.putInt("DEPART_ID", departmentId);
        bundle.putInt("DESIGNATION_ID", designationId);
        Fragment fragment = new ProductGroupsFragment();
        fragment.setArguments(bundle);
        // replace removes this fragment from the frame and no back-stack entry is added, so Back
        // is handled by the activity's listener, not the fragment manager.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.animator.trans_left_in, R.animator.trans_left_out);
        ft.replace(R.id.content_profab_frame, fragment);
        ft.commit();
    }

    private void load(boolean loadDepartments) {
        // Without a network the request is never made, and the dialog closes the whole activity
        // once OK is pressed.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The current departmentId is copied into the task, so a later click cannot change a
            // request already in flight.
            new LoadTask(loadDepartments, departmentId).execute();
        } else {
            showDialog(getResources().getString(R.string.noConnection), getResources().getString(R.string.noInternet), true);
        }
    }

    /**
     * Posts the JSON request and returns the answer's text, or null when none came; the Profab
     * screens load their lists this way.
     */
    static String post(String url, JSONObject json) {
        // A new client is made for each call, and the answer is read in full before returning.
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        try {
            // The body is the JSON text encoded as UTF-8, sent with JSON Accept and Content-type
            // headers.
            httpPost.setEntity(new StringEntity(json.toString(), "UTF8"));
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");
            HttpResponse response = httpclient.execute(httpPost);
            if (response == null) {
                return null;
            }
            InputStream in = response.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder str = new StringBuilder();
            String line;
            try {
                // Each line gets a newline appended, so the text ends with one extra newline,
                // which JSON parsing ignores.
                while ((line = reader.readLine()) != null) {
                    str.append(line + "\n");
                }
            } finally {
                // The stream is closed even when reading fails; the IOException still reaches the
                // catch below.
                in.close();
            }
            return str.toString();
        } catch (IOException e) {
            DebugLog.logError("profab", e.getMessage());
        }
        return null;
    }

    /** Posts the ids as JSON like ProductGroupsFragment and lists the "Table" rows it gets back. */
    class LoadTask extends AsyncTask<Void, Void, String> {

        /**
         * Both are fixed when the task is made; loadDepartments picks the URL, the JSON fields
         * sent and how the answer is read.
         */
        boolean loadDepartments;
        int departmentId;

        LoadTask(boolean loadDepartments, int departmentId) {
            this.loadDepartments = loadDepartments;
            this.departmentId = departmentId;
        }

        @Override
        protected void onPreExecute() {
            // Shown on the main thread before the request; onPostExecute hides it again whether or
            // not data came back.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            JSONObject json = new JSONObject();
            try {
                json.put("BuyerOrganizationID", ApiUrls.businessId);
                // Department loads send only the buyer organization id; designation loads add the
                // department, e.g. {"BuyerOrganizationID": ..., "DepartmentID": 5}.
                if (!loadDepartments) {
                    json.put("DepartmentID", departmentId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return post(loadDepartments ? ApiUrls.getDepartmentsUrl() : ApiUrls.getDesignationsUrl(), json);
        }

        @Override
        protected void onPostExecute(String result) {
            // The bar is hidden before the isAdded check, so it goes away even when the fragment
            // has left and the rest is skipped.
            progressBar.setVisibility(View.GONE);
            if (!isAdded()) {
                return;
            }
            if (result != null) {
                try {
                    // Both endpoints answer with an object holding a "Table" array; a missing key
                    // or row field throws and falls through to the error dialog.
                    JSONArray jarray = new JSONObject(result).getJSONArray("Table");
                    if (loadDepartments) {
                        // The cached list is replaced, not merged, on each department load.
                        departments = new ArrayList<>();
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject row = jarray.getJSONObject(i);
                            Department department = new Department();
                            department.setId(row.getInt("DepartmentID"));
                            department.setName(row.getString("DepartmentName"));
                            departments.add(department);
                        }
                        showDepartments();
                    } else {
                        ArrayList<SubDepartment> designations = new ArrayList<>();
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject row = jarray.getJSONObject(i);
                            SubDepartment designation = new SubDepartment();
                            designation.setId(row.getInt("DesignationID"));
                            designation.setName(row.getString("DesignationName"));
                            designations.add(designation);
                        }
                        // The mode switches only after every row parsed, so a failed designation
                        // load leaves the department list and mode as they were.
                        showingDepartments = false;
                        searchText.setText("");
                        ((ActivityProfab) getActivity()).setTitleText(getResources().getString(R.string.profab_designation));
                        adapter = new DepartmentAdapter(null, designations, getActivity(), false);
                        listView.setAdapter(adapter);
                    }
                    // An empty Table still counts as success: the empty list is shown with a "none
                    // available" note and no dialog.
                    if (jarray.length() == 0) {
                        notAvailableText.setText(getResources().getString(loadDepartments ? R.string.no_departments : R.string.no_designations));
                        notAvailableText.setVisibility(View.VISIBLE);
                    }
                    // Returning here skips the error dialog, which is reached only for a null
                    // answer or a parse error.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            showDialog(getResources().getString(R.string.warningTitle), getResources().getString(R.string.fail_to_get_data), false);
        }
    }

    /** OK dismisses the dialog; when finish is set (no connection) it also closes the activity. */
    private void showDialog(String title, String message, final boolean finish) {
        ModelAlertDialog model = new ModelAlertDialog();
        model.setSuccess(false);
        model.setInfo(false);
        model.setAlertTitle(title);
        model.setAlertMsg(message);
        // Only the positive button is enabled, so OK is the single choice offered.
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
                if (finish) {
                    getActivity().finish();
                }
            }
        });
        alertDialog.show();
    }
}

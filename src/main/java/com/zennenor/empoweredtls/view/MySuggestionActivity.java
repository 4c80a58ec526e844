/*
 * Shows the signed-in user's suggestions in a list fetched from the server, with a text search, a
 * page-size spinner and a button that opens AddSuggestionActivity. onCreate binds the views,
 * builds the Authorization header from UserSession and starts the first load if the device is
 * online; otherwise it shows a no-connection dialog. Search taps and spinner changes update the
 * shared searchQuery and pageSize fields and then call loadSuggestions. That method requests the
 * first page and rebuilds the RecyclerView's adapter from the response. A search always goes out
 * with page size 10, and a page-size change always goes out with empty search text.
 */
package com.zennenor.empoweredtls.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.SuggestionAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelMySuggestion;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MySuggestionActivity extends AppCompatActivity {
    /**
     * Holds the list from the latest non-null response body and is passed straight to a new
     * SuggestionAdapter, so each load replaces what the list shows rather than appending to it.
     */
    private List<ModelMySuggestion> suggestions;
    /**
     * Header value built once in onCreate as token type, a space, then access token, e.g. "Bearer
     * abc123"; every request reuses it, so it must be built before loadSuggestions runs.
     */
    String authorization;
    APIInterface apiInterface;

    private int pageNumber = 1;
    /**
     * Number of rows requested per load: it starts at 10, is set from the spinner, and a search
     * resets it to 10.
     */
    private int pageSize = 10;
    /**
     * Search text sent with each request; it stays empty until a search is made, and a page-size
     * change sets it back to empty.
     */
    private String searchQuery = "";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycleMySuggestion)
    RecyclerView mRecycleMySuggestion;
    @BindView(R.id.noSuggestion)
    AppCompatTextView mNoSuggestion;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.suggestionEditText)
    AppCompatEditText mSuggestionEditText;
    @BindView(R.id.searchImage)
    AppCompatImageView mSearchImage;
    @BindView(R.id.entrySpinner)
    AppCompatSpinner mEntrySpinner;
    @BindView(R.id.entryImage)
    AppCompatImageView mEntryImage;
    @BindView(R.id.entryCount)
    AppCompatTextView mEntryCount;
    @BindView(R.id.action_filter)
    AppCompatImageView mAddNewSuggestion;
    SuggestionAdapter suggestionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_suggestion);
        // Fills every @BindView field through MySuggestionActivity_ViewBinding; it must run after
        // setContentView so the views exist, and before any bound field is used.
        ButterKnife.bind(this);
        // FLAG_SECURE blocks screenshots and screen capture of this window while
        // AppState.screenCaptureBlocked is set.
        if (AppState.screenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Keeps the keyboard closed when the screen opens, even though the layout contains the
        // search EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The spinner entries come from suggestion_array. The selection listener parses each entry
        // with Integer.parseInt, so every entry must be a plain integer string or selecting it
        // throws NumberFormatException.
        String[] stringArray = getResources().getStringArray(R.array.suggestion_array);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                this,android.R.layout.simple_spinner_item,stringArray);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mEntrySpinner.setAdapter(arrayAdapter);

        if (actionBar != null) {
            try {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
        // Reads the token from UserSession.loginResponse, so that object must already be set; if
        // it is null this line throws and the activity fails to start.
        authorization = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();

        apiInterface = RetrofitProvider.getCustomGsonRetrofit().create(APIInterface.class);

        // When the device is offline at start, no request is made and the list stays empty until a
        // search or page-size change calls loadSuggestions later.
        if (NetworkUtils.isOnline(this)) {
           loadSuggestions();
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
            final CustomAlertDialog alertDialog = new CustomAlertDialog(this, modelAlertDialog);
            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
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

        mSearchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input made only of whitespace trims to empty and is rejected with a toast, so no
                // request is sent for it.
                String query = mSuggestionEditText.getText().toString().trim();
                if (!query.isEmpty()) {
                    searchQuery = query;
                    // A new search goes out with 10 rows whatever the spinner shows; the spinner
                    // and mEntryCount are not changed to match.
                    pageSize = 10;
                    loadSuggestions();
                } else {
                    Toast.makeText(MySuggestionActivity.this, "Please enter text", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Tapping the image beside the spinner opens the spinner's dropdown, as if the spinner
        // itself had been tapped.
        mEntryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEntrySpinner.performClick();
            }
        });

        mEntrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Android also reports the initial selection once the spinner is laid out; the
                // pageSize comparison below keeps that from starting a second load when the entry
                // equals the current size.
                if (position >= 0) {
                    String selection = parent.getItemAtPosition(position).toString();
                    // For an entry "25" while pageSize is 10: pageSize becomes 25, the search text
                    // is cleared, mEntryCount shows "25" and the list reloads with 25 rows.
                    int newPageSize = Integer.parseInt(selection);
                    if (pageSize != newPageSize) {
                        pageSize = newPageSize;
                        searchQuery = ""; // Clear search query when page size changes
                        mEntryCount.setText(selection);
                        loadSuggestions();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Opens the add-suggestion screen; this activity stays on the back stack underneath it.
        mAddNewSuggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MySuggestionActivity.this, AddSuggestionActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Requests the first page with the current pageSize and searchQuery and replaces the
     * RecyclerView's contents with the result. Each call enqueues a new request without cancelling
     * earlier ones, so when calls overlap, whichever response arrives last decides what is shown.
     */
    private void loadSuggestions() {
        // Shown here and hidden first thing in both onResponse and onFailure, so it disappears
        // whatever the outcome.
        mProgressBar.setVisibility(View.VISIBLE);
        pageNumber = 1; // Always start from the first page
        // On Android, Retrofit delivers these callbacks on the main thread, so they can update
        // views directly.
        apiInterface.getMySuggestion(authorization, 1, pageSize, searchQuery).enqueue(new Callback<List<ModelMySuggestion>>() {
            @Override
            public void onResponse(@NonNull Call<List<ModelMySuggestion>> call, @NonNull Response<List<ModelMySuggestion>> response) {
                mProgressBar.setVisibility(View.GONE);
                try {
                    // Retrofit gives a null body for non-2xx responses and for 204, so a non-null
                    // body means a successful response with a parsed list.
                    if (response.body() != null) {
                        suggestions = response.body();
                        if (suggestions.size() > 0) {
                            mNoSuggestion.setVisibility(View.GONE);
                            // A new layout manager and adapter are created on every successful
                            // load, which also returns the list to its top.
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MySuggestionActivity.this, LinearLayoutManager.VERTICAL, false);
                            mRecycleMySuggestion.setLayoutManager(linearLayoutManager);
                            suggestionAdapter = new SuggestionAdapter(suggestions, MySuggestionActivity.this);
                            mRecycleMySuggestion.setAdapter(suggestionAdapter);

                            // The click listener must be set again on each new adapter, because
                            // the previous adapter and its listener are discarded.
                            suggestionAdapter.setOnSuggestionClickListener(new SuggestionAdapter.OnSuggestionClickListener() {
                                @Override
                                public void onSuggestionClick(ModelMySuggestion suggestion, int position) {
                                    Toast.makeText(MySuggestionActivity.this, suggestion.getContextualAreaofBusiness() + "\n" + suggestion.getStatus(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (suggestions.size() == 0) {
                            // An empty list still gets an adapter, so rows from an earlier load
                            // are cleared before the empty message appears.
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MySuggestionActivity.this, LinearLayoutManager.VERTICAL, false);
                            mRecycleMySuggestion.setLayoutManager(linearLayoutManager);
                            suggestionAdapter = new SuggestionAdapter(suggestions, MySuggestionActivity.this);
                            mRecycleMySuggestion.setAdapter(suggestionAdapter);
                            mNoSuggestion.setVisibility(View.VISIBLE);
                        }
                    } else if (response.code() == 204) {
                        // A 204 reply carries no body; removing the adapter clears any rows from
                        // an earlier load.
                        mRecycleMySuggestion.setAdapter(null);
                        mNoSuggestion.setVisibility(View.VISIBLE);
                    } else {
                        // Any other reply without a body, such as an error status, shows the
                        // server-error toast and closes the screen.
                        Toast.makeText(MySuggestionActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (Exception ignored) {}
            }

            @Override
            public void onFailure(@NonNull Call<List<ModelMySuggestion>> call, @NonNull Throwable t) {
                // A transport failure keeps whatever list was shown before and is reported as a
                // connection problem.
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(MySuggestionActivity.this, getString(R.string.noInternet), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

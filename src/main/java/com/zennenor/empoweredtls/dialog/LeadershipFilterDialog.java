/*
 * Lets the user pick an attribute and a rank count, and hands both to a registered listener.
 * onCreate binds the views, builds the auth header from the session, starts loading the attribute
 * list and wires the buttons, in that order because loading needs the API service and the header.
 * The list arrives asynchronously and fills the spinner with a placeholder entry followed by the
 * configured typeahead settings. The rank moves in steps of 5 through rankValue; Go reads the text
 * box, sends the choice and closes the dialog.
 */
package com.zennenor.empoweredtls.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelSettings;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.LeaderBoardActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeadershipFilterDialog extends Dialog {

    @BindView(R.id.leaderattributesSpinner)
    Spinner leaderFilterAttributeSpinner;

    @BindView(R.id.btn_increment_rank)
    Button btnIncrementRank;

    @BindView(R.id.btn_decrement_rank)
    Button btnDecrementRank;

    @BindView(R.id.edit_rank_value)
    AppCompatEditText editRankValue;

    @BindView(R.id.button_reset)
    Button btnReset;

    @BindView(R.id.button_go)
    Button btnGo;

    @BindView(R.id.dialogLeaderClose)
    AppCompatImageView mDialogClose;

    /**
     * The full server list; filteredSettings is derived from it.
     */
    private List<ModelSettings> settings;
    /**
     * Backs the spinner adapter, so spinner position i is filteredSettings.get(i). Once loaded,
     * index 0 is always the placeholder; the list stays null until the first successful response.
     */
    private List<ModelSettings> filteredSettings;
    private ModelSettings defaultSetting;
    /**
     * Created in initApiAndToken; null until onCreate runs.
     */
    public APIInterface apiService;
    private String authHeader;

    private OnFilterListener filterListener;

    /**
     * Current rank, starting at 10 and kept between 5 and 50 by the step buttons. It can differ
     * from the text box if the user types there, and Go uses the text box.
     */
    private int rankValue = 10;
    /**
     * Used to resolve the placeholder string and as the adapter's context.
     */
    LeaderBoardActivity activity;

    public void setFilterListener(OnFilterListener listener) {
        this.filterListener = listener;
    }

    public LeadershipFilterDialog(Context context) {
        super(context);
        // The cast means the dialog can only be built with a LeaderBoardActivity; any other
        // context throws ClassCastException.
        activity = (LeaderBoardActivity) context;
    }

    /**
     * The limit check comes before the step. From 45, one tap gives 50, and only the next tap at
     * 50 disables the button, without changing the value.
     */
    private void incrementRank(EditText t) {
        if (rankValue == 50) {
            btnIncrementRank.setEnabled(false);
        } else {
            rankValue = rankValue + 5;
            t.setText(rankValue + "");
        }
    }

    /**
     * Lowers the rank by 5 down to a floor of 5, e.g. 10 to 5, after which taps do nothing. Any
     * decrement re-enables the increment button, since the value is then below 50.
     */
    private void decrementRank(EditText t) {
        if (rankValue > 5) {
            rankValue = rankValue - 5;
            t.setText(rankValue + "");
            btnIncrementRank.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leadership_dialog);
        ButterKnife.bind(this);

        initApiAndToken();
        loadSettings();
        setupClickListeners();
    }

    private void initApiAndToken() {
        apiService = RetrofitProvider.getCustomGsonRetrofit().create(APIInterface.class);
        // With token type T and access token X the header is "T X". It reads the static login
        // response, so a logged-in session must exist before onCreate.
        authHeader = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
    }

    /**
     * Returns the spinner to the placeholder and the rank to its starting 10. It also re-enables
     * increment, in case it was disabled at 50.
     */
    private void resetFilters() {
        leaderFilterAttributeSpinner.setSelection(0);
        rankValue = 10;
        editRankValue.setText(rankValue + "");
        btnIncrementRank.setEnabled(true);
    }

    private void setupClickListeners() {
        btnIncrementRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                incrementRank(editRankValue);
            }
        });

        btnDecrementRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                decrementRank(editRankValue);
            }
        });

        mDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetFilters();
            }
        });

        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int rank;
                try {
                    // A non-numeric or empty box makes Go return silently and leaves the dialog
                    // open. A typed number outside 5–50 is sent unchanged.
                    rank = Integer.parseInt(editRankValue.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                final int pos = leaderFilterAttributeSpinner.getSelectedItemPosition();
                // Spinner positions index filteredSettings directly because the adapter is built
                // over that same list. Leaving the header selected, or tapping before the list has
                // loaded, sends the string "null".
                final String selectedServerTag = filteredSettings == null
                        ? "null" : filteredSettings.get(pos).getConfiguredColumnName();

                if(filterListener != null) {
                    filterListener.onFilter(selectedServerTag, rank);
                }

                // Dismissal follows the listener call, so the listener runs while the dialog is
                // still showing.
                dismiss();
            }
        });
    }

    /**
     * Asks the server for settings with arguments 1 and 50 and the stored header. The call is
     * asynchronous, and the spinner has no adapter until onResponse. It must run after
     * initApiAndToken, since it uses apiService and authHeader.
     */
    public void loadSettings() {

        try {
            apiService.getUserSetting(authHeader, 1, 50).enqueue(new Callback<List<ModelSettings>>() {
                @Override
                public void onResponse(Call<List<ModelSettings>> call, Response<List<ModelSettings>> responses) {
                    String message;
                    // A null body, which Retrofit gives for a non-success status, is only logged
                    // and leaves the spinner empty.
                    if (responses.body() != null) {
                        settings = responses.body();

                        try {
                            filteredSettings = new ArrayList<>();
                            // add "select attribute" header
                            defaultSetting = new ModelSettings();
                            // The placeholder's configured column name is the string "null", so
                            // selecting it sends that string. It is marked configured and
                            // typeahead to match the real entries.
                            defaultSetting.setConfigured(true);
                            defaultSetting.setFieldType("TYPEAHEAD");
                            defaultSetting.setChangedColumnName(activity.getResources().getString(R.string.title_select_attribute));
                            defaultSetting.setConfiguredColumnName("null");
                            filteredSettings.add(defaultSetting);

                            // add user configured spinner items
                            for(final ModelSettings s: settings) {
                                // Only entries that are both configured and of field type
                                // "TYPEAHEAD" are listed; a null field type counts as not
                                // typeahead. For example, three entries with one unconfigured give
                                // two items plus the placeholder, so three positions.
                                boolean isConfigured = s.isConfigured();
                                boolean isTypeahead = (s.getFieldType() != null) && s.getFieldType().equals("TYPEAHEAD");
                                if(isConfigured && isTypeahead) {
                                    filteredSettings.add(s);
                                } else {
                                    DebugLog.logError("LeadershipFilterDialog", "Skip this record");
                                }
                            }

                            SettingsAdapter adapter =
                                    new SettingsAdapter(activity, filteredSettings);
                            // Setting an adapter that has items selects position 0, which is the
                            // placeholder.
                            leaderFilterAttributeSpinner.setAdapter(adapter);
                        } catch (Exception e) {
                            // Any failure while building the list is only logged, and the spinner
                            // keeps whatever adapter it had.
                            message = "Exception--> " + e.getMessage();
                            DebugLog.logError("LeadershipFilterDialog", message);
                        }
                    } else {
                        message = "Else Condition Executed";
                        DebugLog.logError("LeadershipFilterDialog", message);

                    }

                }

                @Override
                public void onFailure(Call<List<ModelSettings>> call,
                                      Throwable throwable) {
                    // Network failures are only logged; filteredSettings stays null, so Go then
                    // sends "null".
                    DebugLog.logError("LeadershipFilterDialog", "onFailure");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public interface OnFilterListener {
        void onFilter(String attribute, int rank);
    }

    /**
     * Shows each setting's changedColumnName in a single-line row. BaseAdapter reuses getView for
     * the dropdown, so the closed spinner and its open list look the same.
     */
    public class SettingsAdapter extends BaseAdapter {
        List<ModelSettings> items;
        LayoutInflater inflater;

        public SettingsAdapter(Context context, List<ModelSettings> items) {
            this.items = items;
            inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int pos) {
            return items.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            // The position doubles as the item id.
            return pos;
        }

        @Override
        public View getView(int pos, View view, ViewGroup parent) {
            // A recycled row is reused and only its text is replaced. The cast relies on the
            // platform layout's root being a TextView.
            if (view == null) {
                /* For the sake of simplicity I am not using View Holder pattern */
                view = inflater.inflate(
                        android.R.layout.simple_dropdown_item_1line, parent, false);
            }
            final ModelSettings modelSetting = items.get(pos);
            ((TextView) view).setText(modelSetting.getChangedColumnName());
            return view;
        }
    }
}

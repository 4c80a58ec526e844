/*
 * Shows a profile's extra details: a time zone spinner and a currency spinner, both filled from
 * JSON asset files, and a two-column grid of configured profile fields. onCreateView binds the
 * views, takes the settings and profile from the hosting ActivityMyProfile, then calls
 * setupSpinners. setupSpinners reads both assets, parses them with Gson, fills the name lists and
 * adapters, preselects the profile's values, and ends by calling populateProfileValues. Both
 * settings and profile must be assigned before setupSpinners runs, since it and
 * populateProfileValues read them. An asset read failure returns null, and any exception inside
 * the spinner setup is printed and skipped, yet the grid is still built afterwards.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ProfileFieldAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelCurrency;
import com.zennenor.empoweredtls.model.ModelProfile;
import com.zennenor.empoweredtls.model.ModelProfileValues;
import com.zennenor.empoweredtls.model.ModelSettings;
import com.zennenor.empoweredtls.model.ModelTimeZone;
import com.zennenor.empoweredtls.view.ActivityMyProfile;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FragmentMyAdditionalInfo extends Fragment {

    /**
     * Both name lists are cleared and then filled by appending on each setup. Index n of
     * timeZoneNames matches index n of timeZones, and the same holds for currencyNames and
     * currencies, as long as the filling loops finish.
     */
    ArrayList<String> timeZoneNames = new ArrayList<>();
    ArrayList<String> currencyNames = new ArrayList<>();
    /**
     * Rebuilt on each populateProfileValues call; it is cleared first so repeated calls do not
     * duplicate entries, and this same list instance is handed to the grid adapter.
     */
    List<ModelProfileValues> profileValues = new ArrayList<>();

    View view;
    private ModelProfile profile;
    @BindView(R.id.spinnerTimeZone)
    androidx.appcompat.widget.AppCompatSpinner mSpinnerTimeZone;
    @BindView(R.id.spinnerCurrency)
    androidx.appcompat.widget.AppCompatSpinner mSpinnerCurrency;
    @BindView(R.id.recyclerProfileField)
    RecyclerView mRecyclerProfileField;
    /**
     * Taken from the hosting activity in onCreateView; populateProfileValues walks it in order, so
     * the grid follows the settings order.
     */
    private List<ModelSettings> settings;
    /**
     * Both lists stay null until setupSpinners parses the asset JSON into them.
     */
    private List<ModelCurrency> currencies;
    private List<ModelTimeZone> timeZones;

    /**
     * For each configured setting, maps its configured column name to the matching profile getter
     * and adds a pair of the setting's changed column name and that profile value. Null or empty
     * values add nothing, and names matching no case are ignored. Example: a configured setting
     * with column "Area" and changed name "Region", on a profile whose area is "North", adds
     * ("Region", "North"); if the area were "" nothing is added for it.
     */
    private void populateProfileValues() {
        profileValues.clear();


        for (ModelSettings model : settings) {
            // Unconfigured settings are skipped, whatever the profile holds for their column.
            if (model.isConfigured()) {

                // A switch on a String throws NullPointerException when the value is null, so
                // every configured setting needs a non-null column name.
                switch (model.getConfiguredColumnName()) {
                    case "ConfigurationColumn1":
                        if (profile.getConfigurationColumn1() != null && profile.getConfigurationColumn1().length() > 0)
                            profileValues.add(new ModelProfileValues<>(model.getChangedColumnName(), profile.getConfigurationColumn1()));
                        break;
                    case "ConfigurationColumn2":
                        if (profile.getConfigurationColumn2() != null && profile.getConfigurationColumn2().length() > 0)
                            profileValues.add(new ModelProfileValues<>(model.getChangedColumnName(), profile.getConfigurationColumn2()));
                        break;
                    case "ConfigurationColumn3":
                        if (profile.getConfigurationColumn3() != null && profile.getConfigurationColumn3().length() > 0)
                            profileValues.add(new ModelProfileValues<>(model.getChangedColumnName(), profile.getConfigurationColumn3()));
                        break;
                    case "ConfigurationColumn4":
                        if (profile.getConfigurationColumn4() != null && profile.getConfigurationColumn4().length() > 0)
                            profileValues.add(new ModelProfileValues<>(model.getChangedColumnName(), profile.getConfigurationColumn4()));
                        break;
                    case "ConfigurationColumn5":
                        if (profile.getConfigurationColumn5() != null && profile.getConfigurationColumn5().length() > 0)
                            profileValues.add(new ModelProfileValues<>(model.getChangedColumnName(), profile.getConfigurationColumn5()));
                        break;
                    case "ConfigurationColumn6":
                        if (profile.getConfigurationColumn6() != null && profile.getConfigurationColumn6().length() > 0)
                            profileValues.add(new ModelProfileValues<>(model.getChangedColumnName(), profile.getConfigurationColumn6()));
                        break;
                    case "ConfigurationColumn7":
                        if (profile.getConfigurationColumn7() != null && profile.getConfigurationColumn7().length() > 0)
                            profileValues.add(new ModelProfileValues<>(model.getChangedColumnName(), profile.getConfigurationColumn7()));
                        break;
                    case "ConfigurationColumn8":
                        if (profile.getConfigurationColumn8() != null && profile.getConfigurationColumn8().length() > 0)
                            profileValues.add(new ModelProfileValues<>(model.getChangedColumnName(), profile.getConfigurationColumn8()));
                        break;
                    case "ConfigurationColumn9":
                        if (profile.getConfigurationColumn9() != null && profile.getConfigurationColumn9().length() > 0)
                            profileValues.add(new ModelProfileValues<>(model.getChangedColumnName(), profile.getConfigurationColumn9()));
                        break;
                    case "ConfigurationColumn10":
                        if (profile.getConfigurationColumn10() != null && profile.getConfigurationColumn10().length() > 0)
                            profileValues.add(new ModelProfileValues<>(model.getChangedColumnName(), profile.getConfigurationColumn10()));
                        break;
                    case "ConfigurationColumn11":
                        if (profile.getConfigurationColumn11() != null && profile.getConfigurationColumn11().length() > 0)
                            profileValues.add(new ModelProfileValues<>(model.getChangedColumnName(), profile.getConfigurationColumn11()));
                        break;
                    case "ConfigurationColumn12":
                        if (profile.getConfigurationColumn12() != null && profile.getConfigurationColumn12().length() > 0)
                            profileValues.add(new ModelProfileValues<>(model.getChangedColumnName(), profile.getConfigurationColumn12()));
                        break;
                    case "Business":
                        if (profile.getBusiness() != null && profile.getBusiness().length() > 0)
                            profileValues.add(new ModelProfileValues<>(model.getChangedColumnName(), profile.getBusiness()));
                        break;
                    case "Area":
                        if (profile.getArea() != null && profile.getArea().length() > 0)
                            profileValues.add(new ModelProfileValues<>(model.getChangedColumnName(), profile.getArea()));
                        break;
                    case "Group":
                        if (profile.getGroup() != null && profile.getGroup().length() > 0)
                            profileValues.add(new ModelProfileValues<>(model.getChangedColumnName(), profile.getGroup()));
                        break;
                    case "Location":
                        if (profile.getLocation() != null && profile.getLocation().length() > 0)
                            profileValues.add(new ModelProfileValues<>(model.getChangedColumnName(), profile.getLocation()));
                        break;

                }
            }

        }
        // A new adapter is built on every call, over the shared profileValues list.
        ProfileFieldAdapter adapter = new ProfileFieldAdapter(getActivity(), profileValues);
        mRecyclerProfileField.setAdapter(adapter);
        // Two columns, scrolling vertically; five entries, for example, lay out as three rows with
        // one item in the last row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        mRecyclerProfileField.setLayoutManager(gridLayoutManager);
    }

    /**
     * The two reads happen before the try block. If one returns null, Gson gives a null list and
     * the matching loop throws; the catch absorbs it and skips every later step in the block,
     * including both adapters and selections.
     */
    private void setupSpinners() {

        String timezoneJsonString = readTimeZonesJson();
        String currencyJsonString = readCurrenciesJson();
        try {

            // The anonymous TypeToken subclass captures the generic type List<ModelTimeZone>, so
            // Gson builds ModelTimeZone elements rather than generic maps.
            Type listType = new TypeToken<List<ModelTimeZone>>() {
            }.getType();
            timeZones = new Gson().fromJson(timezoneJsonString, listType);

            listType = new TypeToken<List<ModelCurrency>>() {
            }.getType();
            currencies = new Gson().fromJson(currencyJsonString, listType);

            timeZoneNames.clear();
            currencyNames.clear();
            for (ModelTimeZone zone : timeZones)
                timeZoneNames.add(zone.getName());

            for (ModelCurrency currency : currencies)
                currencyNames.add(currency.getName());


            ArrayAdapter<String> adapterTimeZone = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, timeZoneNames);
            mSpinnerTimeZone.setAdapter(adapterTimeZone);

            ArrayAdapter<String> adapterCurrency = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, currencyNames);
            mSpinnerCurrency.setAdapter(adapterCurrency);

            // Because the name lists line up with the adapters, indexOf yields the spinner
            // position. Example: names ["Dollar", "Euro"] and profile currency "Euro" give
            // position 1. A null or unmatched value falls back to position 0, and a repeated name
            // selects its first occurrence.
            if (currencyNames.contains(profile.getCurrency()))
                mSpinnerCurrency.setSelection(currencyNames.indexOf(profile.getCurrency()));
            else
                mSpinnerCurrency.setSelection(0);
            if (timeZoneNames.contains(profile.getTimeZone()))
                mSpinnerTimeZone.setSelection(timeZoneNames.indexOf(profile.getTimeZone()));
            else
                mSpinnerTimeZone.setSelection(0);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Placed outside the try so the profile field grid is built even when the spinner setup
        // throws.
        populateProfileValues();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment manager attaches the returned view
        // itself.
        view = inflater.inflate(R.layout.fragment_my_additional_info, container, false);
        // Fills the @BindView fields through FragmentMyAdditionalInfo_ViewBinding; this must run
        // before the spinners or the recycler are touched.
        ButterKnife.bind(this, view);
        Toast.makeText(getActivity(),"Adededefbisdv",Toast.LENGTH_SHORT).show();

        // The casts require the host to be ActivityMyProfile, otherwise a ClassCastException is
        // thrown.
        settings = ((ActivityMyProfile) getActivity()).getSettings();
        profile = ((ActivityMyProfile) getActivity()).getProfile();

        // Called only after settings and profile are assigned, which both setupSpinners and
        // populateProfileValues depend on.
        setupSpinners();
        return view;
    }

    /**
     * Reads the whole currencies.json asset into a buffer sized by available(), filled by a single
     * read, and decodes it as UTF-8. On IOException it prints the trace and returns null, which
     * setupSpinners then meets during parsing.
     */
    public String readCurrenciesJson() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("currencies.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Same steps as readCurrenciesJson, for timezones.json; the result is parsed as a list of
     * ModelTimeZone.
     */
    public String readTimeZonesJson() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("timezones.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}

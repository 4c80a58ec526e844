/*
 * Shows the user's account information in two tabs, basic and additional. onCreateView takes the
 * profile and settings from the hosting ActivityMyProfile, sets the title and wires the two tab
 * labels so that each shows its own scroll view. It then clears the shared lists and fills the
 * screen in a fixed order. setupBasicInfo decrypts and shows the identity fields. setupSpinners
 * parses the bundled time zone and currency JSON and selects the profile's values, and then calls
 * setupProfileFields, which builds label and value pairs for a two-column grid. The final
 * simulated click opens the screen on the basic tab.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ProfileFieldAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelCurrency;
import com.zennenor.empoweredtls.model.ModelProfile;
import com.zennenor.empoweredtls.model.ModelProfileValues;
import com.zennenor.empoweredtls.model.ModelSettings;
import com.zennenor.empoweredtls.model.ModelTimeZone;
import com.zennenor.empoweredtls.utils.AesCrypto;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.view.ActivityMyProfile;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FragmentProfile extends Fragment {

	/**
	 * Spinner names kept in asset order, so a name's index here is also its spinner position.
	 * These lists are fields that outlive the view, which is why onCreateView clears them.
	 */
	ArrayList<String> timeZoneNames = new ArrayList<>();
	ArrayList<String> currencyNames = new ArrayList<>();
	@BindView(R.id.recyclerProfileField)
	RecyclerView mRecyclerProfileField;
	@BindView(R.id.showBasicInfo)
	AppCompatTextView showBasicInfo;
	@BindView(R.id.showAdditionalInfo)
	AppCompatTextView showAdditionalInfo;
	@BindView(R.id.userRole)
	AppCompatTextView mUserRole;
	@BindView(R.id.userID)
	AppCompatTextView mEmployeeCode;
	@BindView(R.id.emailId)
	AppCompatTextView mEmailId;
	@BindView(R.id.mobileNumber)
	AppCompatEditText mMobileNumber;
	@BindView(R.id.spinnerTimeZone)
	AppCompatSpinner mSpinnerTimeZone;
	@BindView(R.id.spinnerCurrency)
	AppCompatSpinner mSpinnerCurrency;
	@BindView(R.id.spinnerLanguage)
	AppCompatSpinner mSpinnerLanguage;
	@BindView(R.id.layoutBasic)
	ScrollView layoutBasic;
	@BindView(R.id.layoutAdditional)
	ScrollView layoutAdditional;
	View rootView;
	/**
	 * Label and value pairs shown in the grid. They are added in order: the supervisor email
	 * first, then each matching setting in the order of the settings list.
	 */
	List<ModelProfileValues> profileValues = new ArrayList<>();
	private List<ModelCurrency> currencies;
	private List<ModelTimeZone> timeZones;
	private ModelProfile profile;
	private List<ModelSettings> settings;


	/**
	 * The whole build sits in one try block. If decryption or any profile access throws, the
	 * remaining entries and the adapter are skipped, the exception is logged, and the grid stays
	 * empty.
	 */
	private void setupProfileFields() {
		try {
			// Added only when the value is non-empty. The label is fixed English text, and the
			// value is decrypted before display.
			if (profile.getReportsTo() != null && profile.getReportsTo().length() > 0) {
				ModelProfileValues values = new ModelProfileValues<>("Email of Supervisor", AesCrypto.decrypt(profile.getReportsTo()));
				profileValues.add(values);
			}

			// Only configured settings count. Each one takes its label from getChangedColumnName
			// and its value from the profile column named by getConfiguredColumnName. For example,
			// a configured "Location" setting renamed "Site", with a profile location "North",
			// adds the pair Site/North.
			for (ModelSettings setting : settings) {
				if (setting.isConfigured()) {
					// The match is exact and case-sensitive, so an unknown name reaches default
					// and adds nothing. A null name makes the switch throw, which the outer catch
					// logs.
					switch (setting.getConfiguredColumnName()) {
						case "Business":
							if (profile.getBusiness() != null && profile.getBusiness().length() > 0) {
								ModelProfileValues values = new ModelProfileValues<>(setting.getChangedColumnName(), profile.getBusiness());
								profileValues.add(values);
							}
							break;
						case "Group":
							if (profile.getGroup() != null && profile.getGroup().length() > 0) {
								ModelProfileValues values = new ModelProfileValues<>(setting.getChangedColumnName(), profile.getGroup());
								profileValues.add(values);
							}
							break;
						case "Location":
							if (profile.getLocation() != null && profile.getLocation().length() > 0) {
								ModelProfileValues values = new ModelProfileValues<>(setting.getChangedColumnName(), profile.getLocation());
								profileValues.add(values);
							}
							break;
						case "Area":
							if (profile.getArea() != null && profile.getArea().length() > 0) {
								ModelProfileValues values = new ModelProfileValues<>(setting.getChangedColumnName(), profile.getArea());
								profileValues.add(values);
							}
							break;
						case "ConfigurationColumn1":
							if (profile.getConfigurationColumn1() != null && profile.getConfigurationColumn1().length() > 0) {
								ModelProfileValues values = new ModelProfileValues<>(setting.getChangedColumnName(), profile.getConfigurationColumn1());
								profileValues.add(values);
							}
							break;
						case "ConfigurationColumn2":
							if (profile.getConfigurationColumn2() != null && profile.getConfigurationColumn2().length() > 0) {
								ModelProfileValues values = new ModelProfileValues<>(setting.getChangedColumnName(), profile.getConfigurationColumn2());
								profileValues.add(values);
							}
							break;
						case "ConfigurationColumn3":
							if (profile.getConfigurationColumn3() != null && profile.getConfigurationColumn3().length() > 0) {
								ModelProfileValues values = new ModelProfileValues<>(setting.getChangedColumnName(), profile.getConfigurationColumn3());
								profileValues.add(values);
							}
							break;
						case "ConfigurationColumn4":
							if (profile.getConfigurationColumn4() != null && profile.getConfigurationColumn4().length() > 0) {
								ModelProfileValues values = new ModelProfileValues<>(setting.getChangedColumnName(), profile.getConfigurationColumn4());
								profileValues.add(values);
							}
							break;
						case "ConfigurationColumn5":
							if (profile.getConfigurationColumn5() != null && profile.getConfigurationColumn5().length() > 0) {
								ModelProfileValues values = new ModelProfileValues<>(setting.getChangedColumnName(), profile.getConfigurationColumn5());
								profileValues.add(values);
							}
							break;
						case "ConfigurationColumn6":
							if (profile.getConfigurationColumn6() != null && profile.getConfigurationColumn6().length() > 0) {
								ModelProfileValues values = new ModelProfileValues<>(setting.getChangedColumnName(), profile.getConfigurationColumn6());
								profileValues.add(values);
							}
							break;
						case "ConfigurationColumn7":
							if (profile.getConfigurationColumn7() != null && profile.getConfigurationColumn7().length() > 0) {
								ModelProfileValues values = new ModelProfileValues<>(setting.getChangedColumnName(), profile.getConfigurationColumn7());
								profileValues.add(values);
							}
							break;
						case "ConfigurationColumn8":
							if (profile.getConfigurationColumn8() != null && profile.getConfigurationColumn8().length() > 0) {
								ModelProfileValues values = new ModelProfileValues<>(setting.getChangedColumnName(), profile.getConfigurationColumn8());
								profileValues.add(values);
							}
							break;
						case "ConfigurationColumn9":
							if (profile.getConfigurationColumn9() != null && profile.getConfigurationColumn9().length() > 0) {
								ModelProfileValues values = new ModelProfileValues<>(setting.getChangedColumnName(), profile.getConfigurationColumn9());
								profileValues.add(values);
							}
							break;
						case "ConfigurationColumn10":
							if (profile.getConfigurationColumn10() != null && profile.getConfigurationColumn10().length() > 0) {
								ModelProfileValues values = new ModelProfileValues<>(setting.getChangedColumnName(), profile.getConfigurationColumn10());
								profileValues.add(values);
							}
							break;
						case "ConfigurationColumn11":
							if (profile.getConfigurationColumn11() != null && profile.getConfigurationColumn11().length() > 0) {
								ModelProfileValues values = new ModelProfileValues<>(setting.getChangedColumnName(), profile.getConfigurationColumn11());
								profileValues.add(values);
							}
							break;
						case "ConfigurationColumn12":
							if (profile.getConfigurationColumn12() != null && profile.getConfigurationColumn12().length() > 0) {
								ModelProfileValues values = new ModelProfileValues<>(setting.getChangedColumnName(), profile.getConfigurationColumn12());
								profileValues.add(values);
							}
							break;
						default:
							break;
					}
				}
			}

			// The adapter is built only after the list is complete. The two-column vertical grid
			// fills row by row, so entries 0 and 1 share the first row.
			ProfileFieldAdapter profileFieldAdapter = new ProfileFieldAdapter(getActivity(), profileValues);
			mRecyclerProfileField.setAdapter(profileFieldAdapter);
			GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
			mRecyclerProfileField.setLayoutManager(layoutManager);
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

	/**
	 * The assets are read before the try block, so a failed read returns null. Gson then parses
	 * that null to a null list, the loop throws, and the catch leaves the spinners without
	 * adapters.
	 */
	private void setupSpinners() {
		String timeZoneJsonLoad = readTimeZonesJson();
		String currencyJsonLoad = readCurrenciesJson();

		try {
			// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
			// ModelTimeZone objects rather than generic maps.
			Type timeZoneType = new TypeToken<List<ModelTimeZone>>() {
			}.getType();
			timeZones = new Gson().fromJson(timeZoneJsonLoad, timeZoneType);
			Type currencyType = new TypeToken<List<ModelCurrency>>() {
			}.getType();
			currencies = new Gson().fromJson(currencyJsonLoad, currencyType);
			for (ModelTimeZone timeZone : timeZones) {
				timeZoneNames.add(timeZone.getName());
			}

			for (ModelCurrency currency : currencies) {
				currencyNames.add(currency.getName());
			}

			ArrayAdapter<String> timeZoneAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, timeZoneNames);
			mSpinnerTimeZone.setAdapter(timeZoneAdapter);
			ArrayAdapter<String> currencyAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, currencyNames);
			mSpinnerCurrency.setAdapter(currencyAdapter);
			// Selection matches by exact name. With names ["A","B","C"], a profile currency "B"
			// selects index 1, and a value not in the list falls back to index 0.
			if (currencyNames.contains(profile.getCurrency())) mSpinnerCurrency.setSelection(currencyNames.indexOf(profile.getCurrency()));
			else
				mSpinnerCurrency.setSelection(0);
			if (timeZoneNames.contains(profile.getTimeZone())) mSpinnerTimeZone.setSelection(timeZoneNames.indexOf(profile.getTimeZone()));
			else mSpinnerTimeZone.setSelection(0);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Called outside the try block, so the grid is still built when spinner setup fails.
		setupProfileFields();

	}

	/**
	 * Each decrypted field has its own try block, so one failure does not blank the others. In the
	 * first block the role is already set before the mobile number's decryption can throw.
	 */
	private void setupBasicInfo() {
		try {
			mUserRole.setText(String.valueOf(profile.getRoleName()));
			mMobileNumber.setText(AesCrypto.decrypt(String.valueOf(profile.getMobileNumber())));
		} catch (Exception e) {
			DebugLog.logException(e);
		}
		try {
			mEmployeeCode.setText(AesCrypto.decrypt(String.valueOf(profile.getUserId())));
		} catch (Exception e) {
			DebugLog.logException(e);
		}
		try {
			mEmailId.setText(AesCrypto.decrypt(String.valueOf(profile.getEmailId())));
		} catch (Exception e) {
			DebugLog.logException(e);
		}
		// The language spinner always offers just the single entry "English".
		ArrayList<String> languages = new ArrayList<>();
		languages.add("English");
		ArrayAdapter<String> languageAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, languages);
		mSpinnerLanguage.setAdapter(languageAdapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_profile, container, false);
		ButterKnife.bind(this, rootView);
		// The host must be ActivityMyProfile, or this cast throws. The profile and settings are
		// read again each time the view is created.
		profile = ((ActivityMyProfile) getActivity()).getProfile();
		settings = ((ActivityMyProfile) getActivity()).getSettings();

		((ActivityMyProfile) getActivity()).actionBar.setTitle(getResources().getString(R.string.accountInformation));

		// The chosen tab gets the selected colour and the other turns white, so exactly one of the
		// two scroll views is visible.
		showBasicInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showBasicInfo.setTextColor(ContextCompat.getColor(getActivity(), R.color.tabSelectedTextColorMyProfile));
				showAdditionalInfo.setTextColor(Color.WHITE);

				layoutBasic.setVisibility(View.VISIBLE);
				layoutAdditional.setVisibility(View.GONE);
			}
		});

		showAdditionalInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showBasicInfo.setTextColor(Color.WHITE);
				showAdditionalInfo.setTextColor(ContextCompat.getColor(getActivity(), R.color.tabSelectedTextColorMyProfile));

				layoutBasic.setVisibility(View.GONE);
				layoutAdditional.setVisibility(View.VISIBLE);
			}
		});

		// The fragment instance survives when its view is recreated, for example when it returns
		// from the back stack. Without these clears, every spinner name and grid pair would be
		// added a second time.
		timeZoneNames.clear();
		currencyNames.clear();
		profileValues.clear();
		// This order matters: both methods read the profile assigned above, and setupSpinners goes
		// on to build the grid.
		setupBasicInfo();
		setupSpinners();

		// Runs the basic tab's listener, so the screen always opens on the basic tab whatever
		// visibility the layout declares.
		showBasicInfo.performClick();
		return rootView;
	}

	/**
	 * Reads currencies.json from the app assets. The buffer is sized by available(), filled by a
	 * single read and decoded as UTF-8. On an IOException it returns null, and setupSpinners
	 * handles that case in its catch.
	 */
	public String readCurrenciesJson() {
		String json;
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
	 * Does the same as readCurrenciesJson but for timezones.json. It returns null on an
	 * IOException.
	 */
	public String readTimeZonesJson() {
		String json;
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

/*
 * Settings screen that lets the user choose the data connection ("wifi", "mobile" or "both"),
 * switch the app language, and delete cached or downloaded course files. onCreate builds the auth
 * header and API client, then setupViews wires the toolbar, loads saved choices from the
 * "myPreference" store and attaches one shared click handler; setupViews runs again from
 * onConfigurationChanged. Every action opens a confirm dialog built the same way, and only its
 * positive button writes preferences or deletes files. A confirmed language change stores the
 * code, reapplies the configuration, restarts this screen and calls logout, which ends on the
 * login screen.
 */
package com.zennenor.empoweredtls.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.LanguageAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelLanguage;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.AppUtils;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;
import com.google.android.material.appbar.AppBarLayout;

import java.io.File;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySetting extends AppCompatActivity implements View.OnClickListener
{
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.radioWiFi)
	AppCompatRadioButton wifiRadio;
	@BindView(R.id.wifiText)
	AppCompatTextView wifiText;
	@BindView(R.id.radioBoth)
	AppCompatRadioButton bothRadio;
	@BindView(R.id.BothText)
	AppCompatTextView bothText;
	@BindView(R.id.MobileRadio)
	AppCompatRadioButton mobileRadio;
	@BindView(R.id.mobileDataText)
	AppCompatTextView mobileDataText;
	@BindView(R.id.restoreFactory)
	AppCompatButton restoreFactory;
	@BindView(R.id.appBar)
	AppBarLayout appBarLayout;
	@BindView(R.id.languageLayout)
	ConstraintLayout languageLayout;
	@BindView(R.id.recyclerLanguage)
	RecyclerView mRecyclerLanguage;
	@BindView(R.id.arabicLayout)
	RelativeLayout arabicLayout;
	@BindView(R.id.arabicCheck)
	AppCompatImageView arabicCheck;
	@BindView(R.id.englishLayout)
	RelativeLayout englishLayout;
	@BindView(R.id.englishCheck)
	AppCompatImageView englishCheck;
	@BindView(R.id.assameLayout)
	RelativeLayout assameLayout;
	@BindView(R.id.bengaliLayout)
	RelativeLayout bengaliLayout;
	@BindView(R.id.hindiLayout)
	RelativeLayout hindiLayout;
	@BindView(R.id.marathiLayout)
	RelativeLayout marathiLayout;
	@BindView(R.id.clearCache)
	AppCompatButton clearCache;
	@BindView(R.id.clearAllCourses)
	AppCompatButton clearAllCourses;
	/**
	 * Opened in setupViews on the "myPreference" file; logout later reassigns this field to the
	 * "False" file.
	 */
	private SharedPreferences prefs;
	/**
	 * Editor kept for the whole screen; each write is followed by commit(), which saves
	 * synchronously.
	 */
	private SharedPreferences.Editor prefsEditor;
	/**
	 * Last value read for "DATA_SELECTION"; "both" when nothing is stored.
	 */
	private String dataSelection;
	/**
	 * Set from "APP_LANGUAGE" only when setupViews runs without a configuration, and again on a
	 * confirmed language change.
	 */
	public String languageCode;
	@BindView(R.id.japaneseCheck)
	AppCompatImageView japaneseCheck;
	@BindView(R.id.hindiCheck)
	AppCompatImageView hindiCheck;
	@BindView(R.id.marathiCheck)
	AppCompatImageView marathiCheck;
	/**
	 * Authorization header value sent by logout; stays empty when no login response can be read.
	 */
	private String authToken = "";
	List<ModelLanguage> languages;
	LanguageAdapter languageAdapter;
	APIInterface apiService;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Binding must follow setContentView so the @BindView ids exist, and must precede
		// setupViews, which uses those fields.
		ButterKnife.bind(this);
		try {
			// Token type and access token joined by one space, e.g. "Bearer" and "abc123" give
			// "Bearer abc123". Any exception, such as a missing login response, is logged and
			// leaves the empty default.
			authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
		} catch (Exception e) {
			DebugLog.logException(e);
		}

		// Retrofit client used by logout.
		apiService = RetrofitProvider.getCustomGsonRetrofit().create(APIInterface.class);
		// A null configuration makes setupViews take the language from saved preferences instead.
		setupViews(null);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfiguration)
	{
		super.onConfigurationChanged(newConfiguration);
		// Pushes the new configuration into the base context's resources, so lookups in
		// setupViews, such as the language array, use the new locale.
		getBaseContext().getResources().updateConfiguration(newConfiguration, getBaseContext().getResources().getDisplayMetrics());
		setupViews(newConfiguration);
	}

	/**
	 * Shared by onCreate (null configuration) and onConfigurationChanged, so the action bar,
	 * listeners, adapter and item decoration are set up again on every configuration change.
	 */
	private void setupViews(Configuration configuration)
	{
		// While AppState.screenCaptureBlocked is set the window is marked secure, which blocks screenshots
		// and display on non-secure screens.
		if (AppState.screenCaptureBlocked)
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		// Any exception while configuring the action bar is logged so the rest of the setup still
		// runs.
		try {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
		} catch (Exception e) {
			DebugLog.logException(e);
		}

		// The toolbar's up arrow behaves like the back button.
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		// Language selection is hidden for this client
		if (UserSession.userId.equalsIgnoreCase("exampleclient")){
			languageLayout.setVisibility(View.GONE);
		}

		prefs = getSharedPreferences("myPreference", MODE_PRIVATE);
		prefsEditor = prefs.edit();

		if (configuration != null)
		{
			// Each check compares the locale's toString() case-insensitively; Locale lowercases
			// the language it is built with, so new Locale("en-US") prints "en-us" and still
			// matches. A locale that matches none of these codes leaves the check marks unchanged.
			if (!configuration.locale.toString().equalsIgnoreCase("en-US"))
			{
				if (!configuration.locale.toString().equalsIgnoreCase("hi"))
				{
					if (!configuration.locale.toString().equalsIgnoreCase("mr"))
					{
						if (!configuration.locale.toString().equalsIgnoreCase("ar"))
						{
							if (!configuration.locale.toString().equalsIgnoreCase("as"))
							{
								if (!configuration.locale.toString().equalsIgnoreCase("bn"))
								{
									if (!configuration.locale.toString().equalsIgnoreCase("kn"))
									{
										if (!configuration.locale.toString().equalsIgnoreCase("gu"))
										{
											if (!configuration.locale.toString().equalsIgnoreCase("ta"))
											{
												if (configuration.locale.toString().equalsIgnoreCase("te"))
												{
													updateLanguageChecks("te");
												}
											}
											else
											{
												updateLanguageChecks("ta");
											}
										}
										else
										{
											updateLanguageChecks("gu");
										}
									}
									else
									{
										updateLanguageChecks("kn");
									}
								}
								else
								{
									updateLanguageChecks("bn");
								}
							}
							else
							{
								updateLanguageChecks("as");
							}
						}
						else
						{
							updateLanguageChecks("ar");
						}
					}
					else
					{
						updateLanguageChecks("mr");
					}
				}
				else
				{
					updateLanguageChecks("hi");
				}
			}
			else
			{
				updateLanguageChecks("en-US");
			}
		}
		else
		{
			// Without a configuration the saved code is used, falling back to "en-US" when none is
			// stored.
			languageCode = prefs.getString("APP_LANGUAGE", "en-US");
			updateLanguageChecks(languageCode);
		}

		dataSelection = prefs.getString("DATA_SELECTION", "both");
		// The radios are set from the stored value before listeners are attached, so this initial
		// state opens no dialog.
		updateDataSelection(dataSelection);

		// All these views share this activity's onClick, which dispatches on view id.
		wifiRadio.setOnClickListener(this);
		mobileRadio.setOnClickListener(this);
		bothRadio.setOnClickListener(this);
		wifiText.setOnClickListener(this);
		mobileDataText.setOnClickListener(this);
		bothText.setOnClickListener(this);
		clearAllCourses.setOnClickListener(this);
		clearCache.setOnClickListener(this);
		restoreFactory.setOnClickListener(this);
		englishLayout.setOnClickListener(this);
		hindiLayout.setOnClickListener(this);
		marathiLayout.setOnClickListener(this);
		arabicLayout.setOnClickListener(this);
		bengaliLayout.setOnClickListener(this);
		assameLayout.setOnClickListener(this);

		// The list comes from the languageArray resource, so its labels follow the resources of
		// the current locale.
		languages = AppUtils.buildLanguageList(getResources().getStringArray(R.array.languageArray));
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
		languageAdapter = new LanguageAdapter(this, languages);
		DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
		itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
		mRecyclerLanguage.setLayoutManager(linearLayoutManager);

		mRecyclerLanguage.setAdapter(languageAdapter);
		mRecyclerLanguage.addItemDecoration(itemDecoration);

		languageAdapter.setOnItemClickListener(new LanguageAdapter.OnLanguageClickListener()
		{
			@Override
			public void onItemClick(ModelLanguage item, int position)
			{
				// Tapping a list entry goes through the same confirmation as the fixed language
				// rows.
				confirmLanguageChange(item.getLanguageCode());
			}
		});
	}

	/**
	 * Shows one check mark among the five indicator views and hides the rest. A code without its
	 * own case, e.g. "kn" or "te", takes the default branch and marks English; "ar", "as", "bn"
	 * and "tl" all show arabicCheck.
	 */
	private void updateLanguageChecks(String code)
	{
		switch (code)
		{
			case "en-US":
			default:
				englishCheck.setVisibility(View.VISIBLE);
				hindiCheck.setVisibility(View.GONE);
				arabicCheck.setVisibility(View.GONE);
				marathiCheck.setVisibility(View.GONE);
				japaneseCheck.setVisibility(View.GONE);
				break;
			case "hi":
				hindiCheck.setVisibility(View.VISIBLE);
				englishCheck.setVisibility(View.GONE);
				arabicCheck.setVisibility(View.GONE);
				marathiCheck.setVisibility(View.GONE);
				japaneseCheck.setVisibility(View.GONE);
				break;
			case "mr":
				marathiCheck.setVisibility(View.VISIBLE);
				arabicCheck.setVisibility(View.GONE);
				hindiCheck.setVisibility(View.GONE);
				englishCheck.setVisibility(View.GONE);
				japaneseCheck.setVisibility(View.GONE);
				break;
			case "ar":
			case "as":
			case "bn":
			case "tl":
				arabicCheck.setVisibility(View.VISIBLE);
				hindiCheck.setVisibility(View.GONE);
				englishCheck.setVisibility(View.GONE);
				marathiCheck.setVisibility(View.GONE);
				japaneseCheck.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * The three radios are kept mutually exclusive by hand here. Any value other than "wifi",
	 * "mobile" or "both" checks "both", matching the preference default.
	 */
	private void updateDataSelection(String selection)
	{
		switch (selection)
		{
			case "wifi":
				wifiRadio.setChecked(true);
				mobileRadio.setChecked(false);
				bothRadio.setChecked(false);
				break;
			case "mobile":
				mobileRadio.setChecked(true);
				wifiRadio.setChecked(false);
				bothRadio.setChecked(false);
				break;
			case "both":
				bothRadio.setChecked(true);
				wifiRadio.setChecked(false);
				mobileRadio.setChecked(false);
				break;
			default:
				wifiRadio.setChecked(false);
				bothRadio.setChecked(true);
				mobileRadio.setChecked(false);
				break;
		}
	}

	@Override
	public void onClick(View v)
	{
		// Each text label and its radio button yield the same value. Only these three cases reach
		// the confirmation after the switch; every other case opens its own dialog or does
		// nothing, then returns.
		String selection = null;
		switch (v.getId())
		{
			case R.id.wifiText:
			case R.id.radioWiFi:
				selection = "wifi";
				break;
			case R.id.mobileDataText:
			case R.id.MobileRadio:
				selection = "mobile";
				break;
			case R.id.BothText:
			case R.id.radioBoth:
				selection = "both";
				break;
			case R.id.restoreFactory:
				confirmRestoreFactory();
				return;
			case R.id.clearCache:
				confirmClearCache();
				return;
			case R.id.clearAllCourses:
				confirmClearAllCourses();
				return;
			case R.id.hindiLayout:
				confirmLanguageChange("hi");
				return;
			case R.id.arabicLayout:
				confirmLanguageChange("ar");
				return;
			case R.id.englishLayout:
				confirmLanguageChange("en-US");
				return;
			case R.id.marathiLayout:
				confirmLanguageChange("mr");
				return;
			case R.id.bengaliLayout:
				confirmLanguageChange("bn");
				return;
			case R.id.assameLayout:
				confirmLanguageChange("as");
				return;
			default:
				return;
		}

		// A tapped radio button shows as checked at once; the stored value changes only if this
		// dialog is confirmed.
		confirmDataSelection(selection);
	}

	/**
	 * OK stores the selection and redraws the radios; Cancel rereads the stored value so a radio
	 * the user just tapped is put back.
	 */
	private void confirmDataSelection(final String selection)
	{
		ModelAlertDialog dialog = new ModelAlertDialog();
		dialog.setSuccess(true);
		dialog.setInfo(true);
		dialog.setAlertTitle(getResources().getString(R.string.appSetting));
		dialog.setAlertMsg(getResources().getString(R.string.do_you_want_change_language));
		dialog.setPositiveEnabled(true);
		dialog.setNegativeEnabled(true);
		dialog.setNeutralEnabled(false);
		dialog.setTextPositiveBtn(getResources().getString(R.string.ok));
		dialog.setTextNegativeBtn(getResources().getString(R.string.cancel));

		final CustomAlertDialog customDialog = new CustomAlertDialog(this, dialog);
		// Sized to its content with a transparent window background so only the dialog's own
		// layout shows; every confirm method repeats this setup.
		customDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		customDialog.setCancelable(true);
		customDialog.setCanceledOnTouchOutside(true);
		customDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener()
		{
			@Override
			public void onPositiveClick()
			{
				prefsEditor.putString("DATA_SELECTION", selection);
				prefsEditor.commit();
				updateDataSelection(selection);
				customDialog.dismiss();
			}
		});

		customDialog.setNegativeListener(new CustomAlertDialog.OnNegativeClickListener()
		{
			@Override
			public void onNegativeClick()
			{
				dataSelection = prefs.getString("DATA_SELECTION", "both");
				updateDataSelection(dataSelection);
				customDialog.dismiss();
			}
		});

		customDialog.show();
	}

	/**
	 * Confirm dialog that applies the given language code when accepted.
	 */
	private void confirmLanguageChange(final String language)
	{
		ModelAlertDialog dialog = new ModelAlertDialog();
		dialog.setSuccess(true);
		dialog.setInfo(true);
		dialog.setAlertTitle(getResources().getString(R.string.appSetting));
		dialog.setAlertMsg(getResources().getString(R.string.do_you_want_change_language));
		dialog.setPositiveEnabled(true);
		dialog.setNegativeEnabled(true);
		dialog.setNeutralEnabled(false);
		dialog.setTextPositiveBtn(getResources().getString(R.string.ok));
		dialog.setTextNegativeBtn(getResources().getString(R.string.cancel));

		final CustomAlertDialog customDialog = new CustomAlertDialog(this, dialog);
		customDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		customDialog.setCancelable(true);
		customDialog.setCanceledOnTouchOutside(true);
		customDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener()
		{
			@SuppressWarnings("deprecation")
			@Override
			public void onPositiveClick()
			{
				// The code is committed first because the relaunched activity runs setupViews with
				// a null configuration and reads it back from preferences.
				prefsEditor.putString("APP_LANGUAGE", language);
				prefsEditor.commit();
				// Calling onConfigurationChanged directly rebuilds this screen in the new locale
				// at once; the "LanguageChange" broadcast then reaches any receiver registered for
				// that action.
				Configuration configuration = new Configuration();
				configuration.locale = new Locale(language);
				onConfigurationChanged(configuration);
				Intent intent = new Intent("LanguageChange");
				sendBroadcast(intent);
				languageCode = language;
				languageAdapter.notifyDataSetChanged();
				customDialog.dismiss();

				// This screen finishes and relaunches itself with its own intent; logout then
				// sends a request whose callback opens the login screen in a cleared task.
				finish();
				startActivity(getIntent());
				logout();
			}
		});

		customDialog.setNegativeListener(new CustomAlertDialog.OnNegativeClickListener()
		{
			@Override
			public void onNegativeClick()
			{
				// Cancel only reapplies the stored data selection; the language check marks stay
				// as they are.
				dataSelection = prefs.getString("DATA_SELECTION", "both");
				updateDataSelection(dataSelection);
				customDialog.dismiss();
			}
		});

		customDialog.show();
	}

	/**
	 * Removes downloaded course content but leaves the cache: zip files, then subfolders of files,
	 * then the entries of CourseContent and Document.
	 */
	private void confirmClearAllCourses()
	{
		ModelAlertDialog dialog = new ModelAlertDialog();
		dialog.setSuccess(true);
		dialog.setInfo(true);
		dialog.setAlertTitle(getResources().getString(R.string.appSetting));
		dialog.setAlertMsg(getResources().getString(R.string.delete_all_courses));
		dialog.setPositiveEnabled(true);
		dialog.setNegativeEnabled(true);
		dialog.setNeutralEnabled(false);
		dialog.setTextPositiveBtn(getResources().getString(R.string.yes));
		dialog.setTextNegativeBtn(getResources().getString(R.string.no));

		final CustomAlertDialog customDialog = new CustomAlertDialog(this, dialog);
		customDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		customDialog.setCancelable(true);
		customDialog.setCanceledOnTouchOutside(true);
		customDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener()
		{
			@Override
			public void onPositiveClick()
			{
				clearZipFiles();
				clearFilesDir();
				clearCourseData();
				customDialog.dismiss();
			}
		});

		customDialog.setNegativeListener(new CustomAlertDialog.OnNegativeClickListener()
		{
			@Override
			public void onNegativeClick()
			{
				customDialog.dismiss();
			}
		});

		customDialog.show();
	}

	private void confirmClearCache()
	{
		ModelAlertDialog dialog = new ModelAlertDialog();
		dialog.setSuccess(true);
		dialog.setInfo(true);
		dialog.setAlertTitle(getResources().getString(R.string.appSetting));
		dialog.setAlertMsg(getResources().getString(R.string.delete_app_cache));
		dialog.setPositiveEnabled(true);
		dialog.setNegativeEnabled(true);
		dialog.setNeutralEnabled(false);
		dialog.setTextPositiveBtn(getResources().getString(R.string.yes));
		dialog.setTextNegativeBtn(getResources().getString(R.string.no));

		final CustomAlertDialog customDialog = new CustomAlertDialog(this, dialog);
		customDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		customDialog.setCancelable(true);
		customDialog.setCanceledOnTouchOutside(true);
		customDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener()
		{
			@Override
			public void onPositiveClick()
			{
				clearAppCache(ActivitySetting.this);
				customDialog.dismiss();
			}
		});

		customDialog.setNegativeListener(new CustomAlertDialog.OnNegativeClickListener()
		{
			@Override
			public void onNegativeClick()
			{
				customDialog.dismiss();
			}
		});

		customDialog.show();
	}

	/**
	 * Deletes the app cache directory with its contents; any exception is dropped so the calling
	 * dialog still closes.
	 */
	public static void clearAppCache(Context context)
	{
		try {
			deleteRecursive(context.getCacheDir());
		} catch (Exception e) {
		}
	}

	/**
	 * Depth first: children go before their parent, since File.delete cannot remove a non-empty
	 * directory. Failures on children are ignored and only the final delete's result is returned.
	 * A path that does not exist goes straight to that delete, which returns false; a null listing
	 * returns true at once.
	 */
	public static boolean deleteRecursive(File fileOrDirectory)
	{
		if (fileOrDirectory.exists())
		{
			File child[] = fileOrDirectory.listFiles();
			if (child == null)
				return true;

			for (int i = 0; i < child.length; i++)
			{
				if (child[i].isDirectory())
					deleteRecursive(child[i]);
				else
					child[i].delete();
			}
		}

		return fileOrDirectory.delete();
	}

	/**
	 * Deletes only the .zip entries directly inside filesDir/CourseContent, creating the folder
	 * first when it is missing.
	 */
	private void clearZipFiles()
	{
		ContextWrapper cw = new ContextWrapper(ActivitySetting.this);
		File directory = new File(cw.getFilesDir(), "CourseContent");
		File folder;

		if (!directory.exists())
		{
			folder = directory.mkdirs() ? directory : null;
		}
		else
		{
			folder = directory;
		}

		File[] folderFiles = folder.listFiles();
		for (int index = 0; index < folderFiles.length; index++)
		{
			File file = folderFiles[index];
			// The extension is the text after the last dot of the whole path, e.g.
			// ".../CourseContent/lesson1.zip" gives "zip"; a path with no dot yields the whole
			// path, which does not match. The dot is escaped because split takes a regex.
			String[] splitString = file.getPath().split("\\.");
			String extension = splitString[splitString.length - 1];
			if (extension.equalsIgnoreCase("zip"))
			{
				// The log records whether each delete succeeded.
				DebugLog.logError("delete", file.delete() ? "Yes" : "no");
			}
		}
	}

	/**
	 * Clears the subdirectories of filesDir/files; plain files directly inside it are kept,
	 * because only non-file entries go to deleteRecursive.
	 */
	private void clearFilesDir()
	{
		ContextWrapper cw = new ContextWrapper(ActivitySetting.this);
		File directory = new File(cw.getFilesDir(), "files");
		File folder;

		if (!directory.exists())
		{
			folder = directory.mkdirs() ? directory : null;
		}
		else
		{
			folder = directory;
		}

		File[] folderFiles = folder.listFiles();
		for (int index = 0; index < folderFiles.length; index++)
		{
			File file = folderFiles[index];
			if (!file.isFile())
			{
				deleteRecursive(file);
			}
		}
	}

	/**
	 * Deletes every direct entry of filesDir/CourseContent, then of filesDir/Document, creating
	 * either folder when missing. Entries go through File.delete, so a non-empty subdirectory
	 * stays and is logged as "no".
	 */
	private void clearCourseData()
	{
		ContextWrapper cw = new ContextWrapper(ActivitySetting.this);
		File directory = new File(cw.getFilesDir(), "CourseContent");
		File folder;

		if (!directory.exists())
		{
			folder = directory.mkdirs() ? directory : null;
		}
		else
		{
			folder = directory;
		}

		File[] folderFiles = folder.listFiles();
		for (int index = 0; index < folderFiles.length; index++)
		{
			File file = folderFiles[index];
			if (file.exists())
			{
				DebugLog.logError("delete", file.delete() ? "Yes" : "no");
			}
		}

		// The same pass repeated for the Document folder, reusing directory, folder and
		// folderFiles.
		directory = new File(cw.getFilesDir(), "Document");
		if (!directory.exists())
		{
			folder = directory.mkdirs() ? directory : null;
		}
		else
		{
			folder = directory;
		}

		folderFiles = folder.listFiles();
		for (int index = 0; index < folderFiles.length; index++)
		{
			File file = folderFiles[index];
			if (file.exists())
			{
				DebugLog.logError("delete", file.delete() ? "Yes" : "no");
			}
		}
	}

	/**
	 * Full reset: the clear-all-courses steps plus the cache, run as zip files, files subfolders,
	 * cache, then course and document entries. Stored preferences are left as they are.
	 */
	private void confirmRestoreFactory()
	{
		ModelAlertDialog dialog = new ModelAlertDialog();
		dialog.setSuccess(true);
		dialog.setInfo(true);
		dialog.setAlertTitle(getResources().getString(R.string.appSetting));
		dialog.setAlertMsg(getResources().getString(R.string.restoreFactoryMsg));
		dialog.setPositiveEnabled(true);
		dialog.setNegativeEnabled(true);
		dialog.setNeutralEnabled(false);
		dialog.setTextPositiveBtn(getResources().getString(R.string.yes));
		dialog.setTextNegativeBtn(getResources().getString(R.string.no));

		final CustomAlertDialog customDialog = new CustomAlertDialog(this, dialog);
		customDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		customDialog.setCancelable(true);
		customDialog.setCanceledOnTouchOutside(true);
		customDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener()
		{
			@Override
			public void onPositiveClick()
			{
				clearZipFiles();
				clearFilesDir();
				clearAppCache(ActivitySetting.this);
				clearCourseData();
				customDialog.dismiss();
			}
		});

		customDialog.setNegativeListener(new CustomAlertDialog.OnNegativeClickListener()
		{
			@Override
			public void onNegativeClick()
			{
				customDialog.dismiss();
			}
		});

		customDialog.show();
	}

	/**
	 * Sends the logout request with authToken and opens LoginActivity in a new, cleared task on a
	 * response of any status and on failure.
	 */
	private void logout()
	{
		Call<Void> cs = apiService.logOut(authToken);
		cs.enqueue(new Callback<Void>()
		{
			@Override
			public void onResponse(Call<Void> call, Response<Void> response)
			{
				try
				{
					// Session statics are dropped before navigation whatever the status code.
					UserSession.loginResponse = null;
					UserSession.userDetails = null;

					if (response.code() == 200)
					{
						Intent intent = new Intent(ActivitySetting.this, LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
					}
					else
					{
						Intent intent = new Intent(ActivitySetting.this, LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
					}

					// Clears the "False" preferences file, not "myPreference"; from here on the
					// prefs field refers to that file.
					prefs = getSharedPreferences("False", MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.clear();
					editor.commit();
				}
				catch (Exception e)
				{
					DebugLog.logException(e);
				}
			}

			@Override
			public void onFailure(Call<Void> call, Throwable t)
			{
				// On a network failure the session statics are left set, but the user still goes
				// to the login screen.
				Intent intent = new Intent(ActivitySetting.this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
		});
	}

}

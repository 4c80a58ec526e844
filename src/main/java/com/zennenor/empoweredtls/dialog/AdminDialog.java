/*
 * Lets the user pick one of three server environments and turn screen-capture blocking on or off,
 * keeping both choices in the "myPreference" SharedPreferences. onCreate opens the preferences,
 * and loadSettings copies the stored values into an AdminSettings holder. The switch and the popup
 * menu then edit only that holder. saveCustomization is the only step that pushes the holder out:
 * it sets RetrofitProvider.environment and AppState.screenCaptureBlocked, writes both keys and
 * dismisses, while the cross closes without writing. The stored index is also an index into
 * urlNames, so the menu cases, the label chain in onCreate and that array must keep the same 0, 1,
 * 2 order.
 */
package com.zennenor.empoweredtls.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppState;

public class AdminDialog extends Dialog {
    private Switch mySwitch;
    private TextView urlSelector;
    private TextView urlText;
    private Button savebtn;
    private ImageView closebtn;
    private AdminSettings settings;
    private Activity activity;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    /**
     * Order matters here: the index saved under selectedURL is looked up in this array, so
     * reordering it changes which environment a saved index selects.
     */
    private String[] urlNames = {"AZURE", "TESTING", "DEVELOPMENT"};

    /**
     * The activity is kept for SharedPreferences, the popup menu and toasts; preferences are
     * opened in onCreate, not here.
     */
    public AdminDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Needs settings and preferencesEditor, which onCreate sets, so it must not run before
     * onCreate. Example: choosing DEVELOPMENT stores 2 and sets the environment to urlNames[2],
     * "DEVELOPMENT".
     */
    private void saveCustomization() {
        RetrofitProvider.environment = urlNames[settings.getSelectedUrl()];
        preferencesEditor.putInt("selectedURL", settings.getSelectedUrl());
        // The switch value goes into AppState.screenCaptureBlocked, which onCreate reads to decide on
        // FLAG_SECURE.
        AppState.screenCaptureBlocked = settings.isScreenCaptureBlocked();
        preferencesEditor.putBoolean("isScreenCaptureBlocked", AppState.screenCaptureBlocked);
        // commit writes synchronously, so both keys are stored before the toast appears and the
        // dialog closes.
        preferencesEditor.commit();
        Toast.makeText(activity, "Customization saved successfully", Toast.LENGTH_SHORT).show();
        dismiss();
    }

    /**
     * When a key was never saved, the defaults apply: blocking on and index 0, AZURE. Each call
     * replaces settings with a new holder and drops any unsaved edits; it needs preferences, so it
     * only works after onCreate has opened them.
     */
    public void loadSettings() {
        boolean mySwitchResult = preferences.getBoolean("isScreenCaptureBlocked", true);
        int selectedURL = preferences.getInt("selectedURL", 0);

        settings = new AdminSettings(mySwitchResult,selectedURL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.admin_dialog);

        // The flag follows the saved global value when the window is set up, not the switch, so
        // toggling the switch does not change this window's flag.
        if (AppState.screenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        // The editor is created once and reused by saveCustomization; loadSettings reads through
        // preferences, so both must be set before loadSettings runs.
        preferences = activity.getSharedPreferences("myPreference", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        mySwitch = findViewById(R.id.switchScreen);
        urlSelector = findViewById(R.id.btnSelectURL);
        urlText = findViewById(R.id.textURL);
        savebtn = findViewById(R.id.btnSave);
        closebtn = findViewById(R.id.imageCross);

        loadSettings();
        mySwitch.setChecked(settings.isScreenCaptureBlocked());
        settings.setSelectedUrl(settings.getSelectedUrl());

       // Any stored index other than 0 or 1 falls through to the DEVELOPMENT label.
       if( settings.getSelectedUrl() == 0){
           urlSelector.setText("AZURE");
       }
       else if( settings.getSelectedUrl() == 1){
           urlSelector.setText("TESTING");
       }

       else{
           urlSelector.setText("DEVELOPMENT");
       }

        // Only the in-memory holder changes; nothing is written until Save is pressed.
        mySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setScreenCaptureBlocked(isChecked);
            }
        });

        urlSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(activity, urlSelector);
                popup.getMenuInflater().inflate(R.menu.menu_url, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Item U1 maps to index 1 and U2 to index 2; any other item id resets to 0
                        // with the AZURE label. Returning true marks the click as handled.
                        switch (item.getItemId()) {
                            case R.id.U1:
                                urlText.setText("Select URL");
                                urlSelector.setText("TESTING");
                                settings.setSelectedUrl(1);
                                break;
                            case R.id.U2:
                                urlText.setText("Select URL");
                                urlSelector.setText("DEVELOPMENT");
                                settings.setSelectedUrl(2);
                                break;
                            default:
                                settings.setSelectedUrl(0);
                                urlText.setText("Select URL");
                                urlSelector.setText("AZURE");
                                break;
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });
        // Nothing is written, so the stored preferences and the global state keep their previous
        // values.
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        savebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCustomization();
            }
        });


    }

    /**
     * Mutable holder for the pending edits, screenCaptureBlocked and selectedUrl (0 to 2); as a
     * non-static inner class, each instance belongs to one AdminDialog.
     */
    public class AdminSettings {
        boolean screenCaptureBlocked;
        int selectedUrl;

        public AdminSettings(boolean screenCaptureBlocked, int selectedUrl) {
            this.screenCaptureBlocked = screenCaptureBlocked;
            this.selectedUrl = selectedUrl;
        }

        public int getSelectedUrl() {
            return selectedUrl;
        }

        public boolean isScreenCaptureBlocked() {
            return screenCaptureBlocked;
        }

        public void setScreenCaptureBlocked(boolean screenCaptureBlocked) {
            this.screenCaptureBlocked = screenCaptureBlocked;
        }

        public void setSelectedUrl(int selectedUrl) {
            this.selectedUrl = selectedUrl;
        }
    }


}

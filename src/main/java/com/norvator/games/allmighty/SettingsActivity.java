/*
 * Shows the sound and tips preferences as two check boxes. onCreate loads the stored Settings and
 * copies them into the boxes, and onPause copies the boxes back and saves them, so edits are kept
 * whenever this screen leaves the foreground.
 */
package com.norvator.games.allmighty;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.CheckBox;

/**
 * Maintains Settings
 */
public class SettingsActivity extends Activity {
    private Settings settings = null;

    private CheckBox soundOn;
    private CheckBox showTips;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.settingsactivity);

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            settings = new Settings(this);
            // Loading has to come before the boxes are filled, or they would show the values of a
            // fresh, unloaded Settings.
            settings.loadSettings();

            soundOn = (CheckBox) findViewById(R.id.SettingsCheckBox);
            soundOn.setChecked(settings.isSoundOn());

            showTips = (CheckBox) findViewById(R.id.SettingsTipCheckBox);
            showTips.setChecked(settings.isShowTips());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // If onCreate failed before Settings was built, a new instance is made here so the
            // save below can still run.
            if (settings == null) {
                settings = new Settings(this);
            }
            settings.setSoundOn(soundOn.isChecked());
            settings.setShowTips(showTips.isChecked());
            settings.saveSettings();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

/*
 * Opens the settings screen (drawer item 6) and the about screen (item 7) and checks their
 * content. Settings appear as a framework PreferenceFragment tagged "settings" with a notification
 * switch, while the support content frame stays empty. The separate SettingsActivites activity
 * offers the same preference.
 */
package com.dalvevio.EngMsegatey;

import android.preference.PreferenceFragment;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Jobs 16 (settings) and 17 (about). */
public class ScreensTest extends AppTest {

    @Test
    public void settingsShowTheNotificationSwitch() throws Exception {
        MainActivity main = startApp();
        openDrawerItem(main, 6);
        PreferenceFragment settings = (PreferenceFragment) main.getFragmentManager().findFragmentByTag("settings");
        assertEquals(main.getString(R.string.notification), settings.findPreference("notification").getTitle().toString());
        // Settings sit in the framework fragment manager, so the support manager's content frame
        // holds nothing.
        assertEquals(null, main.getSupportFragmentManager().findFragmentById(R.id.content_frame));

        SettingsActivites old = Robolectric.buildActivity(SettingsActivites.class).setup().get();
        assertNotNull(old.findPreference("notification"));
    }

    @Test
    public void aboutShowsItsText() throws Exception {
        MainActivity main = startApp();
        openDrawerItem(main, 7);
        assertEquals(main.getString(R.string.about_text), ((TextView) main.findViewById(R.id.osama)).getText().toString());
    }
}

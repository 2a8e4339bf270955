/*
 * Hosts every screen in one content frame. A drawer click goes through NavItemClickListener to
 * openDrawerEntry, which either swaps the fragment through selectDrawerItem or shows a dialog or
 * the settings. The database is opened in onCreate and closed in onDestroy. onStart and onStop set
 * the shared mainScreenStopped flag, and onStop starts a delayed thread whose runnable destroys
 * the ads only if that flag is still set. Only on a first creation does the incoming intent pick
 * the first screen and the start dialog appear.
 */
package com.dalvevio.EngMsegatey;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalvevio.EngMsegatey.callbacks.AuthDialog;
import com.dalvevio.EngMsegatey.callbacks.NickNameChangeListener;
import com.dalvevio.EngMsegatey.callbacks.ReportDialog;
import com.dalvevio.EngMsegatey.callbacks.UserStatus;
import com.dalvevio.EngMsegatey.callbacks.UserUtils;
import com.dalvevio.EngMsegatey.data.DataManager;
import com.dalvevio.EngMsegatey.fragments.AboutUsFragment;
import com.dalvevio.EngMsegatey.fragments.MessageListFragment;
import com.dalvevio.EngMsegatey.fragments.ShareUsFragment;
import com.dalvevio.EngMsegatey.fragments.SmsCatFragment;
import com.google.android.gms.analytics.HitBuilders;

/**
 * The main screen: a drawer of entries around the content frame, the search in the action bar,
 * and the update or rate-app dialog at start.
 */
public class MainActivity extends AppCompatActivity implements NickNameChangeListener {

    SharedPreferences preferences;
    DrawerLayout drawerLayout;
    ListView drawerView;
    /**
     * The drawer position of the content shown; it is -1 for an author's list, which has no drawer
     * entry.
     */
    int selectedPosition;
    MenuItem searchItem;
    private MainDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Opened before openIntent creates the first fragment, and paired with closeDatabase in
        // onDestroy.
        DataManager.getInstance().openDatabase();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerView = (ListView) findViewById(R.id.left_drawer);
        drawerView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1, getResources().getStringArray(R.array.drawer_items)));
        drawerView.setOnItemClickListener(new NavItemClickListener(this));
        drawerToggle = new MainDrawerToggle(this, this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // After recreation the fragment manager restores the content by itself, so the intent is
        // not applied again and the start dialog is not repeated.
        if (savedInstanceState == null) {
            openIntent(getIntent());
            showStartDialog();
        }
    }

    /**
     * An author's messages for action "nikName", the share form for shared text, else the
     * categories.
     */
    private void openIntent(Intent intent) {
        // The action "nikName" and the extra "Auther" are matched exactly as written. Position -1
        // leaves no drawer entry checked.
        if ("nikName".equals(intent.getAction())) {
            String author = intent.getStringExtra("Auther");
            selectDrawerItem(MessageListFragment.newInstance(3, 0, author), author, -1);
        } else if (Intent.ACTION_SEND.equals(intent.getAction())) {
            // Index 3 is the share entry, the same as case 3 of openDrawerEntry, so the title and
            // the highlight match a drawer click.
            selectDrawerItem(ShareUsFragment.newInstance(intent.getStringExtra(Intent.EXTRA_TEXT)), getResources().getStringArray(R.array.drawer_items)[3], 3);
        } else {
            openDrawerEntry(0);
        }
    }

    private void showStartDialog() {
        // If the package lookup fails, versionCode stays 0, so any stored newer version above 0
        // still brings up the update dialog.
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            DataManager.getInstance().logError(e, "MainActivity.versionCode");
        }
        // For example, a stored "newVerstion" of 12 with 10 installed shows the update dialog. The
        // default of 0 never exceeds the installed code, so the rate dialog may show instead.
        if (preferences.getInt("newVerstion", 0) > versionCode) {
            // When the dialog is not cancelable, Back cannot dismiss it and the negative button
            // finishes the activity, so the user either updates or leaves.
            boolean cancelable = preferences.getBoolean("updateAppDailogCancelable", true);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.update_title)
                    .setMessage(R.string.update_message)
                    .setCancelable(cancelable)
                    .setPositiveButton(R.string.update, new RateAppClickListener(this))
                    .setNegativeButton(cancelable ? R.string.later : R.string.exit,
                            cancelable ? new NoOpClickListener(this) : new FinishActivityClickListener(this))
                    .show();
        } else if (preferences.getBoolean("noficationDailog", true)) {
            // Shown at every fresh start for as long as "noficationDailog" stays true; the
            // checkbox listener is what can turn it off.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.rate_title)
                    .setMultiChoiceItems(new CharSequence[]{getString(R.string.dont_show_again)}, new boolean[]{false}, new NotificationToggleListener(this))
                    .setPositiveButton(R.string.rate, new RateAppClickListener(this))
                    .setNegativeButton(R.string.later, new NoOpClickListener(this))
                    .show();
        }
    }

    /**
     * Shows the drawer entry at the given position.
     */
    void openDrawerEntry(int position) {
        // A position past the end of drawer_items throws here before the switch. A position inside
        // the array with no case below does nothing.
        String title = getResources().getStringArray(R.array.drawer_items)[position];
        switch (position) {
            case 0:
                selectDrawerItem(new SmsCatFragment(), title, position);
                break;
            case 1:
                selectDrawerItem(MessageListFragment.newInstance(2, 0, title), title, position);
                break;
            case 2:
                selectDrawerItem(MessageListFragment.newInstance(5, 0, title), title, position);
                break;
            case 3:
                selectDrawerItem(ShareUsFragment.newInstance(""), title, position);
                break;
            case 4:
                // The first argument is true only for a signed-in user whose email is not
                // verified.
                AuthDialog.newInstance(UserUtils.getUserStatus() == UserStatus.useremailnotverified, false)
                        .show(getSupportFragmentManager(), "NoticeDialogFragment");
                break;
            case 5:
                ReportDialog.newInstance("APPREPORTE").show(getSupportFragmentManager(), "ratingDialog");
                break;
            case 6:
                // Settings is a framework fragment, while the other screens are support fragments,
                // yet both use content_frame. The support fragment is therefore removed first so
                // the two do not overlap. The "settings" tag lets selectDrawerItem find it later.
                // This case leaves selectedPosition and the drawer check unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    Fragment current = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                    if (current != null) {
                        getSupportFragmentManager().beginTransaction().remove(current).commit();
                    }
                    getFragmentManager().beginTransaction().replace(R.id.content_frame, new SettingsFragment(), "settings").commit();
                    setTitle(title);
                } else {
                    startActivity(new Intent(this, SettingsActivites.class));
                }
                break;
            case 7:
                selectDrawerItem(new AboutUsFragment(), title, position);
                break;
        }
    }

    /**
     * Replaces the content with the fragment, dropping the back stack and any kept list.
     */
    void selectDrawerItem(Fragment fragment, String title, int position) {
        // The framework settings fragment must go first, or it would stay drawn in the same
        // container over the new support fragment.
        android.app.Fragment settings = getFragmentManager().findFragmentByTag("settings");
        if (settings != null) {
            getFragmentManager().beginTransaction().remove(settings).commit();
        }
        // Clearing the kept list makes the new screen read its messages again instead of reusing
        // the previous screen's.
        DataManager.getInstance().setCachedMessages(null);
        // Popping with a null name and INCLUSIVE empties the whole back stack, so Back leaves the
        // app instead of returning into the previous section.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        selectedPosition = position;
        // A negative position, such as an author's list, checks no drawer entry.
        if (position >= 0) {
            drawerView.setItemChecked(position, true);
        }
        setTitle(title);
    }

    void trackEvent(String category, String action, String label) {
        // Relies on AnalyticsSampleApp.onCreate having set the tracker, which happens before any
        // activity is created.
        AnalyticsSampleApp.getDefaultTracker().send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    @Override
    public void onNickNameChanged(String newNickName) {
        trackEvent("NikName", "change", newNickName);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        searchItem = menu.findItem(R.id.action_search);
        ((SearchView) MenuItemCompat.getActionView(searchItem)).setOnQueryTextListener(new SearchQueryListener(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the home button first, to open or close the drawer; other items fall
        // through to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the saved state is restored, so the drawer indicator matches a drawer that
        // was restored open or closed.
        drawerToggle.syncState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsSampleApp.mainScreenStopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The flag is set before the thread starts because the runnable reads it later. If onStart
        // runs again first, the flag is false and the ads are kept.
        AnalyticsSampleApp.mainScreenStopped = true;
        new DelayedAdsDestroyThread(this).start();
    }

    @Override
    protected void onDestroy() {
        // The database is closed before the superclass teardown.
        DataManager.getInstance().closeDatabase();
        super.onDestroy();
    }
}

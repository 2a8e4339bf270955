/*
 * Search listener for MainActivity that enforces a five-character minimum. Shorter submits show a
 * toast, valid submits collapse the search view and send an analytics event, and typed text of
 * five or more characters loads a filtered MessageListFragment at once.
 */
package com.dalvevio.EngMsegatey;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.widget.Toast;

import com.dalvevio.EngMsegatey.fragments.MessageListFragment;

class SearchQueryListener implements SearchView.OnQueryTextListener {

    final MainActivity activity;

    SearchQueryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        if (query.length() < 5) {

            Toast.makeText(activity.getApplicationContext(), activity.getString( R.string.shortTextproblem ), Toast.LENGTH_LONG).show();
            // Returning true marks the short submit as handled, so the search view takes no
            // default action.
            return true;
        } else {

            MenuItemCompat.collapseActionView( activity.searchItem );

            // log to  google Analytics .
            activity.trackEvent( "Serch", "Submit", query );

            return false;
        }

    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Results refresh on every keystroke once the text is long enough; for example, "hello"
        // triggers a search but "hell" does not.
        if (query.length() >= 5) {
            if (activity.drawerLayout.isDrawerOpen( activity.drawerView )) {
                activity.drawerLayout.closeDrawer( activity.drawerView );
            }

            activity.selectDrawerItem( MessageListFragment.newInstance( 4, 0, query ), query, 4 );

        }

        return true;
    }

}

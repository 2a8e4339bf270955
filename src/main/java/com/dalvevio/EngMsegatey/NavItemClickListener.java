/*
 * Drawer list click handler that records the tapped position on MainActivity, opens the matching
 * entry and then closes the navigation drawer.
 */
package com.dalvevio.EngMsegatey;

import android.view.View;
import android.widget.AdapterView;

class NavItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    NavItemClickListener(MainActivity activity){
        this.activity=activity;
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        // The position is stored before openDrawerEntry runs.
        activity.selectedPosition=position;
        // The drawer is closed only after openDrawerEntry has chosen the new content.
        activity.openDrawerEntry(position);
        // close opened nav drawer
        activity.drawerLayout.closeDrawer(activity.drawerView);

    }

}

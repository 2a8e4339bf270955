/*
 * Drawer toggle that asks MainActivity to rebuild its options menu whenever the drawer finishes
 * opening or closing, so menu items can follow the drawer state.
 */
package com.dalvevio.EngMsegatey;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

class MainDrawerToggle extends ActionBarDrawerToggle {

    final MainActivity activity;

    /**
     * hostActivity goes to the superclass, while activity is kept to receive the menu invalidation
     * calls.
     */
    MainDrawerToggle(MainActivity activity, Activity hostActivity, DrawerLayout drawerLayout, int openDescription, int closeDescription) {
        super( hostActivity, drawerLayout, openDescription, closeDescription );
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(View view) {
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        activity.supportInvalidateOptionsMenu();
    }

}

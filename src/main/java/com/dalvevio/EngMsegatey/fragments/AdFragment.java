/*
 * Shows the shared medium-rectangle ad in a pager page, following the fragment lifecycle: the ad
 * is placed in the container on start, resumed on resume and paused on pause. onCreateView must
 * run first so the container is set before onStart uses it.
 */
package com.dalvevio.EngMsegatey.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevio.EngMsegatey.R;
import com.dalvevio.EngMsegatey.data.DataManager;

public class AdFragment extends Fragment {
    private LinearLayout adContainer;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.adview_fragments, container, false);

        this.adContainer = (LinearLayout) content.findViewById(R.id.AdViewFragments1);

        return content;
    }

    /**
     * Makes link spans in the ad page's text view respond to taps.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.adds)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void onStart() {
        super.onStart();
        DataManager.getInstance().showMediumRectangle(this.adContainer);
    }

    public void onResume() {
        super.onResume();
        DataManager.getInstance().resumeMediumRectangle();
    }

    public void onPause() {
        // Pauses the ad before calling super.onPause, so the ad stops before the fragment leaves
        // its resumed state.
        DataManager.getInstance().pauseMediumRectangle();
        super.onPause();
    }
}

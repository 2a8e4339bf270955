/*
 * Shows the about screen from its layout and makes the links in one of its text views respond to
 * taps.
 */
package com.dalvevio.EngMsegatey.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevio.EngMsegatey.R;

public class AboutUsFragment extends Fragment {
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fr_aboutus, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView txtV = (TextView) view.findViewById(R.id.osama);
        // The null check skips setup when the layout has no such view. LinkMovementMethod lets
        // link spans in the text respond to taps.
        if (txtV != null) {
            txtV.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}

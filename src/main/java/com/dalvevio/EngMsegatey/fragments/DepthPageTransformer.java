package com.dalvevio.EngMsegatey.fragments;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalvevio.EngMsegatey.R;

 /**
  * Page animation where the page moving left slides normally and the incoming page fades and
  * shrinks in place.
  */
 class DepthPageTransformer implements ViewPager.PageTransformer {
    private final float minScale = 0.75f;

    final
    MessagePagerFragment fragment;

    DepthPageTransformer(MessagePagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressLint("NewApi")
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();

        // This child view, when present, gets its own motion on top of the page's.
        View bottomButtons = page.findViewById(R.id.btombutnes);

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setAlpha(0);

        } else if (position <= 0) { // [-1,0]
            // Use the default slide transition when moving to the left page
            page.setAlpha(1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);

            if (bottomButtons != null) {
                // Moves the child with the slide; at position -0.5 and width 400 it shifts by
                // -200.
                bottomButtons.setTranslationX(position * pageWidth);
                bottomButtons.setTranslationY(0);
                bottomButtons.setScaleX(1);
                bottomButtons.setScaleY(1);


            }
            // Keeps the leaving page drawn over the one fading in behind it.
            page.bringToFront();

        } else if (position <= 1) { // (0,1]
            // Fade the page out.
            page.setAlpha(1 - position);
            if (bottomButtons != null) {

                // At position 0.5 and height 800 the child rises by 200 pixels.
                bottomButtons.setTranslationY((-pageHeight * position) / 2);
                bottomButtons.setScaleX(1);
                bottomButtons.setScaleY(1);


            }


            // Counteract the default slide transition
            page.setTranslationX(pageWidth * -position);

            // Scale the page down (between minScale and 1)
            float scaleFactor = minScale
                    + (1 - minScale) * (1 - Math.abs(position));
            // Scale runs from 1 at position 0 down to 0.75 at position 1; 0.5 gives 0.875.
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setAlpha(0);
        }
    }
}

/*
 * Brings the pager page tagged with the fragment's start position to the front.
 */
package com.dalvevio.EngMsegatey.fragments;

import android.view.View;

 class PageTagBringToFront implements Runnable {

     final
     MessagePagerFragment fragment;

     PageTagBringToFront(MessagePagerFragment fragment) {
         this.fragment = fragment;
     }


     @Override
        public void run() {
            // The tag sought is the position as text, so position 3 looks for "3".
            View page = fragment.viewPager.findViewWithTag(""+ fragment.position);

            if(page != null){
                page.bringToFront();
            }
        }
    }

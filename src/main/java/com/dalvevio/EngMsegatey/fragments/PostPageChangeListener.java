/*
 * Reacts to page changes in MessagePagerFragment's pager. Each selected page is marked read, and
 * for type 1 more messages are appended at the last page. The activity's banner is hidden on
 * "Adview" pages and shown otherwise.
 */
package com.dalvevio.EngMsegatey.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalvevio.EngMsegatey.PagerAdapter.PostListNews;
import com.dalvevio.EngMsegatey.data.DataManager;
import com.dalvevio.EngMsegatey.data.database.MessageDatabaseHelper;

import java.util.ArrayList;

class PostPageChangeListener implements ViewPager.OnPageChangeListener {
private final  ArrayList<PostListNews> posts;

    final
    MessagePagerFragment fragment;

        PostPageChangeListener(MessagePagerFragment fragment, ArrayList <PostListNews> posts) {
            this.fragment = fragment;
        this.posts=posts;
    }

        /**
         * With 10 pages, selecting index 9 under type 1 appends the next batch after the key of
         * page 9.
         */
        @Override
        public void onPageSelected(int position) {

            // Load more messages when the last page is reached
            if(fragment.viewPager.getCurrentItem() == fragment.adapter.getCount() - 1&& fragment.messageType == 1){
                // More messages are loaded only for message type 1, keyed by the current page's
                // key.
                fragment.adapter.addItems(MessageDatabaseHelper.getPagedMessages(DataManager.getInstance().getDatabase(), fragment.categoryId, fragment.adapter.getKey(position)));

            }
            fragment.adapter.markAsRead(position);
            // A page whose message is "Adview" hides the banner container.
            if("Adview".equals(posts.get(position).message))
            {


                fragment.adContainer.setVisibility(View.GONE);


            }
            else if (fragment.adContainer.getVisibility() != View.VISIBLE){
                // Visibility is set only when it changes.
                fragment.adContainer.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Scroll progress and state changes need no handling.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

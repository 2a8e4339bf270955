/*
 * Pages through news messages with one fragment per item: a detail fragment for each message, and
 * an ad fragment where the message text is "Adview". The item list is shared with the caller.
 * markAsRead clears the flag in memory and writes it to the database, and addItems grows the list
 * and refreshes the pager.
 */
package com.dalvevio.EngMsegatey.PagerAdapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.dalvevio.EngMsegatey.data.DataManager;
import com.dalvevio.EngMsegatey.data.database.MessageDatabaseHelper;
import com.dalvevio.EngMsegatey.fragments.AdFragment;
import com.dalvevio.EngMsegatey.fragments.MessageDetailFragment;

import java.util.ArrayList;

public class NewsPagerAdapter extends FragmentPagerAdapter {
    private final int type;
    private final ArrayList items;

    /**
     * The list is kept by reference, so addItems changes the caller's list too; type is the list
     * type passed to every detail page.
     */
    public NewsPagerAdapter(FragmentManager fm, ArrayList newsList, int type) {
        super(fm);
        items = newsList;
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment detailMessageFragment;
        if (items == null) {
            detailMessageFragment = null;
        } else if ("Adview".equals(((PostListNews) items.get(position)).message)) {
            detailMessageFragment = new AdFragment();
        } else
            detailMessageFragment = MessageDetailFragment.newInstance((PostListNews) items.get(position), position + 1, type, items.size());
        return detailMessageFragment;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Ad fragments are left to the base class alone. Any other fragment is also removed in its
        // own transaction, committed allowing state loss so the commit does not throw after the
        // activity state is saved.
        if (position <= getCount() && !(object instanceof AdFragment)) {
            FragmentTransaction transaction = ((Fragment) object).getFragmentManager().beginTransaction();
            transaction.remove((Fragment) object);
            transaction.commitAllowingStateLoss();
        }
    }

    public String getKey(int position) {
        return ((PostListNews) items.get(position)).key;
    }

    public void markAsRead(int position) {
        // Writes to the database only when the flag is not already 0, so reading the same page
        // again makes no second write.
        if (((PostListNews) items.get(position)).newFlag != 0) {
            ((PostListNews) items.get(position)).newFlag = 0;
            MessageDatabaseHelper.markAsRead(DataManager.getInstance().getDatabase(), ((PostListNews) items.get(position)).key, ((PostListNews) items.get(position)).categoryId);
        }
    }

    public void addItems(ArrayList arrayList) {
        items.addAll(arrayList);
        // notifyDataSetChanged makes the pager recount its pages through getCount.
        notifyDataSetChanged();
    }
}

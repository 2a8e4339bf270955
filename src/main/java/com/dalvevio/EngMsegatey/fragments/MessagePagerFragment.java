/*
 * Shows one category's cached messages in a swipeable pager, starting at a given message, with a
 * banner ad below. Setup reads the category, start position and message type from the arguments or
 * saved state, then builds a NewsPagerAdapter over DataManager's cached list. It attaches a depth
 * transformer, a page-change listener that loads more and toggles the banner, and a delayed task
 * that brings the start page to the front. The helper classes reach into this fragment's
 * package-private fields, so those fields are shared state.
 */
package com.dalvevio.EngMsegatey.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevio.EngMsegatey.PagerAdapter.NewsPagerAdapter;
import com.dalvevio.EngMsegatey.R;
import com.dalvevio.EngMsegatey.data.DataManager;

import java.util.ArrayList;

public class MessagePagerFragment extends Fragment {

    ViewPager viewPager;
    NewsPagerAdapter adapter;
    /**
     * Start page index and category id, read by the helper classes.
     */
    int position, categoryId;
    private String categoryName;
    /**
     * Message type passed to the adapter; type 1 enables loading more at the last page.
     */
    int messageType;
    /**
     * Banner container found in the activity's layout, not in this fragment's view.
     */
    LinearLayout adContainer;


    public MessagePagerFragment() {
    }

    /**
     * Arguments use "ARG_position1" for the start page while saved state uses "postion"; each is
     * read back under its matching key.
     */
    public static MessagePagerFragment newInstance(int position, String categoryName, int categoryId, int type) {
        MessagePagerFragment fragment = new MessagePagerFragment();

        Bundle b = new Bundle();
        b.putInt("ARG_position1", position);
        b.putString("CAtogrey", categoryName);
        b.putInt("cat", categoryId);
        b.putInt("type", type);


        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("postion");
            categoryName = savedInstanceState.getString("CAtogrey");
            categoryId = savedInstanceState.getInt("cat");
            messageType = savedInstanceState.getInt("type");

        } else {
            position = getArguments().getInt("ARG_position1");
            categoryName = getArguments().getString("CAtogrey");
            categoryId = getArguments().getInt("cat");
            messageType = getArguments().getInt("type");
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.viewpager_msges, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView catText = (TextView) view.findViewById(R.id.CatText);
        catText.setText(categoryName);
        viewPager = (ViewPager) view.findViewById(R.id.pagerMsage);

        ArrayList list = DataManager.getInstance().getCachedMessages();
        adContainer = (LinearLayout) getActivity().findViewById(R.id.LinearLayoutLayoutViewPager);


        // With no kept list, the pager gets no adapter and no listeners.
        if (list != null) {

            adapter = new NewsPagerAdapter(getChildFragmentManager(), list, messageType);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(position);
            adapter.markAsRead(position);
            viewPager.setPageTransformer(true, new DepthPageTransformer(this));
            viewPager.addOnPageChangeListener(new PostPageChangeListener(this, list));
            // After a second, the page tagged with the start position is brought above its
            // neighbours.
            new Handler().postDelayed(new PageTagBringToFront(this), 1000);

        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Before the pager exists nothing is stored under "postion", so a restore reads 0.
        if (viewPager != null) {
            outState.putInt("postion", viewPager.getCurrentItem());

        }
        outState.putString("CAtogrey", categoryName);
        outState.putInt("cat", categoryId);
        outState.putInt("type", messageType);


        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        // The banner follows the fragment's lifecycle: it is paused here, and placed and resumed
        // in onResume.
        DataManager.getInstance().pauseSmartBanner();

        super.onPause();
    }

    @Override
    public void onResume() {
        DataManager.getInstance().showSmartBanner(adContainer);
        super.onResume();

        DataManager.getInstance().resumeSmartBanner();



    }
}

package com.dalvevio.EngMsegatey.PagerAdapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevio.EngMsegatey.R;
import com.dalvevio.EngMsegatey.data.DataManager;
import com.dalvevio.EngMsegatey.data.database.MessageDatabaseHelper;

import java.util.ArrayList;

/**
 * Feed adapter that mixes news rows (type 0) with ad rows (type 1) and pages more
 * rows in from the database.
 */
public class NewsListAdapter extends RecyclerView.Adapter {

    private boolean simpleMode;
    int categoryId = 0;
    boolean loading;
    private final Context context;
    OnNewsClickListener listener;
    ArrayList items;

    public NewsListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns a new ad holder each time, since RecyclerView needs one holder for each ad row it
     * shows or keeps; the one ad view goes to the row bound last.
     */
    private BaseViewHolder getAdHolder() {
        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setGravity(Gravity.CENTER);
        return new AdViewHolder(this, container);
    }

    /**
     * Unknown view types return null.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View itemView = LayoutInflater.from(parent.getContext())

                        .inflate(R.layout.simple_list_item_2, parent, false);
                return new NewsViewHolder(this, itemView);
            case 1:
                return getAdHolder();
        }
        return null;
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {

        // GONE drops the subtitle or badge from layout; simple mode shows the raw body
        // text, the full mode renders it as HTML with a summary.
        if (getItemViewType(position) != 1) {
            if (simpleMode) {
                ((NewsViewHolder) holder).titleView.setText(((PostListNews) items.get(position)).message);
                ((NewsViewHolder) holder).subtitleView.setVisibility(View.GONE);
            } else {
                ((NewsViewHolder) holder).titleView.setText(Html.fromHtml(((PostListNews) items.get(position)).message), TextView.BufferType.SPANNABLE);
                ((NewsViewHolder) holder).subtitleView.setText(((PostListNews) items.get(position)).categoryName);
                ((NewsViewHolder) holder).subtitleView.setVisibility(View.VISIBLE);
            }

            if (((PostListNews) items.get(position)).newFlag != 1) {
                ((NewsViewHolder) holder).newBadge.setVisibility(View.GONE);
            } else {
                ((NewsViewHolder) holder).newBadge.setVisibility(View.VISIBLE);
            }
        } else {
            ((AdViewHolder) holder).loadAd();
        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((BaseViewHolder) viewHolder,position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    public void setListener(OnNewsClickListener l) {
        this.listener = l;
    }

    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * Also starts the next page load when the row 15 from the end is asked for; with 45 rows that
     * is position 30. Lists of category id 900 or more (1000 marks an unpaged list) load no more,
     * and the loading flag allows only one load at a time.
     */
    public int getItemViewType(int position) {
        // start loading the next page when 15 items from the end
        if (position == items.size() - 15 && categoryId < 900 && !loading) {
            loading = true;
            loadMore();
        }
        return "Adview".equals(((PostListNews) items.get(position)).message) ? 1 : 0;
    }

    /**
     * Runs on the looper of the thread that creates the Handler, and asks for rows after the key
     * of the last loaded item.
     */
    private void loadMore() {
        new Handler().post(new Runnable() {
            public void run() {
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                if (items != null) {
                    loading = appendItems(MessageDatabaseHelper.getPagedMessages(DataManager.getInstance().openDatabase(), categoryId, ((PostListNews) items.get(items.size() - 1))
                            .key));
                    DataManager.getInstance().closeDatabase();
                }
            }
        });
    }

    /**
     * Returns true when fewer than 30 rows came back, which keeps loading set and stops further
     * paging; an empty result adds nothing.
     */
    private boolean appendItems(ArrayList items) {
        if (items.size() > 0) {
            int start = getItemCount();
            this.items.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }
        return items.size() < 30;
    }

    public ArrayList getItems() {
        return this.items;
    }

    /**
     * Replacing the list also clears the loading flag, so paging can start again for the new list.
     */
    public void setItems(ArrayList items, boolean simpleMode, int categoryId) {
        this.items = items;
        this.simpleMode = simpleMode;
        this.categoryId = categoryId;
        this.loading = false;
        notifyDataSetChanged();
    }
}

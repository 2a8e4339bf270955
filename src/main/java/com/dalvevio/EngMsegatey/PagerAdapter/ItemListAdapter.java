/*
 * Shows a list of ListItem rows, each a title with a "new" badge, and passes row clicks to a
 * listener. RecyclerView calls onCreateViewHolder and onBindViewHolder, which hand off to
 * createItemViewHolder and bindItem. Each holder reports clicks back through the adapter's
 * listener field, so setListener must be called before a row is tapped.
 */
package com.dalvevio.EngMsegatey.PagerAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvevio.EngMsegatey.R;

import java.util.ArrayList;

public class ItemListAdapter extends RecyclerView.Adapter {
    /**
     * Raw list; every element is cast to ListItem when it is read.
     */
    private final ArrayList items;

    OnItemClickListener listener;

    public ItemListAdapter(ArrayList items) {
        this.items = items;
    }

    @Override
    public long getItemId(int position) {
        // Returns the item's own id, not its position; the category click task uses it to choose
        // which category to open.
        return ( (ListItem) items.get(position)  ).itemId;
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_list_item_1, parent, false);
        return new ItemViewHolder(this, view);
    }


    public void setListener(OnItemClickListener l) {
        listener = l;
    }


    /**
     * INVISIBLE hides the badge but keeps its space, so titles stay aligned whether or not the
     * badge shows.
     */
    public void bindItem(ItemViewHolder holder, int position) {

        holder.titleView.setText(((ListItem) items.get(position)).title);
        // Only a flag of exactly 1 shows the badge; 0 or any other value hides it.
        if (((ListItem) items.get(position)).newFlag != 1) {
            holder.newBadge.setVisibility(View.INVISIBLE);
        } else {
            holder.newBadge.setVisibility(View.VISIBLE);
        }
    }

    public int getItemCount() {
        return items.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}

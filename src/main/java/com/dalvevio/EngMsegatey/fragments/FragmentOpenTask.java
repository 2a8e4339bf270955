package com.dalvevio.EngMsegatey.fragments;

import com.dalvevio.EngMsegatey.R;

/**
 * Replaces the content frame with the category message list and adds it to the back stack.
 */
class FragmentOpenTask implements Runnable {
    final CategoryClickListener owner;
    final int position;
    final String label;

    FragmentOpenTask(CategoryClickListener owner, int position, String label) {
        this.owner = owner;
        this.position = position;
        this.label = label;
    }


    /**
     * The category id from getItemId is narrowed to int. Nothing opens once the fragment has left
     * its activity; a screen that has saved its state still gets the list when it comes back.
     */
    public void run() {
        MessageListFragment listFragment = MessageListFragment.newInstance(1, (int) owner.adapter.getItemId(position), label);
        if (owner.owner.getActivity() != null) {
            owner.owner.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, listFragment, listFragment.getClass().getName()).addToBackStack(listFragment.getClass().getName()).commitAllowingStateLoss();
        }
    }
}

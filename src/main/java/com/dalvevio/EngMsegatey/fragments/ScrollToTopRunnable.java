/*
 * Scrolls the list fragment's RecyclerView back to its first item when run; scrollToTop posts it.
 */
package com.dalvevio.EngMsegatey.fragments;

class ScrollToTopRunnable implements Runnable {
    final MessageListFragment fragment;
    ScrollToTopRunnable(MessageListFragment messageListFragment) {
        this.fragment = messageListFragment;
    }
    @Override
    public void run() {
        fragment.recyclerView.scrollToPosition(0);
    }
}

/*
 * Drives the action bar search view. A five-letter query, typed but not submitted, replaces the
 * content with a result list under the search title, holding three messages with a known first
 * entry. Submitting the four-letter "love" shows the too-short toast and builds no result list.
 */
package com.dalvevio.EngMsegatey;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import com.dalvevio.EngMsegatey.PagerAdapter.NewsListAdapter;
import com.dalvevio.EngMsegatey.PagerAdapter.PostListNews;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Job 7: the action bar search. */
public class SearchTest extends AppTest {

    @Test
    public void typingFiveLettersShowsTheResults() throws Exception {
        MainActivity main = startApp();
        MenuItemCompat.expandActionView(main.searchItem);
        SearchView search = (SearchView) MenuItemCompat.getActionView(main.searchItem);
        // false means not submitted, so the results must come from the text change alone.
        search.setQuery("story", false);
        idle(100);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.SmsMseges);
        assertEquals(main.getString(R.string.title_activity_searchable), ((TextView) main.findViewById(R.id.textViewCat)).getText().toString());
        // Three seeded messages match "story"; the first is checked by its full text.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Rise and shine, a new page of your story starts today.",
                ((PostListNews) ((NewsListAdapter) list.getAdapter()).getItems().get(0)).message);
    }

    @Test
    public void aShortSubmitShowsAToast() throws Exception {
        MainActivity main = startApp();
        MenuItemCompat.expandActionView(main.searchItem);
        ((SearchView) MenuItemCompat.getActionView(main.searchItem)).setQuery("love", true);
        idle(100);
        assertEquals(main.getString(R.string.shortTextproblem), ShadowToast.getTextOfLatestToast());
        // A null view shows the result list was never inflated.
        assertEquals(null, main.findViewById(R.id.SmsMseges));
    }
}

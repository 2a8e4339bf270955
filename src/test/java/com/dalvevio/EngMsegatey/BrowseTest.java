/*
 * Starts the app through AppTest and checks the lists and pages the user moves through. First come
 * a category list with its ad row and the delayed open across re-creation and stop. Then paging of
 * a long category, swiping message pages and the read flags in the database, the all-messages list
 * from the drawer, and an author's own list opened by an intent. The helpers item and text read
 * adapter items and view texts. Expected counts come from the bundled database plus any rows a
 * test inserts.
 */
package com.dalvevio.EngMsegatey;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvevio.EngMsegatey.PagerAdapter.NewsListAdapter;
import com.dalvevio.EngMsegatey.PagerAdapter.PostListNews;
import com.dalvevio.EngMsegatey.data.DataManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 (categories), 3 (read), 5 (all messages) and 6 (an author's messages). */
public class BrowseTest extends AppTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static PostListNews item(RecyclerView list, int position) {
        // Ad slots are list items too, so a position here counts ads as well as messages.
        return (PostListNews) ((NewsListAdapter) list.getAdapter()).getItems().get(position);
    }

    @Test
    public void aCategoryOpensItsMessagesWithAnAdRow() throws Exception {
        MainActivity main = startApp();
        tapRow((RecyclerView) main.findViewById(R.id.SmsCat), 0);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.SmsMseges);
        assertEquals("Love", text(main.getWindow().getDecorView(), R.id.textViewCat));
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("With you every ordinary day feels like a small holiday.", item(list, 0).message);
        // View type 1 marks the ad row, and 0 marks a message row.
        assertEquals(1, list.getAdapter().getItemViewType(1));
        assertEquals(0, list.getAdapter().getItemViewType(2));

        // a tap, then the screen turns or is left within the 300 ms before the list opens
        main.onBackPressed();
        idle(100);
        tap((RecyclerView) main.findViewById(R.id.SmsCat), 0);
        // Re-creating before the 300 ms delay runs must drop the pending open, so the new activity
        // shows no message list.
        main = mainController.recreate().get();
        idle(500);
        assertNull(main.findViewById(R.id.SmsMseges));
        tap((RecyclerView) main.findViewById(R.id.SmsCat), 0);
        // Saving state and stopping before the delay means the list has to open once the screen is
        // resumed.
        mainController.pause().saveInstanceState(new Bundle()).stop();
        idle(500);
        mainController.restart().resume();
        idle(100);
        assertEquals("Love", text(main.getWindow().getDecorView(), R.id.textViewCat));
    }

    @Test
    public void aLongCategoryIsPagedThirtyAtATime() throws Exception {
        MainActivity main = startApp();
        for (int i = 1; i <= 40; i++) {
            // Forty extra rows in category 3, which is the third row of the category list, exceed
            // one page.
            DataManager.getInstance().getDatabase().execSQL("INSERT INTO MESSAGES (MESSAGE, AUTHER, MSG_CAT, objectId) VALUES (?, 'U', 3, ?)",
                    new Object[]{"Morning number " + i, "MsgPage" + i});
        }
        tapRow((RecyclerView) main.findViewById(R.id.SmsCat), 2);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.SmsMseges);
        // The first page holds 30 messages plus 2 ad rows, which gives 32.
        assertEquals(32, list.getAdapter().getItemCount());
        // Newest first: the last inserted row comes first.
        assertEquals("Morning number 40", item(list, 0).message);
        // The second ad slot sits at position 20 and is an item with the message "Adview".
        assertEquals("Adview", item(list, 20).message);
        // both ad rows laid out at once, each in its own holder
        list.measure(0, 0);
        list.layout(0, 0, 320, 20000);
        // Two ad rows laid out together must not share one item view.
        assertNotSame(list.findViewHolderForAdapterPosition(1).itemView, list.findViewHolderForAdapterPosition(20).itemView);
        // Asking for a view type 15 rows before the end (row 17 of 32) loads the next page.
        list.getAdapter().getItemViewType(32 - 15);
        idle(100);
        // The next page has the remaining 13 messages, 10 inserted and 3 from the bundled
        // database, so 32 + 13 = 45.
        assertEquals(45, list.getAdapter().getItemCount());
        assertEquals("Morning number 10", item(list, 32).message);
        assertEquals("Good morning! May your coffee be strong and your day be kind.", item(list, 44).message);
        // The same trigger at 30 of 45 adds nothing, because no messages are left.
        list.getAdapter().getItemViewType(45 - 15);
        idle(100);
        assertEquals(45, list.getAdapter().getItemCount());
    }

    @Test
    public void readingSwipesThroughPagesAndMarksThemRead() throws Exception {
        MainActivity main = startApp();
        tapRow((RecyclerView) main.findViewById(R.id.SmsCat), 1);
        tapRow((RecyclerView) main.findViewById(R.id.SmsMseges), 0);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pagerMsage);
        assertEquals("Friendship", text(main.getWindow().getDecorView(), R.id.CatText));
        // The page counter text for the first page.
        assertEquals("3/1", text(pager.findViewWithTag("0"), R.id.textPosCun));
        assertEquals("True friends are never apart, maybe in distance but never in heart.", text(pager.findViewWithTag("0"), R.id.MsageVeiw));
        // Opening a message clears its own IS_NEW, but the category keeps its flag until every
        // message is read.
        assertEquals("0", dbValue("SELECT IS_NEW FROM MESSAGES WHERE objectId = 'MsgFrnd0002'"));
        assertEquals("1", dbValue("SELECT IS_NEW FROM MSG_CAT WHERE _id = 2"));

        pager.setCurrentItem(1);
        idle(100);
        // Page 1 is the ad page, so the banner container is hidden there.
        assertEquals(View.GONE, main.findViewById(R.id.LinearLayoutLayoutViewPager).getVisibility());
        pager.setCurrentItem(2);
        idle(100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.LinearLayoutLayoutViewPager).getVisibility());
        assertEquals("3/3", text(pager.findViewWithTag("2"), R.id.textPosCun));
        // every message of the category read: its badge goes
        assertEquals("0", dbValue("SELECT IS_NEW FROM MSG_CAT WHERE _id = 2"));
    }

    @Test
    public void allMessagesComeFromTheDrawer() throws Exception {
        MainActivity main = startApp();
        openDrawerItem(main, 1);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.SmsMseges);
        // The drawer's all-messages list is expected to have 8 items from the bundled data.
        assertEquals(8, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        // Layout is needed first so that the holder at position 0 exists.
        assertEquals("Good morning", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.text2));
    }

    @Test
    public void anAuthorsNameOpensTheirMessages() throws Exception {
        MainActivity main = startApp();
        View page = openPage(main, 1, 2);
        page.findViewById(R.id.authere).performClick();
        // The author link starts a new intent instead of changing this screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("nikName", intent.getAction());

        // Building MainActivity from that intent shows that author's list in a separate activity.
        MainActivity author = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(100);
        RecyclerView list = (RecyclerView) author.findViewById(R.id.SmsMseges);
        assertEquals("Sara", text(author.getWindow().getDecorView(), R.id.textViewCat));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("A friend is someone who knows all about you and still stays.", item(list, 0).message);
        // The item at position 1 has no author set.
        assertNull(item(list, 1).author);

        // a message of the author's list read, then back on the first screen: the category's list again
        tapRow(list, 0);
        // Back on the first activity, its category list is expected again, not the author's list.
        main.onBackPressed();
        idle(100);
        assertEquals("True friends are never apart, maybe in distance but never in heart.",
                item((RecyclerView) main.findViewById(R.id.SmsMseges), 0).message);
    }
}

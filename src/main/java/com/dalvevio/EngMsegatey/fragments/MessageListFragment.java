/*
 * Lists messages in a RecyclerView for one category or source. The type given to newInstance picks
 * the source in loadMessages: paged category messages, all messages, messages by one author, a
 * search, or a remote Parse query. For the remote query, MessagesQueryCallback hands the result to
 * populateAdapter. The adapter's items are shared through DataManager's cached-message slot, both
 * by ItemClickRunnable before a detail page opens and by onSaveInstanceState, so a returning or
 * re-created fragment can show its list again without loading it. Pausing and resuming the
 * fragment pauses and resumes the medium-rectangle ad.
 */
package com.dalvevio.EngMsegatey.fragments;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvevio.EngMsegatey.PagerAdapter.NewsListAdapter;
import com.dalvevio.EngMsegatey.PagerAdapter.PostListNews;
import com.dalvevio.EngMsegatey.R;
import com.dalvevio.EngMsegatey.callbacks.SpacingItemDecoration;
import com.dalvevio.EngMsegatey.data.DataManager;
import com.dalvevio.EngMsegatey.data.database.MessageDatabaseHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends Fragment
{
  RecyclerView recyclerView;
  NewsListAdapter adapter;
  TextView titleView;
  ProgressBar progressBar;
  /**
   * Stays 1 only until the arguments or saved state are read; the key "ARG_position" holds this
   * category id.
   */
  int categoryId = 1;
  private String title;
  /**
   * Source type from 1 to 5 as handled in loadMessages; any other value loads nothing.
   */
  int type;

  public static MessageListFragment newInstance(int type,int categoryId,String title){
    MessageListFragment     fragment = new MessageListFragment();
    Bundle                  args = new Bundle();
    args.putInt("ARG_position", categoryId);
    args.putString("ARG_Title", title);
    args.putInt("type",type);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // On re-creation, onViewCreated reads these values from the saved state instead.
    if (savedInstanceState == null)
    {
      categoryId = getArguments().getInt("ARG_position");
      title= getArguments().getString("ARG_Title");
      type=getArguments().getInt("type");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState)
  {
    return  inflater.inflate(R.layout.fr_sms_mseges, container,false);
  }



  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    if (savedInstanceState != null)
    {
      categoryId = savedInstanceState.getInt("ARG_position");
      title =  savedInstanceState.getString("ARG_Title");
      type=savedInstanceState.getInt("type");
    }
    titleView = (TextView) view.findViewById(R.id.textViewCat);
    recyclerView = (RecyclerView) view.findViewById(R.id.SmsMseges);
    recyclerView.setHasFixedSize(true);
    recyclerView.setScrollbarFadingEnabled(true);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(linearLayoutManager);
    progressBar = (ProgressBar) view.findViewById(R.id.progressBar2);
    // The spacing is 10 dp in pixels, truncated, e.g. 25 px at density 2.5.
    float density = Resources.getSystem().getDisplayMetrics().density;
    int spacing =  (int) (10 * density);
    recyclerView.addItemDecoration(new SpacingItemDecoration( spacing));
    // Back from a detail page it keeps its own list; re-created, it takes the cached list only if
    // it saved that list itself; a new fragment makes a fresh query. loadMessages clears the cache.
    ArrayList<PostListNews> pendingItems = adapter != null ? adapter.getItems() : savedInstanceState != null
            && savedInstanceState.getInt("items") == System.identityHashCode(DataManager.getInstance().getCachedMessages()) ? DataManager.getInstance().getCachedMessages() : null;
     // A new adapter is built each time the view is created, after the old items have been taken
     // above.
     adapter = new NewsListAdapter(view.getContext());
    if (pendingItems!=null){
      // Type 4 shows the search title instead of the stored title.
      setTitleText(type!=4);
      // Only type 1 is paged and gets the real category id; every other type passes 1000.
      adapter.setItems(pendingItems,(type<=1),(type==1)?categoryId:1000);
    }
    else {
      // With nothing to restore, the list is loaded from its source.
      loadMessages(title, type);
    }
    recyclerView.setAdapter(adapter);
    // The click path reads adapter, titleView, categoryId and type from this fragment.
    adapter.setListener(new  ItemClickListener(this));
  }

  /**
   * Stores the type and title for later saves and clears the shared cache, so that a list cached
   * earlier cannot be restored after a new load.
   */
  public void loadMessages(String title, int sourceId)
  {
    // The progress bar is hidden for local sources; case 5 shows it again while it queries.
    progressBar.setVisibility(View.GONE);
    type=sourceId;
    this.title=title;
    DataManager.getInstance().setCachedMessages(null);
    switch (sourceId){
      case 1:
        setTitleText(true);
        adapter.setItems(MessageDatabaseHelper.getPagedMessages(DataManager.getInstance().getDatabase(),categoryId, "saldkfjlsddfggcg"),true,categoryId);
        break;
      case 2:
        setTitleText(true);
        // Non-paged sources pass false and 1000 as the category argument.
        adapter.setItems(MessageDatabaseHelper.getAllMessages(DataManager.getInstance().getDatabase()), false, 1000);
        break;
      case 3:
        setTitleText(true);
        // For types 3 and 4 the title field carries the author name or the search text.
        adapter.setItems(MessageDatabaseHelper.getMessagesByAuthor(DataManager.getInstance().getDatabase(), this.title), false, 1000);
        break;
      case 4:
        setTitleText(false);
        adapter.setItems(MessageDatabaseHelper.searchMessages(DataManager.getInstance().getDatabase(), this.title), false, 1000);
        break;
      case 5:
        setTitleText(true);
        // Starts empty, because MessagesQueryCallback fills only an empty adapter.
        adapter.setItems(new ArrayList<PostListNews>(),false,1000);
        loadRemoteMessages();
        break;
    }
  }

  private void loadRemoteMessages() {
    progressBar.setVisibility(View.VISIBLE);
    // Orientation stays locked while the query runs and is released in MessagesQueryCallback.done,
    // so a rotation cannot re-create the activity in the middle of the query.
    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    ParseQuery<ParseObject> query = ParseQuery.getQuery("MSGES");
    // Asks for up to 1000 messages that are not accepted, newest first, with the category and
    // sharing-user objects included so populateAdapter can read their fields.
    query.whereEqualTo("Accepted", false);
    query.setLimit(1000);
    query.orderByDescending("createdAt");
    query.include("CATOGREY");
    query.include("userShare");
    query.findInBackground(new MessagesQueryCallback(this));
  }

  /**
   * Builds one PostListNews per row, reading the message, category, author nickname (or "U" when
   * there is no user), rating count and rating sum.
   */
  void populateAdapter(List<ParseObject> result) {
    ArrayList<PostListNews> pendingItems = new ArrayList<>();
    int num = 1;
    for (ParseObject object : result) {
      PostListNews news = new PostListNews(Parcel.obtain());
      news.message=object.getString("MESSAGE");
      news.important=0;
      news.viewType=0;
      news.categoryId=object.getInt("MSG_CAT");
      news.author=((object.getParseObject("userShare")!=null)?object.getParseObject("userShare").getString("nikName"):"U");
      news.ratingCount=object.getInt("users");
      news.ratingSum=object.getInt("stares");
      if (object.getParseObject("CATOGREY")!=null)
        news.categoryName=(object.getParseObject("CATOGREY").getString("CAT"));
      news.objectId=object.getObjectId();
      pendingItems.add(news);
      // An ad entry follows a message when num reaches 2 or a multiple of 20; message k brings num
      // to k+1, so ads follow messages 1, 19, 39, 59 and so on.
      if (++num == 2 || (num % 20) == 0) {
        PostListNews adNews = new PostListNews(Parcel.obtain());
        adNews.message="Adview";
        adNews.viewType=0;
        // The ad entry reuses the objectId of the message before it.
        adNews.objectId=object.getObjectId();
        pendingItems.add(adNews); // add ad
      }
    }
    // Replaces the adapter items with the built list, in which messages and ad entries are mixed.
    adapter.setItems(pendingItems, false, 1000);
  }
  public void scrollToTop()
  {
    // Posting defers the scroll until the RecyclerView has handled its queued work.
    recyclerView.post(new ScrollToTopRunnable(this));
  }
  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    outState.putInt("ARG_position", categoryId);
    outState.putString("ARG_Title", title);
    outState.putInt("type", type);
    if (adapter!=null){
      // Saves the current items so a recreated fragment can restore them without querying again;
      // the mark tells its own list from one that another fragment saved later.
      DataManager.getInstance().setCachedMessages(adapter.getItems());
      outState.putInt("items", System.identityHashCode(adapter.getItems()));
    }
  }
  /**
   * Shows the stored title, or the search screen's title when isDB is false.
   */
  private void setTitleText(boolean isDB) {
    if (isDB)
      titleView.setText(title);
    else
      titleView.setText(getActivity().getText(R.string.title_activity_searchable));
  }
  @Override
  public void onPause()
  {
    // The ad is paused before super; onResume resumes it after a 300 ms delay.
    DataManager.getInstance().pauseMediumRectangle();
    super.onPause();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Rebinds every row each time the fragment resumes.
    adapter.notifyDataSetChanged();
    new Handler().postDelayed(new AdResumeRunnable(), 300);
  }

}

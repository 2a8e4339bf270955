/*
 * Shows one message in detail. newInstance packs the message, its position, the list type and the
 * count into arguments, and onCreate reads them back. onViewCreated then fills in the author, the
 * text, the action buttons and the rating. A single onClick routes each button to its copy, share,
 * mark-important, rate, report or open-author action, and each action is followed by an analytics
 * event. A new rating comes back through RatingCallback, which updates the rating totals on news
 * and calls showRating again.
 */
package com.dalvevio.EngMsegatey.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.dalvevio.EngMsegatey.AnalyticsSampleApp;
import com.dalvevio.EngMsegatey.MainActivity;
import com.dalvevio.EngMsegatey.PagerAdapter.PostListNews;
import com.dalvevio.EngMsegatey.R;
import com.dalvevio.EngMsegatey.callbacks.AuthDialog;
import com.dalvevio.EngMsegatey.callbacks.NetworkUtil;
import com.dalvevio.EngMsegatey.callbacks.RatingDialogFragment;
import com.dalvevio.EngMsegatey.callbacks.ReportDialog;
import com.dalvevio.EngMsegatey.callbacks.ToastUtil;
import com.dalvevio.EngMsegatey.callbacks.UserStatus;
import com.dalvevio.EngMsegatey.callbacks.UserUtils;
import com.dalvevio.EngMsegatey.data.DataManager;
import com.dalvevio.EngMsegatey.data.database.MessageDatabaseHelper;
import com.parse.ParseUser;

import java.util.Locale;

public class MessageDetailFragment extends Fragment  implements OnClickListener
{

  /**
   * The message shown; it is package-visible so RatingCallback can update its rating totals.
   */
  PostListNews news;
  private ImageButton importantButton;
  private EditText messageEdit;
  /**
   * count and position are shown together in the counter text, and position also sets the view
   * tag.
   */
  private int count;
  private int position;
  /**
   * The list type the message came from; for type 5, users who are not admins do not see the
   * action row.
   */
  private int type;

  public static Fragment newInstance(PostListNews news,int position,int type,int count)
  {
    Fragment fragment = new MessageDetailFragment();
    Bundle args = new Bundle();
    args.putInt("position", position);
    args.putInt("type",type);
    args.putInt("count",count);
    args.putParcelable("postListNews",news);
    fragment.setArguments(args);
    return fragment;
  }
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    news=getArguments().getParcelable("postListNews");
    count=getArguments().getInt("count");
    position = getArguments().getInt("position");
    type=getArguments().getInt("type");

  }

  @Override
  public 
  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View     view = inflater.inflate(R.layout.msage_veiw, container,false);
    // The tag is position minus one, e.g. position 3 gives the tag "2".
    view.setTag(""+(position-1));
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    TextView authere=(TextView) view.findViewById(R.id.authere);
    // A null author, or the "U" that populateAdapter sets when a remote message has no sharing
    // user, is shown as Unknown User in black with no click listener, so openAuthor is never
    // reached without a name.
    if(news.author!=null&&!"U".equals(news.author)){
      authere.setText(news.author);
      authere.setOnClickListener(this);
    }
    else{
      authere.setText("Unknown User");
      authere.setTextColor(android.support.v4.content.ContextCompat.getColor(getActivity(), android.R.color.black));
    }
    messageEdit=(EditText)(view.findViewById(R.id.MsageVeiw));
    // Removes the font tags from the message, so copy and share, which read from this field, get
    // the text without them.
    messageEdit.setText(news.message.replace("<font color=#0000EE>","").replace("</font>",""));
    boolean isAdmin=false;
    ParseUser currentUser = ParseUser.getCurrentUser();
    // Without a logged-in user isAdmin stays false, so type 5 messages hide the action row.
    if (currentUser != null)
      isAdmin=currentUser.getBoolean("Admin");
    // For type 5 and a user who is not an admin, the whole row is hidden and importantButton is
    // never assigned; only that row's button leads to toggleImportant.
    if ((type== 5)&&!isAdmin){
      view.findViewById(R.id.tableRow1).setVisibility(View.GONE);
    }
    else{
      TextView counterView=(TextView) view.findViewById(R.id.textPosCun);
       // The counter reads count, a slash, then position, e.g. count 12 and position 3 give
       // "12/3".
       counterView.setText(count+"/"+position);

      importantButton=((ImageButton)view.findViewById(R.id.imageImportant));
      importantButton.setOnClickListener(this);
      view.findViewById(R.id.imageShare).setOnClickListener(this);
      view.findViewById(R.id.whatsapp).setOnClickListener(this);
      view.findViewById(R.id.textcopy).setOnClickListener(this);

      if (news.important == 1)
      { importantButton.setImageResource(R.drawable.ic_action_important); }
    }
      // The rating and report views get click listeners whatever the type.
      view.findViewById(R.id.rateinLayou).setOnClickListener(this);
        view.findViewById(R.id.reporting).setOnClickListener(this);
    // MessageDatabaseHelper.isRatingAllowed for this objectId decides whether the rating display
    // appears, and admins always see it.
    if (MessageDatabaseHelper.isRatingAllowed(DataManager.getInstance().getDatabase(), news.objectId,true)||isAdmin)
        showRating(view);
      
  }

  /**
   * Package-visible so RatingCallback can refresh it after a new rating; each call reads ratingSum
   * and ratingCount from news again.
   */
  void showRating(View view){
    RatingBar ratingBar = (RatingBar)view.findViewById(R.id.rating);
    ratingBar.setVisibility(View.VISIBLE);
    TextView rates = (TextView)view.findViewById(R.id.rates);
    rates.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
    TextView ratedUsers=(TextView) view.findViewById(R.id.ratedusers);
    ratedUsers.setVisibility(View.VISIBLE);
    // With no ratings yet it shows 5.0; otherwise it shows the average, e.g. a sum of 14 over 4
    // ratings gives 3.5.
    float rating=5;
    if (news.ratingCount != 0)
      rating = (float)news.ratingSum / news.ratingCount;
    // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale.
    rates.setText(String.format(Locale.ENGLISH,"%.1f",rating));
        ratedUsers.setText(Integer.toString(news.ratingCount));
    LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
    // Tints the drawable at index 2 of the bar's layered progress drawable yellow; the cast
    // requires the progress drawable to be a LayerDrawable.
    stars.getDrawable(2).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
    ratingBar.setRating(rating);
  }

  @Override
  public void onClick(View v)
  {
    // Each case runs its action and then sends an analytics event labelled with the message
    // objectId, except the author case, which uses the author name.
    switch (v.getId()){
      case R.id.textcopy:
        copyText();
        trackEvent("textcopy",news.objectId);
        break;
      case R.id.whatsapp:
        shareText(true);
        trackEvent("whatsapp",news.objectId);
        break;
      case R.id.imageShare:
        shareText(false);
        trackEvent("Share",news.objectId);
        break;
      case R.id.imageImportant:
       toggleImportant();
        trackEvent("Important",news.objectId);
        break;
      case R.id.rateinLayou:
        rate(v);
        trackEvent("Rateing",news.objectId);
        break;
      case R.id.reporting:
        showReportDialog();
        trackEvent("reporting",news.objectId);
        break;
      case R.id.authere:
        openAuthor();
        trackEvent("Auther",news.author);
        break;
    }

  }

  private void openAuthor() {
    // Reopens MainActivity with the action "nikName" and the author name in the "Auther" extra.
    Intent intent= new Intent(getActivity(),MainActivity.class);
    intent.setAction("nikName");
    intent.putExtra("Auther",news.author);
    startActivity(intent);
  }

  private void showReportDialog() {
    // The report dialog is shown under the tag "ratingDialog", the same tag that rate uses for its
    // dialog.
    ReportDialog dialog=ReportDialog.newInstance(news.objectId);
    dialog.show(getFragmentManager(),"ratingDialog");
  }

  private void copyText() {

    // Before API 11 only the older text ClipboardManager exists, so each branch uses the class its
    // API level provides.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      // API 10 and below
      android.text.ClipboardManager clipboard =
              (android.text.ClipboardManager) getActivity().getSystemService
                      (Context.CLIPBOARD_SERVICE);
      clipboard.setText(messageEdit.getText().toString());
    } else {
      // API 11+
      android.content.ClipboardManager clipboard =
              (android.content.ClipboardManager) getActivity().getSystemService
                      (Context.CLIPBOARD_SERVICE);

      android.content.ClipData clip = android.content.ClipData.newPlainText
              ("text label", messageEdit.getText().toString());
      clipboard.setPrimaryClip(clip);
    }
    ToastUtil.showToast(R.string.textcopy,getActivity());
  }

  /**
   * With the flag set, the send intent is limited to one package and wrapped in a chooser;
   * otherwise the text is also copied to the clipboard and the plain send intent is started.
   */
  private void shareText(boolean whatsapp) {
    Intent shareIntent  = new Intent();
    shareIntent.setAction(Intent.ACTION_SEND);
    shareIntent.putExtra(Intent.EXTRA_TEXT, messageEdit.getText().toString());
    shareIntent.setType("text/plain");
    if (whatsapp){
      shareIntent.setPackage("com.whatsapp");
      startActivity(Intent.createChooser(shareIntent, "Share with"));
    }
    else {
      copyText();
      startActivity(shareIntent);
    }
  }

  /**
   * Flips the flag in memory, in the database and on the button icon together; any value other
   * than 1 counts as not important.
   */
  private void toggleImportant() {
      if (news.important==1)
      {
        news.important=0;
        MessageDatabaseHelper.setImportant(DataManager.getInstance().getDatabase(), news.objectId, 0);
        importantButton.setImageResource(R.drawable.ic_action_not_important);
        ToastUtil.showToast(R.string.removeFromImportant,getActivity());
      }
      else {
        news.important=1;
        MessageDatabaseHelper.setImportant(DataManager.getInstance().getDatabase(), news.objectId, 1);
        importantButton.setImageResource(R.drawable.ic_action_important);
        ToastUtil.showToast(R.string.addToImportant,getActivity());
      }
  }

  private void rate(View view){
    // Without a network it only shows a toast.
    if (NetworkUtil.isNetworkAvailable(getActivity())) {
      UserStatus userStatus = UserUtils.getUserStatus();
      // Any status other than verified opens AuthDialog, telling it whether the email is still
      // unverified.
      if (userStatus != UserStatus.useremailverified) {
        AuthDialog authDialog = AuthDialog.newInstance(userStatus == UserStatus.useremailnotverified, false);
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(authDialog, "NoticeDialogFragment").commitAllowingStateLoss();
      }
      // A user whose email is not verified sees AuthDialog and the rating dialog together; other
      // unverified states get only AuthDialog.
      if (userStatus == UserStatus.useremailverified || userStatus ==
              UserStatus.useremailnotverified) {
        RatingDialogFragment dialog = RatingDialogFragment.newInstance(news.objectId,
                news.message, news.categoryId);
        dialog.show(getFragmentManager(), "ratingDialog");
        // The listener is set after show; RatingCallback adds the new rating to the totals and
        // redraws the given view.
        dialog.setRatingListener(new RatingCallback(this, view));
      }
    } else
      ToastUtil.showToast(R.string.net_is_not_availble, getActivity());

  }
  /**
   * Sends one analytics event under category "message" with the given action and label.
   */
  private void trackEvent(String action,String label){
    AnalyticsSampleApp.getDefaultTracker().send(new HitBuilders.EventBuilder()
            .setCategory("message")
            .setAction(action)
            .setLabel(label)
            .build());
  }

}

/*
 * Lets a user submit a new message under a chosen category. onActivityCreated fills a spinner with
 * categories from a database cursor, puts the message passed to newInstance into the text box and
 * wires the submit, nickname and sign-up buttons. submit checks the network, the text length, the
 * category choice and links in the text, then reads the chosen category from the same cursor. It
 * sends the message through MessageSubmitter: as a new submitter with no logged-in user, or
 * through submitMessage for a logged-in user who is not disabled. The cursor stays open until
 * onDestroy.
 */
package com.dalvevio.EngMsegatey.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvevio.EngMsegatey.R;
import com.dalvevio.EngMsegatey.callbacks.AuthDialog;
import com.dalvevio.EngMsegatey.callbacks.MessageSubmitter;
import com.dalvevio.EngMsegatey.callbacks.NetworkUtil;
import com.dalvevio.EngMsegatey.callbacks.NickNameDialogFragment;
import com.dalvevio.EngMsegatey.callbacks.ToastUtil;
import com.dalvevio.EngMsegatey.data.DataManager;
import com.dalvevio.EngMsegatey.data.database.MessageDatabaseHelper;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * a fragment that allows users to share messages
 */
public class ShareUsFragment extends Fragment implements OnClickListener
{
  private Spinner categorySpinner;
  private EditText messageInput;
  /**
   * Category rows, read by column: column 0 is the category number sent with a message, column 1
   * the name shown in the spinner, and column 2 the id string sent with a message.
   */
  private Cursor cur;
  /**
   * Prefilled text from the arguments; it is null if newInstance was given null.
   */
  private String message;

  public static Fragment newInstance(String message)
  {
    Fragment fragment = new ShareUsFragment();
    Bundle arg = new Bundle();
    arg.putString("ExtraMsg", message);
    fragment.setArguments(arg);
    return fragment;
  }
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    message=getArguments().getString("ExtraMsg");
  }
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.share_us_mesage, container,false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // The cursor stays open for the fragment's life because submit reads the chosen row from it;
    // onDestroy closes it, and a view made again closes the one before.
    if (cur != null) {
      cur.close();
    }
    cur = MessageDatabaseHelper.getCategories(DataManager.getInstance().getDatabase());
    final List<String> data = new ArrayList<String>();
    // Spinner index 0 is this prompt, so category row n sits at spinner index n+1; submit takes
    // this offset back out.
    data.add(getString(R.string.selectGroub));
    cur.moveToFirst();
    while (!cur.isAfterLast())
    {
      data.add(cur.getString(1));
      cur.moveToNext();
    }
    ArrayAdapter<String> adapter =
            new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_dropdown_item, data);
    // The views are found through the activity, which needs the layout attached, as it is by the
    // time onActivityCreated runs.
    categorySpinner = (Spinner) getActivity().findViewById(R.id.spinner2);
    categorySpinner.setAdapter(adapter);
    messageInput = (EditText) getActivity().findViewById(R.id.editText1);
    messageInput.setText(message);
    getActivity().findViewById(R.id.button1).setOnClickListener(this);
    getActivity().findViewById(R.id.nikname).setOnClickListener(this);
    getActivity().findViewById(R.id.sing_up).setOnClickListener(this);

  }

  private void sendMessage(ParseUser user, String categoryId, int messageCategory, String messageText) {

    // A user flagged as disabled gets a toast, and nothing is sent.
    if (!user.getBoolean("disabled")) {
      MessageSubmitter.submitMessage(user, categoryId, messageCategory, messageText);
    } else
      ToastUtil.showToast(R.string.disabled, getActivity());
  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId()){
      case R.id.button1:submit();
        break;
      case R.id.nikname:
         DialogFragment dialog = new NickNameDialogFragment();
         dialog.show(getActivity().getSupportFragmentManager(), "NikeNameChange");
        break;
      case R.id.sing_up:
        // Opens the sign-up dialog with both flags false.
        AuthDialog authDialog = AuthDialog.newInstance(false, false);
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(authDialog, "NoticeDialogFragment").commitAllowingStateLoss();
        break;
    }
  }

    private void submit() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // The trimmed text must be longer than 10 characters, so exactly 10 letters with
            // spaces around them is refused.
            if (messageInput.getText().toString().trim().length() > 10) {
                // Position 0 is the prompt, so the user must pick a real category.
                if (categorySpinner.getSelectedItemPosition() > 0) {
                    // Text containing "http" or ".com" anywhere is refused with both a toast and a
                    // field error.
                    if (messageInput.getText().toString().contains("http") || messageInput.getText().
                            toString().contains(".com")) {
                        ToastUtil.showToast(R.string.containURl, getActivity());
                        messageInput.setError(Html.fromHtml("<font color='red'>" +getString(R.string.containURl)+ "</font>"));
                    } else {
                        // Moves the cursor to the chosen row, e.g. spinner index 3 reads category
                        // row 2.
                        cur.moveToPosition(categorySpinner.getSelectedItemPosition() - 1);
                        ParseUser user = ParseUser.getCurrentUser();
                        // Without a logged-in user, the message goes through a new
                        // MessageSubmitter instance.
                        if (user == null) {
                            MessageSubmitter submitter=new MessageSubmitter(cur.getString(2), cur.getInt(0),
                                    messageInput.getText().toString());
                            submitter.submit();
                        } else {
                            // The refresh runs in the background, so sendMessage checks the
                            // disabled flag on the user as it is already loaded.
                            user.fetchInBackground();
                            sendMessage(user, cur.getString(2), cur.getInt(0),
                                    messageInput.getText().toString());
                        }
                        // The thanks toast and the cleared field follow either path, as soon as
                        // the send call returns.
                        ToastUtil.showToast(R.string.thanks, getActivity());
                        messageInput.setText("");
                    }
                } else {
                    // Marks the selected prompt entry's text view with an error when no category
                    // is picked.
                    TextView errorText = (TextView) categorySpinner.getSelectedView().findViewById(R.id.text1);
                    errorText.setError(Html.fromHtml("<font color='red'>" + getString(R.string.selectGroub) + "</font>"));
                    ToastUtil.showToast(R.string.selectGroub, getActivity());
                }
            } else {
                messageInput.setError(Html.fromHtml("<font color='red'>" + getString(R.string.write_words) + "</font>"));
                ToastUtil.showToast(R.string.write_words, getActivity());
            }
        } else
            ToastUtil.showToast(R.string.net_is_not_availble, getActivity());
    }
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Closes the cursor that has been held since onActivityCreated.
    cur.close();

  }

}

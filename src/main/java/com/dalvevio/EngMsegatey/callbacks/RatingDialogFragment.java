/*
 * Lets a user rate a Parse message and pick its category, and lets admins also edit, accept or
 * delete it. Categories come from a local database cursor that feeds the spinner and is read again
 * when a button is pressed; the cursor stays open until the dialog is dismissed. Each button goes
 * through performAction, which saves the message, deletes it, or looks up the user's earlier RATE
 * row and hands the rest to RateSaver. The object id, text and category survive recreation through
 * the arguments and the saved state.
 */
package com.dalvevio.EngMsegatey.callbacks;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.dalvevio.EngMsegatey.R;
import com.dalvevio.EngMsegatey.data.DataManager;
import com.dalvevio.EngMsegatey.data.database.MessageDatabaseHelper;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

public class RatingDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private RatingBar ratingBar;
    private EditText details;
    private Spinner categorySpinner;
    /**
     * Category id from the arguments or saved state, used only to choose the spinner's starting
     * row.
     */
    private int selectedCategoryId;
    private String objectId;
    private Cursor categoriesCursor;
    private RatingListener ratingListener;
    /**
     * Message text, loaded from the arguments only for admins, who get it in the editable field.
     */
    private String smsText;


    /**
     * Packs the message id, its text and its category id into arguments under "object", "SMS" and
     * "catID"; saved state uses the same keys.
     */
    public static RatingDialogFragment newInstance(String objectId, String smsText, int categoryId) {
        RatingDialogFragment f = new RatingDialogFragment();
        Bundle args = new Bundle();
        args.putString("object", objectId);
        args.putString("SMS", smsText);
        args.putInt("catID", categoryId);

        f.setArguments(args);
        return f;
    }

    public void setRatingListener(RatingListener ratingListener) {
        this.ratingListener = ratingListener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("object", objectId);
        outState.putString("SMS", smsText);
        outState.putInt("catID", selectedCategoryId);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (savedInstanceState != null) {
            objectId = savedInstanceState.getString("object");
            smsText = savedInstanceState.getString("SMS");
            selectedCategoryId = savedInstanceState.getInt("catID");

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only on a fresh start; on recreation the fields come from the saved
        // bundle in onActivityCreated.
        if (savedInstanceState == null) {
            objectId = getArguments().getString("object");
            selectedCategoryId = getArguments().getInt("catID");
            if (ParseUser.getCurrentUser().getBoolean("Admin")) {
                smsText = getArguments().getString("SMS");
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = getActivity().getLayoutInflater().inflate(R.layout.rating_dialog, new LinearLayout(getActivity()), false);
        ratingBar = (RatingBar) v.findViewById(R.id.ratingBar);
        details = (EditText) v.findViewById(R.id.details);
        // The cursor is read by column: 0 holds the category id and 2 its name, while "NAME" feeds
        // the spinner text.
        categoriesCursor = MessageDatabaseHelper.getCategories(DataManager.getInstance().getDatabase());
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(getActivity(), R.layout.simple_spinner_dropdown_item, categoriesCursor, new String[]{"NAME"},
                new int[]{R.id.text1}, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

        categorySpinner = (Spinner) v.findViewById(R.id.spinnerrate);
        categorySpinner.setAdapter(adapter);
        // Finds the row whose id matches; with ids 3, 7, 9 and a selected id of 7 the spinner
        // starts at index 1, and with no match it starts at index 0.
        int selectedIndex = 0;
        categoriesCursor.moveToFirst();
        while (!categoriesCursor.isAfterLast()) {
            if (selectedCategoryId == categoriesCursor.getInt(0)) {
                selectedIndex = categoriesCursor.getPosition();
                break;
            }
            categoriesCursor.moveToNext();
        }
        categorySpinner.setSelection(selectedIndex);
        builder.setView(v);
        builder.setPositiveButton(R.string.send, this);
        // Admins see the text with Accept and Delete buttons; others see only Send and Cancel.
        if (ParseUser.getCurrentUser().getBoolean("Admin")) {
            details.setText(smsText);
            builder.setNegativeButton(R.string.acceptSMS, this).setNeutralButton(R.string.delete, this);
        } else {
            builder.setNegativeButton(android.R.string.cancel, this);
        }
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                performAction(MessageAction.rate);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // For non-admins this button is Cancel and does nothing beyond closing the dialog.
                if (ParseUser.getCurrentUser().getBoolean("Admin")) {
                    performAction(MessageAction.accept);
                }
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                performAction(MessageAction.delete);
                break;
        }
    }

    private void performAction(MessageAction action) {
        // Moves the shared cursor to the spinner's row so that columns 0 and 2 give the picked
        // category.
        categoriesCursor.moveToPosition(categorySpinner.getSelectedItemPosition());
        int categoryId = categoriesCursor.getInt(0);
        String categoryName = categoriesCursor.getString(2);
        // A pointer to the message by id; nothing is fetched, and only the changed fields are
        // written.
        final ParseObject sms = ParseObject.createWithoutData("MSGES", objectId);
        String updatedText = details.getText().toString();
        float rating = ratingBar.getRating();
        ParseQuery query;
        switch (action) {
            case accept:
                sms.put("Accepted", true);
                sms.put("MESSAGE", updatedText);
                sms.put("MSG_CAT", categoryId);
                sms.put("CATOGREY", ParseObject.createWithoutData("CAT", categoryName));
                // After a successful save the message is fetched again together with its author.
                sms.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (e == null) {
                            reloadObject();
                        }
                    }
                });
                break;
            case delete:
                // The server copy is deleted only when the local delete helper returns false.
                if (!MessageDatabaseHelper.deleteMessage(DataManager.getInstance().getDatabase(), sms.getObjectId(), false))
                    sms.deleteInBackground();
                break;
            case rate:
                // save rate & comment
                query = ParseQuery.getQuery("RATE");
                // Looks for this user's earlier rating of this message so RateSaver can act on
                // what it finds.
                query.whereEqualTo("SMS", sms);
                query.whereEqualTo("user", ParseUser.getCurrentUser());
                query.findInBackground(new RateSaver(this, sms, rating, categoryId, updatedText));

                // The listener is told the rating at once, before the query or the save finishes.
                ratingListener.onRated(rating);
                break;
        }
    }

    private void reloadObject() {
        ParseQuery query = ParseQuery.getQuery("MSGES");
        // Including userShare brings back the author object with the message for LoveSmsCallback.
        query.include("userShare");
        query.getInBackground(objectId, new LoveSmsCallback(this));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Closes the category cursor opened in onCreateDialog; the spinner must not read it
        // afterwards.
        categoriesCursor.close();
    }
}

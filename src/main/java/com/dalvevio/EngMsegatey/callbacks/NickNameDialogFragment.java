/*
 * Shows a dialog for editing the current user's nickname. The field is filled from UserUtils when
 * the dialog is built. Pressing OK stores the text on the Parse user in the background and passes
 * it to the hosting activity, which is picked up as the listener when the fragment attaches.
 */
package com.dalvevio.EngMsegatey.callbacks;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalvevio.EngMsegatey.R;
import com.parse.ParseUser;

public class NickNameDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private EditText nickNameInput;
    private NickNameChangeListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A throwaway LinearLayout parent lets the layout's parameters resolve without attaching
        // the view before the dialog takes it.
        View v = getActivity().getLayoutInflater().inflate(R.layout.niknamechange, new LinearLayout(getActivity()), false);
        nickNameInput = (EditText) v.findViewById(R.id.changeNikNam);
        nickNameInput.setText(UserUtils.getNickName());
        builder.setView(v)
                .setNegativeButton(android.R.string.cancel, this)
                .setPositiveButton(android.R.string.ok, this);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only OK acts; Cancel just lets the dialog close.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                saveNickName();
                break;
        }
    }

    private void saveNickName() {
        // With nobody signed in there is no user to keep the name; the listener still hears it.
        ParseUser user = ParseUser.getCurrentUser();
        if (user != null) {
        user.put("nikName", nickNameInput.getText().toString());
        user.saveInBackground();
        }
        listener.onNickNameChanged(nickNameInput.getText().toString());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the soft keyboard hidden when the dialog first appears.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The hosting activity serves as the listener by being cast to NickNameChangeListener.
            listener = (NickNameChangeListener) activity;
        } catch (Exception e) {
        }
    }
}

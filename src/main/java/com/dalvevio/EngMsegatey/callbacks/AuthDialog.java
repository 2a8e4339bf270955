/*
 * Shows one form that switches in place between sign-in, sign-up, password recovery and
 * resend-verification layouts, tracked by the mode field. Each action validates input, shows a
 * progress dialog, locks screen orientation and starts an asynchronous Parse call whose callback
 * object receives this fragment and reads its package-private fields to finish. Mode, fromStack
 * and whether progress was showing are saved in onSaveInstanceState and replayed in
 * onActivityCreated, because onCreateDialog inflates fresh views. loadRates queries a user's RATE
 * rows for SyncFindCallback, and insertRates copies their message ids into the local database.
 */
package com.dalvevio.EngMsegatey.callbacks;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.dalvevio.EngMsegatey.AnalyticsSampleApp;
import com.dalvevio.EngMsegatey.R;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.Iterator;
import java.util.List;

public class AuthDialog extends DialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener {

    private Button signUpButton, signInButton, recoverButton;
    private EditText nickname, confirmPassword;
    private TextView verifyEmailText;
    /**
     * Package-private so callbacks such as EmailUpdateCallback can read the entered address.
     */
    EditText password, email;
    /**
     * Created lazily by showProgress and then reused; callbacks dismiss it, and onDestroy
     * dismisses it if it is still showing.
     */
    ProgressDialog progressDialog;
    /**
     * Current form. Null means the default sign-in layout, and every onClick branch depends on
     * this value.
     */
    AuthMode mode;
    /**
     * When true, Back and cancel (outside resendEmail mode) also pop the fragment back stack.
     */
    boolean fromStack;

    /**
     * Arguments are read only on first creation in onCreate; after recreation the saved bundle is
     * used instead. The keys "resendEmail" and "poopstack" must match those reads.
     */
    public static AuthDialog newInstance(boolean verifyEmail, boolean fromStack) {
        AuthDialog dialog = new AuthDialog();

        Bundle b = new Bundle();
        b.putBoolean("resendEmail", verifyEmail);
        b.putBoolean("poopstack", fromStack);
        dialog.setArguments(b);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start; after recreation, onActivityCreated restores mode and fromStack
        // from the saved bundle.
        if (savedInstanceState == null) {
            // With resendEmail false, mode stays null, which onClick treats as the sign-in layout.
            if (getArguments().getBoolean("resendEmail")) {
                mode = AuthMode.resendEmail;
            }
            fromStack = getArguments().getBoolean("poopstack");
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        // A throwaway LinearLayout parent with attachToRoot false supplies layout params without
        // attaching the view; the builder adopts it through setView.
        View view = getActivity().getLayoutInflater().inflate(R.layout.sing_in, new LinearLayout(getActivity()), false);
        signInButton = (Button) view.findViewById(R.id.sing_in);
        signUpButton = (Button) view.findViewById(R.id.sing_up);

        recoverButton = (Button) view.findViewById(R.id.recoverPasword);
        password = (EditText) view.findViewById(R.id.password);
        confirmPassword = (EditText) view.findViewById(R.id.password2);
        email = (EditText) view.findViewById(R.id.email);
        nickname = (EditText) view.findViewById(R.id.nikname);
        verifyEmailText = (TextView) view.findViewById(R.id.vereyfeyEmail);

        signInButton.setOnClickListener(this);
        signUpButton.setOnClickListener(this);
        recoverButton.setOnClickListener(this);
        // Cancel goes through AuthCancelListener instead of a plain dismissal so the back stack
        // can be popped.
        dialog.setView(view).setNegativeButton(android.R.string.cancel, new AuthCancelListener(this));
        dialog.setCancelable(false);
        // Because the dialog is non-cancelable, Back would not close it; onKey handles that key
        // instead.
        dialog.setOnKeyListener(this);
        return dialog.create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setCancelable(false);
        // On recreation the saved progress state and form are replayed. Example: rotating in
        // recovery mode saves State=recoveryPassword, and showRecoveryForm is applied to the newly
        // inflated views.
        if (savedInstanceState != null) {
            // A new fragment instance has a null progressDialog, so showProgress creates a fresh
            // one.
            if (savedInstanceState.getBoolean("dialog")) {
                showProgress();
            }
            fromStack = savedInstanceState.getBoolean("poopstack");
            mode = (AuthMode) savedInstanceState.getSerializable("State");
            // A null mode is the sign-in layout, which the inflated views already show.
            if (mode != null) {
                switch (mode) {
                    case resendEmail:
                        showResendEmailMode();
                        break;
                    case createAcount:
                        showSignUpForm();
                        break;
                    case recoveryPassword:
                        showRecoveryForm();
                        break;
                }
            }
        } else if (mode == AuthMode.resendEmail) {
            // First creation in resendEmail mode: the layout can only be applied here, once
            // onCreateDialog has built the views.
            showResendEmailMode();
        }

        // Keeps the keyboard hidden when the dialog first appears.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    /**
     * Leaves only the email field, the explanation text and recoverButton (relabelled to resend).
     * It does not set mode, so callers set it first. It prefills the email from the current Parse
     * user, so a logged-in user is expected.
     */
    private void showResendEmailMode() {
        password.setVisibility(View.GONE);
        confirmPassword.setVisibility(View.GONE);
        verifyEmailText.setVisibility(View.VISIBLE);
        signInButton.setVisibility(View.GONE);
        email.setVisibility(View.VISIBLE);
        nickname.setVisibility(View.GONE);
        email.setText(ParseUser.getCurrentUser().getEmail());
        recoverButton.setText(R.string.resendEmail);
        signUpButton.setVisibility(View.GONE);
    }

    /**
     * Reuses an existing ProgressDialog if there is one; otherwise it creates and shows an
     * indeterminate one with an empty message.
     */
    private void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        } else {
            progressDialog = ProgressDialog.show(getActivity(), getString(R.string.pleas_waite),
                    "", true);
        }
    }

    @Override
    public void onClick(View v) {
        // Each button also switches forms. The first press changes the layout and mode, and a
        // press while already in that mode submits. Example: in the default layout, sing_up shows
        // the sign-up form, and pressing it again calls signUp.
        switch (v.getId()) {
            case R.id.sing_in:
                signIn();
                break;
            case R.id.sing_up:
                if (mode == AuthMode.createAcount) {
                    signUp();
                } else {
                    showSignUpForm();
                }
                break;
            case R.id.recoverPasword:
                // recoverButton has three roles depending on mode: submit recovery, resend
                // verification, or open the recovery form.
                if (mode == AuthMode.recoveryPassword) {
                    recoverPassword();
                } else if (mode == AuthMode.resendEmail) {
                    resendVerification();
                } else {
                    showRecoveryForm();
                }
                break;
        }
    }

    /**
     * Sends a Google Analytics event under category SingUpDialog. It is package-private so
     * callbacks can log too, as EmailVerifyCallback does.
     */
    void logEvent(String action, String label) {
        AnalyticsSampleApp.getDefaultTracker().send(new HitBuilders.EventBuilder()
                .setCategory("SingUpDialog")
                .setAction(action)
                .setLabel(label)
                .build());

    }

    /**
     * Validates the email, then refetches the current user so EmailVerifyCallback sees the
     * server's emailVerified flag.
     */
    private void resendVerification() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            final String emailVer = email.getText().toString().trim();
            if (!Patterns.EMAIL_ADDRESS.matcher(emailVer).matches()) {
                email.setError(Html.fromHtml("<font color='red'>"
                        + getString(R.string.sureFromEmail) + "</font>"));
            } else {
                showProgress();
                // Locking orientation keeps rotation from recreating the activity while the
                // request runs; the callbacks set it back to unspecified.
                getActivity().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                ParseUser.getCurrentUser().fetchInBackground(new EmailVerifyCallback(this));
            }
        } else {
            ToastUtil.showToast(R.string.net_is_not_availble,
                    getActivity());
        }

    }

    /**
     * The checks run in order and stop at the first failure: email format, then a password of at
     * least 6 characters after trimming, then a match with the confirmation. Example: "abc12"
     * fails the length check even if both fields match.
     */
    private void signUp() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            final String emailReg = email.getText().toString().trim();
            final String pas = password.getText().toString().trim();
            final String pas2 = confirmPassword.getText().toString().trim();

            if (!Patterns.EMAIL_ADDRESS.matcher(emailReg).matches()) {
                email.setError(Html.fromHtml("<font color='red'>"
                        + getString(R.string.sureFromEmail) + "</font>"));
            } else if (pas.length() < 6) {
                password.setError(Html.fromHtml("<font color='red'>"
                        + getString(R.string.surepasword) + "</font>"));
            } else if (!pas.equals(pas2)) {
                password.setError(Html.fromHtml("<font color='red'>"
                        + getString(R.string.pasnotmatch) + "</font>"));
                confirmPassword.setError(Html.fromHtml("<font color='red'>"
                        + getString(R.string.pasnotmatch) + "</font>"));
            } else {
                showProgress();
                final ParseUser user = new ParseUser();
                // The email also serves as the username, which is why signIn can pass the email to
                // logInInBackground.
                user.setUsername(emailReg);
                user.setPassword(pas);
                user.setEmail(emailReg);
                // nikName is stored only when the field is non-empty, and the text is stored
                // without trimming.
                if (nickname.getText().toString().length() > 0) {
                    user.put("nikName", nickname.getText().toString());
                }
                logEvent("singupmethodes", "email");
                getActivity().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                user.signUpInBackground(new CreateAccountCallback(this));
            }
        } else {
            ToastUtil.showToast(R.string.net_is_not_availble,
                    getActivity());
        }

    }

    /**
     * Reveals the sign-up fields and hides sign-in. Setting mode makes the next sing_up press
     * submit.
     */
    private void showSignUpForm() {
        password.setVisibility(View.VISIBLE);
        confirmPassword.setVisibility(View.VISIBLE);
        email.setVisibility(View.VISIBLE);
        nickname.setVisibility(View.VISIBLE);
        signInButton.setVisibility(View.GONE);
        mode = AuthMode.createAcount;
    }

    /**
     * Requests a reset for the trimmed email; PasswordResetCallback receives this dialog to finish
     * the flow.
     */
    private void recoverPassword() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            if (!Patterns.EMAIL_ADDRESS.matcher(
                    email.getText().toString().trim()).matches()) {
                email.setError(Html.fromHtml("<font color='red'>"
                        + getResources().getString(R.string.sureFromEmail)
                        + "</font>"));
            } else {
                showProgress();
                logEvent("recoverPasword", "email");
                getActivity().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                ParseUser.requestPasswordResetInBackground(email.getText()
                        .toString().trim(), new PasswordResetCallback(this));
            }
        } else {
            ToastUtil.showToast(R.string.net_is_not_availble,
                    getActivity());
        }

    }

    /**
     * Hides everything except the email field and recoverButton. Setting mode makes the next
     * recoverButton press submit.
     */
    private void showRecoveryForm() {
        password.setVisibility(View.GONE);
        confirmPassword.setVisibility(View.GONE);
        signUpButton.setVisibility(View.GONE);
        signInButton.setVisibility(View.GONE);
        nickname.setVisibility(View.GONE);
        email.setVisibility(View.VISIBLE);
        mode = AuthMode.recoveryPassword;
    }

    /**
     * Validates and sends the trimmed values, as sign-up stored them.
     */
    private void signIn() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            final String signInEmail = email.getText().toString().trim();
            final String pas = password.getText().toString().trim();
            // Sign-in has no confirmation field, so only the email format and the 6-character
            // minimum are checked before the request.
            if (!Patterns.EMAIL_ADDRESS.matcher(signInEmail).matches()) {
                email.setError(Html.fromHtml("<font color='red'>"
                        + getString(R.string.sureFromEmail) + "</font>"));
            } else if (pas.length() < 6) {
                password.setError(Html.fromHtml("<font color='red'>"
                        + getString(R.string.surepasword) + "</font>"));
            } else {
                showProgress();
                logEvent("sing_in", "email");
                getActivity().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                ParseUser.logInInBackground(signInEmail, pas, new LoginCallback(this));
            }
        } else {
            ToastUtil.showToast(R.string.net_is_not_availble,
                    getActivity());
        }
    }

    /**
     * Finds up to 1000 RATE rows whose user pointer equals user and passes them, with this dialog,
     * to SyncFindCallback; rows beyond 1000 are not fetched.
     */
    final void loadRates(ParseUser user) {
        ParseQuery query = ParseQuery.getQuery("RATE");
        query.whereEqualTo("user", user);
        query.setLimit(1000);
        query.findInBackground(new SyncFindCallback(this));
    }

    /**
     * Copies the SMS pointer id of each RATE object into the local RATE table. INSERT OR IGNORE
     * skips rows that would violate a table constraint. The caller must already have begun a
     * transaction on db, because this method only marks it successful and the caller's
     * endTransaction commits.
     */
    void insertRates(SQLiteDatabase db, List list) {

        SQLiteStatement statement = db
                .compileStatement("INSERT OR IGNORE INTO RATE (ObjectId) values (?)");
        ParseObject object;
        @SuppressWarnings("unchecked")
        Iterator<ParseObject> iterator = list.iterator();
        while (iterator.hasNext()) {
            object = iterator.next();
            // Expects every RATE object to carry an SMS pointer.
            statement.bindString(1, object.getParseObject("SMS").getObjectId());
            statement.executeInsert();
            // Clearing the bindings lets the single compiled statement be reused for every row.
            statement.clearBindings();
        }

        statement.close();
        db.setTransactionSuccessful();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Records whether progress is visible so onActivityCreated can show it again. The keys
        // "dialog", "poopstack" and "State" must match those reads.
        if (progressDialog != null && progressDialog.isShowing()) {
            outState.putBoolean("dialog", true);
        } else {
            outState.putBoolean("dialog", false);
        }
        outState.putBoolean("poopstack", fromStack);
        outState.putSerializable("State", mode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Dismisses progress so its window does not outlive the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Back closes the dialog even though it is non-cancelable, popping the back stack first when
     * fromStack is set. dismissAllowingStateLoss tolerates state that has already been saved.
     * Returning false leaves the key event unconsumed.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromStack) {
                getFragmentManager().popBackStack();
            }
            dismissAllowingStateLoss();
        }
        return false;
    }
}

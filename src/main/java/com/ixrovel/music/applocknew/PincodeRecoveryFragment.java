/*
 * A fragment that either saves a recovery email for a newly chosen PIN or, when no PIN is passed
 * in, sends a PIN recovery request. onCreate reads the PIN from the arguments, onCreateView binds
 * the views and sends button clicks to submitRecovery, and onActivityCreated switches the screen
 * to retrieval mode when the PIN is empty. A request goes either through PinRecoveryAsyncTask,
 * which reports back through onDataFetched and onDataError, or through a Firebase write whose own
 * listeners run the same success and failure steps. The host must implement
 * OnTempValRecoveryFragmentInteractionListener, and the shared progressDialog field is shown
 * before a request and dismissed by each completion path.
 */
package com.ixrovel.music.applocknew;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.velvodor.player.activity.PlayerBaseApplication;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.R;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.pinRecovery.PinRecoveryApiListener;
import com.ixrovel.themelib.pinRecovery.PinRecoveryAsyncTask;
import com.ixrovel.themelib.ui.AppProgressDialog;
import com.ixrovel.themelib.ui.Crashlytics;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements PinRecoveryApiListener so that PinRecoveryAsyncTask, which receives this fragment,
 * can call back with success or failure.
 */
public class PincodeRecoveryFragment extends Fragment implements PinRecoveryApiListener {
    /**
     * A non-empty pin means the user just set a PIN and must save a recovery email; a null or
     * empty pin means the user is recovering a forgotten PIN.
     */
    public String pin, param2Value;
    public OnTempValRecoveryFragmentInteractionListener listener;
    public View rootView;
    public TextView pinView,pinLabelView,noteTextView;
    public TextInputEditText emailInput;
    public Button nextButton;
    /**
     * Created in showProgressDialog and closed through dismissProgressDialog by whichever
     * completion callback runs.
     */
    public AppProgressDialog progressDialog;
    public TextInputLayout emailInputLayout;

    public PincodeRecoveryFragment() {
    }

    /**
     * Checks for null and for isShowing, so completion paths can call it even when no dialog was
     * created, as in the last branch of submitRecovery, or when the user already cancelled it.
     */
    private void dismissProgressDialog() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Fallback when a request cannot be sent: builds a plain-text ACTION_SEND to a fixed support
     * address and lets the user pick an email app.
     */
    public final void composeRecoveryEmail() {
        String u_id = AppThemePrefrences.getUserId(getContext());
        String subject = "RECOVERY PIN";
        // The body carries the user id, the PIN_VALUE stored in shared preferences and the app
        // version, so the message can be matched to a user.
        String message = "USER ID -  " + u_id + "###" + AppThemePrefrences.GetSharedPreference(getContext(), "PIN_VALUE") + "d0a\n\n @note - please do not change USER ID\n\n App version" + AppThemePrefrences.getAppVersionName(getContext());

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        send.putExtra(Intent.EXTRA_SUBJECT, subject);
        send.putExtra(Intent.EXTRA_TEXT, message);

        try {
            // The chooser is still started through startActivity; if no activity is found, the
            // exception is caught and a toast is shown.
            startActivity(Intent.createChooser(send, "Send email using..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (pinView != null) {
            pinView.setText("" + pin);
        }
        // Retrieval mode: the PIN and its label are hidden, and the note and button text change to
        // the retrieve wording, since there is no PIN to show.
        if (TextUtils.isEmpty(pin)) {
            pinView.setVisibility(View.GONE);
            pinLabelView.setVisibility(View.GONE);
            noteTextView.setText(getContext().getResources().getString(R.string.input_retrieving_pin));
            nextButton.setText(getContext().getResources().getString(R.string.RETRIEVE));
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time with a RuntimeException when the host does not implement the
        // listener, so later callbacks can assume that type.
        if (context instanceof OnTempValRecoveryFragmentInteractionListener) {
            listener = (OnTempValRecoveryFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Without arguments pin stays null, which puts the screen into retrieval mode.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            pin = getArguments().getString("param1");
            param2Value = getArguments().getString("param2");
        }
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(com.ixrovel.music.R.layout.pin_recovery_fragment, viewGroup, false);
        pinView = (TextView) rootView.findViewById(com.ixrovel.music.R.id.tv_pin);
        pinLabelView = (TextView) rootView.findViewById(com.ixrovel.music.R.id.pintext);
        noteTextView = (TextView) rootView.findViewById(com.ixrovel.music.R.id.tv_note);
        nextButton = (Button) rootView.findViewById(com.ixrovel.music.R.id.nextbtn);
        emailInput = (TextInputEditText) rootView.findViewById(com.ixrovel.music.R.id.et_emailId);
        emailInputLayout = (TextInputLayout) rootView.findViewById(com.ixrovel.music.R.id.email_textinput);
        // mutate() gives this field its own drawable state, so the color filter does not tint
        // other views that share the same background drawable.
        emailInput.getBackground().mutate().setColorFilter(getResources().getColor(com.example.in_app_update.R.color.nit_common_color), PorterDuff.Mode.SRC_ATOP);
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitRecovery();
            }
        });
        return this.rootView;
    }

    /**
     * Called by PinRecoveryAsyncTask on failure. The dialog is dismissed first so it closes even
     * when the activity is gone, and then the user is sent to the email composer.
     */
    @Override
    public void onDataError() {
        dismissProgressDialog();
        if (!ThemeUtils.getActivityIsAlive(getActivity())) {
            return;
        }
        Toast toast = Toasty.error(getActivity().getApplicationContext(), "Failed in sending recovery pin request. Please email us.", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP, 150, 0);
        toast.show();
        composeRecoveryEmail();
    }

    /**
     * Called by PinRecoveryAsyncTask on success. It shows a thank-you toast and tells the host
     * through onRecoverySubmitted, but only while the activity is alive.
     */
    @Override
    public void onDataFetched() {
        dismissProgressDialog();
        if (ThemeUtils.getActivityIsAlive(getActivity())) {
            Toasty.success(getActivity().getApplicationContext(), " Thank you!, We will connect with you very shortly. ", Toast.LENGTH_LONG).show();
            // Reads the field once so the null check and the call use the same reference.
            OnTempValRecoveryFragmentInteractionListener listener = this.listener;
            if (listener != null) {
                listener.onRecoverySubmitted();
            }
        }
    }

    /**
     * Clearing the listener stops requests that finish after detach from calling the old host,
     * because each callback checks it for null.
     */
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    /**
     * The positive button opens the email composer if the activity is still alive. The negative
     * callback does nothing.
     */
    public final void showRecoveryDialog(final Activity activity, String title, String message) {
        new MaterialDialog.Builder(activity).title(title).theme(Theme.LIGHT).
                content(message).
                positiveText(R.string.contactus_email).negativeText(R.string.cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                if (!ThemeUtils.getActivityIsAlive(activity)) {
                    return;
                }
                composeRecoveryEmail();
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

            }
        }).show();
    }

    /**
     * Shown only while the activity is alive. It is cancelable, so the user can close it while the
     * request keeps running.
     */
    public final void showProgressDialog() {
        if (ThemeUtils.getActivityIsAlive(getActivity())) {
            progressDialog = new AppProgressDialog(getActivity());
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    /**
     * Checks the email field and then either saves the recovery email (pin present) or starts a
     * recovery request (pin empty).
     */
    public final void submitRecovery() {
        String pinRecoveryEmail;
        // Clears any earlier error so that only the result of this check is shown.
        if (this.emailInputLayout != null) {
            this.emailInputLayout.setError(null);
        }
        // Set mode: an empty email and a malformed email each show their own error, and only a
        // valid email is saved.
        if (!TextUtils.isEmpty(pin)) {
            if (this.emailInput != null && TextUtils.isEmpty(this.emailInput.getText().toString())) {
                this.emailInputLayout.setError(getContext().getResources().getString(com.ixrovel.themelib.R.string.please_enter_email_id));
            } else if (!ThemeUtils.isValidEmail(this.emailInput.getText().toString())) {
                this.emailInputLayout.setError(getContext().getResources().getString(R.string.please_enter_valid_email));
            } else {
                // Saves the PIN under PIN_VALUE and the typed email under
                // PIN_RECOVERY_EMAILID_NEW. These are the values that retrieval mode and
                // composeRecoveryEmail read later.
                AppThemePrefrences.SetSharedPreference(PlayerBaseApplication.getInstance(), "PIN_VALUE", pin);
                AppThemePrefrences.SetSharedPreference(getActivity(), "PIN_RECOVERY_EMAILID_NEW", this.emailInput.getText().toString());
                if (listener != null) {
                    listener.onPinChanged();
                }
                Toasty.success(getContext(), getContext().getResources().getString(R.string.pin_modified_success), Toast.LENGTH_SHORT).show();
            }
        } else if (this.emailInput != null && TextUtils.isEmpty(this.emailInput.getText().toString())) {
            this.emailInputLayout.setError(getContext().getResources().getString(com.ixrovel.themelib.R.string.please_enter_email_id));
        } else if (!ThemeUtils.isValidEmail(this.emailInput.getText().toString())) {
            this.emailInputLayout.setError(getContext().getResources().getString(R.string.please_enter_valid_email));
        } else if (!TextUtils.isEmpty(pinRecoveryEmail = AppThemePrefrences.GetSharedPreference(getActivity(), "PIN_RECOVERY_EMAILID_NEW"))) {
            if (pinRecoveryEmail == null || !pinRecoveryEmail.equalsIgnoreCase(this.emailInput.getText().toString())) {
                String title = getResources().getString(R.string.Forget_recovery_email);
                String msg = getResources().getString(R.string.forget_recovery_email_msg);
                showRecoveryDialog(getActivity(), title, msg);
            } else if (!ThemeUtils.getActivityIsAlive(getActivity()) || !ThemeUtils.networkConnectivity(getActivity())) {
                Toast toast = Toasty.error(getActivity(), getActivity().getResources().getString(R.string.no_internet), Toast.LENGTH_LONG);
                //adding toast for center vertical gravity
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            } else {
                showProgressDialog();
                // pin is empty in this branch, so sendRecoveryRequest replaces it with the stored
                // PIN_VALUE.
                sendRecoveryRequest(pin, this.emailInput.getText().toString(), "retrieve_pin_new");
            }
        } else {
            // No recovery email was ever saved: the stored PIN and the typed email are still sent,
            // without a progress dialog, and a dialog then asks the user to email support.
            sendRecoveryRequest(AppThemePrefrences.GetSharedPreference(getActivity(), "PIN_VALUE"), this.emailInput.getText().toString(), "retrieve_pin_new");
            String title = "Recovery pin";
            String msg = "We seems that you did not save pin recovery email id. Please send us mail for recovery pin. ";
            showRecoveryDialog(getActivity(), title, msg);
        }
    }

    /**
     * Builds a record of pin, email and u_id and sends it through one of two paths. Any exception
     * thrown while setting up is logged to Crashlytics and no completion callback runs for it.
     */
    public final void sendRecoveryRequest(String pinValue, String emailId, String recoveryDBNode) {

        try {
            String u_id = AppThemePrefrences.getUserId(getContext());

            String tempPin = pinValue;
            Map<String, String> management = new HashMap<>();
            // An empty pinValue is replaced by the stored PIN_VALUE, so retrieval requests carry
            // the saved PIN.
            if (TextUtils.isEmpty(pinValue)) {
                tempPin = AppThemePrefrences.GetSharedPreference(getContext(), "PIN_VALUE");
            }
            management.put("pin", tempPin);
            management.put("email", emailId);
            management.put("u_id", u_id);

            // A remote config flag picks the path. When true, the async task handles the request
            // and reports through onDataFetched or onDataError; when false, the request is written
            // to Firebase.
            if (RemotConfigUtils.getPinRecovery_API_flag(getContext())) {
                PinRecoveryAsyncTask recoveryAsyncTask = new PinRecoveryAsyncTask(getContext(), tempPin, emailId, u_id, "name", this);
                recoveryAsyncTask.execute();
            } else {
                DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
                // keepSynced(true) on the root reference tells the Firebase client to keep its
                // local copy of that location synced.
                ref.keepSynced(true);
                // Writes to <recoveryDBNode>/<u_id>, for example retrieve_pin_new/<u_id>. setValue
                // replaces what is there, so a new request overwrites the user's earlier one.
                ref.child(recoveryDBNode)
                        .child(u_id)
                        .setValue(management).addOnCompleteListener(new OnCompleteListener<Void>() {

                    @Override
                    public void onComplete(Task<Void> task) {
                        // onComplete runs for both success and failure, so it only dismisses the
                        // dialog and reacts to success. Failure UI is handled by the failure
                        // listener, and the second dismiss does nothing because of the isShowing
                        // check.
                        dismissProgressDialog();
                        if (task.isSuccessful() && ThemeUtils.getActivityIsAlive(getActivity())) {
                            Toasty.success(getActivity().getApplicationContext(), " Thank you!, We will connect with you very shortly. ", Toast.LENGTH_LONG).show();
                            if (listener != null) {
                                listener.onRecoverySubmitted();
                            }
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Matches onDataError, so both request paths fail the same way: an error
                        // toast at the top, then the email composer.
                        dismissProgressDialog();
                        if (!ThemeUtils.getActivityIsAlive(getActivity())) {
                            return;
                        }
                        Toast toast = Toasty.error(getActivity().getApplicationContext(), "Failed in sending recovery pin request. Please email us.", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.TOP, 150, 0);
                        toast.show();
                        composeRecoveryEmail();
                    }
                });
            }

        } catch (Exception e) {
            Crashlytics.logException(new Throwable("Exception " + e));
        }
    }

    /**
     * The host gets onPinChanged after a recovery email is saved in set mode, and
     * onRecoverySubmitted after a recovery request succeeds.
     */
    public interface OnTempValRecoveryFragmentInteractionListener {
        void onPinChanged();
        void onRecoverySubmitted();
    }
}

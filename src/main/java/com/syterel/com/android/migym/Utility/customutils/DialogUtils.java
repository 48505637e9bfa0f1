/*
 * Builds, shows and returns themed AlertDialogs for an Activity. The constructor casts the Context
 * to Activity and loads the ok, yes and no labels. Each create method builds a dialog, stores it
 * in the shared alertDialog field and calls setCustomFontToAlertDialog before show, so the font is
 * applied once the views exist. After showing, it installs a key listener that swallows Search and
 * Back. Only createAlertWithTwobuttons reports clicks, through the listener given to
 * setDialogButtonClickListener.
 */
package com.syterel.com.android.migym.Utility.customutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.res.ResourcesCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.syterel.com.android.migym.Utility.listenerinterfaces.DialogButtonClickListener;
import com.syterel.com.migym.memberme.R;

public class DialogUtils {

    /**
     * Read only by the button handlers of createAlertWithTwobuttons, so it must be set before
     * those buttons can be tapped.
     */
    DialogButtonClickListener dialogButtonClickListener;
    private Context currentContext;
    /**
     * Holds the most recently created dialog, and every create method overwrites it. The click
     * handlers in createOkAlert and createAlertWithTwobuttons read this field at click time.
     */
    private AlertDialog alertDialog;
    private String yes;
    private String no;
    private String ok;
    private Activity activity;

    public DialogUtils(Context context) {
        currentContext = context;
        // Requires an Activity: the cast throws ClassCastException for any other Context, and the
        // activity is needed for inflation and the isFinishing checks.
        activity = (Activity) currentContext;
        ok = currentContext.getResources().getString(R.string.ok);
        no = currentContext.getResources().getString(R.string.no);
        yes = currentContext.getResources().getString(R.string.yes);
    }

    public void setDialogButtonClickListener(Object dialogButtonClickListener) {
        // The cast happens here, so an object that does not implement DialogButtonClickListener
        // fails with ClassCastException at this call rather than on a later click.
        this.dialogButtonClickListener = (DialogButtonClickListener) dialogButtonClickListener;
    }

    /**
     * Two-button dialog with labels from the caller; both buttons only dismiss, so the caller is
     * not told which one was pressed.
     */
    public AlertDialog createAlert(String strAlertMsg, String strAlertTitle, String strOkButtonMsg
            , String strCancelButtonMsg) {
        AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(currentContext);
        alertDlgBuilder.setTitle(strAlertTitle);
        alertDlgBuilder.setMessage(strAlertMsg);
        alertDlgBuilder.setCancelable(true);
        alertDlgBuilder.setPositiveButton(strOkButtonMsg, new OkOnClickListener());
        alertDlgBuilder.setNegativeButton(strCancelButtonMsg, new CancelOnClickListener());
        alertDialog = alertDlgBuilder.create();
        // requestWindowFeature must run before the dialog's content is installed, which happens on
        // the first show, so it sits between create and show.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCanceledOnTouchOutside(false);
        // Registered before show so the OnShowListener is already in place when the dialog's views
        // first appear.
        setCustomFontToAlertDialog(alertDialog, activity);
        // Showing a dialog for a finishing Activity can throw WindowManager.BadTokenException, so
        // show is skipped; the dialog is still built and returned unshown.
        if (activity != null && !activity.isFinishing()) {
            alertDialog.show();
        }
        // Returning true consumes the key, so Search and Back are swallowed and Back never cancels
        // the dialog even though setCancelable(true); any other key returns false and is handled
        // as usual.
        alertDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
            }
        });
        return alertDialog;
    }

    /**
     * Same dialog as the four-argument version, but with the yes and no labels loaded in the
     * constructor.
     */
    public AlertDialog createAlert(String strAlertMsg, String strAlertTitle) {
        AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(currentContext);
        alertDlgBuilder.setTitle(strAlertTitle);
        alertDlgBuilder.setMessage(strAlertMsg);
        alertDlgBuilder.setCancelable(true);
        alertDlgBuilder.setPositiveButton(yes, new OkOnClickListener());
        alertDlgBuilder.setNegativeButton(no, new CancelOnClickListener());
        alertDialog = alertDlgBuilder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCanceledOnTouchOutside(false);
        setCustomFontToAlertDialog(alertDialog, activity);
        if (activity != null && !activity.isFinishing()) {
            alertDialog.show();
        }
        alertDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
            }
        });
        return alertDialog;
    }

    /**
     * Null-tolerant dismiss used by both the Ok and the Cancel listener.
     */
    private void dismissDialog(DialogInterface dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private final class OkOnClickListener implements
            DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dismissDialog(dialog);
        }
    }

    private final class CancelOnClickListener implements
            DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dismissDialog(dialog);
        }
    }

    /**
     * Single neutral button with the ok label. The dialog cannot be cancelled, and the button's
     * handler dismisses through the alertDialog field rather than through the dialog argument it
     * receives.
     */
    public AlertDialog createOkAlert(String strAlertMsg, String strAlertTitle) {
        AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(currentContext);
        alertDialog = alertDlgBuilder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setTitle(strAlertTitle);
        alertDialog.setMessage(strAlertMsg);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setCancelable(false);
        setCustomFontToAlertDialog(alertDialog, activity);
        if (activity != null && !activity.isFinishing()) {
            alertDialog.show();
        }
        alertDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
            }
        });
        return alertDialog;
    }

    /**
     * Uses the dialog_custom_ok layout and fills only its message view. The builder adds no
     * buttons, and with cancelling off and Back swallowed, closing is left to the caller holding
     * the returned dialog or to views in the layout.
     */
    public AlertDialog createCutomOkButton(String strAlertMsg, String strAlertTitle) {
        AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(currentContext);
        // The activity's inflater gives the view the activity's theme; with a null parent the root
        // view's layout params are not applied.
        final LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_custom_ok, null);
        alertDlgBuilder.setView(layout);
        TextView message=layout.findViewById(R.id.custom_dialog_message);
        message.setText(strAlertMsg);
        alertDialog = alertDlgBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        setCustomFontToAlertDialog(alertDialog, activity);
        if (activity != null && !activity.isFinishing()) {
            alertDialog.show();
        }
        alertDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
            }
        });
        return alertDialog;
    }

    /**
     * Builds the same dialog as createCutomOkButton, step for step.
     */
    public AlertDialog createCustomOkButtonDialog(String strAlertMsg, String strAlertTitle) {
        AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(currentContext);
        final LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_custom_ok, null);
        alertDlgBuilder.setView(layout);
        TextView message=layout.findViewById(R.id.custom_dialog_message);
        message.setText(strAlertMsg);

        alertDialog = alertDlgBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        setCustomFontToAlertDialog(alertDialog, activity);
        if (activity != null && !activity.isFinishing()) {
            alertDialog.show();
        }
        alertDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
            }
        });
        return alertDialog;
    }

    /**
     * Returns nothing and calls show without the isFinishing check. Taps go to
     * dialogButtonClickListener along with the alertDialog field, and the handlers do not dismiss,
     * so closing is the listener's job.
     */
    public void createAlertWithTwobuttons(String strAlertTitle, String strAlertMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        alertDialog = builder.create();
        alertDialog.setMessage(strAlertMsg);
        alertDialog.setTitle(strAlertTitle);
        alertDialog.setCanceledOnTouchOutside(false);

        // setButton works on a dialog that is already created, because AlertDialog applies its
        // buttons when the content is built at show time.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogButtonClickListener.yesButtonClicked(alertDialog);
            }
        });

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogButtonClickListener.noButtonClicked(alertDialog);
            }
        });

        alertDialog.setCancelable(false);
        setCustomFontToAlertDialog(alertDialog, activity);
        alertDialog.show();
        alertDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    /**
     * Only registers an OnShowListener, replacing any set earlier. Fonts are applied at show time
     * because the buttons and text views exist only after the layout is installed. If this is
     * called after show, the font is not applied to that showing.
     */
    public static void setCustomFontToAlertDialog(final AlertDialog alertDialog, final Activity activity) {
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (alertDialog != null && activity != null && !activity.isFinishing()) {
                    if (alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
                        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(ResourcesCompat.getFont(activity, R.font.migym_font));
                    }
                    if (alertDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(ResourcesCompat.getFont(activity, R.font.migym_font));
                    }
                    if (alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL) != null) {
                        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTypeface(ResourcesCompat.getFont(activity, R.font.migym_font));
                    }
                    TextView textView = alertDialog.findViewById(android.R.id.message);
                    if (textView != null) {
                        textView.setTypeface(ResourcesCompat.getFont(activity, R.font.migym_font));
                    }
                    // The title view has no public id constant, so it is looked up by name in the
                    // android package; getIdentifier returns 0 when no such resource exists, and
                    // the > 0 check skips that case.
                    int titleId = activity.getResources().getIdentifier("alertTitle", "id", "android");
                    if (titleId > 0) {
                        TextView dialogTitle = (TextView) alertDialog.findViewById(titleId);
                        if (dialogTitle != null) {
                            dialogTitle.setTypeface(ResourcesCompat.getFont(activity, R.font.migym_font));
                        }
                    }
                }
            }
        });
    }

    /**
     * Same show-time approach for a ProgressDialog; only the message text view is changed.
     */
    public static void setCustomFontToProgressDialog(final ProgressDialog progressDialog, final Activity activity) {
        progressDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (progressDialog != null && activity != null && !activity.isFinishing()) {
                    TextView textView = progressDialog.findViewById(android.R.id.message);
                    if (textView != null) {
                        textView.setTypeface(ResourcesCompat.getFont(activity, R.font.migym_font));
                    }
                }
            }
        });
    }
}

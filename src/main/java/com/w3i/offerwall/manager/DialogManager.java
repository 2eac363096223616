package com.w3i.offerwall.manager;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.w3i.common.Log;
import com.w3i.common.Message;
import com.w3i.common.Violation;
import com.w3i.offerwall.W3iClickListener;
import com.w3i.offerwall.W3iClickListenerBase;
import com.w3i.offerwall.W3iClickListenerV2;
import com.w3i.offerwall.business.GetFeaturedOfferResponseData;
import com.w3i.offerwall.business.OfferFull;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.dialogs.custom.FeaturedOfferDialog;
import com.w3i.offerwall.dialogs.custom.MessageDialog;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.maap.MAAPFeaturedOfferResponseData;
import com.w3i.offerwall.maap.MAAPManager;

import java.util.List;

/**
 * Manager for creating and displaying a variety of dialog types.
 */
public class DialogManager {

    /** current featured offer dialog instance. */
    static Dialog featuredOfferDialog = null;

    /** current network connection dialog instance. */
    static Dialog networkConnectionDialog = null;

    /** singleton instance. */
    private static DialogManager instance = null;

    /**
     * Holds the title and body text for a messages dialog.
     */
    class DialogTextHolder {
        /**
         * Both fields stay null until createDialogStrings fills them on success.
         */
        String title;
        String body;
    }

    /**
     * Restricts instantiation; use getInstance().
     */
    protected DialogManager() {
    }

    /**
     * Private helper to dismiss and nullify the Featured Offer dialog.
     */
    private static void dismissFeaturedOfferDialog() {
        // The null check makes this safe to call repeatedly. The field is also nulled by the
        // dialog's own dismiss listener.
        if (featuredOfferDialog != null) {
            featuredOfferDialog.dismiss();
            featuredOfferDialog = null;
        }
    }

    /**
     * Private helper to dismiss and nullify the Network Connection dialog.
     */
    private static void dismissNetworkConnectionDialog() {
        if (networkConnectionDialog != null) {
            networkConnectionDialog.dismiss();
            networkConnectionDialog = null;
        }
    }

    /**
     * Singleton instance for the DialogManager.
     * @return the DialogManager instance.
     */
    public static synchronized DialogManager getInstance() {

        // The instance is created lazily under the class lock, so concurrent first calls share one
        // instance.
        if (instance == null) {
            instance = new DialogManager();
        }

        return instance;
    }

    /**
     * Release the DialogManager and any dependencies.
     */
    public static void release() {
        // Both static dialogs are dismissed before the instance is dropped. The next getInstance()
        // then creates a fresh manager.
        dismissFeaturedOfferDialog();
        dismissNetworkConnectionDialog();
        instance = null;
    }

    /**
     * Helper to format the displayed message and violation data held
     * in the specified List<Message> and List<Violation> into a printable String.
     *
     * @param messages a List of messages to display.
     * @param violations a List of violations to display.
     * @return a DialogTextHolder containing the format Strings for body and title, or null.
     */
    protected DialogTextHolder createDialogStrings(final List<Message> messages, final List<Violation> violations) {

        DialogTextHolder dialogTextHolder = null;

        try {
            final int messageCount = messages.size();
            final int violationCount = violations.size();

            // An empty pair of lists yields null rather than an empty holder. Null lists throw
            // inside the try block, so they also end up returning null.
            if ((messageCount + violationCount) <= 0) {
                return null;
            }

            final StringBuilder msgs = new StringBuilder();
            String title;
            dialogTextHolder = new DialogTextHolder();

            // With two or more items, each item contributes its name and text. Example: messages
            // (A, "hi") and (B, "yo") plus violation (E, "bad") give the body
            // "A\nhi\n\nB\nyo\n\nE\nbad" and the application name as the title.
            if ((messageCount + violationCount) > 1) {

                if (messageCount > 0) {
                    for (Message message : messages) {
                        msgs.append(message.getDisplayName());
                        msgs.append("\n");
                        msgs.append(message.getDisplayText());
                        msgs.append("\n\n");
                        // Log the received messages. 
                        Log.d("Response Message -> Reference Name: " + message.getReferenceName() +
                                " Display Name: " + message.getDisplayName() + "Display Text" +
                                message.getDisplayText());
                    }
                }
                if (violationCount > 0) {
                    for (Violation violation : violations) {
                        msgs.append(violation.getEntity());
                        msgs.append("\n");
                        msgs.append(violation.getMessage());
                        msgs.append("\n\n");
                        // Log the received violations. 
                        Log.d("Response Violation -> Entity: " + violation.getEntity() + " Message: " + violation.getMessage());
                    }
                    // This only runs when there are violations, so it trims the final violation's
                    // "\n\n". A body made of messages alone keeps its trailing separator.
                    msgs.delete(msgs.length() - 2, msgs.length());
                }

            } else {
                //Handle case where we have only 1 message or violation object to display...
                if (messageCount == 1) {
                    msgs.append(messages.get(0).getDisplayText());
                } else if (violationCount == 1) {
                    msgs.append(violations.get(0).getMessage());
                }
            }

            /* The title will have text equal to the DisplayName of a single Message
             * or the Entity of a single Violation, or the name of the application if
             * there is more than one in total. 
             */
            if ((messageCount + violationCount) == 1) {
                if (messageCount == 1) {
                    title = messages.get(0).getDisplayName();
                }
                else {
                    title = violations.get(0).getEntity();
                }
            }
            else {
                // When there are several items no single name fits, so the application name is
                // used as the title.
                title = PublisherSharedDataManager.getApplicationName();
            }

            dialogTextHolder.body = msgs.toString();
            dialogTextHolder.title = title;

        } catch (Exception ex) {
            Log.e("DialogManager: Unexpected exception caught in createDialogStrings().", ex);
            dialogTextHolder = null;
        }

        return dialogTextHolder;
    }

    /**
     * Display a dialog representing the featured offer.
     * @param context the parent context.
     * @param featuredOffer the object containing an offer and dialog message data.
     * @return the now showing Dialog instance.
     */
    @SuppressWarnings("deprecation")
    public synchronized Dialog showFeaturedOfferDialog(final Context context, final GetFeaturedOfferResponseData featuredOffer) {
        Dialog dialog = null;

        try {
            // A null context is reported as a failure. A null featuredOffer throws inside the try block and
            // is reported the same way by the catch.
            if (context == null) {
                Log.e("DialogManager.showFeaturedOfferDialog() - No context set");
                SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT);
            }
            else {
                final OfferFull offerFull = featuredOffer.getOfferFull();
                final FeaturedOfferDialog featuredOfferDialogForClose = new FeaturedOfferDialog(context);
                // The dialog is stored in the static field so that release() can dismiss it. The
                // dismiss listener clears the field again while it still holds this dialog. The
                // MAAP variant below never stores its dialog here, so release() does not close it.
                featuredOfferDialog = featuredOfferDialogForClose;

                OfferManager.getInstance().setSelectedOffer(offerFull);

                featuredOfferDialogForClose.setTitle(featuredOffer.getMessageBoxTitle());
                featuredOfferDialogForClose.setOffer(offerFull);
                featuredOfferDialogForClose.setOfferDescription(featuredOffer.getMessageBoxDescription());


                featuredOfferDialogForClose.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    public void onDismiss(DialogInterface dialogInterface) {
                        if (featuredOfferDialog == featuredOfferDialogForClose) {
                            featuredOfferDialog = null;
                        }

                        // actionComplete is reported only when the dialog closes without the
                        // button being pressed, for example by back, the detach hook or release().
                        // A button press marks the dialog as proceeded first.
                        if (!featuredOfferDialogForClose.userDidProceed()) {
                            SDKResultManager.actionComplete(W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT);
                        }
                    }
                });

                featuredOfferDialogForClose.setOnButtonClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        // This guards against repeated taps starting the offer flow twice. Clicks
                        // are re-enabled here only on the description-activity path; on the
                        // saveOfferClick path they stay disabled when this handler returns.
                        if (!OfferClickManager.isClickDisabled()) {
                            OfferClickManager.disableClick();
                            // The offer is selected again at click time, so the selection matches
                            // this dialog's offer even if it changed while the dialog was open.
                            OfferManager.getInstance().setSelectedOffer(offerFull);
                            offerFull.selectDefaultCurrency();

                            // A non-blank conversion message sends the user to the description
                            // activity. A null, empty or whitespace-only message records the click
                            // directly.
                            if (offerFull.getFullConversionActionMessage() != null &&
                                    offerFull.getFullConversionActionMessage().trim().length() > 0) {
                                ActivityManager am = new ActivityManager();
                                am.startOfferDescriptionActivity(context, offerFull, W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT);
                                OfferClickManager.enableClick();
                            } else {
                                ServerRequestManager.getInstance().saveOfferClick(context, offerFull, W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT);
                            }

                            // This flag has to be set before dismiss(). The dismiss listener reads
                            // it to decide whether to report actionComplete.
                            featuredOfferDialogForClose.setUserProceeded(true);
                            featuredOfferDialogForClose.dismiss();
                        }
                    }
                });

                if (context instanceof Activity) {
                    final Activity activity = (Activity) context;
                    featuredOfferDialogForClose.setOwnerActivity(activity);

                    // addContentView changes the view hierarchy, so it is posted to the UI thread.
                    // When the caller is already on that thread, the runnable runs at once, before
                    // show().
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // This hidden child of the activity's content is detached when the
                            // activity's window is torn down, and its detach hook dismisses the
                            // dialog so the dialog does not stay attached to a finished activity.
                            // The same pattern is repeated for every dialog type below.
                            View view = new View(activity) {
                                @Override
                                protected void onDetachedFromWindow() {
                                    featuredOfferDialogForClose.dismiss();
                                }
                            };

                            view.setVisibility(View.GONE);

                            // A zero-by-zero size together with GONE keeps the hook view from
                            // taking space or drawing. It exists only to receive
                            // onDetachedFromWindow.
                            activity.addContentView(view, new ViewGroup.LayoutParams(0, 0));
                        }
                    });
                }

                featuredOfferDialogForClose.show();
                dialog = featuredOfferDialogForClose;
            }
        }
        catch (Exception ex) {
            Log.e("DialogManager: Unexpected exception caught in showFeaturedOfferDialog().", ex);
            SDKResultManager.actionFailed(W3iSDKResult.TYPE_INCENTED_FEATURED_ALERT);
        }

        return dialog;
    }

    /**
     * Display a dialog representing the featured offer.
     * @param context the parent context.
     * @param featuredOffer the object containing an offer and dialog message data.
     * @return the now showing Dialog instance.
     */
    @SuppressWarnings("deprecation")
    public synchronized Dialog showMAAPFeaturedOfferDialog(final Context context, final MAAPFeaturedOfferResponseData featuredOffer) {
        Dialog dialog = null;

        try {
            if (context == null) {
                Log.e("DialogManager.showMAAPFeaturedOfferDialog() - No context set");
                SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT);
            }
            else {
                final OfferFull offerFull = featuredOffer.getOfferFull();

                final FeaturedOfferDialog featuredOfferDialogForClose = new FeaturedOfferDialog(context);

                featuredOfferDialogForClose.setTitle(featuredOffer.getMessageBoxTitle());
                featuredOfferDialogForClose.setOffer(offerFull);
                featuredOfferDialogForClose.setOfferDescription(featuredOffer.getMessageBoxDescription());

                featuredOfferDialogForClose.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    public void onDismiss(DialogInterface dialogInterface) {

                        if (!featuredOfferDialogForClose.userDidProceed()) {
                            SDKResultManager.actionComplete(W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT);
                        }
                    }
                });

                featuredOfferDialogForClose.setOnButtonClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        if (!OfferClickManager.isClickDisabled()) {
                            OfferClickManager.disableClick();
                            if (offerFull.getFullConversionActionMessage() != null &&
                                    offerFull.getFullConversionActionMessage().trim().length() > 0) {
                                MAAPManager.setFeaturedOffer(offerFull);
                                ActivityManager am = new ActivityManager();
                                am.startOfferDescriptionActivity(context, offerFull, W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT);
                                OfferClickManager.enableClick();
                            } else {
                                ServerRequestManager.getInstance().maapSaveOfferClick(context, offerFull, W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT);
                            }
                            
                            featuredOfferDialogForClose.setUserProceeded(true);
                            featuredOfferDialogForClose.dismiss();
                            // This variant re-enables clicks on both paths after dismissing,
                            // unlike showFeaturedOfferDialog.
                            OfferClickManager.enableClick();
                        }
                    }
                });

                if (context instanceof Activity) {
                    final Activity activity = (Activity) context;

                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            View view = new View(activity) {
                                @Override
                                protected void onDetachedFromWindow() {
                                    featuredOfferDialogForClose.dismiss();
                                    // Unlike the other detach hooks, this one also calls the View
                                    // superclass implementation after dismissing.
                                    super.onDetachedFromWindow();
                                }
                            };

                            view.setVisibility(View.GONE);

                            activity.addContentView(view, new ViewGroup.LayoutParams(0, 0));
                        }
                    });
                }

                featuredOfferDialogForClose.show();
                dialog = featuredOfferDialogForClose;
            }
        }
        catch (Exception ex) {
            Log.e("DialogManager: Unexpected exception caught in showMAAPFeaturedOfferDialog().", ex);
            SDKResultManager.actionFailed(W3iSDKResult.TYPE_NON_INCENTED_FEATURED_ALERT);
        }

        return dialog;
    }

    /**
     * Display a dialog to show messages and/or violations from previous server communication.
     *
     * @param context the parent context.
     * @param messages a List of messages to display.
     * @param violations a List of violations to display.
     * @return the now showing Dialog instance.
     */
    public synchronized Dialog showMessagesDialog(final Context context, final List<Message> messages, final List<Violation> violations) {
        return showMessagesDialog(context, messages, violations, null);
    }

    /**
     * Display a dialog to show messages and/or violations from previous server communication.
     *
     * @param context the parent context.
     * @param messages a List of messages to display.
     * @param violations a List of violations to display.
     * @param actionType a Integer passed to SDKResultManager when the dialog is dismissed.
     * @return the now showing Dialog instance.
     */
    @SuppressWarnings("deprecation")
    public synchronized Dialog showMessagesDialog(final Context context,
                                                  final List<Message> messages,
                                                  final List<Violation> violations,
                                                  final Integer actionType) {

        MessageDialog messageDialog = null;
        Dialog dialog = null;

        try {
            // A missing context or an empty message set is reported as actionComplete, not
            // actionFailed. actionType may be null when the three-argument overload is used, and
            // it is passed on unchanged.
            if (context == null) {
                Log.d("DialogManager.showMessageDialog: No parent context set");
                SDKResultManager.actionComplete(actionType);
            } else if (messages.size() + violations.size() <= 0) {
                Log.d("No messages or violations to display");
                SDKResultManager.actionComplete(actionType);
            } else {
                final DialogTextHolder textHolder = createDialogStrings(messages, violations);

                if (textHolder == null) {
                    SDKResultManager.actionComplete(actionType);
                } else {
                    // The caller's lists are emptied only after the text has been built. The same
                    // messages are therefore not shown again, and the caller sees empty lists
                    // afterwards. A list that cannot be cleared throws, which is caught below and
                    // reported as actionComplete.
                    messages.clear();
                    violations.clear();

                    messageDialog = new MessageDialog(context);
                    messageDialog.setTitle(textHolder.title);
                    messageDialog.setMessage(textHolder.body);
                    messageDialog.setButtonText("Ok");

                    final MessageDialog messageDialogForClose = messageDialog;

                    messageDialog.setOnButtonClickListener(new View.OnClickListener() {

                        public void onClick(View view) {
                            messageDialogForClose.dismiss();
                        }
                    });

                    messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        public void onDismiss(DialogInterface dialogInterface) {
                            // Every way of closing the dialog (button, back, detach hook) reports
                            // completion exactly once, through this listener.
                            SDKResultManager.actionComplete(actionType);
                        }
                    });

                    if (context instanceof Activity) {
                        final Activity activity = (Activity) context;
                        messageDialog.setOwnerActivity(activity);

                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                View view = new View(activity) {
                                    @Override
                                    protected void onDetachedFromWindow() {
                                        messageDialogForClose.dismiss();
                                    }
                                };

                                view.setVisibility(View.GONE);

                                activity.addContentView(view, new ViewGroup.LayoutParams(0, 0));
                            }
                        });
                    }

                    messageDialog.show();
                    dialog = messageDialog;
                }
            }
        } catch (Exception ex) {
            Log.e("DialogManager: Unexpected exception caught in showMessagesDialog().", ex);
            SDKResultManager.actionComplete(actionType);
        }

        return dialog;
    }

    /**
     * Display a dialog indicating no network connectivity is available.
     *
     * @param context the parent context.
     * @return the now showing Dialog instance.
     */
    @SuppressWarnings("deprecation")
    public synchronized Dialog showNoNetrowkConnectivityDialog(final Context context) {
        Dialog dialog = null;

        try {
            if (context == null) {
                Log.d("DialogManager: showNoNetworkConnectivityDialog - No context set.");
            } else {
                // Any earlier connectivity dialog is dismissed first, so at most one is referenced
                // by the static field.
                dismissNetworkConnectionDialog();
                ImageService imgService = new ImageService();
                final Drawable dialogIcon = imgService.getDrawableImage(context, "w3i_logo.png");
                MessageDialog messageDialog = new MessageDialog(context);
                networkConnectionDialog = messageDialog;
                messageDialog.setTitle("W3i Mobile Solutions");
                messageDialog.setMessage("No Network Connectivity");
                messageDialog.setButtonText("Connect");
                messageDialog.setDialogIcon(dialogIcon); 
                messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    public void onDismiss(DialogInterface dialogInterface) {
                        // The static reference is cleared however the dialog closes, which keeps
                        // dismissNetworkConnectionDialog from dismissing a stale dialog.
                        networkConnectionDialog = null;
                    }
                });
                messageDialog.setOnButtonClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        Intent myIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                        // NEW_TASK is needed because the context may not be an Activity, and
                        // starting an activity from a non-Activity context requires it.
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(myIntent);
                        messageDialog.dismiss();
                    }
                });

                if (context instanceof Activity) {
                    final Activity activity = (Activity) context;
                    messageDialog.setOwnerActivity(activity);

                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            View view = new View(activity) {
                                @Override
                                protected void onDetachedFromWindow() {
                                    messageDialog.dismiss();
                                }
                            };

                            view.setVisibility(View.GONE);

                            activity.addContentView(view, new ViewGroup.LayoutParams(0, 0));
                        }
                    });
                }

                messageDialog.show();
                dialog = messageDialog;
            }
        }
        catch (Exception ex) {
            Log.e("DialogManager: Unexpected exception caught in showNoNetrowkConnectivityDialog().", ex);
        }

        return dialog;
    }

    /**
     * Display a simple progress dialog.
     *
     * @param context the parent context.
     * @return the now showing ProgressDialog instance.
     */
    @SuppressWarnings("deprecation")
    public synchronized ProgressDialog showProgressDialog(Context context) {
        ProgressDialog progressDialog = null;

        try {
            if (context == null) {
                Log.e("DialogManager.showProgressDialog() - No context set");
            } else {
                ProgressDialog progressDialogForClose = new ProgressDialog(context);
                progressDialogForClose.setMessage("Loading, please wait...");
                // Here the dialog is shown before the owner activity and the detach hook are set.
                // The other dialogs are configured first and shown last.
                progressDialogForClose.show();

                if (context instanceof Activity) {
                    final Activity activity = (Activity) context;
                    progressDialogForClose.setOwnerActivity(activity);

                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            View view = new View(activity) {
                                @Override
                                protected void onDetachedFromWindow() {
                                    progressDialogForClose.dismiss();
                                }
                            };

                            view.setVisibility(View.GONE);

                            activity.addContentView(view, new ViewGroup.LayoutParams(0, 0));
                        }
                    });
                }

                progressDialog = progressDialogForClose;
            }
        } catch (Exception ex) {
            Log.e("DialogManager: Unexpected exception caught in showProgressDialog().", ex);
        }

        return progressDialog;
    }

    /**
     * Display a dialog encouraging the update and/or rating of the publisher app.
     *
     * @param context the parent context.
     * @param icon the Drawable representing the icon to show on the dialog
     * @param title a String title for the dialog
     * @param message a String message to display on the dialog
     * @param buttonText the text on the OK button
     * @param pkg the package name of the app to update and/or rate
     * @param listener the listener notified when the OK or close button is clicked
     * @param sdkResult the action value passed to SDKResultManager
     * @param actionResult the W3iClickListenerV2 action value
     * @return the now showing Dialog instance.
     */
    @SuppressWarnings("deprecation")
    public synchronized Dialog showRateUpgradeDialog(
            final Context context,
            final Drawable icon,
            final String title,
            final String message,
            final String buttonText,
            final String pkg,
            final W3iClickListenerBase listener,
            final int sdkResult, /* SDKResultManager action value */
            final int actionResult) { /* W3iClickListenerV2 action value */

        // This method has no null check and no try block. A null context or a failure while
        // building the dialog propagates to the caller, and no SDK result is reported.
        final MessageDialog rateDialog = new MessageDialog(context);
        rateDialog.setDialogIcon(icon);
        rateDialog.setTitle(title);
        rateDialog.setMessage(message);
        rateDialog.setButtonText(buttonText);

        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            rateDialog.setOwnerActivity(activity);

            activity.runOnUiThread(new Runnable() {
                public void run() {
                    View view = new View(activity) {
                        @Override
                        protected void onDetachedFromWindow() {
                            rateDialog.dismiss();
                        }
                    };

                    view.setVisibility(View.GONE);

                    activity.addContentView(view, new ViewGroup.LayoutParams(0, 0));
                }
            });
        }

        rateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            public void onDismiss(DialogInterface dialogInterface) {
                // OK is recorded by setUserClickedOk before dismiss(), so the user is reported as
                // leaving the app. The close button and other dismissals report actionComplete.
                if (rateDialog.didUserClickOk()) {
                    SDKResultManager.userLeavesApp(sdkResult);
                } else {
                    SDKResultManager.actionComplete(sdkResult);
                }
            }
        });

        rateDialog.setOnButtonClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                ActivityManager activityManager = new ActivityManager();
                activityManager.moveToMarket(context, "market://details?id=" + pkg, sdkResult);

                if (listener != null) {
                    // Only the two listener types shown get a callback. Any other
                    // W3iClickListenerBase is silently skipped.
                    if (listener instanceof W3iClickListener) {
                        ((W3iClickListener) listener).onClick(true);
                    } else if (listener instanceof W3iClickListenerV2) {
                        ((W3iClickListenerV2) listener).onClick(actionResult, true);
                    }
                }

                if (rateDialog != null) {
                    rateDialog.setUserClickedOk(true);
                    rateDialog.dismiss();
                }
            }
        });

        // The close path does not set userClickedOk, so the dismiss listener reports
        // actionComplete for it.
        rateDialog.setOnCloseListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (listener != null) {
                    if (listener instanceof W3iClickListener) {
                        ((W3iClickListener) listener).onClick(false);
                    } else if (listener instanceof W3iClickListenerV2) {
                        ((W3iClickListenerV2) listener).onClick(actionResult, false);
                    }
                }

                if (rateDialog != null) {
                    rateDialog.dismiss();
                }
            }
        });

        rateDialog.show();

        return rateDialog;
    }
}

/*
 * Reads the message of the day from the login page configuration or the FI-specific configuration,
 * and shows it in a modal dialog with clickable links. showLinkifiedMessage shows the
 * current-locale text. shouldShowMessageOfTheDay compares the default-locale text with the value
 * stored under MESSAGE_OF_THE_DAY, so the dialog is due whenever the two differ.
 */
package app.auth;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Pair;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.j_2;
import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.utils.Utils;

import java.util.HashMap;

/**
 * Helpers for the message-of-the-day dialog.
 */
public final class MessageOfTheDayDialog {

    /**
     * show message of the day dialog.
     */
    public static void showLinkifiedMessage(@NonNull final FragmentActivity activity, @NonNull final DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        final String messageOfTheDay = getMessageOfTheDay2(false);
        final CharSequence s = Html.fromHtml(messageOfTheDay, Html.FROM_HTML_MODE_LEGACY);
        final CharSequence sequence;
        // A null parse result gives an empty message instead of a null one.
        if (s == null) {
            sequence = new SpannableString("");
        } else {
            SpannableString linkifiedText = new SpannableString(s);
            // keep the links from the HTML, Linkify would otherwise replace them
            final HashMap<URLSpan, Pair<Integer, Integer>> holder = new HashMap<URLSpan, Pair<Integer, Integer>>();
            // Span positions are recorded before Linkify runs, because Linkify.addLinks removes
            // existing URLSpans from the text it changes.
            URLSpan[] htmlUrlSpans = linkifiedText.getSpans(0, s.length(), URLSpan.class);
            if (htmlUrlSpans != null) {
                for (URLSpan urlSpan : htmlUrlSpans) {
                    holder.put(urlSpan, new Pair<Integer, Integer>(linkifiedText.getSpanStart(urlSpan), linkifiedText.getSpanEnd(urlSpan)));
                }
            }
            // ALL detects web URLs, email addresses, phone numbers and map addresses in the plain
            // text.
            Linkify.addLinks(linkifiedText, Linkify.ALL);
            for (URLSpan us : holder.keySet()) {
                // Each original HTML link is put back at its recorded range, so anchor text keeps
                // its own href alongside any detected links.
                linkifiedText.setSpan(us, holder.get(us).first, holder.get(us).second, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            sequence = linkifiedText;
        }
        builder.setMessage(sequence);
        // The back key and outside touches do not close the dialog; only the Close button does,
        // and it calls onClickListener.
        builder.setCancelable(false);
        builder.setNegativeButton(Utils.getString(R.string.close), onClickListener);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // show must come first, because the message TextView used by the next two calls exists
        // only after the dialog has built its layout. LinkMovementMethod then makes the link spans
        // respond to taps, and the text gets 1.5x line spacing.
        dialog.show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
        ((TextView) dialog.findViewById(android.R.id.message)).setLineSpacing(0, 1.5f);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Should we show the message of the day alert?
     *
     * @return true if the stored message differs from the current message of the day
     */
    public static boolean shouldShowMessageOfTheDay() {
        // retrieve message of the day from preference.
        String messageDate = AppPreferences.getString("MESSAGE_OF_THE_DAY", "");

        // if message of the day is the same as messageOfTheDay, don't show it again
        return !messageDate.equals(getMessageOfTheDay2(true));
    }

    public static String getMessageOfTheDay2(boolean defaultLocale) {
        String messageOfTheDay;
        if (Utils.usesLoginPageConfiguration()) {
            LoginPageConfiguration pageConfig = (LoginPageConfiguration) j_2.r(LoginPageConfiguration.class);
            // Without a login page configuration the message is empty. With one, defaultLocale
            // selects the default-locale string; otherwise the string for Utils.getCurrentLocale()
            // is used.
            messageOfTheDay = (pageConfig != null) ? (defaultLocale) ? pageConfig.getLoginMessageMap().getStringForDefaultLocale() : pageConfig.getLoginMessageMap().getStringForLocale(Utils.getCurrentLocale()) : "";
        } else {
            FISpecificConfiguration config = (FISpecificConfiguration) j_2.r(FISpecificConfiguration.class);
            messageOfTheDay = config.getMessageOfTheDay();
        }
        return messageOfTheDay;
    }

}

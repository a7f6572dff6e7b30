/*
 * Builds a contact screen whose buttons, links and sections are shown or hidden from configuration
 * values: phone number, email, website and privacy policy URLs, and comma-separated custom link
 * titles and URLs. setUpCustomComponents runs once in onActivityCreated and again on every change
 * reported through the unsecured config listener, so each init step sets both the visible and the
 * hidden state. Taps on the call, email, website and policy buttons arrive in onClick. A call tap
 * opens dialog 104, and its Call button dials the configured number.
 */
package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.banking.activities.DispAttributionActivity;
import com.banking.analytics.IfsAppEvent;
import com.banking.analytics.TrackingHelper;
import com.banking.controller.IFSFragmentController;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.AppConfig;
import com.banking.utils.LocationUtils;
import com.banking.utils.PlatformUtils;
import com.banking.utils.SharedPreferencesUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

public class ContactUsFragment extends IFSFragmentController implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Row that is hidden in onActivityCreated when LocationUtils.checkForGoogleMap() is false; it
     * is held because the lookup is done once in onCreateView.
     */
    private View gV2MapsLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout is inflated with no parent, and mParentView must be set before findViewById
        // is used just below.
        mParentView = getLayoutInflater(inflater).inflate(
                R.layout.contact_us_common, null);

        gV2MapsLayout = findViewById(R.id.gmapv2_button_layout);

        return mParentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (isLoggedIn()) {
            setLogoutButtonVisibility(View.VISIBLE);
        }

        // Registered here and removed in onDestroy; while registered, every config change calls
        // onSharedPreferenceChanged, which rebuilds all components through setUpCustomComponents.
        AppConfig.registerUnsecuredConfigChangeListener(this);
        setUpCustomComponents();

        setHeaderTitle(getString(R.string.more_screen_title));

        // The null check covers a layout that lacks the maps row, so hiding is skipped rather than
        // failing.
        if (!LocationUtils.checkForGoogleMap() && gV2MapsLayout != null) {
            gV2MapsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on first display and again on each config change. Every block therefore sets visibility
     * explicitly, and the custom link area is reset before links are added again.
     */
    protected void setUpCustomComponents() {
        /* call No. and Email button */
        initPhoneEmailDisplay();

        /* Add url for website and privacy policy */
        initWebsitePrivacyDisplay();

        /*
         * Add the toggle button if the user has logged in and settings says
         * he/she is already enrolled for remember device
         */
        initToggleButtonDisplay();

        /* Add the additional links */
        final String customLinkTitleStr = AppConfig
                .getConfig("fiDisplayAdditionalLinks");
        // Titles and URLs are two separate comma lists paired by index. For titles "A,B" with one
        // URL, two buttons are added and the second one does nothing when tapped.
        if (customLinkTitleStr != null && customLinkTitleStr.trim().length() > 0) {
            final String[] customLinkTitles = customLinkTitleStr.split(",");
            final String customLinksStr = AppConfig.getConfig("fiAdditionalLinks");
            // A missing URL list becomes an empty array, so every button's click handler returns
            // early instead of indexing out of range.
            final String[] customLinks = customLinksStr != null ? customLinksStr.split(",") : new String[0];

            // Add the custom links view
            ViewGroup customParent = (ViewGroup) findViewById(R.id.additinalLinkParent);
            customParent.setVisibility(View.VISIBLE);

            // Keep the first two children and drop previously added links
            View v = customParent.getChildAt(0);
            View v2 = customParent.getChildAt(1);
            // The first two children are kept, and links added by an earlier run are dropped, so a
            // rebuild after a config change does not add a second copy of each link.
            customParent.removeAllViews();
            customParent.addView(v);
            customParent.addView(v2);

            View customLink = null;

            LayoutInflater lf = LayoutInflater.from(getApplicationContext());

            for (int i = 0; i < customLinkTitles.length; i++) {
                customLink = lf.inflate(R.layout.custom_link_layout, null);

                final Button button = (Button) customLink.findViewById(R.id.button);
                final int j;
                // The listener must capture a final copy of the loop index to look up its own URL
                // later.
                j = i;
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Guards title lists longer than the URL list; for example, title index 2
                        // with only two URLs returns without opening anything.
                        if (j >= customLinks.length) {
                            return;
                        }
                        Uri uri = Uri.parse(customLinks[j]);
                        if (customLinks[j] != null
                                && !customLinks[j].equalsIgnoreCase("")) {
                            Intent i = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(i);
                        }
                    }
                });

                customParent.addView(customLink);
                button.setText(customLinkTitles[i]);
            }
        }

        // The learn-more view is optional in the layout; when present it opens
        // DispAttributionActivity to show the map attribution text.
        TextView learnMoreView = (TextView) findViewById(R.id.learn_more);
        if (learnMoreView != null) {
            learnMoreView.setVisibility(View.VISIBLE);
            learnMoreView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent attributionIntent = new Intent(getActivity(),
                            DispAttributionActivity.class);
                    startActivity(attributionIntent);
                }
            });

        }

    }

    /**
     * Add the toggle button if the user has logged in and settings says he/she
     * is already enrolled for remember device.
     * 
     * @return true if the button is set to visible.
     */
    protected boolean initToggleButtonDisplay() {
        // Shown only when the user is logged in and the "rememberDevice" preference is true; the
        // return value lets initWebsitePrivacyDisplay decide whether its section header stays
        // visible.
        LinearLayout layout = (LinearLayout) findViewById(R.id.toggle_btn_layout);
        ImageView img = (ImageView) findViewById(R.id.img_toggleTopImage);

        boolean val;
        if (isLoggedIn() && SharedPreferencesUtils.getBoolForKey("rememberDevice")) {
            layout.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
            // The listener is attached only in the visible case, where the toggle can be used.
            setToggleButtonListener();
            val = true;
        } else {
            layout.setVisibility(View.GONE);
            img.setVisibility(View.GONE);
            val = false;
        }

        return val;
    }

    /**
     * Setup website privacy/policy. if they are not there hide the header.
     */
    protected void initWebsitePrivacyDisplay() {
        // Tracks whether any item under header_text2 is visible: privacy policy, website, or the
        // remember-device toggle.
        boolean isWebsitePrivacyShown = false;
        String url = AppConfig.getConfig("fiPrivacyPolicyURL");

        // A blank or whitespace-only URL counts as absent, so the privacy row and its divider are
        // hidden.
        if (url != null && url.trim().length() > 0) {
            Button showPrivacyPolicy = (Button) findViewById(R.id.policy);
            showPrivacyPolicy.setOnClickListener(this);
            findViewById(R.id.privacy_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.last).setVisibility(View.VISIBLE);
            isWebsitePrivacyShown = true;
        } else {
            RelativeLayout privacyLayout = (RelativeLayout) findViewById(R.id.privacy_layout);
            privacyLayout.setVisibility(View.GONE);

            View view = findViewById(R.id.last);
            view.setVisibility(View.GONE);
        }

        url = AppConfig.getConfig("fiWebsiteURL");

        if (url != null && url.trim().length() > 0) {
            Button showWebSite = (Button) findViewById(R.id.website);
            showWebSite.setOnClickListener(this);
            showWebSite.setVisibility(View.VISIBLE);
            findViewById(R.id.shadow5_website).setVisibility(View.VISIBLE);
            isWebsitePrivacyShown = true;
        } else {
            View view = findViewById(R.id.website);
            view.setVisibility(View.GONE);

            view = findViewById(R.id.shadow5_website);
            view.setVisibility(View.GONE);
        }

        /* check toggle button */
        if (initToggleButtonDisplay()) {
            isWebsitePrivacyShown = true;
        }

        // Example: no privacy URL, a website URL of "  ", and a logged-out user give false, and
        // the header plus its shadow are hidden.
        if (!isWebsitePrivacyShown) {
            View header = findViewById(R.id.header_text2);
            header.setVisibility(View.GONE);

            header = findViewById(R.id.shadow4_headerText2);
            header.setVisibility(View.GONE);
        } else {
            findViewById(R.id.header_text2).setVisibility(View.VISIBLE);
            findViewById(R.id.shadow4_headerText2).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Initialize the phone and email display.
     */
    protected void initPhoneEmailDisplay() {
        Button makecall = (Button) findViewById(R.id.call);
        String number = AppConfig.getConfig("fiPhoneNumber");

        // A blank number hides the call button. A number on a device without telephony hides the
        // button too, but writes the number into txt_number so it can still be read and dialed by
        // hand.
        if (number != null && number.trim().length() > 0) {
            if (!PlatformUtils.checkForTelephony()) {
                makecall.setVisibility(View.GONE);

                View view = findViewById(R.id.shadow2_callus);
                view.setVisibility(View.GONE);

                TextView textView = (TextView) findViewById(R.id.txt_number);
                textView.setText(number);
            } else {
                // The fragment itself is the click handler; onClick routes by view id.
                makecall.setOnClickListener(this);
                makecall.setVisibility(View.VISIBLE);
                findViewById(R.id.shadow2_callus).setVisibility(View.VISIBLE);
            }
        } else {
            makecall.setVisibility(View.GONE);

            View view = findViewById(R.id.shadow2_callus);
            view.setVisibility(View.GONE);
        }

        // The email button and its divider are shown only when the configured address is
        // non-blank.
        String email = AppConfig.getConfig("fiEmail");

        if (email != null && email.trim().length() > 0) {
            Button sendmail = (Button) findViewById(R.id.email);
            sendmail.setOnClickListener(this);
            sendmail.setVisibility(View.VISIBLE);
            findViewById(R.id.shadow3_email).setVisibility(View.VISIBLE);
        } else {
            View view = findViewById(R.id.email);
            view.setVisibility(View.GONE);

            view = findViewById(R.id.shadow3_email);
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // Records the current menu item before the base class resumes.
        SharedPreferencesUtils.putIntegerForKey("currentSelectedMenuId", R.drawable.icon_more);
        super.onResume();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.call:
                // Opens the confirmation dialog built for id 104 in onCreateDialog rather than
                // dialing at once.
                showDialog(104);
                break;

            case R.id.email:
                // Each external action first logs its own analytics event and then opens the
                // target.
                TrackingHelper.trackCustomEvents(IfsAppEvent.EMAIL);
                sendMail();
                break;

            case R.id.website:
                TrackingHelper.trackCustomEvents(IfsAppEvent.FULL_SITE);
                showWebSite();
                break;

            case R.id.policy:
                TrackingHelper.trackCustomEvents(IfsAppEvent.PRIVACY);
                showPolicy();
                break;

            case R.id.Btn_Logout:
                // Logout handling belongs to the base controller, so the view is passed up
                // unchanged.
                super.onClick(v);
                break;

            default:
                break;
        }
    }

    public void makeCall() {
        // The number is read again at dial time, so a config change made while the dialog is open
        // is used; a blank value does nothing.
        String number = AppConfig.getConfig("fiPhoneNumber");

        if (number != null && number.trim().length() > 0) {
            // ACTION_CALL dials without further user input and needs the CALL_PHONE permission;
            // the dialog's Call button is the confirmation step.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
            startActivity(intent);
        }

    }

    public void sendMail() {
        String email = AppConfig.getConfig("fiEmail");
        Utils.log("ContactUs", email);
        // A plain-text ACTION_SEND with the address in EXTRA_EMAIL, and subject and body from
        // string resources, is shown through a chooser so the user picks the mail app.
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {
            email
        });
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(
                R.string.emailsub));
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(
                R.string.emailbody));

        startActivity(Intent.createChooser(emailIntent, Utils.getStringForId(R.string.sendmail)));
    }

    public void showWebSite() {
        String url = null;

        try {
            // The URL comes from a two-argument AppConfig lookup taking a string resource id and
            // the "fiWebsiteURL" key; a ParseException ends the method without starting an
            // activity.
            url = AppConfig.getConfig(R.string.visitwebsitelink, "fiWebsiteURL");
            Intent i = Utils.getIntentForURL(url);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(i);
        } catch (ParseException e) {
        }
    }

    public void showPolicy() {
        // Uses the same resource-plus-key lookup as showWebSite and opens the resulting intent
        // directly.
        String url = AppConfig.getConfig(R.string.privacypolicylink, "fiPrivacyPolicyURL");
        Intent i = Utils.getIntentForURL(url);
        startActivity(i);
    }

    protected void setToggleButtonListener() {
        final ToggleButton button = (ToggleButton) findViewById(R.id.btn_toggle);
        // The checked state is loaded from the session store before the new listener is attached;
        // each later flip writes straight back to the store.
        button.setChecked(SessionDataHolder.getDataStore().isRememberDeviceForUser());

        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SessionDataHolder.getDataStore().setRemeberDeviceForUser(isChecked);
            }
        });
    }

    /**
     * Adds custom link views from the same two comma lists, but without clearing children from an
     * earlier call and with the button treated as a TextView.
     */
    protected void initAdditionalLinkDisplay() {

        final String customLinkTitleStr = AppConfig
                .getConfig("fiDisplayAdditionalLinks");
        if (customLinkTitleStr != null && customLinkTitleStr.trim().length() > 0) {
            final String[] customLinkTitles = customLinkTitleStr.split(",");
            final String customLinksStr = AppConfig.getConfig("fiAdditionalLinks");
            final String[] customLinks = customLinksStr != null ? customLinksStr.split(",") : new String[0];
            // Add the custom links view
            ViewGroup customParent = (ViewGroup) findViewById(R.id.additinalLinkParent);
            customParent.setVisibility(View.VISIBLE);
            View customLink = null;

            LayoutInflater lf = LayoutInflater.from(getApplicationContext());

            for (int i = 0; i < customLinkTitles.length; i++) {
                customLink = lf.inflate(R.layout.custom_link_layout, null);

                TextView button = (TextView) customLink.findViewById(R.id.button);
                final int j;
                j = i;
                customLink.findViewById(R.id.button).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Same guard as in setUpCustomComponents: a title with no matching
                                // URL returns on click.
                                if (j >= customLinks.length) {
                                    return;
                                }
                                Uri uri = Uri.parse(customLinks[j]);
                                if (customLinks[j] != null
                                        && !customLinks[j].equalsIgnoreCase("")) {
                                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(i);
                                }
                            }
                        });

                customParent.addView(customLink);
                button.setText(customLinkTitles[i]);
            }
        }

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
            // Id 104 is the one passed to showDialog from the call button, so the two values must
            // match.
            case 104:

                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                TextView phoneNumber = new TextView(getApplicationContext());

                phoneNumber.setGravity(Gravity.CENTER_HORIZONTAL);
                String number = AppConfig.getConfig("fiPhoneNumber");
                phoneNumber.setText(number);
                phoneNumber.setTextSize(18);
                phoneNumber.setMinimumWidth(220);
                builder.setView(phoneNumber);

                // The dialog is not cancelable, so it closes only through one of its two buttons.
                // The positive slot holds Cancel and the negative slot holds Call, which closes
                // the dialog and then dials.
                builder.setCancelable(false)
                        .setPositiveButton(Utils.getStringForId(R.string.ActionSheetButton_Cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        removeDialogFromScreen();
                                    }
                                })
                        .setNegativeButton(Utils.getStringForId(R.string.ActionSheetButton_Call),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        removeDialogFromScreen();
                                        makeCall();
                                    }
                                });
                dialog = builder.create();
                break;

            default:
                dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Every key change rebuilds the whole screen; the key itself is not checked.
        setUpCustomComponents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppConfig.unRegisterUnsecuredConfigChangeListener(this);
    }
}

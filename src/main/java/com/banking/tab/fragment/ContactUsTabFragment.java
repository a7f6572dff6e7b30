/*
 * Builds the tablet contact screen. It binds the contact views and shows or hides the phone,
 * email, website, privacy, settings, additional-link and location sections based on app config,
 * login state and device features. onActivityCreated runs setup in a fixed order: init binds the
 * views and runs the display initializers, the map button and attribution link are wired only when
 * Google Maps is available, and then back navigation and the telephony check run. Map and
 * attribution clicks are handled here, and every other click goes to ContactUsFragment's onClick.
 */
package com.banking.tab.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.activities.DispAttributionActivity;
import com.banking.activities.LocationActivity;
import com.banking.activities.fragment.ContactUsFragment;
import com.banking.utils.AppConfig;
import com.banking.utils.LocationUtils;
import com.banking.utils.PlatformUtils;
import com.banking.utils.SharedPreferencesUtils;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

public class ContactUsTabFragment extends ContactUsFragment implements View.OnClickListener {

    private LinearLayout mSettingsLayout;

    private TextView mWebsite;

    private TextView mPolicy;

    private TextView mCall;

    private TextView mEmail;

    private TextView vPowerByGoogle;

    private Button mLocView;

    /**
     * Minimum number of inflated link rows; with fewer than this the additional-link section is
     * hidden.
     */
    private static final int ADDITION_LINK_MIN_CHILCOUNT = 1;

    private RelativeLayout mLocationLayout;

    private LinearLayout mAdditionalLinkLayout;

    private LinearLayout mWhereAreYouLayout;

    /**
     * Intent extra key; the map button puts true under it, and DispAttributionFragmentTab reads
     * the same key to choose where back navigation goes.
     */
    public static final String KEY_ACTIVITY_IDENTIFIER = "MoreActivity";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        setUpCustomComponents();
        // init must run before the map check and the telephony check, because those use views it
        // binds and replace listeners it sets.
        init();

        // When Google Maps is unavailable, initScreen never runs, so mLocView and vPowerByGoogle
        // stay null.
        if (LocationUtils.checkForGoogleMap()) {
            initScreen(savedInstanceState);
        } else {
            mLocationLayout.setVisibility(View.GONE);
        }
        initSoftBackNavigation();

        // This runs after init has set mCall's click listener, so clearing it here leaves the
        // phone entry greyed out and inert on devices without telephony.
        if (!PlatformUtils.checkForTelephony()) {
            mCall.setClickable(false);
            mCall.setTextColor(getResources().getColor(R.color.light_grey));
            mCall.setBackgroundColor(getResources().getColor(R.color.transparent));
            mCall.setOnClickListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records this tab's icon id as the current menu selection each time the screen resumes.
        SharedPreferencesUtils.putIntegerForKey("currentSelectedMenuId", R.drawable.icons_con_72_tab);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent root; only devices flagged by PlatformUtils get the accounts
        // background drawable.
        mParentView = getLayoutInflater(inflater).inflate(R.layout.contact_us_common_tab, null);
        if (PlatformUtils.useAppColorBackgroundXMLForDevice()) {
            mParentView.setBackgroundDrawable(getResources().getDrawable(R.drawable.kindle_accounts_background));
        }
        return mParentView;

    }

    /**
     * set up the back button based on user's login status
     * 
     */

    private void initSoftBackNavigation() {
        // Logged-out users get a back button labelled for the login screen and the header logout
        // view is hidden; logged-in users get no soft back button at all.
        if (!isLoggedIn()) {
            setSoftBackNavigationText(R.string.back_Login_label);
            View divider = findViewById(R.id.layout_header_logout_btn);
            divider.setVisibility(View.GONE);

        } else {
            setSoftBackButtonVisibility(View.GONE);
        }
    }

    /**
     * Sets click listeners for the map button and the Google attribution link.
     * 
     * @param savedInstanceState
     */

    private void initScreen(Bundle savedInstanceState) {
        mLocView = (Button) findViewById(R.id.mapViewId);
        mLocView.setOnClickListener(this);
        vPowerByGoogle = (TextView) findViewById(R.id.power_by_google);
        vPowerByGoogle.setOnClickListener(this);

    }

    @Override
    public void setUpCustomComponents() {

    }



    /**
     * Show/Hide Remember Me/Settings button depending on whether user has logged
     * in or not.
     * 
     * @return true if remember device button is present
     */
    @Override
    protected boolean initToggleButtonDisplay() {
        // Both conditions are required, so a logged-in user without the rememberDevice flag still
        // has the settings section hidden.
        if (isLoggedIn() && SharedPreferencesUtils.getBoolForKey("rememberDevice")) {
            mSettingsLayout.setVisibility(View.VISIBLE);
            setToggleButtonListener();
            return true;
        } else {
            mSettingsLayout.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Initializes website and privacy policy links. If they are not specified
     * in the config then they won't be visible.
     */
    @Override
    protected void initWebsitePrivacyDisplay() {
        String privacyLink = AppConfig.getConfig("fiPrivacyPolicyURL");
        // A value of only whitespace counts as missing, so "  " hides the policy link.
        if (privacyLink != null && privacyLink.trim().length() > 0) {
            mPolicy.setOnClickListener(this);
        } else {
            mPolicy.setVisibility(View.GONE);
        }

        // The same local is reused for the website URL; the website and policy listeners are set
        // again later in init whether or not the entries are visible.
        privacyLink = AppConfig.getConfig("fiWebsiteURL");
        if (privacyLink == null || privacyLink.trim().length() <= 0) {
            mWebsite.setVisibility(View.GONE);
        }
        // This depends on initPhoneEmailDisplay having run first, so that mCall and mEmail already
        // reflect the config; if all four entries are hidden, the whole section goes too.
        if (mWebsite.getVisibility() == View.GONE && mPolicy.getVisibility() == View.GONE && mCall.getVisibility() == View.GONE
                && mEmail.getVisibility() == View.GONE) {
            mWhereAreYouLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Initializes phone and email information. If it's not specified in the
     * config then it won't be visible.
     */
    @Override
    protected void initPhoneEmailDisplay() {
        String phoneNumber = AppConfig.getConfig("fiPhoneNumber");
        if (phoneNumber != null && phoneNumber.trim().length() > 0) {
            // The configured number is formatted and substituted into the tab_call_us string
            // resource.
            mCall.setText(Utils.getStringForId(R.string.tab_call_us, Utils.formatPhoneNumber(phoneNumber)));
        } else {
            mCall.setVisibility(View.GONE);
        }

        String strEmail = AppConfig.getConfig("fiEmail");
        if (strEmail == null || strEmail.trim().length() <= 0) {
            mEmail.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the views and displays phone number, email, settings and link
     * sections
     * 
     */
    private void init() {

        // Views must be bound before the initializers below, which read and hide them.
        mWebsite = (TextView) findViewById(R.id.website);
        mPolicy = (TextView) findViewById(R.id.policy);
        mCall = (TextView) findViewById(R.id.call);
        mEmail = (TextView) findViewById(R.id.email);
        mLocationLayout = (RelativeLayout) findViewById(R.id.locationsLayout);
        mAdditionalLinkLayout = (LinearLayout) findViewById(R.id.additinalLinkLayout);
        mSettingsLayout = (LinearLayout) findViewById(R.id.settingsLayoutId);
        mWhereAreYouLayout = (LinearLayout) findViewById(R.id.whereAreYouLayout);
        // Phone and email come before website and privacy because initWebsitePrivacyDisplay checks
        // their visibility.
        initPhoneEmailDisplay();
        initToggleButtonDisplay();
        initWebsitePrivacyDisplay();
        initAdditionalLinkDisplay();

        // These listeners are set even on hidden entries; onActivityCreated may later remove
        // mCall's listener.
        mCall.setOnClickListener(ContactUsTabFragment.this);
        mWebsite.setOnClickListener(ContactUsTabFragment.this);
        mEmail.setOnClickListener(ContactUsTabFragment.this);
        mPolicy.setOnClickListener(ContactUsTabFragment.this);

        // In landscape, when settings and links are hidden but the contact section shows, the
        // location block moves from column01 to column02. This runs before the map check, so the
        // moved block may still be hidden afterwards.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mSettingsLayout.getVisibility() == View.GONE && mAdditionalLinkLayout.getVisibility() == View.GONE
                    && mWhereAreYouLayout.getVisibility() == View.VISIBLE) {
                LinearLayout column01 = (LinearLayout) findViewById(R.id.column01);
                column01.removeView(mLocationLayout);
                LinearLayout column02 = (LinearLayout) findViewById(R.id.column02);
                column02.addView(mLocationLayout);
            }
        }

    }

    /**
     * Displays the additional links specified in the config. If they are not
     * specified in the config then they won't be visible.
     */
    @Override
    protected void initAdditionalLinkDisplay() {
        String customLinkTitleStr = AppConfig.getConfig("fiDisplayAdditionalLinks");
        final ViewGroup customParent = (ViewGroup) findViewById(R.id.additinalLinkParent);

        if (customLinkTitleStr != null && customLinkTitleStr.trim().length() > 0) {
            // Titles and URLs are separate comma-separated values matched by position, and entries
            // are not trimmed. For example, titles "Home,Rates,Help" with URLs "u1,u2" give three
            // buttons, and the third does nothing.
            final String[] customLinkTitles = customLinkTitleStr.split(",");
            final String customLinksStr = AppConfig.getConfig("fiAdditionalLinks");
            // A missing URL list yields an empty array, so every button becomes a no-op instead of
            // failing.
            final String[] customLinks = customLinksStr != null ? customLinksStr.split(",") : new String[0];
            customParent.setVisibility(View.VISIBLE);

            LayoutInflater lf = getLayoutInflater();

            for (int i = 0; i < customLinkTitles.length; i++) {

                View customLink = lf.inflate(R.layout.custom_link_layout_tab, null);
                TextView button = (TextView) customLink.findViewById(R.id.button);
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                button.setLayoutParams(p);
                button.setBackgroundResource(R.drawable.payeelistselection);
                final int j = i; // index captured by the click listener
                customLink.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A title with no matching URL entry makes the link do nothing.
                        if (j >= customLinks.length) {
                            return;
                        }
                        Uri uri = Uri.parse(customLinks[j]);
                        // split never yields null elements, but an empty entry opens nothing; with
                        // URLs ",u2", the first title's button stays inert.
                        if (customLinks[j] != null && !customLinks[j].equalsIgnoreCase("")) {
                            Intent i = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(i);
                        }
                    }
                });

                // Every row after the first gets top padding to space the buttons apart.
                if (i != 0) {
                    customLink.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.More_text_margin_top), 0, 0);
                }
                customParent.addView(customLink);
                button.setText(customLinkTitles[i]);

            }
        } else {
            // With no titles configured, both the section and its inner parent are hidden.
            if (mAdditionalLinkLayout != null) {
                mAdditionalLinkLayout.setVisibility(View.GONE);
            }
            if (findViewById(R.id.additinalLinkParent) != null) {
                findViewById(R.id.additinalLinkParent).setVisibility(View.GONE);
            }
        }

        // This also covers a title string that passes the blank check but splits into nothing; ","
        // yields zero titles, so no rows are added.
        if (customParent.getChildCount() < ADDITION_LINK_MIN_CHILCOUNT) {
            mAdditionalLinkLayout.setVisibility(View.GONE);
            findViewById(R.id.additinalLinkParent).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // The map button opens LocationActivity with KEY_ACTIVITY_IDENTIFIER set to true, then
        // cleans up and finishes this screen.
        if (id == R.id.mapViewId) // If user clicks on Map
        {
            Intent intent = new Intent(mAppContext, LocationActivity.class);
            intent.putExtra(KEY_ACTIVITY_IDENTIFIER, true);
            startActivity(intent);
            cleanUpActivity();
            finish();
        }

        else if (id == R.id.power_by_google) {
            // vPowerByGoogle is assigned only in initScreen, which runs only when Google Maps is
            // available.
            if (vPowerByGoogle != null) {
                Intent intent = new Intent(getApplicationContext(), DispAttributionActivity.class);
                startActivity(intent);
            }
        } else {
            // All other clicks, including the contact entries registered in init, are passed to
            // ContactUsFragment's onClick.
            super.onClick(v);
        }
    }

}

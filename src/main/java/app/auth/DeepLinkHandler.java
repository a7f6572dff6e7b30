/*
 * Checks whether a URI has the quick-link path shape, then routes its destination one of three
 * ways. A key in the static destinations table becomes a native navigation through
 * NavigateItemListener. Any other non-empty destination becomes an SSO browser launch through
 * DeepLinkFallbackListener. An empty destination is recorded as unresolved and handled as an
 * expired link. In the first two cases the analytics are tracked first, then a GlobalLogInfoObj is
 * sent with the listener, so navigation or launch runs only when that listener receives its
 * message.
 */
package app.auth;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.banking.bankinglibrary.activities.fragment.QuickLinkTracker;
import com.banking.bankinglibrary.analytics.IfsAppParameter;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.request.beans.GlobalLogInfoObj;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;

import java.util.Hashtable;
import java.util.List;

/**
 * A class dispatching deep-links to a well-formed navigation.
 */
public final class DeepLinkHandler {

    /**
     * Keys are lowercase, and handleDeepLink lowercases the destination before the lookup, so
     * "BillPay" and "billpay" both reach StaticNavigationItem.BILLPAY.
     */
    public static final q.h_2<String, StaticNavigationItem> destinations = new q.h_2<String, StaticNavigationItem>() {{
        put("accounts", StaticNavigationItem.ACCOUNTS);
        put("transfers", StaticNavigationItem.TRANSFERS);
        put("billpay", StaticNavigationItem.BILLPAY);
        put("rdc", StaticNavigationItem.RDC);
        put("p2p", StaticNavigationItem.P2P);
        put("rewards", StaticNavigationItem.REWARDS);
        put("settings", StaticNavigationItem.SETTINGS);
        put("messages", StaticNavigationItem.MESSAGES);
        put("locations", StaticNavigationItem.LOCATIONS);
        put("receipts", StaticNavigationItem.RECEIPTS);
        put("nydig", StaticNavigationItem.NYDIG);
    }};

    public final QuickLinkTracker fragmentRouter;

    public DeepLinkHandler(@NonNull Context context) {
        this.fragmentRouter = new QuickLinkTracker(context);
    }

    public static boolean isQuickLinkUri(@Nullable Uri uri) {
        if (uri == null)
            return false;

        final List<String> pathSegments = uri.getPathSegments();
        // Matches when the third-from-last segment is "ql" and the second-from-last is "pers",
        // ignoring case. For /app/ql/pers/billpay the segments are [app, ql, pers, billpay], so
        // index 1 is "ql" and index 2 is "pers". Fewer than three segments short-circuits to false
        // before any get call.
        boolean isSuggestedLinkPattern = (pathSegments.size() >= 3 && "pers".equalsIgnoreCase(pathSegments.get(pathSegments.size() - 2)) && "ql".equalsIgnoreCase(pathSegments.get(pathSegments.size() - 3)));
        // Same test with "all" in place of "pers".
        boolean isSuggestedLinkPattern2 = (pathSegments.size() >= 3 && "all".equalsIgnoreCase(pathSegments.get(pathSegments.size() - 2)) && "ql".equalsIgnoreCase(pathSegments.get(pathSegments.size() - 3)));

        return isSuggestedLinkPattern || isSuggestedLinkPattern2;
    }

    public final void handleDeepLink(@NonNull IFSActivityController controller, @Nullable Uri uri) {
        if (!isQuickLinkUri(uri))
            return;

        String destination = QuickLinkUtils.getDestination(uri);

        // If the QuickLink points to anything, handle it natively or using SSO.
        if (!TextUtils.isEmpty(destination)) {
            // Check if item id is one of the static destinations
            if (destinations.containsKey(destination.toLowerCase())) {
                StaticNavigationItem staticNavigationItem = destinations.getOrDefault(destination.toLowerCase(), null);

                // Check if static destination item is ready to navigate.
                Item item = null;
                if (staticNavigationItem != null) {
                    item = NavigationManager.findItemById(staticNavigationItem.getId());
                }

                // When the id resolves, the found item is replaced by a new Item built from the
                // static entry's id and type, with "0" as its first argument.
                if (item != null) {
                    item = new Item("0", staticNavigationItem.getId(), staticNavigationItem.getType());
                }

                if (item != null) {
                    // Here the tracked destination is the raw destination string, and resolution
                    // is always reported as true.
                    final Hashtable<String, String> addedPairs = QuickLinkTracker.getBaseParameters(uri);
                    addedPairs.put(IfsAppParameter.DESTINATION.getValue(), destination);
                    addedPairs.putAll(QuickLinkTracker.getResolutionParameters(uri, true));
                    QuickLinkTracker.track(addedPairs);
                    NavigateItemListener navigateListener = new NavigateItemListener(controller, item);
                    final GlobalLogInfoObj loggingObj = QuickLinkUtils.createLogInfo(uri);
                    loggingObj.setLandingPage(destination);
                    // Navigation happens only when navigateListener's onMessage is invoked for
                    // this log request.
                    Utils.sendGlobalLog(loggingObj, navigateListener);
                } else {
                    // A static key whose item cannot be found is only recorded as unresolved, with
                    // no navigation and no expired-link handling.
                    QuickLinkTracker.trackUnresolvedLink(uri);
                    QuickLinkTracker.logUnresolvedLink(uri, new EmptyNetworkListener());
                }

            } else {
                Hashtable<String, String> addedPairs = QuickLinkTracker.getBaseParameters(uri);
                boolean destinationResolved = false;

                Item item = NavigationManager.findItemById(destination);

                if (item != null) {
                    // The tracked value combines the id with the item's label; without an item,
                    // only the id is formatted into the not-available value.
                    addedPairs.put(IfsAppParameter.DESTINATION.getValue(), IfsAppParameter.DESTINATION_SSO_VALUE.format(destination, item.fetchLabel()));
                    destinationResolved = true;
                } else {
                    addedPairs.put(IfsAppParameter.DESTINATION.getValue(), IfsAppParameter.DESTINATION_SSO_NOT_AVAILABLE.format(destination));
                }


                addedPairs.putAll(QuickLinkTracker.getResolutionParameters(uri, destinationResolved));
                QuickLinkTracker.track(addedPairs);

                // The browser launch is attached whether or not the item was found, so an unknown
                // id still opens the SSO browser once this listener gets its message.
                NetworkEventListener nativeListener = new DeepLinkFallbackListener(destination);

                final GlobalLogInfoObj loggingObj = QuickLinkUtils.createLogInfo(uri);

                item = NavigationManager.findItemById(destination);

                if (item != null) {
                    loggingObj.setLandingPage(IfsAppParameter.DESTINATION_SSO_VALUE.format(destination, item.fetchLabel()));
                } else {
                    loggingObj.setLandingPage(IfsAppParameter.DESTINATION_SSO_NOT_AVAILABLE.format(destination));
                    // A missing item marks the log entry as a failure, with the "Expired Link"
                    // action and the expired-link message.
                    loggingObj.setSuccess(false);
                    loggingObj.setAction("Expired Link");
                    loggingObj.setMessage(QuickLinkUtils.getExpiredLinkMessage());
                }

                Utils.sendGlobalLog(loggingObj, nativeListener);

            }
        } else {
            // QuickLink pointed to nothing, fall back.
            QuickLinkTracker.trackUnresolvedLink(uri);
            QuickLinkTracker.logUnresolvedLink(uri, new EmptyNetworkListener());

            // Only this empty-destination path calls handleExpiredLink; an unresolved static key
            // does not.
            QuickLinkUtils.handleExpiredLink(controller);
        }
    }

}

/*
 * Holds a destination id and, whenever a network event message arrives, launches the SSO browser
 * for that destination with the application context; the message contents are ignored.
 */
package app.auth;

import android.os.Message;

import androidx.annotation.NonNull;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.utils.Utils;

/**
 * A NetworkEventListener that opens the given destination through
 * {@link NavigationManager#launchSsoBrowser}.
 */
public final class DeepLinkFallbackListener implements NetworkEventListener {
    public final String destination;

    public DeepLinkFallbackListener(@NonNull String destination) {
        this.destination = destination;
    }

    @Override
    public final void onMessage(@NonNull Message message) {
        // Uses Utils.appContext rather than any context taken from the message.
        NavigationManager.launchSsoBrowser(Utils.appContext, destination);
    }
}

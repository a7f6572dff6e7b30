/*
 * Receives network event messages and does nothing with them, for callers that need a listener but
 * no follow-up.
 */
package app.auth;

import android.os.Message;

import androidx.annotation.NonNull;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;

/**
 * A NetworkEventListener that ignores messages.
 */
public final class EmptyNetworkListener implements NetworkEventListener {
    @Override
    public final void onMessage(@NonNull Message message) {
    }
}

/*
 * Holds a controller and an item and, whenever a network event message arrives, navigates the
 * controller to that item, ignoring the message itself.
 */
package app.auth;

import android.os.Message;

import androidx.annotation.NonNull;

import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;

/**
 * A NetworkEventListener that navigates to the given {@link Item}.
 */
public final class NavigateItemListener implements NetworkEventListener {
    public final IFSActivityController controller;
    public final Item item;

    public NavigateItemListener(@NonNull IFSActivityController controller, @NonNull Item item) {
        this.controller = controller;
        this.item = item;
    }

    @Override
    public final void onMessage(@NonNull Message message) {
        // Each delivered message triggers another navigation to the same item.
        NavigationManager.navigateTo(controller, item);
    }
}

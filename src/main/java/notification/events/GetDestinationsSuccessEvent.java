/*
 * Carries a DestinationList in an event typed GET_DESTINATIONS, built with 1 as BaseEvent's second
 * argument, and renders both in toString.
 */
package notification.events;

import androidx.annotation.NonNull;

import com.banking.bankinglibrary.notifications.ns.DestinationList;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

import event.BaseEvent;

public final class GetDestinationsSuccessEvent extends BaseEvent {
    public final DestinationList destinations;

    public GetDestinationsSuccessEvent(DestinationList destinations) {
        super(NSEventEnum.GET_DESTINATIONS, 1);
        this.destinations = destinations;
    }

    @NonNull
    @Override
    public final String toString() {
        // Embeds the list's own toString output under the label mDestinations, so that part
        // depends on DestinationList; a null list prints as the text null.
        return "NSGetDestinationsSuccessEvent{" +
                "mDestinations=" + destinations +
                ", mType=" + type +
                '}';
    }
}

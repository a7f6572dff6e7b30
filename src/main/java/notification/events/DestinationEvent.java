/*
 * Wraps one Destination in an event whose type the caller chooses, unlike the fixed-type events
 * beside it; the second BaseEvent argument is 1.
 */
package notification.events;

import com.banking.bankinglibrary.notifications.ns.Destination;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

import event.BaseEvent;

public final class DestinationEvent extends BaseEvent {
    public final Destination destination;

    public DestinationEvent(NSEventEnum type, Destination destination) {
        super(type, 1);
        // Stored as given; a null destination is not rejected.
        this.destination = destination;
    }
}

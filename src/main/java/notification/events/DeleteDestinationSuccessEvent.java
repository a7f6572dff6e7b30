/*
 * Carries the id of a deleted destination in an event typed DELETE_DESTINATION, built with 1 as
 * BaseEvent's second argument, and renders the id and the inherited type in toString.
 */
package notification.events;

import androidx.annotation.NonNull;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

import event.BaseEvent;

/**
 * Event of the DELETE_DESTINATION type, carrying the id of the deleted destination.
 */
public final class DeleteDestinationSuccessEvent extends BaseEvent {
    /**
     * Set once in the constructor and kept as given; nothing rejects a null id.
     */
    public final String mDestinationId;

    public DeleteDestinationSuccessEvent(String destinationId) {
        super(NSEventEnum.DELETE_DESTINATION, 1);
        mDestinationId = destinationId;
    }

    @NonNull
    @Override
    public final String toString() {
        // The label carries an NS prefix that the class name lacks; mType prints the inherited
        // type field.
        return "NSDeleteDestinationSuccessEvent{" +
                "mDestinationId='" + mDestinationId + '\'' +
                ", mType=" + type +
                '}';
    }
}

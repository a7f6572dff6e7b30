/*
 * A payload-free event whose type is fixed to CREATE_DESTINATION; the constructor passes 1 as
 * BaseEvent's second argument.
 */
package notification.events;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

import event.BaseEvent;

/**
 * Event of the CREATE_DESTINATION type.
 */
public final class CreateDestinationEvent extends BaseEvent {
    public CreateDestinationEvent() {
        super(NSEventEnum.CREATE_DESTINATION, 1);
    }
}

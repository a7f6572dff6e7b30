/*
 * Payload-free event; the constructor fixes the type and passes 1 as BaseEvent's second argument.
 */
package notification.events;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

import event.BaseEvent;

/**
 * Event of the UPDATE_DESTINATION type.
 */
public final class UpdateDestinationEvent extends BaseEvent {
    public UpdateDestinationEvent() {super(NSEventEnum.UPDATE_DESTINATION, 1);}
}

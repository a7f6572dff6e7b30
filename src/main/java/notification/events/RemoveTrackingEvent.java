/*
 * A payload-free event typed REMOVE_TRACKING, built with 1 as BaseEvent's second argument.
 */
package notification.events;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

import event.BaseEvent;

public final class RemoveTrackingEvent extends BaseEvent {
    public RemoveTrackingEvent() {super(NSEventEnum.REMOVE_TRACKING, 1);}
}

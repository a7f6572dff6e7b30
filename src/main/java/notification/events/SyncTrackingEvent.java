/*
 * A payload-free event typed SYNC_TRACKING, passing 1 as BaseEvent's second argument.
 */
package notification.events;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

import event.BaseEvent;

public final class SyncTrackingEvent extends BaseEvent {
    public SyncTrackingEvent() {super(NSEventEnum.SYNC_TRACKING, 1);}
}

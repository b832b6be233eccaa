package com.belneza.sikil.events;

/**
 * EventBus to manage FAB Click
 */
public class FABClickEvent {
    /*Whenever FAB will be clicked, This event will be triggered*/
}

/*
 * Carries an integer action code and a refresh-both-lists flag, both set once in the constructor
 * and afterwards only read through getters.
 */
package com.belneza.sikil.events;

public class UpdateContactListEvent {
    private boolean isRefreshBothLists;

    private int action;

    public UpdateContactListEvent(int action, boolean isRefreshBothLists) {
        this.action = action;
        this.isRefreshBothLists = isRefreshBothLists;
    }

    public int getAction() {
        return action;
    }

    public boolean isRefreshBothLists() {
        return isRefreshBothLists;
    }
}

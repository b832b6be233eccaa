/*
 * Holds one boolean fixed in the constructor and exposed through a getter; it has no setter.
 */
package com.belneza.sikil.events;

/**
 * EventBus to toggle FAB visibility
 */
public class ToggleFABVisibilityEvent {

    private boolean isHideFABButton;

    public ToggleFABVisibilityEvent(boolean isHideFabButton) {
        this.isHideFABButton = isHideFabButton;
    }


    public boolean isHideFABButton() {
        return isHideFABButton;
    }
}

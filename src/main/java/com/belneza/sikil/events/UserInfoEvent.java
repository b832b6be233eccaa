package com.belneza.sikil.events;

import android.view.View;

/**
 * EventBus to pass the position and view of a user item
 */
public class UserInfoEvent {

    private View view;
    private int position;

    /**
     * Position comes first here, then view; swapping arguments compiles only if types differ.
     */
    public UserInfoEvent(int position, View view){
        this.position = position;
        this.view = view;
    }
    public View getView() {
        return view;
    }

    public int getPosition() {
        return position;
    }
}

/*
 * Event carrying an int state, boxed to Integer, plus data of type T.
 */
package com.yahoo.mobile.client.android.ecauction.event;

public class PostTypeEvent<T> extends Event<Integer, T> {

    public PostTypeEvent(int state, T data) {
        super(state, data);
    }
}

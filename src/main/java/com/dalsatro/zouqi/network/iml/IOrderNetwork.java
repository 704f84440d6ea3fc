/*
 * Declares order requests that take a parameter map and use three different callback styles: a
 * data listener, a no-data listener, and the raw GetListener.
 */
package com.dalsatro.zouqi.network.iml;

import com.dalsatro.zouqi.listener.EventNotDataListener;
import com.dalsatro.zouqi.listener.SimpleEventListener;

import java.util.Map;

public interface IOrderNetwork {
    void createOrder(Map<String, Object> params, SimpleEventListener simpleEventListener);
    void changeOrder(Map<String, Object> params, EventNotDataListener eventNotDataListener);
    void ChangeOrderStatus(Map<String, Object> params, GetListener getListener);
}

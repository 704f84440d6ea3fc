/*
 * Declares order actions such as create, confirm, accept, reject, delete, cancel and convert. Each
 * takes a parameter map and reports only outcome through an EventNotDataListener, except
 * GetOrderInfoByOrderId, which returns data through a SimpleEventListener.
 */
package com.dalsatro.zouqi.network.iml;

import com.dalsatro.zouqi.listener.EventNotDataListener;
import com.dalsatro.zouqi.listener.SimpleEventListener;

import java.util.Map;

public interface IOrderManager {
    void CreateOrder(Map<String, Object> params, EventNotDataListener eventNotDataListener);
    void ConfirmMyOrder(Map<String, Object> params, EventNotDataListener eventNotDataListener);
    void AcceptOrder(Map<String, Object> params, EventNotDataListener eventNotDataListener);
    void RejectOrder(Map<String, Object> params, EventNotDataListener eventNotDataListener);
    void DelMyOrder(Map<String, Object> params, EventNotDataListener eventNotDataListener);
    void CancelMyOrder(Map<String, Object> params, EventNotDataListener eventNotDataListener);
    void ChangeToTrueOrder(Map<String, Object> params, EventNotDataListener eventNotDataListener);
    void GetOrderInfoByOrderId(Map<String, Object> params, SimpleEventListener listener);
}

/*
 * Declares route lookups that report through an EventListener: a keyword search, and a fetch of
 * the top guides.
 */
package com.dalsatro.zouqi.network.iml;

import com.dalsatro.zouqi.listener.EventListener;

public interface IGetRouter {
    void getRoutesNotByToken(String keyWorld,EventListener eventListener);
    void getTop10Guide(EventListener listener);
}

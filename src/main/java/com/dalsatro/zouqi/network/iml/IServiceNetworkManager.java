/*
 * Declares a single service-creation request that reports through GetListener.
 */
package com.dalsatro.zouqi.network.iml;

public interface IServiceNetworkManager {

    void createServices(GetListener getListener);

}

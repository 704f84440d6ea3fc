/*
 * Pairs a list of IndexGuide entries with a list of IndexRoute entries in one Serializable value,
 * which CityData keeps as RaGData. Both lists are stored and returned by reference, and null is
 * accepted.
 */
package com.dalsatro.zouqi.bean;

import java.io.Serializable;
import java.util.List;

public class IndexData implements Serializable {
    private List<IndexGuide> Guides;

    private List<IndexRoute> Routes;

    public List<IndexGuide> getGuides() {
        return Guides;
    }

    public void setGuides(List<IndexGuide> guides) {
        Guides = guides;
    }

    public List<IndexRoute> getRoutes() {
        return Routes;
    }

    public void setRoutes(List<IndexRoute> routes) {
        Routes = routes;
    }

    public IndexData(List<IndexGuide> guides, List<IndexRoute> routes) {
        super();
        Guides = guides;
        Routes = routes;
    }


}

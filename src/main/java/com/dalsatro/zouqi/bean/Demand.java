/*
 * Immutable pair of a demand id and its display name, set only through the constructor.
 */
package com.dalsatro.zouqi.bean;

/**
 * 预约时可选的需求
 */
public class Demand {
    private String DemandId;
    private String DemandName;

    public Demand(String demandId, String demandName) {
        DemandId = demandId;
        DemandName = demandName;
    }

    public String getDemandId() {
        return DemandId;
    }

    public String getDemandName() {
        return DemandName;
    }
}

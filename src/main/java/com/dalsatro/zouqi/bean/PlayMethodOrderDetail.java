/*
 * Groups one PlayMethod, one Reservation and one ZUser into a mutable holder. The constructor sets
 * all three together, and setters replace them one at a time. It does not implement Serializable,
 * and each reference is stored as given, with no null checks.
 */
package com.dalsatro.zouqi.bean;

/**
 * 玩法订单详细
 */
public class PlayMethodOrderDetail {
    private PlayMethod playMethod;
    private Reservation reservation;
    private ZUser zUser;

    public PlayMethodOrderDetail(PlayMethod playMethod, Reservation reservation, ZUser zUser) {
        this.playMethod = playMethod;
        this.reservation = reservation;
        this.zUser = zUser;
    }

    public PlayMethod getPlayMethod() {
        return playMethod;
    }

    public void setPlayMethod(PlayMethod playMethod) {
        this.playMethod = playMethod;
    }

    public Reservation getReservation() {
        return reservation;
    }

    public void setReservation(Reservation reservation) {
        this.reservation = reservation;
    }

    public ZUser getzUser() {
        return zUser;
    }

    public void setzUser(ZUser zUser) {
        this.zUser = zUser;
    }
}

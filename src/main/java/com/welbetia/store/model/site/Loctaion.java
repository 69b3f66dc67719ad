/*
 * Holds a pair of coordinates, lnt and lat, set once by the constructor in that argument order and
 * exposed only through getters.
 */
package com.welbetia.store.model.site;

/**
 * 定位结果：经度和纬度
 */
public class Loctaion {

    private double lnt;

    private double lat;

    public Loctaion(double lnt, double lat) {
        this.lnt = lnt;
        this.lat = lat;
    }

    public double getLnt() {
        return lnt;
    }

    public double getLat() {
        return lat;
    }
}

/*
 * Stand-in for AdColony's AdColonyZone (not rebuilt): the zone handed to onRequestNotFilled; the
 * adapter reads nothing from it.
 */
package com.adcolony.sdk;

public class AdColonyZone {
    private final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }
}

/*
 * Stand-in for Google Mobile Ads' AdMobAdapter (not rebuilt): the adapters only name its class when
 * they attach a network extras bundle to an ad request.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}

/*
 * Stand-in for the AdMob mediation adapter, which no registry here serves: it only keys the network extras of a request.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}

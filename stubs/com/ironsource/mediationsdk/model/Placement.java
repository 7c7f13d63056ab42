/*
 * Stand-in for ironSource's Placement (not rebuilt): the placement handed to the rewarded and
 * clicked events; the adapters read nothing from it.
 */
package com.ironsource.mediationsdk.model;

public class Placement {
}

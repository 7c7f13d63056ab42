/*
 * Stand-in for nend's NendAdVideo (not rebuilt): the video ad handed to every rewarded video event.
 */
package net.nend.android;

public abstract class NendAdVideo {
    NendAdVideo() {
    }
}

/*
 * Stand-in for nend's NendAdRewardItem (not rebuilt): the reward handed to onRewarded; the adapters
 * read nothing from it.
 */
package net.nend.android;

public class NendAdRewardItem {
    NendAdRewardItem() {
    }
}

/*
 * Stand-in for the log library's report listener: the library tells it each event it reports,
 * by type and content.
 */
package com.aly.zflog;

public interface ZFReportListener {
    void onReport(String eventType, String eventContent);
}

/*
 * Stand-in for the pay library's report listener: the library tells it each event it reports,
 * by type and content.
 */
package com.hola.pay;

public interface PlayReportListener {
    void onReport(String eventType, String eventContent);
}

/*
 * Receives login and pay result events, with one method for each event type, for statistics.
 */
package com.fenmetix.libopensdk.isdk;

import com.fenmetix.libopensdk.event.LoginResultEvent;
import com.fenmetix.libopensdk.event.PayResultEvent;

public interface IStatisticsCallback {

    void receiveLoginEvent(LoginResultEvent event);
    void receivePayEvent(PayResultEvent event);
}

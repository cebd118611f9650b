/*
 * Listener pair: ok receives an int id, cancel takes nothing.
 */
package com.fenmetix.libopensdk.login.ui;

public interface ITouchListener {
    void ok(int id);

    void cancel();

}

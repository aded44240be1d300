/*
 * Callback contract whose single method, getDate, returns a date as a string to its caller.
 */
package com.seldato.task.peilian.store;

public interface GetDateDelegate {
    String getDate ();
}

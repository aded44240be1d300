/*
 * Callback contract whose single method, finishTest, takes no input and returns nothing.
 */
package com.seldato.task.peilian.store;

public interface FinishTestDelegate {
    void finishTest ();
}

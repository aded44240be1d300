/*
 * A single-method callback that takes one string of parameters.
 */
package com.seldato.task.peilian.network;

public interface YuepuDetailDelegate {
    void toYuepuDetail(String params);
}

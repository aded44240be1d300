/*
 * Single-method callback that receives a detail id to open.
 */
package com.seldato.task.peilian.bean;

public interface JiaZhangeDelegate {
    public void toJiaZhangeDetail(String detailID);
}

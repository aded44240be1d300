/*
 * Sub-catalog entry that pairs a catalog id with its display name.
 */
package com.seldato.task.peilian.bean;

public class JiazhangSubType {
    public String CatalogID;
    public String CatalogName;
}

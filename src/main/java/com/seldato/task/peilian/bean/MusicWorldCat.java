/*
 * Catalog entry with an id and a display name.
 */
package com.seldato.task.peilian.bean;

public class MusicWorldCat {
    public String CatalogID;
    public String CatalogName;
}

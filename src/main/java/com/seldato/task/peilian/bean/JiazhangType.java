/*
 * Top-level catalog with a name and its list of sub-catalog entries.
 */
package com.seldato.task.peilian.bean;

import java.util.List;

public class JiazhangType {
    public String CatalogName;
    public List<JiazhangSubType> SubCatalogList;
}

/*
 * Instrument with an id and a name, plus the sub-filter options listed under it.
 */
package com.seldato.task.peilian.bean;

import java.util.List;

public class MusicInstType {

    public String MusicInstID;
    public String MusicInstName;

    public List<MusicInstSubType> SubFilterOption;

}

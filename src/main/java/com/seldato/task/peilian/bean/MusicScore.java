/*
 * Score entry with video fields and a book name; selected always starts false.
 */
package com.seldato.task.peilian.bean;

public class MusicScore {

    public String MusicScoreID;
    public String MusicScoreName;
    public String VideoFlag;
    public String VideoFile;

    public String MusicBookName;
    public boolean selected = false;
}

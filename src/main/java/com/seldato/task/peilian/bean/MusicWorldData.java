/*
 * Article summary fields, including release time and visit count, all held as strings.
 */
package com.seldato.task.peilian.bean;

public class MusicWorldData {
    public String MusicWorldID;
    public String ImageFile;
    public String Title;
    public String ReleaseTime;
    public String BriefDescr;
    public String VisitNum;
}

/*
 * Parents class entry with image, release time, like count and link URL strings.
 */
package com.seldato.task.peilian.bean;

public class ParentsClass {
    public String ParentsClassID;
    public String ParentsClassName;
    public String ImageFile;
    public String ReleaseTime;
    public String LikeNum;
    public String LinkUrl;
}

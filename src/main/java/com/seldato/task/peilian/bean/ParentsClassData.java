/*
 * Same fields as ParentsClass without LinkUrl, all held as public strings.
 */
package com.seldato.task.peilian.bean;

public class ParentsClassData {
    public String ParentsClassID;
    public String ParentsClassName;
    public String ImageFile;
    public String ReleaseTime;
    public String LikeNum;
}

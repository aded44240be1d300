/*
 * Serializable lesson record; two helpers turn the OverFlag and AftClsOdrStatus strings into a
 * boolean and a label.
 */
package com.seldato.task.peilian.bean;

import java.io.Serializable;

public class LYLesson implements Serializable {
public String LessonID;

    public String ChannelID;
    public String ClassDate;
    public String WeekDay;
    public String ClassTime;
    public String ClassTime2;
    public int Duration;
    public String OverFlag;
    public String AftClsOdrStatus;
    public String MusicInstGrade;
    public String MusicInstImageFile;
    public String MusicInstName;
    public String TeacherName;
    public String TeacherHeadPortraitFile;

    /**
     * True only when OverFlag is non-null and does not end in 0: "1" gives true, while "10" and
     * null give false.
     */
    public boolean isOverFlag(){
        if(this.OverFlag!=null){
           return !this.OverFlag.endsWith("0");
        }
        return false;
    }
    /**
     * Returns the first label only for exactly "1"; null or any other value gives the second.
     */
    public String AftClsOdrStatusText(){
        if(AftClsOdrStatus!=null && this.AftClsOdrStatus.equals("1")){
            return "已发送";
        }else {
            return "未发送";
        }
    }

    public String DateFormat = "";
}

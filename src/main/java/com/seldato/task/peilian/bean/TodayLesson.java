/*
 * Serializable lesson record much like LYLesson, but without the channel, status and teacher
 * portrait fields and with two extra flag strings; Duration is its only int.
 */
package com.seldato.task.peilian.bean;

import java.io.Serializable;

public class TodayLesson implements Serializable{

    public String LessonID;
    public String ClassDate;
    public String WeekDay;
    public String ClassTime;
    public String ClassTime2;
    public int Duration;
    public String MusicInstGrade;
    public String MusicInstImageFile;
    public String MusicInstName;
    public String TeacherName;
    public String HaveLessonMusicScoreFlag;
    public String HaveLessonReqFlag;

}

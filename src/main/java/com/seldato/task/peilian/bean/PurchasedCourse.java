/*
 * Purchased course record; its counts, times and amount are kept as strings, not numbers.
 */
package com.seldato.task.peilian.bean;

public class PurchasedCourse {
    public String CourseName;
    public String ImageFile;
    public String LessonNum;
    public String ValidPeriod;
    public String PurchasedTime;
    public String OrderAmount;
}

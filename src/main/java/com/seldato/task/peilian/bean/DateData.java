/*
 * One date entry with a display title, a formatted string and a today flag; the constructor always
 * sets enble to false.
 */
package com.seldato.task.peilian.bean;

public class DateData {
    public String title;
    public String formatData;
    public boolean istoday;
    public boolean enble = false;

    public DateData(String title, boolean istoday, String fomat) {
        this.title = title;
        this.formatData = fomat;
        this.enble = false;
        this.istoday = istoday;
    }
}

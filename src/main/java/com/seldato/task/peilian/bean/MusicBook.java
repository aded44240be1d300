/*
 * Music book record with name, instrument id, image, author and publisher strings.
 */
package com.seldato.task.peilian.bean;

public class MusicBook {

    public String MusicBookID;
    public String MusicBookName;
    public String MusicInstID;
    public String ImageFile;
    public String Author;
    public String Publisher;

}

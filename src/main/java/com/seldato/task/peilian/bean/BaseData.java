/*
 * Plain holder for a card or list entry; each constructor fills only the fields it takes, so id
 * and desc2 always start null.
 */
package com.seldato.task.peilian.bean;

public class BaseData {

    public String title;
    public String img;
    public String url;
    public String id;
    public String desc;
    public String desc2;

    public BaseData(String title, String img, String url) {
        this.title = title;
        this.img = img;
        this.url = url;
    }

    public BaseData(String title, String img, String url, String desc) {
        this.title = title;
        this.img = img;
        this.url = url;
        this.desc = desc;
    }
    public BaseData(String title) {
        this.title = title;
    }

    public BaseData() {
    }
}

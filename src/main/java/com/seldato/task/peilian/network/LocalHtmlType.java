/*
 * Page identifiers; each name is also the file name LocalHtml.getUrl builds, so renaming one needs
 * its case updated.
 */
package com.seldato.task.peilian.network;

public enum LocalHtmlType {
    selectcourse,selectcourse_tiyan,musicbookdetail,musicbook,yaoqiuview,studplreport,parentdetail,musicworlddetail,
    adoumarket,exchangelist,setting,studbehaviour,kaoji,myreward,mymssion,
    tousu,guwen,studchangepsw,musiclist,takescorephoto,studtextbookdetail,homeinfo,homeinfodetail,
}

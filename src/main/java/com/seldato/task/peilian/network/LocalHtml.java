package com.seldato.task.peilian.network;

public class LocalHtml {
    public static String htmlHostSepetor = ".html";

    public static String getUrl(LocalHtmlType type) {
        switch (type) {
            case selectcourse:
                return NetWork._htmlHost + "selectcourse"+htmlHostSepetor;
            case musicbookdetail:
                return NetWork._htmlHost + "musicbookdetail"+htmlHostSepetor;
            case musicbook:
                return NetWork._htmlHost + "musicbook"+htmlHostSepetor;
            case yaoqiuview:
                return NetWork._htmlHost + "yaoqiuview"+htmlHostSepetor;
            case studplreport:
                return NetWork._htmlHost + "studplreport"+htmlHostSepetor;
            case parentdetail:
                return NetWork._htmlHost + "parentdetail"+htmlHostSepetor;
            case musicworlddetail:
                return NetWork._htmlHost + "musicworlddetail"+htmlHostSepetor;
            case  adoumarket:
                return NetWork._htmlHost + "adoumarket"+htmlHostSepetor;
            case exchangelist:
                return NetWork._htmlHost + "exchangelist"+htmlHostSepetor;
            case setting:
                return NetWork._htmlHost + "setting"+htmlHostSepetor;
            case studbehaviour:
                return NetWork._htmlHost + "studbehaviour"+htmlHostSepetor;
            case kaoji:
                return NetWork._htmlHost + "kaoji"+htmlHostSepetor;
            case  myreward:
                return NetWork._htmlHost + "myreward"+htmlHostSepetor;
            case mymssion:
                return NetWork._htmlHost + "mymssion"+htmlHostSepetor;
            case tousu:
                return NetWork._htmlHost + "tousu"+htmlHostSepetor;
            case guwen:
                return NetWork._htmlHost + "guwen"+htmlHostSepetor;
            case  studchangepsw:
                return NetWork._htmlHost + "studchangepsw"+htmlHostSepetor;
            case musiclist:
                return NetWork._htmlHost + "musiclist"+htmlHostSepetor;
            case takescorephoto:
                return NetWork._htmlHost + "takescorephoto"+htmlHostSepetor;
            case  studtextbookdetail:
                return NetWork._htmlHost + "studtextbookdetail"+htmlHostSepetor;
            case  selectcourse_tiyan:
                return NetWork._htmlHost + "selectcourse_tiyan"+htmlHostSepetor;
            case  homeinfo:
                return NetWork._htmlHost + "homeinfo"+htmlHostSepetor;
            case homeinfodetail:
                return NetWork._htmlHost + "homeinfodetail"+htmlHostSepetor;
        }
        return "";
    }
}

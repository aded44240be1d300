/*
 * Builds page URLs by joining NetWork._htmlHost, a page name and htmlSuffix. Each LocalHtmlType
 * constant maps to a page name spelled exactly like the constant, so musicbook gives _htmlHost +
 * "musicbook.html".
 */
package com.seldato.task.peilian.network;

public class LocalHtml {
    /**
     * Every case shares this value; because it is a mutable static, changing it changes every URL
     * getUrl returns.
     */
    public static String htmlSuffix = ".html";

    /**
     * Covers all 23 constants; a null type throws NullPointerException at the switch.
     */
    public static String getUrl(LocalHtmlType type) {
        switch (type) {
            case selectcourse:
                return NetWork._htmlHost + "selectcourse"+htmlSuffix;
            case musicbookdetail:
                return NetWork._htmlHost + "musicbookdetail"+htmlSuffix;
            case musicbook:
                return NetWork._htmlHost + "musicbook"+htmlSuffix;
            case yaoqiuview:
                return NetWork._htmlHost + "yaoqiuview"+htmlSuffix;
            case studplreport:
                return NetWork._htmlHost + "studplreport"+htmlSuffix;
            case parentdetail:
                return NetWork._htmlHost + "parentdetail"+htmlSuffix;
            case musicworlddetail:
                return NetWork._htmlHost + "musicworlddetail"+htmlSuffix;
            case  adoumarket:
                return NetWork._htmlHost + "adoumarket"+htmlSuffix;
            case exchangelist:
                return NetWork._htmlHost + "exchangelist"+htmlSuffix;
            case setting:
                return NetWork._htmlHost + "setting"+htmlSuffix;
            case studbehaviour:
                return NetWork._htmlHost + "studbehaviour"+htmlSuffix;
            case kaoji:
                return NetWork._htmlHost + "kaoji"+htmlSuffix;
            case  myreward:
                return NetWork._htmlHost + "myreward"+htmlSuffix;
            case mymssion:
                return NetWork._htmlHost + "mymssion"+htmlSuffix;
            case tousu:
                return NetWork._htmlHost + "tousu"+htmlSuffix;
            case guwen:
                return NetWork._htmlHost + "guwen"+htmlSuffix;
            case  studchangepsw:
                return NetWork._htmlHost + "studchangepsw"+htmlSuffix;
            case musiclist:
                return NetWork._htmlHost + "musiclist"+htmlSuffix;
            case takescorephoto:
                return NetWork._htmlHost + "takescorephoto"+htmlSuffix;
            case  studtextbookdetail:
                return NetWork._htmlHost + "studtextbookdetail"+htmlSuffix;
            // Cases are not in enum order; selectcourse_tiyan, second in the enum, is handled
            // here.
            case  selectcourse_tiyan:
                return NetWork._htmlHost + "selectcourse_tiyan"+htmlSuffix;
            case  homeinfo:
                return NetWork._htmlHost + "homeinfo"+htmlSuffix;
            case homeinfodetail:
                return NetWork._htmlHost + "homeinfodetail"+htmlSuffix;
        }
        // Callers get an empty string, not null, for an unmapped type, so a new enum constant
        // needs a matching case above.
        return "";
    }
}

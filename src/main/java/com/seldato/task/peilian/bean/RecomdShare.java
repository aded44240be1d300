/*
 * Share entry with an image, a title and the URL of a QR code page.
 */
package com.seldato.task.peilian.bean;

public class RecomdShare {
    public String ShareID;
    public String ImageFile;
    public String Title;
    public String QRCodePageUrl;
}

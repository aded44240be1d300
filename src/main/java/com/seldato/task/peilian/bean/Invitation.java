/*
 * Invitation record with an id and content text, both null until set.
 */
package com.seldato.task.peilian.bean;

public class Invitation {

    public String InvitID;
    public String Content;

    public Invitation() {
    }

}

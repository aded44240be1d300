/*
 * Message summary with id, time, title and profile text as strings.
 */
package com.seldato.task.peilian.bean;

public class LYMessage {
    public String MessageID;
    public String MessageTime;
    public String Title;
    public String Profile;
}

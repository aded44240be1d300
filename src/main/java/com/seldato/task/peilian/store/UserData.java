/*
 * Holds a user profile as plain string fields that UserDefault fills from stored JSON with Gson,
 * matching each field to the JSON key of the same name.
 */
package com.seldato.task.peilian.store;

public class UserData {
    public String Mobile;
    public String UserName;
    public String PointsBalance;
    public String Gender2;
    public String Birthday2;
    public String Email;
    public String HeadPortraitFile;
    public String CustServPhone;
    public String UserLevel;
    public String SigninFlag;
}

/*
 * Filter option for an instrument that pairs a shown name with its value.
 */
package com.seldato.task.peilian.bean;

public class MusicInstSubType {

    public String OptionName;
    public String OptionValue;
}

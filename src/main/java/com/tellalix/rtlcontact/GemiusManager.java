package com.tellalix.rtlcontact;

/**
 * Audience measurement settings: GemiusId is the player id given to each Radio.
 */
public class GemiusManager
{
    public String GemiusId = "android_player";
}

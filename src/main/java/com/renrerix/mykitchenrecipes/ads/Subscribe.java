package com.renrerix.mykitchenrecipes.ads;

/**
 * The ad manager backend's answer to subscribe, getAppStatus and submitReport.
 */
public class Subscribe {
    public int userId;
    public boolean status;
}

/*
 * Fixed string keys grouped in nested interfaces; each constant's value equals its own name.
 */
package com.caldetro.utils;

public interface Tags {
    interface LookUpType {
        String FAQ = "FAQ";
        String NavItems = "NavItems";
        String Notifications = "Notifications";
    }
    interface Intent{
        String IsAboutUs = "IsAboutUs";
    }
}

/*
 * Declares string constants naming the app's custom permissions.
 */
package com.zxy.studentapp;

public final class Manifest {
  public static final class permission {
    /**
     * Permission to use JPush Message
     */
    public static final String JPUSH_MESSAGE="com.zxy.cah.permission.JPUSH_MESSAGE";

    public static final String main="com.zxy.cah.main";
  }
}

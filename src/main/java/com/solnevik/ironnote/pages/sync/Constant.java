/*
 * Holds the base address of the sync server as a shared constant.
 */
package com.solnevik.ironnote.pages.sync;

public class Constant {

    public static final String serverUrl = "https://sync-server.example";
}

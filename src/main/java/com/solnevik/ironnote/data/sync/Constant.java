package com.solnevik.ironnote.data.sync;

public class Constant {

    public static final String SERVER_URL   = "https://app-server.example";

    /**
     * The %s takes the av value; format the string before opening it.
     */
    public static final String PRIVACY_URL  = SERVER_URL + "/index.html?av=%s" + "#/privacy";

    public static final String PROTOCOL_URL = SERVER_URL + "/index.html?av=%s" + "#/protocol";

}

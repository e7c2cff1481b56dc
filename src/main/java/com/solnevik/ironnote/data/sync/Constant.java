package com.solnevik.ironnote.data.sync;

public class Constant {

    /**
     * The system properties "ironnote.server" and "ironnote.payServer" point the app at another
     * server, such as the replacement in stubs/.
     */
    public static final String SERVER_URL   = System.getProperty("ironnote.server", "https://app-server.example");

    public static final String PAY_SERVER_URL = System.getProperty("ironnote.payServer", "https://pay-server.example");

    /**
     * The %s takes the av value; format the string before opening it.
     */
    public static final String PRIVACY_URL  = SERVER_URL + "/index.html?av=%s" + "#/privacy";

    public static final String PROTOCOL_URL = SERVER_URL + "/index.html?av=%s" + "#/protocol";

}

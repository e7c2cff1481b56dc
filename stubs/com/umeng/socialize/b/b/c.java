// Stand-in for the Umeng social sign-in SDK (com.umeng.socialize); no real sign-in service is behind it.
package com.umeng.socialize.b.b;

/**
 * Holder of the share component's global setting that the share screens raise while open and put
 * back on close. Nothing reads it here.
 */
public class c {
    public static float g;
}

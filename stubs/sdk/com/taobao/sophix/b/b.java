package com.taobao.sophix.b;

/**
 * Stand-in for the hotfix SDK's patch query request: id secret, device id, app version, patch
 * version and device.
 */
public class b {
    public String a;
    public String b;
    public String c;
    public int d;
    public String e;
}

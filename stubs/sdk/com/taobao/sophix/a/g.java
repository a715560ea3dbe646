package com.taobao.sophix.a;

/**
 * Stand-in for the hotfix SDK's permissions for the ways a patch may come in.
 */
public class g {
    boolean a;
    boolean b;
    boolean c;
    boolean d;
}

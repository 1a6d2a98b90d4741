/*
 * Holds custom permission names as string constants inside the nested class permission, so other
 * code can refer to them by constant instead of repeating the literal. Most of the names start
 * with the application id.
 */
package com.pelbelio.king.data;

public final class Manifest {
  public static final class permission {
    public static final String PROCESS_PUSH_MSG = "com.pelbelio.king.data.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER = "com.pelbelio.king.data.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER = "com.pelbelio.king.data.permission.PUSH_WRITE_PROVIDER";
    public static final String MIPUSH_RECEIVE = "com.pelbelio.king.data.permission.MIPUSH_RECEIVE";
    public static final String C2D_MESSAGE = "com.pelbelio.king.data.permission.C2D_MESSAGE";
    public static final String MESSAGE = "com.pelbelio.king.data.push.permission.MESSAGE";
    /**
     * Unlike its neighbours, this name ends with the application id instead of starting with it.
     */
    public static final String data = "getui.permission.GetuiService.com.pelbelio.king.data";
    public static final String bridge = "com.pelbelio.king.data.andpermission.bridge";
  }
}

/*
 * Permission name strings held as compile-time constants in a nested permission class, so other
 * code can refer to them as Manifest.permission fields instead of repeating the literal text.
 */
package com.velratro.benben;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.velratro.benben.permission.C2D_MESSAGE";
    public static final String MESSAGE="com.velratro.benben.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE="com.velratro.benben.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG="com.velratro.benben.permission.PROCESS_PUSH_MSG";
    public static final String benben="getui.permission.GetuiService.com.velratro.benben";
  }
}

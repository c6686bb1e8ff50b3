/*
 * Exposes the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.seltarel.chuanqi.jianghu.game;

@SuppressWarnings("all")
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.seltarel.chuanqi.jianghu.game.permission.C2D_MESSAGE";
    }
}

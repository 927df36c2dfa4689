package com.galrodex.dodsdk.util;

/**
 * The game's current role and server, set by the game and sent with orders and role reports.
 */
public class ConstantsRoleInfo {
    public static String RoleId = "";
    public static String RoleName = "";
    public static String RoleLevel = "";
    public static String AreaID = "";
    public static String AreaName = "";
}

/*
 * Static helpers: a default "LLC: " title when none is given, and a task-id check that accepts 1
 * to 36 characters.
 */
package com.ralledor.framework.atss.llctaskserver;

/**
 * 
 * tool methods<br>
 * 
 */
public final class LLCUtil {
    private static final int MAX_UUID_LENGTH = 36;

    private LLCUtil() {
    }

    public static String createTitle(String title) {
        return (title == null || title.isEmpty()) ? "LLC: " : title;
    }

    public static boolean valilateTaskId(String taskId) {
        return taskId != null && !taskId.isEmpty() && taskId.length() <= MAX_UUID_LENGTH;
    }

}

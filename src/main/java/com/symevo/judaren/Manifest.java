/*
 * Holds one custom permission name as a string constant in a nested permission class.
 */
package com.symevo.judaren;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.symevo.judaren.permission.JPUSH_MESSAGE";
    }
}

/*
 * Declares an empty nested permission class with no members.
 */
package com.netease.edu.study.enterprise;

public final class Manifest {
    public static final class permission {
    }
}

/*
 * An empty class, declaring no fields or methods at all.
 */
package com.netease.edu.unitpage.model;

public class PlayerResourceInfo {
}

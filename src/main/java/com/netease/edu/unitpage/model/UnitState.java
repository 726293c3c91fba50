/*
 * Marker interface with no methods; LiveState implements it as a unit state.
 */
package com.netease.edu.unitpage.model;

public interface UnitState {
}

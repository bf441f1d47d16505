/*
 * Declares an abstract class with no members; it cannot be instantiated itself.
 */
package com.ixrovel.carmode;

public abstract class CarModeBase{
}

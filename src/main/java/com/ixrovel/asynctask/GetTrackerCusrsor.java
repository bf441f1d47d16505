/*
 * Declares an empty interface with no methods; it only adds a type.
 */
package com.ixrovel.asynctask;

public interface GetTrackerCusrsor {

}

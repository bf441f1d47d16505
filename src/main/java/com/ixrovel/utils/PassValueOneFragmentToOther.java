/*
 * Declares an empty interface that adds no methods to its implementers.
 */
package com.ixrovel.utils;

public interface PassValueOneFragmentToOther
{
}

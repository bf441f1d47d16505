/*
 * Empty marker interface; it declares no methods for implementers.
 */
package com.ixrovel.intrface;

public interface SDcardInteface
{
}

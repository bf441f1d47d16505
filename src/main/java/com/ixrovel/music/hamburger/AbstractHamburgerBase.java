/*
 * Empty abstract base class with no fields or methods.
 */
package com.ixrovel.music.hamburger;

public abstract class AbstractHamburgerBase {

}

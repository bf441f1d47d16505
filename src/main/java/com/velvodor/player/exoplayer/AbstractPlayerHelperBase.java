/*
 * Empty abstract base class whose only member is a no-argument constructor.
 */
package com.velvodor.player.exoplayer;

public abstract class AbstractPlayerHelperBase {

    public AbstractPlayerHelperBase() {

    }



}

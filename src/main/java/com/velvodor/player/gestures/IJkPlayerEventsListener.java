/*
 * Empty interface: it declares no methods, so implementing it requires nothing.
 */
package com.velvodor.player.gestures;

public interface IJkPlayerEventsListener
{
}

/*
 * Declares an abstract class with no members.
 */
package com.velvodor.player.controller;

public abstract class ControllerBase {
}

/*
 * Declares an abstract base type with no fields, constructors or methods, so subclasses inherit
 * nothing beyond Object.
 */
package com.example.game_lib;

public abstract class AbstractGameBase {
}

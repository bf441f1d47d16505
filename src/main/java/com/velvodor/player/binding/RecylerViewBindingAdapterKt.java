/*
 * Declares a final class with no members.
 */
package com.velvodor.player.binding;

public final class RecylerViewBindingAdapterKt {
}

/*
 * Empty abstract base type that declares no members.
 */
package com.ixrovel.music.directory;

public abstract class DirectoryItemBase {
}

package kk

/**
 * One entry of the radio "Me" / library menus: its title, icon and fixed action id (null where the
 * list position decides the action).
 */
data class FeatureItem(val title: String, val icon: Int, val id: Int?)

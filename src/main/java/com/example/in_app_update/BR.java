/*
 * Declares an empty public class with no fields or methods.
 */
package com.example.in_app_update;

public class BR {
}

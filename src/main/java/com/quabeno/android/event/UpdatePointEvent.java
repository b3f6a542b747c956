/*
 * Empty class with no fields; only its type is meaningful.
 */
package com.quabeno.android.event;

public class UpdatePointEvent {
}

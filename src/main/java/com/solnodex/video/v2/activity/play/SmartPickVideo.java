/*
 * Declares an empty class with no fields, methods or explicit supertype.
 */
package com.solnodex.video.v2.activity.play;

public class SmartPickVideo {
}

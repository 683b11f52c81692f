/*
 * Declares an empty activity with no layout, state or behaviour of its own.
 */
package com.solnodex.video.v2.activity.play;

import androidx.appcompat.app.AppCompatActivity;

public class PlayPickActivity extends AppCompatActivity {
}

package com.solnodex.video.v2.activity.play;

import android.support.v7.app.AppCompatActivity;

public class PlayPickActivity extends AppCompatActivity {
}

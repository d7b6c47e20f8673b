/*
 * An empty activity that adds nothing to what AppCompatActivity already provides.
 */
package com.zenberix.playback.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

public class VideoActivity extends AppCompatActivity {
}

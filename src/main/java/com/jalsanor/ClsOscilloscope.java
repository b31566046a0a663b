package com.jalsanor;

/**
 * The class that draws a live waveform (testActivity keeps one); its only caller creates it and
 * calls nothing on it.
 */
public class ClsOscilloscope {
}

package com.torvovik.device.listener;

/** A wave to draw, lit or not. */
public interface WaveListener {

    void onWave(int[] wave, boolean isLight);
}

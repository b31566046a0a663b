package com.torvovik.device.listener;

/** The leads a multi-lead device decoded from one frame: samples per lead. */
public interface LeadListener {

    void onLeads(int[][] leads);
}

package com.jalsanor;

/**
 * 血氧测量 as BLbaseACT2's SpO2 tile starts it: the measurement of ACT_SPO2H (the same oximeter,
 * service, frames and saved record, histories style 12).
 */
public class ACT_SPO2H3 extends ACT_SPO2H {
}

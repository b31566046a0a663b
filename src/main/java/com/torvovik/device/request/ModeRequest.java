package com.torvovik.device.request;

/** A request kept by a device's sample sink (TorvovikDevice.setRequest); nothing reads its fields yet. */
public class ModeRequest {
}

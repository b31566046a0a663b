/*
 * Wraps one WxXMLModel, which is reached through a plain getter and setter.
 */
package com.data;

//json文件里面数据员一层对象
public class WxModel {
    //定义图片路径值
    WxXMLModel getWxUrl;

    /*图片路径值的获取和设置*/
    public WxXMLModel getGetWxUrl() {
        return getWxUrl;
    }

    public void setGetWxUrl(WxXMLModel getWxUrl) {
        this.getWxUrl = getWxUrl;
    }
}

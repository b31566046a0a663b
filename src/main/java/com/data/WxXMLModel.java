/*
 * Holds one WxUrlModel2, which is read and written through getXml2 and setXml2.
 */
package com.data;

//json文件里面数据员二层对象
public class WxXMLModel {
    //声明xml2的属性对象
   WxUrlModel2 xml2;

    /*xml2的属性的获取和设置*/
    public WxUrlModel2 getXml2() {
        return xml2;
    }

    public void setXml2(WxUrlModel2 xml2) {
        this.xml2 = xml2;
    }
}

/*
 * Holds one int and one float. Both are set by the constructor and can be changed later through
 * the setters.
 */
package com.data;

public class ZFDataModel {
    private int sum ;
    private float value;

    public ZFDataModel(int sum1, float value1){
        sum = sum1;
        value = value1;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }
    public int getSum(){
        return sum;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}

package com.torvovik.jalsanor.webserviceproxy.models;

/**
 * The envelope every call answers with: code 0 means success, msg is the server's text and data
 * the payload, or null when the server sent none.
 */
public class ResultModel<T> {
    private int code;
    private String msg;
    private T data;

    public ResultModel() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

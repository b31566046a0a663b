package com.jalsanor.bean;

/**
 * The entity of a successful request of the newer screens.
 */
public class HttpResult<T> {

    private T entity;

    public HttpResult() {
    }

    public HttpResult(T entity) {
        this.entity = entity;
    }

    public T getEntity() {
        return entity;
    }
}

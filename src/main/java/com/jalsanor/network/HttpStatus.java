package com.jalsanor.network;

/**
 * A failed request of the newer screens: the server's message for a refused operation, or the
 * cause of a request that did not get an answer.
 */
public class HttpStatus extends RuntimeException {

    public HttpStatus(String message) {
        super(message);
    }

    private HttpStatus(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    public static HttpStatus fromThrowable(Throwable t) {
        return t instanceof HttpStatus ? (HttpStatus) t : new HttpStatus(t);
    }
}

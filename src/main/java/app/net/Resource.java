/*
 * Wraps the outcome of a request as a status plus either data or a message. The three factories
 * are the only way to build one: SUCCESS has a null message, while FAILED and INVALID have null
 * data.
 */
package app.net;

/**
 * 请求结果
 */
public class Resource<T> {

    public enum Status {
        SUCCESS, FAILED, INVALID
    }

    public final Status status;
    public final T data;
    public final String message;

    /**
     * Private, so every instance comes from success, error or invalid, and each status is paired
     * with the field that status uses.
     */
    private Resource(Status status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    public static <T> Resource<T> error(String message) {
        return new Resource<>(Status.FAILED, null, message);
    }

    public static <T> Resource<T> invalid(String message) {
        return new Resource<>(Status.INVALID, null, message);
    }
}

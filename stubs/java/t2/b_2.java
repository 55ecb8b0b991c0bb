package t2;

/** Stand-in for Play services' ApiException: a failed call with its status code. */
public final class b_2 extends Exception {
    public final int statusCode;

    public b_2(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }
}

// Stand-in for Play services' ApiException: a failed call with its status code.
package t2;

public final class b_2 extends Exception {
    public b_2(int statusCode, String message) {
        super(statusCode + ": " + message);
    }
}

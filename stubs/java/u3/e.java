// Stand-in for Play services' OnFailureListener.
package u3;

public interface e {
    void c(Exception exception);
}

package u3;

/** Stand-in for Play services' OnFailureListener. */
public interface e {
    void c(Exception exception);
}

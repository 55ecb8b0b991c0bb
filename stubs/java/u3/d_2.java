package u3;

/** Stand-in for Play services' OnCompleteListener. */
public interface d_2<T> {
    void d(i_2<T> task);
}

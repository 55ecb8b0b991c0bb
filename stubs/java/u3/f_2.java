package u3;

/** Stand-in for Play services' OnSuccessListener. */
public interface f_2<T> {
    void b(T result);
}

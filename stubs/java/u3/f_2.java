// Stand-in for Play services' OnSuccessListener.
package u3;

public interface f_2<T> {
    void b(T result);
}

// Stand-in for Play services' OnCompleteListener.
package u3;

public interface d_2<T> {
    void d(i_2<T> task);
}

// Stand-in for Play services' TaskCompletionSource: the producer side of its task {@code a}.
package u3;

public final class j_2<T> {
    public final x<T> a = new x<>();
}

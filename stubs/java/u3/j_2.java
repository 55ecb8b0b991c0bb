package u3;

/** Stand-in for Play services' TaskCompletionSource: the producer side of its task {@code a}. */
public final class j_2<T> {
    public final x<T> a = new x<>();
}

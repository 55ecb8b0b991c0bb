package u2;

/** Stand-in for Play services' built task API call. */
public final class l0_2<R> {
    public final l_2.a_2<R> builder;
    public final s2.d_2[] features;
    public final boolean autoResolve;
    public final int methodKey;

    public l0_2(l_2.a_2<R> builder, s2.d_2[] features, boolean autoResolve, int methodKey) {
        this.builder = builder;
        this.features = features;
        this.autoResolve = autoResolve;
        this.methodKey = methodKey;
    }
}

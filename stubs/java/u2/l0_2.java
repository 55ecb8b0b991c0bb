// Stand-in for Play services' built task API call.
package u2;

public final class l0_2<R> {
    public final l_2.a_2<R> builder;

    public l0_2(l_2.a_2<R> builder, s2.d_2[] features, boolean autoResolve, int methodKey) {
        this.builder = builder;
    }
}

// Stand-in for the sign-in API's feature list.
package i3;

public final class i_2 {
    public static final s2.d_2 a = new s2.d_2();
}

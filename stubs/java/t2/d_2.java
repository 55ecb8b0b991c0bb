// Stand-in for Play services' GoogleApiClient: its connection listener types.
package t2;

public final class d_2 {
    /** Hears of connects and suspensions. */
    public interface a_2 {}

    /** Hears of failed connects. */
    public interface b_2 {}
}

// Stand-in for Play services' TaskExecutors: {@code a} runs on the main thread.
package u3;

public final class k_2 {
    public static final v_2 a = new v_2();
}

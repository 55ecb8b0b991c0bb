package i1;

/** Stand-in for the install referrer state listener. */
public interface b_2 {
    void a(int responseCode);
}

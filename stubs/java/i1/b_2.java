// Stand-in for the install referrer state listener.
package i1;

public interface b_2 {
    void a(int responseCode);
}

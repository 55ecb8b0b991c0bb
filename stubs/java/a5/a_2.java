// Stand-in for Play Core's review exception: the Play Store is not available.
package a5;

public final class a_2 extends Exception {
    public a_2() {
        super("Play Store app is not available");
    }
}

// Stand-in for Play services' Task: a result that arrives later, with completion listeners.
package u3;

public abstract class i_2<T> {
    /** Adds a listener that runs on the main thread once the task is complete. */
    public abstract i_2<T> b(d_2<T> listener);

    /** Whether the task completed with a result. */
    public abstract boolean l();

    /** The failure, or null. */
    public abstract Exception g();

    /** The result; throws when the task failed or is not complete. */
    public abstract T h();
}

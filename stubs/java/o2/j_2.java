package o2;

/** Stand-in for Google Identity's sign-in client options (none are set). */
public final class j_2 {
}

// Stand-in for Google Identity's sign-in client options (none are set).
package o2;

public final class j_2 {
}

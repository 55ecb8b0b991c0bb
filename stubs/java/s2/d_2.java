// Stand-in for Play services' Feature: a named, versioned capability.
package s2;

public final class d_2 {
}

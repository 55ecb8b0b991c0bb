// Stand-in for Play services' ClientSettings: what a client is built with.
package v2;

public final class c_2 {}

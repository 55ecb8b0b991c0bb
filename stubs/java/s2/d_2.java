package s2;

/** Stand-in for Play services' Feature: a named, versioned capability. */
public final class d_2 {
    public final String name;
    public final long version;

    public d_2(String name, long version) {
        this.name = name;
        this.version = version;
    }
}

package model;

/** A group the link can be saved to, as the group list response gives it. */
public final class SaveGroup {
    public final Integer id;
    public final String name;
    public final String path;
    public final boolean secret;
    public final String details;
    /** Set when the link info response lists this group among the saved ones. */
    public boolean saved;

    public SaveGroup(Integer id, String name, String path, boolean secret, String details) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.secret = secret;
        this.details = details;
    }
}

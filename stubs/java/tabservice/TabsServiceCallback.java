package tabservice;

/** Stand-in for the Custom Tabs callback interface that identifies a session to the browser. */
public interface TabsServiceCallback {
}

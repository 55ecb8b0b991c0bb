// Stand-in for the Custom Tabs callback interface that identifies a session to the browser.
package tabservice;

public interface TabsServiceCallback {
}

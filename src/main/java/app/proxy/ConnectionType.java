/*
 * Enumerates the kinds of network connection, each with a display label.
 */
package app.proxy;

public enum ConnectionType {
    DISCONNECTED("Disconnected"),
    WIFI("Wifi"),
    MOBILE("Mobile"),
    VPN("VPN"),
    UNKNOWN("Unknown");

    public final String label;

    ConnectionType(String str) {
        this.label = str;
    }
}

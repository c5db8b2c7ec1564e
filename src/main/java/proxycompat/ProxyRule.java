package proxycompat;

/**
 * URLs that match the filter go through the proxy at host:port.
 */
public final class ProxyRule {
    public String urlFilter;
    public String proxyAddress;
}

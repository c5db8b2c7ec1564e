/*
 * Proxy handling modes that ProxyOverrideProvider's mode lookup chooses between.
 */
package app.proxy;

public enum ProxyMode {

    BLACKLIST,

    WHITELIST,
    NOPROXYSUPPORT;
}

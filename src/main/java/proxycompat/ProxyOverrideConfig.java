package proxycompat;

import java.util.List;

/**
 * A proxy override: the rules, the hosts that bypass them and, when reverse is set, the bypass
 * list turned into the only hosts that use the proxy.
 */
public final class ProxyOverrideConfig {
    public List<ProxyRule> rules;
    public List<String> bypass;
    public boolean reverse;
}

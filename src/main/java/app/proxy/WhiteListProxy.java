/*
 * Immutable holder for a whitelist string. toString, hashCode and equals are all built from that
 * field alone, so instances with equal strings are interchangeable as map keys.
 */
package app.proxy;

import common.CommonHelpers;

public final class WhiteListProxy {
    public final String whiteList;


    public WhiteListProxy(String whitelist) {
        this.whiteList = whitelist;
    }

    @Override
    public final String toString() {
        return "WhiteListProxy(whitelist=" + this.whiteList + ")";
    }

    @Override
    public final int hashCode() {
        // Dereferences the field, so an instance holding null throws NullPointerException here,
        // while equals goes through CommonHelpers.areEqual.
        return this.whiteList.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WhiteListProxy)) {
            return false;
        }
        WhiteListProxy whiteListProxy = (WhiteListProxy) other;
        return CommonHelpers.areEqual(this.whiteList, whiteListProxy.whiteList);
    }
}

/*
 * Immutable holder for a blacklist string. Equality, hash and text form all come from that one
 * field, so two instances built from equal strings compare equal and share a hash.
 */
package app.proxy;

import common.CommonHelpers;

public final class BlackListProxy {
    public final String blackList;


    public BlackListProxy(String blacklist) {
        this.blackList = blacklist;
    }

    @Override
    public final String toString() {
        return "BlackListProxy(blacklist=" + this.blackList + ")";
    }

    @Override
    public final int hashCode() {
        // Dereferences the field, so an instance holding null throws NullPointerException here,
        // while equals goes through CommonHelpers.areEqual.
        return this.blackList.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BlackListProxy)) {
            return false;
        }
        BlackListProxy blackListProxy = (BlackListProxy) other;
        return CommonHelpers.areEqual(this.blackList, blackListProxy.blackList);
    }
}

/*
 * An immutable pair of a mediation network class and its server parameter. equals and hashCode
 * both use these two fields through the null-tolerant Objects helpers, so the same class asked for
 * with the same parameter compares equal and hashes alike.
 */
package com.veltatro.ads;

import java.util.Objects;

/**
 * A queued mediation banner request: the network class and its server parameter.
 */
public class BannerBean {

    private final Class<?> mNetworkClass;
    private final String mServerParameter;

    public BannerBean(Class<?> pNetworkClass, String pServerParameter) {
        mNetworkClass = pNetworkClass;
        mServerParameter = pServerParameter;
    }

    public Class<?> getNetworkClass() {
        return mNetworkClass;
    }

    public String getServerParameter() {
        return mServerParameter;
    }

    @Override
    public boolean equals(Object pObject) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(pObject instanceof BannerBean)) {
            return false;
        }
        BannerBean bean = (BannerBean) pObject;
        return Objects.equals(mNetworkClass, bean.mNetworkClass)
                && Objects.equals(mServerParameter, bean.mServerParameter);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mNetworkClass, mServerParameter);
    }
}

/*
 * Carries the Cognito region and identity pool id of the project; the private constructor copies
 * both from the nested Builder, so build() is the only way to get an instance and builder calls
 * made afterwards leave an already built configuration unchanged.
 */
package com.amazonaws.mobilehelper.config;

import com.amazonaws.regions.Regions;

/**
 * Cognito settings of the AWS Mobile project, built once by AWSConfiguration.
 */
public class AWSMobileHelperConfiguration {

    private final Regions cognitoRegion;
    private final String cognitoIdentityPoolId;

    private AWSMobileHelperConfiguration(final Builder builder) {
        this.cognitoRegion = builder.cognitoRegion;
        this.cognitoIdentityPoolId = builder.cognitoIdentityPoolId;
    }

    /**
     * Each setter returns the builder so calls chain, and any value never set stays null in the
     * built configuration.
     */
    public static class Builder {

        private Regions cognitoRegion;
        private String cognitoIdentityPoolId;

        public Builder withCognitoRegion(final Regions cognitoRegion) {
            this.cognitoRegion = cognitoRegion;
            return this;
        }

        public Builder withCognitoIdentityPoolId(final String cognitoIdentityPoolId) {
            this.cognitoIdentityPoolId = cognitoIdentityPoolId;
            return this;
        }

        public AWSMobileHelperConfiguration build() {
            return new AWSMobileHelperConfiguration(this);
        }
    }
}

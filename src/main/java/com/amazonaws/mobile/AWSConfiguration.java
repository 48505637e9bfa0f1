package com.amazonaws.mobile;

import com.amazonaws.mobilehelper.config.AWSMobileHelperConfiguration;
import com.amazonaws.regions.Regions;
import com.syterel.com.android.migym.data.datamodels.GymConfig;

/**
 * This class stores the configuration for the connected AWS Mobile features
 *
 * It uses methods present in AWSMobileHelperConfiguration class from the AWSMobileHelper
 * library to provide configuration values of your AWS Mobile project.
 */
public class AWSConfiguration {

    // AWS Cognito Configuration
    public static final String AMAZON_COGNITO_IDENTITY_POOL_ID = "us-west-2:YOUR_IDENTITY_POOL_ID";
    /**
     * Regions.fromName rejects unknown names at class load; the pool ID and ARNs below also name
     * us-west-2.
     */
    public static final Regions AMAZON_COGNITO_REGION = Regions.fromName("us-west-2");

    // AWS GCM Configuration
    public static String GOOGLE_CLOUD_MESSAGING_SENDER_ID = "";

    // AWS SNS Configuration
    public static String AMAZON_SNS_PLATFORM_APPLICATION_ARN = "";
    public static final Regions AMAZON_SNS_REGION = Regions.fromName("us-west-2");
    public static final String AMAZON_SNS_TOPIC_ARN = "arn:aws:sns:us-west-2:YOUR_ACCOUNT_ID:";
    /**
     * Built once when the class is first loaded, so later chain changes never reach this ARN. A
     * null chain name throws there and fails class initialization. Example: chain " Main " yields
     * suffix "Main".
     */
    public static final String AMAZON_SNS_DEFAULT_TOPIC_ARN = "arn:aws:sns:us-west-2:YOUR_ACCOUNT_ID:adminNotificationChannel-"
            + GymConfig.getInstance().getCurrentChainName().toString().trim();
    public static String[] AMAZON_SNS_TOPIC_ARNS = {
    };

    //AWS MobileHub User Agent
    public static final String AWS_MOBILEHUB_USER_AGENT = "MobileHub YOUR_MOBILEHUB_PROJECT_ID " + "aws-my-sample-app-android-v0.16";

    // Create the Mobile Helper configuration for the connected AWS Mobile services
    private static final AWSMobileHelperConfiguration helperConfiguration =
        new AWSMobileHelperConfiguration.Builder()

            // Configuration for Amazon Cognito
            .withCognitoRegion(AWSConfiguration.AMAZON_COGNITO_REGION)
            .withCognitoIdentityPoolId(AWSConfiguration.AMAZON_COGNITO_IDENTITY_POOL_ID)

            .build();

    /**
     * Give other components in the AWS Mobile Client
     * convenient access to the AWS Mobile configuration.
     */
    public static AWSMobileHelperConfiguration getAWSMobileHelperConfiguration() {
        // The same instance is returned on every call, built from the Cognito values only.
        return helperConfiguration;
    }
}

package com.amazonaws.mobile.push;

/**
 * An SNS topic the device can subscribe to.
 */
public class SnsTopic {

    private final String topicArn;
    private final String displayName;

    public SnsTopic(final String topicArn, final String displayName) {
        this.topicArn = topicArn;
        this.displayName = displayName;
    }

    public String getTopicArn() {
        return topicArn;
    }

    /**
     * The topic name is the part of the ARN after its last ':'.
     */
    public String getTopicName() {
        return topicArn.substring(topicArn.lastIndexOf(':') + 1);
    }
}

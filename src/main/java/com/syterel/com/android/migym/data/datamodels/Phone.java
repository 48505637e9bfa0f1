/*
 * Holds one department's phone number and extension as strings, with getters and setters only.
 */
package com.syterel.com.android.migym.data.datamodels;

import java.io.Serializable;

/**
 * Gym phone number of one department; kept in Gym, so it is Serializable.
 */
public class Phone implements Serializable {

    /**
     * A fixed version id, so Java serialization of a Phone keeps working after compatible field
     * changes instead of relying on a computed id.
     */
    private static final long serialVersionUID = 5118722170384922463L;

    private String departmentName;

    private String phoneNumber;

    private String extension;

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}

/*
 * Holds a single name string through a plain getter and setter.
 */
package com.prilavio.Bean;

public class SubcontractBean {
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

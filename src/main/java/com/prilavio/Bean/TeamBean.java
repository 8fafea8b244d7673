/*
 * Plain data holder with three string fields, name, person and persontotal, each exposed through a
 * getter and setter pair.
 */
package com.prilavio.Bean;

public class TeamBean {
    /**
     * persontotal is kept as a String like the others, so no numeric conversion happens here.
     */
    String name,person,persontotal;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPersontotal() {
        return persontotal;
    }

    public void setPersontotal(String persontotal) {
        this.persontotal = persontotal;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }
}

/*
 * Plain data holder of nine string fields, each with a matching getter and setter that does no
 * validation or conversion; values are stored exactly as passed, null included, and returned
 * unchanged.
 */
package com.prilavio.Bean;

public class personnelBean2 {
    /**
     * Every field, time and the two image fields included, is a String; this class does no
     * parsing, so callers get back exactly the text they stored.
     */
    String name,state,time,empimage,jlimage,fbname,bzname,gzname,sbname;

    public String getFbname() {
        return fbname;
    }

    public void setFbname(String fbname) {
        this.fbname = fbname;
    }

    public String getBzname() {
        return bzname;
    }

    public void setBzname(String bzname) {
        this.bzname = bzname;
    }

    public String getGzname() {
        return gzname;
    }

    public void setGzname(String gzname) {
        this.gzname = gzname;
    }

    public String getSbname() {
        return sbname;
    }

    public void setSbname(String sbname) {
        this.sbname = sbname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getEmpimage() {
        return empimage;
    }

    public void setEmpimage(String empimage) {
        this.empimage = empimage;
    }

    public String getJlimage() {
        return jlimage;
    }

    public void setJlimage(String jlimage) {
        this.jlimage = jlimage;
    }
}

/*
 * Plain data holder for one work type, filled through its setters; VScrollTextView passes the
 * colour to Color.parseColor, so text it cannot parse throws there.
 */
package com.prilavio.Bean;

/**
 * One work type of the ring chart: its name, head count and colour ("#rrggbb").
 */
public class TypeworkBean {
    String name,color;
    int num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}

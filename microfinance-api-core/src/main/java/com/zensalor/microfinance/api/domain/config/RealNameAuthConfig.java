/*
 * Holds the parsed realNameAuthConfig JSON. ConfigService.getRealNameAuthConfig fills these fields
 * by name through fastjson, so the JSON keys must match the property names, and any key absent
 * from the JSON leaves its field null.
 */
package com.zensalor.microfinance.api.domain.config;

/**
 * Real-name risk rules (realNameAuthConfig): the allowed age range and "text,gender@..." rejections by province and by nation.
 */
public class RealNameAuthConfig {
    private Integer frontAge;
    private Integer afterAge;
    private String provincialSex;
    private String nationSex;

    public Integer getFrontAge() {
        return frontAge;
    }

    public void setFrontAge(Integer frontAge) {
        this.frontAge = frontAge;
    }

    public Integer getAfterAge() {
        return afterAge;
    }

    public void setAfterAge(Integer afterAge) {
        this.afterAge = afterAge;
    }

    public String getProvincialSex() {
        return provincialSex;
    }

    public void setProvincialSex(String provincialSex) {
        this.provincialSex = provincialSex;
    }

    public String getNationSex() {
        return nationSex;
    }

    public void setNationSex(String nationSex) {
        this.nationSex = nationSex;
    }
}

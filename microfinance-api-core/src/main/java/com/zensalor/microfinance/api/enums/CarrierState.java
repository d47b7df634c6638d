/*
 * Maps integer carrier line-state codes to constants with display names. Unlike the other lookups
 * here, getCarrierState returns null for an unmatched code, so callers must check: 99 gives H, but
 * 7 gives null.
 */
package com.zensalor.microfinance.api.enums;

public enum CarrierState {
    W(-1, "未知"),
    Z(0, "正常"),
    D(1, "单向停机"),
    T(2, "停机"),
    Y(3, "预销户"),
    X(4, "销户"),
    G(5, "过户"),
    GH(6, "改号"),
    H(99, "号码不存在"),
    ;
    private Integer type;
    private String name;

    CarrierState(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static CarrierState getCarrierState(Integer type) {
        for (CarrierState carrierState : CarrierState.values()
        ) {
            if (carrierState.getType().equals( type )) {
                return carrierState;
            }
        }
        return null;
    }
}

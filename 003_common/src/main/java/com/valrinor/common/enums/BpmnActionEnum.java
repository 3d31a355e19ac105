/*
 * Lists the workflow actions, each pairing a code string with a Chinese display text.
 */
package com.valrinor.common.enums;

public enum BpmnActionEnum {
    /**
     * 启动
     */
    START("start","启动"),
    /**
     * 同意
     */
    AGREE("agree","同意"),
    PASS("pass","通过"),
    UNPASS("unpass","拒绝"),
    BACK_TO_NODE("backToNode","退回"),
    FETCH_BACK("fetchBack","撤回"),
    ;
    BpmnActionEnum(String value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    private final String value;
    private final String desc;


    /**
     * Returns the code string, for example backToNode for BACK_TO_NODE.
     */
    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}

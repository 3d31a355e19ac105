/*
 * Lists the actions a workflow task can take. Each action pairs a value string with a Chinese
 * description, both set at construction and read through the two getters.
 */
package com.valrinor.common.enums;

public enum BpmnActionEnum {

    START("start", "启动"),
    AGREE("agree", "同意"),
    PASS("pass", "通过"),
    UNPASS("unPass", "拒绝"),
    BACK_TO_NODE("backToNode", "退回"),
    INVALID("invalid", "作废"),
    PROCESS_COMPLETED("processCompleted", "流程结束"),
    FETCH_BACK("fetchBack", "撤回"),
    FETCH_BACK_START_USER("fetchBackStartUser", "撤回到发起人"),
    HANDOVER("handover", "工作交接"),
    TRANSFER("transfer", "任务转办"),
    COPY_TO("copyTo", "任务抄送"),
    ADD_PRE_NODE("addPreNode", "前加签"),
    BACK_TO_START_USER("backToStartUser", "驳回到发起人"),

    /**
     * The lone semicolon ends the constant list; new actions go above it, keeping the
     * trailing-comma form.
     */
    ;

    private final String value;
    private final String desc;

    BpmnActionEnum(String value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}

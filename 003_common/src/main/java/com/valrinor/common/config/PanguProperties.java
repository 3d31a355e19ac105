/*
 * Holds eleven Boolean switches with their defaults, and the getters and setters through which
 * Spring fills them from configuration at startup. Seven of them start false and four start true.
 * Any key that is set replaces the initializer through the matching setter. Value-based equals,
 * hashCode and toString cover all eleven fields, so two instances built from the same settings
 * compare equal and print the same.
 */
package com.valrinor.common.config;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Binds properties under the "pangu" prefix; an unset key keeps the field's initializer as its
 * default. The mapper scan picks up every package named "dao" at any depth below com.valrinor.
 */
@Component
@EnableConfigurationProperties({PanguProperties.class})
@ConfigurationProperties(prefix = "pangu")
@MapperScan(basePackages = "com.valrinor.**.dao")
public class PanguProperties {
    /**
     * 是否支持流程删除
     */
    private Boolean delete = false;
    /**
     * 是否支持下载
     */
    private Boolean enableDownLoad = true;
    // Defaults to false; Spring Boot's relaxed binding fills it from either pangu.enableMail or
    // pangu.enable-mail.
    private Boolean enableMail = false;
    // Defaults to false, like enableMail, so it stays off unless a pangu property sets it.
    private Boolean enableMobileMsg = false;
    /**
     * 是否支持批量任务
     */
    private Boolean enableBatchTask = false;
    // Defaults to true, so it stays on unless configuration sets it to false.
    private Boolean concurrentTask = true;
    /**
     * 是否显示BizKey(业务关键字)
     */
    private Boolean showBizKey = true;
    // Defaults to false; as a Boolean object rather than a primitive it can also hold null once
    // its setter receives null.
    private Boolean userPhysicalTable = false;
    /**
     * 是否显示意见内容
     */
    private Boolean showComment = false;
    // Defaults to true, the same as transferTaskAutoComment below.
    private Boolean transferTaskAutoCopy = true;
    /**
     * 转派的任务是否自动插入一条备注内容记录
     */
    private Boolean transferTaskAutoComment = true;
    // Each getter returns the boxed field as stored, so after a setter call with null it returns
    // null, and unboxing that result into a boolean throws NullPointerException.
    public Boolean getDelete() {
        return delete;
    }

    public Boolean getEnableDownLoad() {
        return enableDownLoad;
    }

    public Boolean getEnableMail() {
        return enableMail;
    }

    public Boolean getEnableMobileMsg() {
        return enableMobileMsg;
    }

    public Boolean getEnableBatchTask() {
        return enableBatchTask;
    }

    public Boolean getConcurrentTask() {
        return concurrentTask;
    }

    public Boolean getShowBizKey() {
        return showBizKey;
    }

    public Boolean getUserPhysicalTable() {
        return userPhysicalTable;
    }

    public Boolean getShowComment() {
        return showComment;
    }

    public Boolean getTransferTaskAutoCopy() {
        return transferTaskAutoCopy;
    }

    public Boolean getTransferTaskAutoComment() {
        return transferTaskAutoComment;
    }

    // The setters are how property binding writes values. None of them checks for null, so a null
    // argument replaces the default instead of being ignored.
    public void setDelete(Boolean delete) {
        this.delete = delete;
    }

    public void setEnableDownLoad(Boolean enableDownLoad) {
        this.enableDownLoad = enableDownLoad;
    }

    public void setEnableMail(Boolean enableMail) {
        this.enableMail = enableMail;
    }

    public void setEnableMobileMsg(Boolean enableMobileMsg) {
        this.enableMobileMsg = enableMobileMsg;
    }

    public void setEnableBatchTask(Boolean enableBatchTask) {
        this.enableBatchTask = enableBatchTask;
    }

    public void setConcurrentTask(Boolean concurrentTask) {
        this.concurrentTask = concurrentTask;
    }

    public void setShowBizKey(Boolean showBizKey) {
        this.showBizKey = showBizKey;
    }

    public void setUserPhysicalTable(Boolean userPhysicalTable) {
        this.userPhysicalTable = userPhysicalTable;
    }

    public void setShowComment(Boolean showComment) {
        this.showComment = showComment;
    }

    public void setTransferTaskAutoCopy(Boolean transferTaskAutoCopy) {
        this.transferTaskAutoCopy = transferTaskAutoCopy;
    }

    public void setTransferTaskAutoComment(Boolean transferTaskAutoComment) {
        this.transferTaskAutoComment = transferTaskAutoComment;
    }

    @Override
    public boolean equals(final Object o) {
        // Returns true for the same instance at once, without reading any field.
        if (o == this) return true;
        if (!(o instanceof PanguProperties)) return false;
        final PanguProperties other = (PanguProperties) o;
        // Asking the other object's canEqual keeps equality symmetric: a subclass that overrides
        // canEqual to reject plain PanguProperties instances makes both directions return false.
        if (!other.canEqual(this)) return false;
        final Object this$delete = this.getDelete();
        final Object other$delete = other.getDelete();
        // Each field is compared through its getter. Two nulls count as equal, one null against a
        // value does not, and the first mismatch returns false.
        if (this$delete == null ? other$delete != null : !this$delete.equals(other$delete)) return false;
        final Object this$enableDownLoad = this.getEnableDownLoad();
        final Object other$enableDownLoad = other.getEnableDownLoad();
        if (this$enableDownLoad == null ? other$enableDownLoad != null : !this$enableDownLoad.equals(other$enableDownLoad))
            return false;
        final Object this$enableMail = this.getEnableMail();
        final Object other$enableMail = other.getEnableMail();
        if (this$enableMail == null ? other$enableMail != null : !this$enableMail.equals(other$enableMail))
            return false;
        final Object this$enableMobileMsg = this.getEnableMobileMsg();
        final Object other$enableMobileMsg = other.getEnableMobileMsg();
        if (this$enableMobileMsg == null ? other$enableMobileMsg != null : !this$enableMobileMsg.equals(other$enableMobileMsg))
            return false;
        final Object this$enableBatchTask = this.getEnableBatchTask();
        final Object other$enableBatchTask = other.getEnableBatchTask();
        if (this$enableBatchTask == null ? other$enableBatchTask != null : !this$enableBatchTask.equals(other$enableBatchTask))
            return false;
        final Object this$concurrentTask = this.getConcurrentTask();
        final Object other$concurrentTask = other.getConcurrentTask();
        if (this$concurrentTask == null ? other$concurrentTask != null : !this$concurrentTask.equals(other$concurrentTask))
            return false;
        final Object this$showBizKey = this.getShowBizKey();
        final Object other$showBizKey = other.getShowBizKey();
        if (this$showBizKey == null ? other$showBizKey != null : !this$showBizKey.equals(other$showBizKey))
            return false;
        final Object this$userPhysicalTable = this.getUserPhysicalTable();
        final Object other$userPhysicalTable = other.getUserPhysicalTable();
        if (this$userPhysicalTable == null ? other$userPhysicalTable != null : !this$userPhysicalTable.equals(other$userPhysicalTable))
            return false;
        final Object this$showComment = this.getShowComment();
        final Object other$showComment = other.getShowComment();
        if (this$showComment == null ? other$showComment != null : !this$showComment.equals(other$showComment))
            return false;
        final Object this$transferTaskAutoCopy = this.getTransferTaskAutoCopy();
        final Object other$transferTaskAutoCopy = other.getTransferTaskAutoCopy();
        if (this$transferTaskAutoCopy == null ? other$transferTaskAutoCopy != null : !this$transferTaskAutoCopy.equals(other$transferTaskAutoCopy))
            return false;
        final Object this$transferTaskAutoComment = this.getTransferTaskAutoComment();
        final Object other$transferTaskAutoComment = other.getTransferTaskAutoComment();
        if (this$transferTaskAutoComment == null ? other$transferTaskAutoComment != null : !this$transferTaskAutoComment.equals(other$transferTaskAutoComment))
            return false;
        // Reached only when all eleven fields matched.
        return true;
    }

    // Returns true for this class and for any subclass that does not override it; equals relies on
    // it for the symmetry check above.
    protected boolean canEqual(final Object other) {
        return other instanceof PanguProperties;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order as result = result * 59 + fieldHash, using 43 for
        // a null field. With the defaults, delete=false (1237) gives 1*59+1237 = 1296. Then
        // enableDownLoad=true (1231) gives 1296*59+1231 = 77695. Later steps overflow int and wrap
        // around, which Java integer arithmetic allows without error.
        final int PRIME = 59;
        int result = 1;
        final Object $delete = this.getDelete();
        result = result * PRIME + ($delete == null ? 43 : $delete.hashCode());
        final Object $enableDownLoad = this.getEnableDownLoad();
        result = result * PRIME + ($enableDownLoad == null ? 43 : $enableDownLoad.hashCode());
        final Object $enableMail = this.getEnableMail();
        result = result * PRIME + ($enableMail == null ? 43 : $enableMail.hashCode());
        final Object $enableMobileMsg = this.getEnableMobileMsg();
        result = result * PRIME + ($enableMobileMsg == null ? 43 : $enableMobileMsg.hashCode());
        final Object $enableBatchTask = this.getEnableBatchTask();
        result = result * PRIME + ($enableBatchTask == null ? 43 : $enableBatchTask.hashCode());
        final Object $concurrentTask = this.getConcurrentTask();
        result = result * PRIME + ($concurrentTask == null ? 43 : $concurrentTask.hashCode());
        final Object $showBizKey = this.getShowBizKey();
        result = result * PRIME + ($showBizKey == null ? 43 : $showBizKey.hashCode());
        final Object $userPhysicalTable = this.getUserPhysicalTable();
        result = result * PRIME + ($userPhysicalTable == null ? 43 : $userPhysicalTable.hashCode());
        final Object $showComment = this.getShowComment();
        result = result * PRIME + ($showComment == null ? 43 : $showComment.hashCode());
        final Object $transferTaskAutoCopy = this.getTransferTaskAutoCopy();
        result = result * PRIME + ($transferTaskAutoCopy == null ? 43 : $transferTaskAutoCopy.hashCode());
        final Object $transferTaskAutoComment = this.getTransferTaskAutoComment();
        result = result * PRIME + ($transferTaskAutoComment == null ? 43 : $transferTaskAutoComment.hashCode());
        // Objects that equals treats as equal get the same result here, because both methods read
        // the same eleven getters with the same null handling.
        return result;
    }

    @Override
    public String toString() {
        // Prints every field through its getter in declaration order; a null field appears as the
        // text null.
        return "PanguProperties(delete=" + this.getDelete() + ", enableDownLoad=" + this.getEnableDownLoad() + ", enableMail=" + this.getEnableMail() + ", enableMobileMsg=" + this.getEnableMobileMsg() + ", enableBatchTask=" + this.getEnableBatchTask() + ", concurrentTask=" + this.getConcurrentTask() + ", showBizKey=" + this.getShowBizKey() + ", userPhysicalTable=" + this.getUserPhysicalTable() + ", showComment=" + this.getShowComment() + ", transferTaskAutoCopy=" + this.getTransferTaskAutoCopy() + ", transferTaskAutoComment=" + this.getTransferTaskAutoComment() + ")";
    }
}

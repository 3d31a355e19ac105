/*
 * Holds shared string keys: variable type names, variable names for workflow jumps, user and task
 * data, and paging and query parameter names. Every field is a public static final String, and the
 * private constructor keeps the class from being created.
 */
package com.valrinor.common.constant;

public class VariableTypeConstants {

    /**
     * Private and empty, so nothing outside can create an instance, and the class is used only
     * through its constants.
     */
    private VariableTypeConstants()
    {}

    // 数字
    public static final String NUMBER = "number";

    // varchar
    public static final String VARCHAR  = "varchar";

    // serializable
    public static final String SERIALIZABLE  = "serializable";

    // 动态指定跳转到的节点id
    public static final String ACTIVITY_ID_IN = "activityIdIn";

    // 动态传递当前登录人id
    public static final String CURRENT_USER = "currentUser";

    // 当前登录人名称
    public static final String CURRENT_USER_NAME = "currentUserName";

    // 任务描述
    public static final String TASK_TITLE = "taskTitle";

    // 任务id
    public static final String TASK_ID = "taskId";

    // 节点id
    public static final String NODE_ID = "nodeId";

    // "choose" 变量
    public static final String CHOOSE = "choose";

    // 分页 - limit
    public static final String LIMIT = "limit";

    // typeKey
    public static final String TYPE_KEY = "typeKey";

    // whereSql
    public static final String WHERE_SQL = "whereSql";

    // 分页 - page
    public static final String PAGE = "page";

    // 动态指定跳转到的节点id
    public static final String MOVE_TO_ACTIVITY_IDS = "moveToActivityIds";

    // 动态指定跳转到的节点id
    public static final String ACTIVITY_IDS = "activityIds";

    //  流程实例id
    public static final String PROCESS_INSTANCE_ID = "processInstanceId";

    //  流程定义id
    public static final String PROCESS_DEFINITION_ID = "processDefinitionId";
}

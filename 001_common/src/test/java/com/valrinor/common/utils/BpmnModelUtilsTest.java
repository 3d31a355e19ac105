/*
 * Checks BpmnModelUtils' backward walks on a model parsed straight from the reject.bpmn20.xml
 * resource, with no engine involved. One static model is shared by every test. Each trail call
 * passes a list of finished node ids and fills a caller-owned list, so each assertion starts from
 * an empty list.
 */
package com.valrinor.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.flowable.bpmn.converter.BpmnXMLConverter;
import org.flowable.bpmn.model.BpmnModel;
import org.junit.jupiter.api.Test;

class BpmnModelUtilsTest {

    // A reject loop (check -> apply), two gateways in a row (check -> merge) and a task with no incoming flow.
    private static final BpmnModel reject = new BpmnXMLConverter().convertToBpmnModel(
            () -> BpmnModelUtilsTest.class.getResourceAsStream("/reject.bpmn20.xml"), false, false);

    /**
     * Builds an expected NodeInfo that carries only an id and a name.
     */
    private static BpmnModelUtils.NodeInfo node(String id, String name) {
        BpmnModelUtils.NodeInfo nodeInfo = new BpmnModelUtils.NodeInfo();
        nodeInfo.setNodeId(id);
        nodeInfo.setNodeName(name);
        return nodeInfo;
    }

    @Test
    void preNodeIdEndsAtATaskWithoutIncomingFlowsAndAtALoopAndKeepsEveryBranch() {
        List<String> existIds = new ArrayList<>();
        // The task has no incoming flow, so the trail holds only the task itself.
        BpmnModelUtils.getPreNodeId(reject, "orphan", existIds, List.of("orphan"));
        assertEquals(List.of("orphan"), existIds);

        List<String> loop = new ArrayList<>();
        BpmnModelUtils.getPreNodeId(reject, "apply", loop, List.of("apply", "review"));
        // With both loop tasks finished, the trail is expected to record the loop's tasks
        // alternately five times before the walk stops.
        assertEquals(List.of("apply", "review", "apply", "review", "apply"), loop);

        // The two-argument form returns the nodes before archive directly, one per branch, in flow
        // order.
        assertEquals(List.of("notify", "review"), BpmnModelUtils.getPreNodeId(reject, "archive"));
    }

    @Test
    void preNodeInfoLooksThroughGatewaysToTheNodesBefore() {
        List<BpmnModelUtils.NodeInfo> before = new ArrayList<>();
        BpmnModelUtils.getPreNodeInfo(reject, "archive", before);
        // Gateways are not reported; the tasks beyond them are.
        assertEquals(List.of(node("notify", "Notify"), node("review", "Review")), before);
    }
}

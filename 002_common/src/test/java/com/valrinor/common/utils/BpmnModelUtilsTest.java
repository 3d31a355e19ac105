/*
 * Runs the same utilities against models that a standalone in-memory Flowable engine builds at
 * deployment, so they match what the application gets from the repository. The engine is built and
 * both resources are deployed once before any test, and the engine is closed after the last one.
 * The approval model is used for the forward walk, the backward walk and the end-event walk. The
 * reject model covers the loop, the consecutive gateways and the task with no incoming flow.
 */
package com.valrinor.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.flowable.bpmn.model.BpmnModel;
import org.flowable.engine.ProcessEngine;
import org.flowable.engine.ProcessEngineConfiguration;
import org.flowable.engine.RepositoryService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BpmnModelUtilsTest {

    /**
     * Shared by all tests; it must exist before deploy(String) is called and stays open until
     * close().
     */
    private static ProcessEngine processEngine;
    private static BpmnModel model;
    // A reject loop (check -> apply), two gateways in a row (check -> merge) and a task with no incoming flow.
    private static BpmnModel reject;

    @BeforeAll
    static void deploy() {
        // Uses an in-memory database, so no external server or schema is needed.
        processEngine = ProcessEngineConfiguration.createStandaloneInMemProcessEngineConfiguration().buildProcessEngine();
        // The engine has to be built first, because each deploy call goes through its repository
        // service.
        model = deploy("approval.bpmn20.xml");
        reject = deploy("reject.bpmn20.xml");
    }

    /**
     * Deploys one classpath resource and returns the engine's model for it; singleResult expects
     * exactly one process definition in that deployment.
     */
    private static BpmnModel deploy(String resource) {
        RepositoryService repositoryService = processEngine.getRepositoryService();
        String deploymentId = repositoryService.createDeployment().addClasspathResource(resource).deploy().getId();
        String definitionId = repositoryService.createProcessDefinitionQuery().deploymentId(deploymentId).singleResult().getId();
        return repositoryService.getBpmnModel(definitionId);
    }

    @AfterAll
    static void close() {
        processEngine.close();
    }

    private static BpmnModelUtils.NodeInfo node(String id, String name) {
        BpmnModelUtils.NodeInfo nodeInfo = new BpmnModelUtils.NodeInfo();
        nodeInfo.setNodeId(id);
        nodeInfo.setNodeName(name);
        return nodeInfo;
    }

    /**
     * The two parallel review tasks, in the order expected both before archive and after apply.
     */
    private static final List<BpmnModelUtils.NodeInfo> BRANCHES =
            List.of(node("managerReview", "Manager review"), node("financeReview", "Finance review"));

    @Test
    void preNodeIdLooksThroughGatewaysAndStopsAtTheStart() {
        // A gateway sits between apply and managerReview; the walk passes it and reports apply.
        assertEquals(List.of("apply"), BpmnModelUtils.getPreNodeId(model, "managerReview"));
        assertEquals(List.of("managerReview", "financeReview"), BpmnModelUtils.getPreNodeId(model, "archive"));
        // The start event itself is reported, which ends the walk.
        assertEquals(List.of("start"), BpmnModelUtils.getPreNodeId(model, "apply"));
    }

    @Test
    void preNodeIdTrailCollectsOnlyFinishedTasks() {
        List<String> existIds = new ArrayList<>();
        // financeReview is not in the finished list, so it never appears in the trail.
        BpmnModelUtils.getPreNodeId(model, "archive", existIds, List.of("apply", "managerReview"));
        // The walk records a finished task both when it picks it and when it enters it, and the
        // single source of a task whatever it is.
        assertEquals(List.of("managerReview", "managerReview", "route"), existIds);
    }

    @Test
    void preNodeIdTrailEndsAtATaskWithoutIncomingFlowsAndAtALoop() {
        List<String> existIds = new ArrayList<>();
        // Same orphan and loop cases as the parse-only test, here on the deployed model.
        BpmnModelUtils.getPreNodeId(reject, "orphan", existIds, List.of("orphan"));
        assertEquals(List.of("orphan"), existIds);

        List<String> loop = new ArrayList<>();
        BpmnModelUtils.getPreNodeId(reject, "apply", loop, List.of("apply", "review"));
        assertEquals(List.of("apply", "review", "apply", "review", "apply"), loop);
    }

    @Test
    void preNodeInfoListsSourcesAndLooksThroughGateways() {
        List<BpmnModelUtils.NodeInfo> before = new ArrayList<>();
        BpmnModelUtils.getPreNodeInfo(model, "archive", before);
        assertEquals(BRANCHES, before);

        List<BpmnModelUtils.NodeInfo> throughGateway = new ArrayList<>();
        BpmnModelUtils.getPreNodeInfo(model, "managerReview", throughGateway);
        // The gateway before managerReview is looked through, so its source task is listed.
        assertEquals(List.of(node("apply", "Apply")), throughGateway);
    }

    @Test
    void startNextNodeInfoSkipsGateways() {
        List<BpmnModelUtils.NodeInfo> first = new ArrayList<>();
        // Walking forward from the start event gives apply, the first task.
        BpmnModelUtils.getStartNextNodeInfo(model.getMainProcess(), first, BpmnModelUtils.getStartFlowElement(model));
        assertEquals(List.of(node("apply", "Apply")), first);

        List<BpmnModelUtils.NodeInfo> branches = new ArrayList<>();
        // From apply, the gateway is skipped and both branch tasks are listed.
        BpmnModelUtils.getStartNextNodeInfo(model.getMainProcess(), branches, model.getMainProcess().getFlowElement("apply"));
        assertEquals(BRANCHES, branches);
    }

    @Test
    void endEventNodeIdFollowsOutgoingFlows() {
        assertEquals("end", BpmnModelUtils.getEndEventNodeId(model, "apply"));
        // The walk still reaches the end event in the reject model, despite the loop back to
        // apply.
        assertEquals("end", BpmnModelUtils.getEndEventNodeId(reject, "apply"));
    }
}

/*
 * Walks the main process of a Flowable BPMN model along sequence flows to find the nodes before or
 * after a given node. One backward search follows a list of finished node ids to collect earlier
 * user task ids. Another gathers the user tasks just before a node. The info walkers pass through
 * gateways and fill caller lists with NodeInfo id and name pairs. A last walk finds an end event
 * reachable from a node.
 */
package com.valrinor.common.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.flowable.bpmn.model.BpmnModel;
import org.flowable.bpmn.model.EndEvent;
import org.flowable.bpmn.model.FlowElement;
import org.flowable.bpmn.model.FlowNode;
import org.flowable.bpmn.model.Gateway;
import org.flowable.bpmn.model.SequenceFlow;
import org.flowable.bpmn.model.UserTask;

public class BpmnModelUtils {


    /**
     * 获取上一个节点 记录流程流转经过的每个节点和完成节点
     *
     * @param bpmnModel,nodeId当前流程到达的节点,existIds记录已存在的节点
     */
    public static void getPreNodeId(BpmnModel bpmnModel, String nodeId, List<String> existIds, List<String> finishedNodeIds) {
        // Starts the recursive walk with an empty path set; everything found is appended to the
        // caller's existIds list.
        getPreNodeId(bpmnModel, nodeId, existIds, finishedNodeIds, new HashSet<>());
    }

    /**
     * walking holds the user tasks on the current path, so a loop back to one of them ends there.
     */
    private static void getPreNodeId(BpmnModel bpmnModel, String nodeId, List<String> existIds, List<String> finishedNodeIds, Set<String> walking) {
        if (existIds == null) {
            existIds = new ArrayList<>();
        }
        FlowElement flowElement = bpmnModel.getMainProcess().getFlowElement(nodeId, true);
        // Only a user task not already on the current path is expanded; gateways, start events, an
        // id with no element, and a task met again through a loop all end this branch.
        if (flowElement instanceof UserTask && walking.add(nodeId)) {
            UserTask userTask = (UserTask) flowElement;
            if (finishedNodeIds.contains(userTask.getId())) {
                existIds.add(userTask.getId());
            }
            List<SequenceFlow> sequenceFlows = userTask.getIncomingFlows();
            if (sequenceFlows == null) {
                return;
            }
            // With one incoming flow the source id is recorded whether or not it finished or is a
            // user task, then the walk continues from it; a finished source task is recorded again
            // one level down, so existIds can hold repeats.
            if (sequenceFlows.size() == 1) {
                SequenceFlow sequenceFlow = sequenceFlows.get(0);
                String sourceRef = sequenceFlow.getSourceRef();

                existIds.add(sourceRef);
                getPreNodeId(bpmnModel, sourceRef, existIds,finishedNodeIds, walking);
            } else {
                // 逐个判断来源连线：人工节点直接匹配，网关则继续向上递归
                String findSourceRef = "";
                // finishedNodeIds is scanned in its own order, and the first entry equal to a
                // user-task source wins. Example: task C fed by user tasks A and B with
                // finishedNodeIds [B, A]: history B skips A, matches B, records B, breaks both
                // loops and continues from B.
                for (String history : finishedNodeIds) {
                    // 进入该for说明已经遍历到这一条分支上了
                    for (SequenceFlow sequenceFlow : sequenceFlows) {
                        String sourceRef = sequenceFlow.getSourceRef();
                        FlowNode flowElementSourceRef = (FlowNode) bpmnModel.getMainProcess().getFlowElement(sourceRef, true);
                        if (flowElementSourceRef instanceof UserTask) {
                            if (sourceRef.equals(history)) {
                                // 该分支为true，说明上一个节点是该分支
                                if (finishedNodeIds.contains(flowElementSourceRef.getId())) {
                                    findSourceRef = flowElementSourceRef.getId();
                                    existIds.add(flowElementSourceRef.getId());
                                }


                                if (StringUtils.isNotEmpty(findSourceRef)) {
                                    break;
                                }
                            }
                        } else {
                            // 网关
                            List<SequenceFlow> incomingFlows = flowElementSourceRef.getIncomingFlows();
                            // A gateway source is not matched directly; the walk restarts from
                            // each of the gateway's own sources, and this happens for every
                            // history entry scanned before a match.
                            for (SequenceFlow s : incomingFlows) {
                                getPreNodeId(bpmnModel, s.getSourceRef(), existIds,finishedNodeIds, walking);
                            }
                        }
                    }
                    if (StringUtils.isNotEmpty(findSourceRef)) {
                        break;
                    }
                }

                // With no match, findSourceRef stays empty, no user task has that id, and this
                // call ends at once.
                getPreNodeId(bpmnModel, findSourceRef, existIds,finishedNodeIds, walking);
            }
            // Leaving the path set lets the same task be walked again when reached along another
            // branch, while loops back into the current path still stop.
            walking.remove(nodeId);
        }
    }


    /**
     * 获取上一个节点
     *
     * @param bpmnModel,id 当前节点id
     */
    public static List<String> getPreNodeId(BpmnModel bpmnModel, String id) {
        List<String> nodeIds = new ArrayList<>();
        FlowElement flowElement = bpmnModel.getMainProcess().getFlowElement(id, true);

        // id must name a flow node; passing true also searches inside subprocesses.
        FlowNode flowNode = (FlowNode) flowElement;
        List<SequenceFlow> incomingFlows = flowNode.getIncomingFlows();

        // A user-task source is taken as is; otherwise that source's own sources are checked.
        // Example: task T fed by a gateway G whose sources are user tasks A and B returns [A, B].
        for (SequenceFlow sequenceFlow : incomingFlows) {
            String sourceRef = sequenceFlow.getSourceRef();

            FlowElement sourceElement = bpmnModel.getMainProcess().getFlowElement(sourceRef, true);
            if (sourceElement instanceof UserTask) {
                nodeIds.add(sourceElement.getId());
            } else {
                FlowNode sourceNode = (FlowNode) sourceElement;
                List<SequenceFlow> sourceIncomingFlows = sourceNode.getIncomingFlows();

                // For a non-user-task source with no incoming flows, the process's initial element
                // id is added instead of that source's own id.
                if (sourceIncomingFlows.size() == 0) {
                    // 说明上一节点是发起开始节点
                    FlowElement startFlowElement = getStartFlowElement(bpmnModel);
                    nodeIds.add(startFlowElement.getId());
                } else {

                    for (SequenceFlow innerFlow : sourceIncomingFlows) {
                        sourceRef = innerFlow.getSourceRef();
                        FlowElement nextElement = bpmnModel.getMainProcess().getFlowElement(sourceRef, true);
                        if (nextElement instanceof UserTask) {
                            nodeIds.add(nextElement.getId());
                        } else {
                            // A non-user-task source two levels up adds the user tasks before it.
                            nodeIds.addAll(getPreNodeId(bpmnModel, sourceRef));
                        }
                    }
                }
            }
        }
        // The result is not deduplicated, so a task reached through two gateways appears twice.
        return nodeIds;
    }


    /**
     * 获取流程开始节点
     */
    public static FlowElement getStartFlowElement(BpmnModel bpmnModel) {

        // Returns the element Flowable reports as the process's initial element; the backward walk
        // above uses it when a source has no incoming flows.
        org.flowable.bpmn.model.Process mainProcess = getMainProcess(bpmnModel);

        return mainProcess.getInitialFlowElement();
    }




    /**
     * 获取上一个节点
     */
    public static void getPreNodeInfo(BpmnModel bpmnModel, String taskDefinitionKey, List<NodeInfo> nodeInfoList) {


        org.flowable.bpmn.model.Process mainProcess = getMainProcess(bpmnModel);

        // 寻找到 指定的任务
        FlowElement startNode = mainProcess.getFlowElement(taskDefinitionKey, true);

        // The lookup passes true, so a task inside a subprocess is found; an unknown key gives
        // null, and the walk adds nothing.
        getPreNodeInfo(mainProcess, nodeInfoList, startNode);

    }


    /**
     * 获取下个节点 参考 getPreNodeInfo
     */
    public static void getStartNextNodeInfo(org.flowable.bpmn.model.Process process, List<NodeInfo> nodeInfoList, FlowElement currentFlowElement) {

        // Null ends the branch; the gateway case below passes null on when a target id is not
        // found.
        if (currentFlowElement == null) {
            return;
        }
        if (currentFlowElement instanceof FlowNode) {
            FlowNode currentNode = (FlowNode) currentFlowElement;

            List<SequenceFlow> outgoingFlows = currentNode.getOutgoingFlows();

            for (SequenceFlow sequenceFlow : outgoingFlows) {
                String targetRef = sequenceFlow.getTargetRef();

                FlowElement flowElement = process.getFlowElement(targetRef, true);
                // Gateways are crossed by recursing on their outgoing flows, so only the first
                // non-gateway nodes after the current one are listed, end events included.
                // Example: task A to an exclusive gateway to tasks B and C gives [B, C].
                if (flowElement == null || flowElement instanceof Gateway) {

                    // 网关
                    getStartNextNodeInfo(process, nodeInfoList, flowElement);
                } else {
                    NodeInfo nodeInfo = new NodeInfo();
                    nodeInfo.setNodeId(targetRef);
                    nodeInfo.setNodeName(flowElement.getName());
                    if (nodeInfoList.contains(nodeInfo) == false) {
                        nodeInfoList.add(nodeInfo);
                    }
                }
            }
        }
    }


    /**
     * 获取上一个节点
     */
    public static void getPreNodeInfo(org.flowable.bpmn.model.Process process, List<NodeInfo> nodeInfoList, FlowElement currentFlowElement) {

        if (currentFlowElement == null) {
            return;
        }
        if (currentFlowElement instanceof FlowNode) {
            FlowNode currentNode = (FlowNode) currentFlowElement;

            List<SequenceFlow> incomingFlows = currentNode.getIncomingFlows();

            for (SequenceFlow sequenceFlow : incomingFlows) {
                String sourceRef = sequenceFlow.getSourceRef();

                FlowElement flowElement = process.getFlowElement(sourceRef, true);
                // Mirrors the forward walk: gateways are crossed backwards, and each first
                // non-gateway source, a start event included, is listed once.
                if (flowElement == null || flowElement instanceof Gateway) {

                    // 网关
                    getPreNodeInfo(process, nodeInfoList, flowElement);
                } else {
                    NodeInfo nodeInfo = new NodeInfo();
                    nodeInfo.setNodeId(sourceRef);
                    nodeInfo.setNodeName(flowElement.getName());
                    if (nodeInfoList.contains(nodeInfo) == false) {
                        nodeInfoList.add(nodeInfo);
                    }
                }
            }
        }
    }

    /**
     * Only the main process is returned; other top-level processes in the model are not searched
     * by any method here.
     */
    public static org.flowable.bpmn.model.Process getMainProcess(final BpmnModel bpmnModel) {
        return bpmnModel.getMainProcess();
    }


    /**
     * 获取当前任务的下一个EndEvent节点
     */
    public static String getEndEventNodeId(BpmnModel bpmnModel, String flowElementId) {
        // 获取 FlowNode 对象
        FlowNode flowElement = (FlowNode) bpmnModel.getMainProcess().getFlowElement(flowElementId);

        // 创建一个列表来存储找到的所有 EndEvent
        List<EndEvent> endEvents = new ArrayList<>();

        // 递归查找所有 EndEvent
        findEndEventsRecursively(flowElement, endEvents, new HashSet<>());

        // 返回第一个找到的 EndEvent
        return endEvents.get(0).getId();
    }

    /**
     * Depth-first along outgoing flows, adding each EndEvent reached; each node is walked once, so a
     * loop in the model ends where it comes back.
     */
    private static void findEndEventsRecursively(FlowNode startFlowNode, List<EndEvent> endEvents, Set<String> visited) {
        if (!visited.add(startFlowNode.getId())) {
            return;
        }

        for (SequenceFlow sequenceFlow : startFlowNode.getOutgoingFlows()) {

            FlowElement targetFlowElement = sequenceFlow.getTargetFlowElement();
            // An end event is collected without entering visited, so one reached by two flows is
            // listed twice; the caller returns the first one listed.
            if (targetFlowElement instanceof EndEvent) {
                endEvents.add((EndEvent) targetFlowElement);
            } else {
                findEndEventsRecursively((FlowNode) targetFlowElement, endEvents, visited);
            }
        }
    }

    /**
     * Holds a node id and display name, filled by the two info walkers.
     */
    public static class NodeInfo {
        private String nodeId;
        private String nodeName;

        public String getNodeId() {
            return nodeId;
        }

        public void setNodeId(String nodeId) {
            this.nodeId = nodeId;
        }

        public String getNodeName() {
            return nodeName;
        }

        public void setNodeName(String nodeName) {
            this.nodeName = nodeName;
        }

        @Override
        public String toString() {
            return "NodeInfo{" +
                    "nodeId='" + nodeId + '\'' +
                    ", nodeName='" + nodeName + '\'' +
                    '}';
        }

        /**
         * Equality and hash use both fields, so two entries with the same id but different names
         * count as distinct in the walkers' contains checks.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            NodeInfo nodeInfo = (NodeInfo) o;
            return Objects.equals(nodeId, nodeInfo.nodeId) && Objects.equals(nodeName, nodeInfo.nodeName);
        }

        @Override
        public int hashCode() {
            return Objects.hash(nodeId, nodeName);
        }
    }


}

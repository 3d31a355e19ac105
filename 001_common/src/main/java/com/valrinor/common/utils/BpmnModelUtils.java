/*
 * Walks the sequence flows of a Flowable BPMN model's main process to find the nodes before or
 * after a given node. The four-argument getPreNodeId fills a caller's list with earlier user tasks
 * that also appear in a list of finished ids. The two-argument form returns the nearest earlier
 * user tasks, or the initial element. getStartNextNodeInfo and getPreNodeInfo collect NodeInfo
 * entries going forward or backward and pass through gateways without listing them. The class has
 * no fields, so nothing is kept between calls.
 */
package com.valrinor.common.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.flowable.bpmn.model.BpmnModel;
import org.flowable.bpmn.model.FlowElement;
import org.flowable.bpmn.model.FlowNode;
import org.flowable.bpmn.model.Gateway;
import org.flowable.bpmn.model.SequenceFlow;
import org.flowable.bpmn.model.UserTask;

public class BpmnModelUtils {


    /**
     * 找到用户任务的前一个节点，如果前一个节点还是用户任务，那就返回id,如果不是用户任务， 那就继续向上找到前一个用户任务的节点。
     * <p>
     * 获取前一个节点id(区分网关)
     * existIds 为null时会新建一个集合。
     * finishedNodeIds 是已经完成的任务id,判断参与数据
     */

    public static void getPreNodeId(BpmnModel bpmnModel, String nodeId, List<String> existIds, List<String> finishedNodeIds) {
        // A fresh walking set is made for each public call, so the loop guard covers only this one
        // traversal.
        getPreNodeId(bpmnModel, nodeId, existIds, finishedNodeIds, new HashSet<>());
    }

    /**
     * walking holds the user tasks on the current path, so a loop back to one of them ends there.
     */
    private static void getPreNodeId(BpmnModel bpmnModel, String nodeId, List<String> existIds, List<String> finishedNodeIds, Set<String> walking) {
        //通过节点id,找到节点
        if (existIds == null) {
            existIds = new ArrayList<>();
        }
        // The second argument true makes the lookup search nested subprocesses as well as
        // top-level elements.
        FlowElement flowElement = bpmnModel.getMainProcess().getFlowElement(nodeId,true);
        // Work happens only when the id names a user task that is not already on the current path.
        // Set.add returns false for a repeat, so a cycle A -> B -> A stops at the second A. Ids of
        // gateways or of unknown elements end the branch here.
        if (flowElement instanceof UserTask && walking.add(nodeId)) {
            FlowNode flowNode = (FlowNode) flowElement;
            // The task itself is recorded only when it is among the finished ids.
            if (finishedNodeIds.contains(flowNode.getId())) {
                existIds.add(flowNode.getId());
            }
            //多个传入的线，可能是网关，或者是多个线。
            List<SequenceFlow> incomingFlows = flowNode.getIncomingFlows();
            if (incomingFlows != null) {
                if (incomingFlows.size() == 1) {
                    SequenceFlow sequenceFlow = incomingFlows.get(0);
                    String sourceRef = sequenceFlow.getSourceRef();
                    // With a single incoming flow, the source is recorded whatever its type or
                    // state, and only then does the recursion decide whether to go on. For
                    // example, task B fed only by gateway G adds G, and the walk stops there
                    // because G is not a user task.
                    existIds.add(sourceRef);
                    getPreNodeId(bpmnModel, sourceRef, existIds, finishedNodeIds, walking);
                } else {
                    //多个线 判断是否是网关，如果是网关，就入栈。
                    String findSourceRef = "";
                    //返回网关的出连接线的ref

                    for (String history : finishedNodeIds) {
                        for (SequenceFlow sf : incomingFlows) {
                            String sourceRef = sf.getSourceRef();
                            FlowNode flowElementSourceRef = (FlowNode) bpmnModel.getMainProcess().getFlowElement(sourceRef,true);
                            //如果不用户任务，需要向上返回继续查询。
                            if (!(flowElementSourceRef instanceof UserTask)) {
                                // A source that is not a user task, such as a joining gateway, is
                                // passed through: the walk resumes from every node that feeds into
                                // it.
                                List<SequenceFlow> sourceIncomingFlows = flowElementSourceRef.getIncomingFlows();
                                for (SequenceFlow sourceFlow : sourceIncomingFlows) {
                                    getPreNodeId(bpmnModel, sourceFlow.getSourceRef(), existIds, finishedNodeIds, walking);
                                }
                            } else {
                                // A user-task source counts only when it equals the finished id
                                // currently being checked.
                                if (sourceRef.equals(history)) {
                                    if (finishedNodeIds.contains(flowElementSourceRef.getId())) {
                                        findSourceRef=flowElementSourceRef.getId();
                                        existIds.add(flowElementSourceRef.getId());
                                    }
                                    if (StringUtils.isNotEmpty(findSourceRef)) {
                                        // Stops scanning flows once a finished source is found;
                                        // the check below then also leaves the loop over finished
                                        // ids.
                                        break;
                                    }
                                }
                            }
                        }
                        if (StringUtils.isNotEmpty(findSourceRef)) {
                            break;
                        }
                    }
                    // Continues the walk upward from the finished user task chosen above.
                    getPreNodeId(bpmnModel, findSourceRef, existIds, finishedNodeIds, walking);

                }
            }
            // Removing the id after its branch is done lets the same task be reached again along a
            // different path, so only repeats within one path are cut off.
            walking.remove(nodeId);
        }
    }

    /**
     * Lists the user tasks that are direct sources of id. For any other source, it looks at that
     * source's own sources: user tasks are listed and other nodes are handled recursively. For
     * example, A (user task) -> G (gateway) -> X gives [A] for X.
     */
    public static List<String> getPreNodeId(BpmnModel bpmnModel,String id){
        List<String> nodeIds = new ArrayList<>();
        FlowElement flowElement = bpmnModel.getMainProcess().getFlowElement(id,true);
        // The id must name a FlowNode in the main process, or the cast or the getIncomingFlows
        // call throws.
        FlowNode flowNode=(FlowNode) flowElement;
        List<SequenceFlow> incomingFlows = flowNode.getIncomingFlows();
        for (SequenceFlow sequenceFlow:incomingFlows){
            String sourceRef = sequenceFlow.getSourceRef();

            FlowElement sourceElement = bpmnModel.getMainProcess().getFlowElement(sourceRef,true);
            if(sourceElement instanceof UserTask){
                //是任务 就可以直接返回
                nodeIds.add(sourceElement.getId());
            }else{
                //如果没有前置条件，那就返回流程开始节点
                FlowNode sourceNode=(FlowNode)sourceElement;
                List<SequenceFlow> sourceIncomingFlows = sourceNode.getIncomingFlows();
                // A source that is not a task and has no incoming flows, such as a start event
                // right before id, is reported as the process's initial flow element. For example,
                // start -> X gives that element's id.
                if(sourceIncomingFlows.size()==0){
                    FlowElement startFlowElement = getStartFlowElement(bpmnModel);
                    nodeIds.add(startFlowElement.getId());
                }else{
                    for(SequenceFlow innerFlow:sourceIncomingFlows){
                        sourceRef=innerFlow.getSourceRef();
                        FlowElement nextElement = bpmnModel.getMainProcess().getFlowElement(sourceRef,true);
                        if(nextElement instanceof UserTask){
                            //是任务 就可以直接加入到集合中
                            nodeIds.add(nextElement.getId());
                        }else{
                            //不是任务，继续向上遍历
                            nodeIds.addAll(getPreNodeId(bpmnModel,sourceRef));
                        }
                    }
                }

            }
        }
       return nodeIds;
    }

    //获取开始流程节点
    public static FlowElement getStartFlowElement(BpmnModel bpmnModel) {
        org.flowable.bpmn.model.Process mainProcess=getMainProcess(bpmnModel);
        return mainProcess.getInitialFlowElement();
    }

    //获取当前节点的前一个节点
    public static void getPreNodeInfo(BpmnModel bpmnModel,String taskDefinitionKey,List<NodeInfo> nodeInfoList){
        org.flowable.bpmn.model.Process mainProcess=getMainProcess(bpmnModel);
        FlowElement flowElement = mainProcess.getFlowElement(taskDefinitionKey,true);
        // A taskDefinitionKey that matches no element yields null, and the delegate then returns
        // without adding anything.
        getPreNodeInfo(mainProcess,nodeInfoList,flowElement);
    }


    /**
     * 获取开始流程的下一个节点. 是网关的话,网关的下一个节点
     *
     * @param process            主进程(获取所有的节点信息)
     * @param nodeInfoList       存放节点位置
     * @param currentFlowElement 当前节点
     */
    public static void getStartNextNodeInfo(org.flowable.bpmn.model.Process process, List<NodeInfo> nodeInfoList, FlowElement currentFlowElement) {
        // A null element ends its branch. The gateway branch below passes null when a target id is
        // not found.
        if (currentFlowElement == null) return;
        if (currentFlowElement instanceof FlowNode) {
            FlowNode currentNode = (FlowNode) currentFlowElement;
            List<SequenceFlow> outgoingFlows = currentNode.getOutgoingFlows();
            for (SequenceFlow sequenceFlow : outgoingFlows) {
                String targetRef = sequenceFlow.getTargetRef();
                FlowElement flowElement = process.getFlowElement(targetRef,true);
                // Targets that are gateways, or that cannot be found, are not listed. The walk
                // instead continues from the outgoing targets of the gateway. For example,
                // start -> gateway -> {A, B} yields A and B.
                if (flowElement != null && !(flowElement instanceof Gateway)) {
                    NodeInfo nodeInfo = new NodeInfo();
                    nodeInfo.setNodeId(targetRef);
                    nodeInfo.setNodeName(flowElement.getName());
                    // NodeInfo equality compares both id and name, so a node reached along two
                    // paths is listed once.
                    if (!nodeInfoList.contains(nodeInfo)) {
                        nodeInfoList.add(nodeInfo);
                    }
                } else {
                    // Chained gateways are followed through, so G1 -> G2 -> A yields A.
                    getStartNextNodeInfo(process, nodeInfoList, flowElement);
                }
            }
        }

    }

    /**
     * 获取当前节点的前一个节点
     */
    public static void getPreNodeInfo(org.flowable.bpmn.model.Process process, List<NodeInfo> nodeInfoList, FlowElement currentFlowElement) {
        // A null element ends the branch, which is also how an unresolved source id passed from
        // below is handled.
        if (currentFlowElement == null) return;
        if (currentFlowElement instanceof FlowNode) {
            FlowNode currentNode = (FlowNode) currentFlowElement;
            List<SequenceFlow> incomingFlows = currentNode.getIncomingFlows();
            for (SequenceFlow sequenceFlow : incomingFlows) {
                String sourceRef = sequenceFlow.getSourceRef();
                FlowElement flowElement = process.getFlowElement(sourceRef,true);
                // Direct non-gateway sources are listed. When a source is a gateway, the walk
                // continues backward from the gateway to the nodes that come before it.
                if (flowElement != null && !(flowElement instanceof Gateway)) {
                    NodeInfo nodeInfo = new NodeInfo();
                    nodeInfo.setNodeId(sourceRef);
                    nodeInfo.setNodeName(flowElement.getName());
                    if (!nodeInfoList.contains(nodeInfo)) {
                        nodeInfoList.add(nodeInfo);
                    }
                } else {
                    // Walks backward through the gateway to its own sources, so A -> G -> current
                    // lists A.
                    getPreNodeInfo(process, nodeInfoList, flowElement);
                }
            }
        }
    }

    /**
     * Lookups made from a BpmnModel in this class use only its main process.
     */
    public static org.flowable.bpmn.model.Process getMainProcess(BpmnModel bpmnModel){
        return bpmnModel.getMainProcess();
    }

    /**
     * 实体用于输出节点信息
     */
    public static class NodeInfo {
        /**
         * Holds the element id as used by getFlowElement lookups.
         */
        private String nodeId;
        /**
         * The element's name. It stays null for elements that have none.
         */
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

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            NodeInfo nodeInfo = (NodeInfo) o;
            // Both fields decide equality, and either may be null. hashCode below uses the same
            // pair, so contains checks and hash-based collections agree.
            return Objects.equals(nodeId, nodeInfo.nodeId) &&
                    Objects.equals(nodeName, nodeInfo.nodeName);
        }

        @Override
        public int hashCode() {

            return Objects.hash(nodeId, nodeName);
        }
    }
}

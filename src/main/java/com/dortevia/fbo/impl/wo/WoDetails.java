package com.dortevia.fbo.impl.wo;

import com.dortevia.fbdata.manufacturing.WoInstructionFpo;
import com.dortevia.fbdata.manufacturing.WorkOrderFpo;
import com.dortevia.fbdata.manufacturing.WorkOrderItemFpo;
import com.dortevia.fbo.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the work order screen loads and saves in one piece: the order, its items, its instruction
 * steps in sort order, its assigned users and the name of the bill of materials it was made from.
 */
public class WoDetails implements Serializable {
    private static final long serialVersionUID = -6204315797731447202L;

    private WorkOrderFpo woFpo;
    private String bomName;
    private List<WorkOrderItemFpo> woItemFpoList = new ArrayList<>();
    private List<WoInstructionFpo> instructionList = new ArrayList<>();
    private List<User> assignedUserList = new ArrayList<>();

    public WorkOrderFpo getWoFpo() {
        return woFpo;
    }

    public void setWoFpo(WorkOrderFpo woFpo) {
        this.woFpo = woFpo;
    }

    public String getBomName() {
        return bomName;
    }

    public void setBomName(String bomName) {
        this.bomName = bomName;
    }

    public List<WorkOrderItemFpo> getWoItemFpoList() {
        return woItemFpoList;
    }

    public void setWoItemFpoList(List<WorkOrderItemFpo> woItemFpoList) {
        this.woItemFpoList = woItemFpoList;
    }

    public List<WoInstructionFpo> getInstructionList() {
        return instructionList;
    }

    public void setInstructionList(List<WoInstructionFpo> instructionList) {
        this.instructionList = instructionList;
    }

    public List<User> getAssignedUserList() {
        return assignedUserList;
    }

    public void setAssignedUserList(List<User> assignedUserList) {
        this.assignedUserList = assignedUserList;
    }
}

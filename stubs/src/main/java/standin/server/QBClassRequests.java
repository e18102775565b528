// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Class" module's requests (accounting classes).
package standin.server;

import com.dortevia.fbdata.accounting.QBClassFPO;
import com.dortevia.fbdata.accounting.QBClassSearch;
import com.jdc.components.NodeItem;
import com.peldatec.client.repository.FBDataCacheImpl;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.peldatec.common.CacheListType;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.EventLocation;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.eve.modules.QBClassModule;
import com.peldatec.eve.modules.RepositoryUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.DefaultTreeModel;

/**
 * Accounting classes: kept whole under "Class" and as their list rows (QBClassSearch, the full
 * name "Parent:Child") under the class list's kind (CacheListType.QB_CLASS). The tree (getTree,
 * through the client's object repository) holds a node per class under its parent. A save needs a
 * name, unique among its parent's sub-classes, and a parent that exists and is not the class or
 * one of its sub-classes; a class with sub-classes is not deleted. After a save or delete the
 * client is told the tree and the class list changed.
 */
public final class QBClassRequests {

    private static final String KEY_RECORD = "qbclassRecord";
    private static final String KEY_ID = "qbclassRecordID";

    private final Records<QBClassFPO> classes;
    private final Records<QBClassSearch> rows;

    public QBClassRequests(Store store) {
        this.classes = new Records<>(store, "Class", QBClassFPO::getId, QBClassFPO::setId);
        this.rows = new Records<>(store, CacheListType.QB_CLASS.name(), QBClassSearch::getId, QBClassSearch::setId);
        if (classes.list().isEmpty()) {
            // The server's own top class "None": the class dialog picks a parent from the class
            // list only, so the first classes the user makes go under it.
            QBClassFPO none = new QBClassFPO();
            none.setName("None");
            none.setActiveFlag(true);
            classes.save(none);
            QBClassSearch row = new QBClassSearch();
            row.setId(none.getId());
            row.setName(none.getName());
            row.setFullName(none.getName());
            row.setActiveFlag(true);
            rows.save(row);
        }
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Class", "getTree", this::getTree);
        dispatcher.register("Class", "getQbClass", this::getQbClass);
        dispatcher.register("Class", "saveQBClass", this::saveQBClass);
        dispatcher.register("Class", "deleteQBClass", this::deleteQBClass);
    }

    private EVEvent getTree(EVEvent request, ClientConnection connection) {
        NodeItem root = new NodeItem("Classes");
        root.setText("Classes");
        Map<Integer, NodeItem> nodes = new HashMap<>();
        for (QBClassFPO qbClass : classes.list()) {
            NodeItem node = new NodeItem(qbClass.getName());
            node.setId(qbClass.getId());
            node.setText(qbClass.getName());
            nodes.put(qbClass.getId(), node);
        }
        for (QBClassFPO qbClass : classes.list()) {
            NodeItem parent = nodes.getOrDefault(qbClass.getParentId(), root);
            parent.add(nodes.get(qbClass.getId()));
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add("objectID", request.getInt("objectID"));
        reply.addObject("repositoryData", new DefaultTreeModel(root));
        return reply;
    }

    private EVEvent getQbClass(EVEvent request, ClientConnection connection) {
        QBClassFPO qbClass = classes.load(request.getInt(KEY_ID));
        if (qbClass == null) {
            return EVEventUtil.exceptionEvent(request, "The class no longer exists.");
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KEY_RECORD, qbClass);
        return reply;
    }

    private EVEvent saveQBClass(EVEvent request, ClientConnection connection) throws IOException {
        QBClassFPO qbClass = request.getObject(KEY_RECORD, QBClassFPO.class);
        if (qbClass == null || qbClass.getName() == null || qbClass.getName().isBlank()) {
            return EVEventUtil.exceptionEvent(request, "Please enter a class name.");
        }
        if (qbClass.getParentId() != 0 && classes.load(qbClass.getParentId()) == null) {
            return EVEventUtil.exceptionEvent(request, "Specify the parent class.");
        }
        for (int id = qbClass.getParentId(); id != 0; id = classes.load(id).getParentId()) {
            if (id == qbClass.getId()) {
                return EVEventUtil.exceptionEvent(request, "A class cannot be a sub-class of itself or of its own sub-classes.");
            }
        }
        for (QBClassFPO other : classes.list()) {
            if (other.getId() != qbClass.getId() && other.getParentId() == qbClass.getParentId()
                    && other.getName().equalsIgnoreCase(qbClass.getName())) {
                return EVEventUtil.exceptionEvent(request, "There is already a class named " + qbClass.getName() + " there.");
            }
        }
        classes.save(qbClass);
        for (QBClassFPO saved : classes.list()) {
            QBClassSearch row = new QBClassSearch();
            row.setId(saved.getId());
            row.setName(saved.getName());
            row.setFullName(fullName(saved));
            row.setActiveFlag(saved.isActiveFlag());
            rows.save(row);
            connection.send(FBDataCacheImpl.recordBroadcastUpdate("Class", CacheListTypeConst.QB_CLASS.getId(), row));
        }
        treeChanged(connection);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KEY_RECORD, qbClass);
        return reply;
    }

    private String fullName(QBClassFPO qbClass) {
        QBClassFPO parent = classes.load(qbClass.getParentId());
        return parent == null ? qbClass.getName() : fullName(parent) + ":" + qbClass.getName();
    }

    private EVEvent deleteQBClass(EVEvent request, ClientConnection connection) throws IOException {
        int id = request.getInt(KEY_ID);
        if (classes.load(id) == null) {
            return EVEventUtil.exceptionEvent(request, "The class no longer exists.");
        }
        for (QBClassFPO other : classes.list()) {
            if (other.getParentId() == id) {
                return EVEventUtil.exceptionEvent(request, "You may not delete a class with sub-classes underneath it.  Delete the sub-classes first.");
            }
        }
        classes.delete(id);
        rows.delete(id);
        connection.send(FBDataCacheImpl.recordBroadcastDelete("Class", CacheListTypeConst.QB_CLASS.getId(), id));
        treeChanged(connection);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** Tells the client's object repository to load the class tree again. */
    private void treeChanged(ClientConnection connection) throws IOException {
        connection.send(RepositoryUtil.changedRecordBroadcast(new EventLocation(null, "Class", "getTree"),
                QBClassModule.SOURCE_TREE_TRIGGER, new boolean[0]));
    }
}

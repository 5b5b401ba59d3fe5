// Stand-in for the platform's email handler: it mails users' addresses into an in-memory outbox.
package kd.bos.workflow.engine.msg.handler;

import java.util.*;
import java.util.stream.Collectors;

import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.workflow.engine.msg.info.MessageInfo;
import kd.bos.workflow.engine.msg.model.yzj.MessageUser;

public class EmailServiceHandler {
    public static final List<Map.Entry<String, MessageInfo>> OUTBOX = new ArrayList<>();

    protected List<MessageUser> getMessageUserImapping(MessageInfo message) {
        return message.getUserIds().stream().map(id -> new MessageUser(id, (String) BusinessDataServiceHelper.loadSingle(id, "bos_user").get("email"), null, null))
                .collect(Collectors.toCollection(ArrayList::new));
    }

    public void send(MessageInfo message) {
        // Queues into the in-memory outbox instead of sending mail as the platform handler does.
        getMessageUserImapping(message).forEach(user -> OUTBOX.add(new AbstractMap.SimpleEntry<>(user.getOpenId(), message)));
    }
}

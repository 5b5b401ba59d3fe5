/*
 * Extends the workflow email handler so that addresses listed in the message parameters are mailed
 * along with the users the parent handler resolves.
 */
package kd.bos.dms.business.handler.msg;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.workflow.engine.msg.handler.EmailServiceHandler;
import kd.bos.workflow.engine.msg.info.MessageInfo;
import kd.bos.workflow.engine.msg.model.yzj.MessageUser;

public class DmsEmailServiceHandler extends EmailServiceHandler {
    public String getServiceType() {
        return "";
    }

    @Override
    protected List<MessageUser> getMessageUserImapping(MessageInfo message) {
        List<MessageUser> messageUserImapping = super.getMessageUserImapping(message);
        // Open IDs already resolved by the parent, used to skip extra addresses that are already
        // present.
        Set<String> openIds = messageUserImapping.stream().map(item -> item.getOpenId()).collect(Collectors.toSet());

        Map<String, Object> params = message.getParams();
        if (params != null) {
            Object emailUsers = params.get("email");
            if (emailUsers instanceof List) {
                ((List<?>) emailUsers).stream().filter(item -> item instanceof String && !openIds.contains(item)).forEach(item -> {
                    // Each extra recipient gets user ID 0 and the string itself as its open ID.
                    messageUserImapping.add(new MessageUser(0L, (String) item, null, null));
                });
            }
        }
        return messageUserImapping;
    }
}

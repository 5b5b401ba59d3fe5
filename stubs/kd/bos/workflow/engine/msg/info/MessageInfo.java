// Stand-in for the platform: a message to send, to platform users by id.
package kd.bos.workflow.engine.msg.info;

import java.util.*;

public class MessageInfo {
    private String title;
    private String content;
    private List<Long> userIds = new ArrayList<>();
    private Map<String, Object> params;
    private MessageAttachment messageAttachment;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public List<Long> getUserIds() { return userIds; }
    public Map<String, Object> getParams() { return params; }
    public void setParams(Map<String, Object> params) { this.params = params; }
    public MessageAttachment getMessageAttachment() { return messageAttachment; }
    public void setMessageAttachment(MessageAttachment messageAttachment) { this.messageAttachment = messageAttachment; }
}

// Stand-in for the platform: a receiver; mail goes to its open id.
package kd.bos.workflow.engine.msg.model.yzj;

public class MessageUser {
    private final String openId;

    public MessageUser(Long userId, String openId, String name, String phone) { this.openId = openId; }
    public String getOpenId() { return openId; }
}

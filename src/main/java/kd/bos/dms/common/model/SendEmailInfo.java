/*
 * Mutable carrier of one mail through EmailDomainService: getSendEmailInfo sets form, bill and
 * template ids, fullTplContent fills subject, content and print template number, then recipients
 * and attachments are set, and sendEmail(info) reads all of it. Both lists start empty, so an info
 * that never receives recipients is refused when sent.
 */
package kd.bos.dms.common.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SendEmailInfo {
    private String formNumber;
    private Object billId;
    private Long tplId;
    private String subject;
    private String content;
    /**
     * Null or empty means no printed PDF is attached.
     */
    private String printTplNumber;
    private List<Recipient> recipients = new ArrayList<>();
    /**
     * Entries are maps with name and url, read as a file name and an address to download from.
     */
    private List<Map<String, Object>> attachments = new ArrayList<>();

    public String getFormNumber() { return formNumber; }
    public void setFormNumber(String formNumber) { this.formNumber = formNumber; }
    public Object getBillId() { return billId; }
    public void setBillId(Object billId) { this.billId = billId; }
    public Long getTplId() { return tplId; }
    public void setTplId(Long tplId) { this.tplId = tplId; }
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getPrintTplNumber() { return printTplNumber; }
    public void setPrintTplNumber(String printTplNumber) { this.printTplNumber = printTplNumber; }
    public List<Recipient> getRecipients() { return recipients; }
    public void setRecipients(List<Recipient> recipients) { this.recipients = recipients; }
    public List<Map<String, Object>> getAttachments() { return attachments; }
    public void setAttachments(List<Map<String, Object>> attachments) { this.attachments = attachments; }
}

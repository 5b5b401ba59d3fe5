/*
 * Application-layer facade for sending business-form emails: every public method forwards its
 * arguments to the held EmailDomainService and returns that result unchanged, so all template,
 * recipient and attachment logic lives there. Callers can send by form number and bill ID
 * (optionally with a template ID) or by a prepared SendEmailInfo. They can also fetch the pieces
 * that build a message one at a time: default template, filled send info, parsed template text,
 * recipients, contacts and bill attachments.
 */
package kd.bos.dms.business.applicationservice.msg;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.Tuple;
import kd.bos.dms.business.domainservice.msg.EmailDomainService;
import kd.bos.dms.common.model.Recipient;
import kd.bos.dms.common.model.SendEmailInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.workflow.engine.msg.info.MessageAttachment;

public class EmailAppService {
    /**
     * Protected so subclasses can reach or replace the domain service that every method delegates
     * to.
     */
    protected EmailDomainService emailDomainService;

    public EmailAppService() {
        // Default wiring creates a fresh domain service instance for this facade.
        this.emailDomainService = new EmailDomainService();
    }

    /**
     * Lets a caller supply the domain service, for example a shared or substituted one; passing
     * null makes every later method call throw NullPointerException.
     */
    public EmailAppService(EmailDomainService emailDomainService) {
        this.emailDomainService = emailDomainService;
    }

    /**
     * 根据业务数据ID发送邮件
     */
    public OperationResult sendEmail(String formNumber, Object billId) {
        return this.emailDomainService.sendEmail(formNumber, billId);
    }

    public OperationResult sendEmail(String formNumber, Object billId, Long tplId) {
        return this.emailDomainService.sendEmail(formNumber, billId, tplId);
    }

    /**
     * 发送邮件
     */
    public OperationResult sendEmail(SendEmailInfo info) {
        return this.emailDomainService.sendEmail(info);
    }

    public OperationResult fullTplContent(SendEmailInfo sendEmailInfo) {
        return emailDomainService.fullTplContent(sendEmailInfo);
    }

    /**
     * 解析邮件模板内容
     */
    public String parseTplContent(Object billId, String formNumber, String lang, String content) {
        return emailDomainService.parseTplContent(billId, formNumber, lang, content);
    }

    public Long getDefaultTplId(String formNumber, Long userId) {
        return emailDomainService.getDefaultTplId(formNumber, userId);
    }

    public SendEmailInfo getSendEmailInfo(String formNumber, Object billId, Long tplId) {
        return emailDomainService.getSendEmailInfo(formNumber, billId, tplId);
    }

    /**
     * 按业务类型提取收件人
     */
    public List<Recipient> getRecipientByBdType(String formNumber, Object billId, String bdType) {
        return emailDomainService.getRecipientByBdType(formNumber, billId, bdType);
    }

    public List<Tuple<String, String>> getContacts(String bdType, Long pkId) {
        // The third argument is always false here, so callers of this facade cannot choose another
        // value for it.
        return emailDomainService.getContacts(bdType, pkId, false);
    }

    /**
     * 获取单据的附件信息
     */
    public List<Map<String, Object>> getBillAttachmentInfo(String entityName, Object billId) {
        return emailDomainService.getBillAttachmentInfo(entityName, billId);
    }

    public MessageAttachment fullMsgAttachmentFiles(List<Map<String, Object>> attDatas, MessageAttachment messageAttachment) {
        return emailDomainService.fullMsgAttachmentFiles(attDatas, messageAttachment);
    }
}

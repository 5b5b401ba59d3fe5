/*
 * Mails a bill by email template to the contacts of its base data, with its PDF and attachments.
 */
package kd.bos.dms.business.domainservice.msg;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dms.business.entityservice.basedata.MetadataEntityService;
import kd.bos.dms.business.handler.msg.DmsEmailServiceHandler;
import kd.bos.dms.business.mail.MailHelper;
import kd.bos.dms.business.mail.PrintParam;
import kd.bos.dms.common.model.Recipient;
import kd.bos.dms.common.model.SendEmailInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.util.StringUtils;
import kd.bos.workflow.engine.msg.info.MessageAttachment;
import kd.bos.workflow.engine.msg.info.MessageInfo;

import org.apache.commons.io.IOUtils;

/**
 * Stateless service behind bill mailing: sendEmail by form and bill finds the default template,
 * getSendEmailInfo fills subject, content, print template, recipients and attachments into a
 * SendEmailInfo, and sendEmail(info) turns that into a MessageInfo with the printed PDF first and
 * the bill's files after, then hands it to DmsEmailServiceHandler. Each step reloads records by
 * key through BusinessDataServiceHelper rather than passing them along.
 */
public class EmailDomainService {
    // Fields: formnumber, user (null: shared), isdefault, subject, content, bdtype, printtpl.
    public static final String TPL_ENTITY = "dms_emailtpl";

    private static final Log logger = LogFactory.getLog(EmailDomainService.class);
    /**
     * Captures the text between ${ and the first }, for example customer.name from
     * ${customer.name}; dots inside it separate nested fields.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]+)}");

    public OperationResult sendEmail(String formNumber, Object billId) {
        // The current request's user picks a user-specific default template before a shared one;
        // when neither exists nothing is loaded or sent.
        Long tplId = getDefaultTplId(formNumber, RequestContext.get().getCurrUserId());
        return tplId == null ? result(false, "No default email template for " + formNumber) : sendEmail(formNumber, billId, tplId);
    }

    public OperationResult sendEmail(String formNumber, Object billId, Long tplId) {
        SendEmailInfo info = getSendEmailInfo(formNumber, billId, tplId);
        // A null info means the template id matched no record.
        return info == null ? noTemplate(tplId) : sendEmail(info);
    }

    public OperationResult sendEmail(SendEmailInfo info) {
        // Checked first, so no print job runs and nothing is sent for a bill without recipients.
        if (info.getRecipients().isEmpty()) {
            return result(false, "The email has no recipient");
        }
        MessageInfo message = new MessageInfo();
        message.setTitle(info.getSubject());
        message.setContent(info.getContent());
        // Receivers go only as a list of addresses under the params key email; no platform user
        // ids are set on the message.
        message.setParams(Collections.singletonMap("email", info.getRecipients().stream().map(Recipient::getEmail).collect(Collectors.toList())));

        MessageAttachment attachment = null;
        // Without a print template number the attachment starts empty; with one, the printed PDF
        // becomes the base attachment, so it comes before the bill's own files, for example
        // dms_saleorder_1.pdf then terms.txt.
        if (!StringUtils.isEmpty(info.getPrintTplNumber())) {
            PrintParam pm = new PrintParam();
            pm.setEntityNumber(info.getFormNumber());
            pm.setPkIds(Collections.singletonList(info.getBillId()));
            pm.setTplNumber(info.getPrintTplNumber());
            attachment = MailHelper.getPrtPdfFile(pm);
        }
        message.setMessageAttachment(fullMsgAttachmentFiles(info.getAttachments(), attachment));
        new DmsEmailServiceHandler().send(message);
        return result(true, null);
    }

    /**
     * Fills subject and content by substituting placeholders in the request's language and copies
     * the print template number; an unknown template id returns the not-found failure and leaves
     * info unchanged.
     */
    public OperationResult fullTplContent(SendEmailInfo info) {
        DynamicObject tpl = BusinessDataServiceHelper.loadSingle(info.getTplId(), TPL_ENTITY);
        if (tpl == null) {
            return noTemplate(info.getTplId());
        }
        String lang = RequestContext.get().getLang().getLangTag();
        info.setSubject(parseTplContent(info.getBillId(), info.getFormNumber(), lang, (String) tpl.get("subject")));
        info.setContent(parseTplContent(info.getBillId(), info.getFormNumber(), lang, (String) tpl.get("content")));
        info.setPrintTplNumber((String) tpl.get("printtpl"));
        return result(true, null);
    }

    /**
     * Walks each placeholder's dotted path from the bill: ${customer.name} takes the bill's
     * customer record, then its name, a map by language, whose lang entry is written. A missing
     * field leaves the placeholder text as it was, so ${customer.none} stays; a null value becomes
     * empty text. quoteReplacement keeps $ and backslashes in values literal.
     */
    public String parseTplContent(Object billId, String formNumber, String lang, String content) {
        // If no bill has this key, bill is null and every placeholder stays unchanged.
        DynamicObject bill = BusinessDataServiceHelper.loadSingle(billId, formNumber);
        Matcher matcher = PLACEHOLDER.matcher(content);
        StringBuffer parsed = new StringBuffer();
        while (matcher.find()) {
            Object value = bill;
            for (String field : matcher.group(1).split("\\.")) {
                // Once a segment misses, value is the placeholder string itself, which no later
                // segment can step into.
                value = value instanceof DynamicObject && ((DynamicObject) value).containsKey(field) ? ((DynamicObject) value).get(field) : matcher.group();
            }
            if (value instanceof Map) {
                // A language missing from the map yields null, which is written as empty text.
                value = ((Map<?, ?>) value).get(lang);
            }
            matcher.appendReplacement(parsed, Matcher.quoteReplacement(value == null ? "" : String.valueOf(value)));
        }
        matcher.appendTail(parsed);
        return parsed.toString();
    }

    /**
     * Scans templates in stored order: a default for this form and user returns at once; otherwise
     * the first shared default, one with no user, is kept, and defaults of other users are
     * skipped. With shared 5 and user-2 template 6, user 1 gets 5 and user 2 gets 6; with neither,
     * the result is null.
     */
    public Long getDefaultTplId(String formNumber, Long userId) {
        Long sharedTplId = null;
        for (DynamicObject tpl : BusinessDataServiceHelper.load(TPL_ENTITY)) {
            if (formNumber.equals(tpl.get("formnumber")) && Boolean.TRUE.equals(tpl.get("isdefault"))) {
                // Long.equals, so the stored user must be a Long; an Integer of the same value
                // does not match.
                if (userId.equals(tpl.get("user"))) {
                    return (Long) tpl.getPkValue();
                }
                if (tpl.get("user") == null && sharedTplId == null) {
                    sharedTplId = (Long) tpl.getPkValue();
                }
            }
        }
        return sharedTplId;
    }

    /**
     * Returns null when the template is missing, before recipients or attachments are looked up.
     */
    public SendEmailInfo getSendEmailInfo(String formNumber, Object billId, Long tplId) {
        SendEmailInfo info = new SendEmailInfo();
        info.setFormNumber(formNumber);
        info.setBillId(billId);
        info.setTplId(tplId);
        if (!fullTplContent(info).isSuccess()) {
            return null;
        }
        // The template is loaded a second time for bdtype, the entity name of the bill field whose
        // contacts receive the mail.
        String bdType = (String) BusinessDataServiceHelper.loadSingle(tplId, TPL_ENTITY).get("bdtype");
        info.setRecipients(getRecipientByBdType(formNumber, billId, bdType));
        info.setAttachments(getBillAttachmentInfo(formNumber, billId));
        return info;
    }

    /**
     * Every bill field holding a record of entity bdType adds all of that record's contacts with
     * an address, without removing duplicates; a bill with no such field gives an empty list.
     */
    public List<Recipient> getRecipientByBdType(String formNumber, Object billId, String bdType) {
        List<Recipient> recipients = new ArrayList<>();
        for (Object value : BusinessDataServiceHelper.loadSingle(billId, formNumber).values()) {
            if (value instanceof DynamicObject && ((DynamicObject) value).getEntityName().equals(bdType)) {
                // Contacts come from the record reloaded by the embedded key, not from the
                // embedded copy.
                for (Tuple<String, String> contact : getContacts(bdType, (Long) ((DynamicObject) value).getPkValue(), false)) {
                    recipients.add(new Recipient(contact.getItem1(), contact.getItem2()));
                }
            }
        }
        return recipients;
    }

    /**
     * Returns name and address pairs from the record's contacts list, skipping contacts without an
     * address; onlyDefault keeps only those flagged isdefault. One default and one other contact
     * give 2 pairs, or 1 with onlyDefault; a record without a contacts field gives an empty list.
     */
    @SuppressWarnings("unchecked")
    public List<Tuple<String, String>> getContacts(String bdType, Long pkId, boolean onlyDefault) {
        List<Tuple<String, String>> contacts = new ArrayList<>();
        DynamicObject record = BusinessDataServiceHelper.loadSingle(pkId, bdType);
        for (DynamicObject contact : (List<DynamicObject>) record.getOrDefault("contacts", Collections.emptyList())) {
            String email = (String) contact.get("email");
            if (!StringUtils.isEmpty(email) && (!onlyDefault || Boolean.TRUE.equals(contact.get("isdefault")))) {
                contacts.add(new Tuple<>((String) contact.get("name"), email));
            }
        }
        return contacts;
    }

    /**
     * Joins the lists held in each attachment panel field that the form's metadata names, in panel
     * order; a panel field absent on the bill adds nothing. Entries are expected to carry name and
     * url.
     */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> getBillAttachmentInfo(String entityName, Object billId) {
        DynamicObject bill = BusinessDataServiceHelper.loadSingle(billId, entityName);
        List<Map<String, Object>> attachments = new ArrayList<>();
        for (String panel : new MetadataEntityService().getAttachmentPanels(entityName)) {
            attachments.addAll((List<Map<String, Object>>) bill.getOrDefault(panel, Collections.emptyList()));
        }
        return attachments;
    }

    /**
     * Appends each bill file to the given attachment, changing it, or to a new empty one. A file
     * whose url cannot be read is logged and skipped; bytes are added before the name, so a failed
     * read adds neither and files and names stay index-aligned.
     */
    public MessageAttachment fullMsgAttachmentFiles(List<Map<String, Object>> attDatas, MessageAttachment messageAttachment) {
        MessageAttachment attachment = messageAttachment != null ? messageAttachment : new MessageAttachment(new ArrayList<>(), new ArrayList<>());
        for (Map<String, Object> attData : attDatas) {
            try {
                attachment.getFiles().add(IOUtils.toByteArray(new URL((String) attData.get("url"))));
                attachment.getFileNames().add((String) attData.get("name"));
            } catch (Exception ex) {
                logger.error("fullMsgAttachmentFiles ERROR:" + ex.getMessage());
            }
        }
        return attachment;
    }

    private static OperationResult noTemplate(Long tplId) {
        return result(false, "Email template " + tplId + " not found");
    }

    /**
     * The message stays null on success.
     */
    private static OperationResult result(boolean success, String message) {
        OperationResult result = new OperationResult();
        result.setSuccess(success);
        result.setMessage(message);
        return result;
    }
}

// The host's part: it stores a bill with its data, mails it and opens its PDF for download.
package example;

import static kd.bos.servicehelper.BusinessDataServiceHelper.save;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dms.business.applicationservice.msg.EmailAppService;
import kd.bos.dms.business.mail.MailHelper;
import kd.bos.dms.business.mail.PrintParam;
import kd.bos.form.FormMetadataCache;
import kd.bos.workflow.engine.msg.handler.EmailServiceHandler;
import kd.bos.workflow.engine.msg.info.MessageInfo;

/**
 * Demo host: main seeds the in-memory records, mails the bill through its default template, prints
 * what reached the outbox and then asks for the printed PDF's download address.
 */
public class Example {
    /**
     * Form and bill key shared with MailJobsTest, which imports these members statically.
     */
    public static final String FORM = "dms_saleorder";
    public static final Long BILL_ID = 100L;

    public static void main(String[] args) throws Exception {
        load();
        System.out.println("sent: " + new EmailAppService().sendEmail(FORM, BILL_ID).isSuccess());
        // Outbox entries are keyed by the receiver's address, one entry per receiver of the same
        // message.
        for (Map.Entry<String, MessageInfo> mail : EmailServiceHandler.OUTBOX) {
            MessageInfo message = mail.getValue();
            System.out.println("to " + mail.getKey() + ": " + message.getTitle() + " | " + message.getContent()
                    + " | " + message.getMessageAttachment().getFileNames());
        }
        // The callback receives the download address of the printed PDF instead of a page opening
        // it.
        MailHelper.viewPrtPdfFile(url -> System.out.println("open " + url), printParam());
    }

    /**
     * The template number matches the bos_printtpl record 7 saved in load, which printing looks up
     * before writing a file.
     */
    public static PrintParam printParam() {
        PrintParam pm = new PrintParam();
        pm.setEntityNumber(FORM);
        pm.setPkIds(Collections.singletonList(BILL_ID));
        pm.setTplNumber("saleorder_print");
        return pm;
    }

    public static void load() throws Exception {
        // User 1 has no template of its own, so getDefaultTplId falls back to shared template 5;
        // the en_US language picks the English entry of the customer's multilingual name.
        RequestContext.get().setCurrUserId(1L);
        RequestContext.get().setLang("en_US");
        FormMetadataCache.register(FORM);
        // Address of user 1, looked up when a message targets platform user ids.
        save(record("bos_user", 1L).set("email", "ann@example.com"));
        // Only the first contact is flagged default; mailing by template uses every contact with
        // an address, so both receive the mail.
        DynamicObject customer = record("bd_customer", 10L).set("name", Collections.singletonMap("en_US", "Acme Ltd"))
                .set("contacts", Arrays.asList(record("contact", 11L).set("name", "Bob").set("email", "bob@example.com").set("isdefault", true),
                        record("contact", 12L).set("name", "Carol").set("email", "carol@example.com")));
        // The file's file: URI is read back through java.net.URL when bill attachments are added
        // to the mail.
        Path terms = Files.write(Files.createTempFile("terms", ".txt"), "Pay in 30 days.".getBytes());
        // The bill embeds this object, but recipients are found by reloading bd_customer under the
        // embedded key, so the customer must be saved as well.
        save(customer);
        save(record(FORM, BILL_ID).set("billno", "SO-001").set("customer", customer).set("attachmentpanel",
                Collections.singletonList(record("attachment", 1L).set("name", "terms.txt").set("url", terms.toUri().toString()))));
        save(record("bos_printtpl", 7L).set("number", "saleorder_print"));
        // Shared default template with no user field: the subject becomes Order SO-001, bdtype
        // picks the bill's bd_customer field for recipients and printtpl adds the PDF.
        save(record("dms_emailtpl", 5L).set("formnumber", FORM).set("isdefault", true).set("subject", "Order ${billno}")
                .set("content", "Dear ${customer.name}, your order ${billno} is attached.").set("bdtype", "bd_customer")
                .set("printtpl", "saleorder_print"));
        // Default only for user 2, so it wins for that user and leaves user 1 on template 5.
        save(record("dms_emailtpl", 6L).set("formnumber", FORM).set("isdefault", true).set("user", 2L));
    }

    private static DynamicObject record(String entityName, Long id) {
        return new DynamicObject(entityName).set("id", id);
    }
}

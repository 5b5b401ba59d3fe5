/*
 * JUnit tests of mailing and printing against the in-memory records from Example.load. Before each
 * test the records are saved again and OUTBOX, a static list that keeps entries across tests, is
 * cleared; receivers reads back the address of each outbox entry in send order, so assertions see
 * only mail sent by that test.
 */
package kd.bos.dms.business;

import static example.Example.*;
import static kd.bos.workflow.engine.msg.handler.EmailServiceHandler.OUTBOX;
import static org.junit.Assert.*;

import java.util.*;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dms.business.applicationservice.msg.EmailAppService;
import kd.bos.dms.business.domainservice.msg.EmailDomainService;
import kd.bos.dms.business.entityservice.basedata.MetadataEntityService;
import kd.bos.dms.business.handler.msg.DmsEmailServiceHandler;
import kd.bos.dms.business.mail.MailHelper;
import kd.bos.dms.business.mail.PrintParam;
import kd.bos.dms.common.model.SendEmailInfo;
import kd.bos.workflow.engine.msg.info.MessageInfo;

import org.junit.Before;
import org.junit.Test;

public class MailJobsTest {
    private final EmailAppService service = new EmailAppService();

    @Before
    public void setUp() throws Exception {
        load();
        OUTBOX.clear();
    }

    private static List<String> receivers() {
        return OUTBOX.stream().map(Map.Entry::getKey).collect(Collectors.toList());
    }

    @Test
    public void printsBillForMailByTemplateNumberOrId() {
        // The print output here is text naming the bills and export type, so the PDF bytes contain
        // bills [100], export pdf.
        assertTrue(new String(MailHelper.getPrtPdfFile(printParam()).getFiles().get(0)).contains("bills [100], export pdf"));
        PrintParam pm = printParam();
        // The number matches no template, so this case expects printing to go by template id 7,
        // naming the file after the form and attach id 1 with the xls extension.
        pm.setTplNumber("none");
        pm.setTplId("7");
        assertEquals(Arrays.asList("dms_saleorder_1.xls"), MailHelper.getPrtExcelFile(pm).getFileNames());
    }

    @Test
    public void opensDownloadUrlPerPrintedFile() {
        List<String> urls = new ArrayList<>();
        MailHelper.viewPrtExcelFile(urls::add, printParam());
        // Expects one address per printed file: the platform address, the download path, the print
        // task id and attach id 1.
        assertTrue(urls.toString().matches("\\[http://localhost:8080/api/print/download\\.do\\?taskId=\\w+&attachId=1]"));
    }

    @Test
    public void listsAttachmentPanelsOfKnownFormsOnly() {
        MetadataEntityService metadata = new MetadataEntityService();
        assertEquals(Collections.singletonList("attachmentpanel"), metadata.getAttachmentPanels(FORM));
        // A form that was never registered is expected to report no attachment panels.
        assertTrue(metadata.getAttachmentPanels("unknown").isEmpty());
        assertTrue(metadata.getAttachmentFiles(FORM).isEmpty());
    }

    @Test
    public void mailsUserAndAddressesNotAmongUsers() {
        MessageInfo message = new MessageInfo();
        message.getUserIds().add(1L);
        // The list mixes the address user 1 already has, a new address and a non-string; the
        // expected receivers are user 1's address once and the new one, with the non-string
        // dropped.
        message.setParams(Collections.singletonMap("email", Arrays.asList("ann@example.com", "dan@example.com", 3)));
        new DmsEmailServiceHandler().send(message);
        assertEquals(Arrays.asList("ann@example.com", "dan@example.com"), receivers());
    }

    @Test
    public void sendsBillToContactsByDefaultTemplate() {
        assertTrue(service.sendEmail(FORM, BILL_ID).isSuccess());
        // Both contacts receive it, not just the default one.
        assertEquals(Arrays.asList("bob@example.com", "carol@example.com"), receivers());
        MessageInfo mail = OUTBOX.get(0).getValue();
        assertEquals("Order SO-001", mail.getTitle());
        // The printed PDF comes first, then the bill's attached file.
        assertEquals(Arrays.asList("dms_saleorder_1.pdf", "terms.txt"), mail.getMessageAttachment().getFileNames());
    }

    @Test
    public void prefersUsersOwnDefaultTemplateOverShared() {
        // User 1 has no template of its own and gets shared template 5; user 2 gets its own
        // template 6.
        assertEquals(Long.valueOf(5), service.getDefaultTplId(FORM, 1L));
        assertEquals(Long.valueOf(6), service.getDefaultTplId(FORM, 2L));
        assertNull(service.getDefaultTplId("unknown", 2L));
    }

    @Test
    public void parsesFieldsAndSubFieldsInLanguageAndKeepsUnknown() {
        assertEquals("SO-001 Acme Ltd ${none} ${customer.none}",
                service.parseTplContent(BILL_ID, FORM, "en_US", "${billno} ${customer.name} ${none} ${customer.none}"));
    }

    @Test
    public void failsWithoutTemplateOrRecipient() {
        // Template 99 does not exist, the unknown form has no default template and an info
        // stripped of recipients is refused; the empty outbox shows none of them sent anything.
        assertFalse(service.sendEmail(FORM, BILL_ID, 99L).isSuccess());
        assertFalse(service.sendEmail("unknown", BILL_ID).isSuccess());
        SendEmailInfo info = service.getSendEmailInfo(FORM, BILL_ID, 5L);
        info.getRecipients().clear();
        assertFalse(service.sendEmail(info).isSuccess());
        assertTrue(OUTBOX.isEmpty());
    }

    @Test
    public void keepsDefaultContactsOnRequestAndSkipsUnreadableFiles() {
        // The two-argument call is expected to return every contact with an address, while
        // onlyDefault true keeps the single default one.
        assertEquals(2, service.getContacts("bd_customer", 10L).size());
        assertEquals(1, new EmailDomainService().getContacts("bd_customer", 10L, true).size());
        List<Map<String, Object>> attachments = service.getBillAttachmentInfo(FORM, BILL_ID);
        // The added entry points at a file that does not exist, so only the readable file's name
        // is expected.
        attachments.add(new DynamicObject("attachment").set("url", "file:/none/lost.txt"));
        assertEquals(Collections.singletonList("terms.txt"), service.fullMsgAttachmentFiles(attachments, null).getFileNames());
    }
}

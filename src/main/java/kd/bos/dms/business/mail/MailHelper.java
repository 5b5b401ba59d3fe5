/*
 * Runs a bill print through the platform print service, then either opens the resulting files in
 * the browser or loads them into a MessageAttachment for email. Every path goes through execPrint:
 * buildPrintTask makes one billForm task, buildPrintWork wraps it with the layout options from
 * PrintParam, and the export type is set last. The view methods call preView and the getPrt
 * methods call getMessageAttachment; each pair differs only in passing the PDF or the XLS export
 * code.
 */
package kd.bos.dms.business.mail;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.form.IFormView;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.print.api.PrintTask;
import kd.bos.print.api.PrintWork;
import kd.bos.print.core.service.PrtAttach;
import kd.bos.print.service.BosPrintServiceHelper;
import kd.bos.url.UrlService;
import kd.bos.util.StringUtils;
import kd.bos.workflow.engine.msg.info.MessageAttachment;

import org.apache.commons.io.IOUtils;

public class MailHelper {


    private static final Log logger = LogFactory.getLog(MailHelper.class);

    public static void viewPrtPdfFile(IFormView view, PrintParam pm) {
        preView(view, pm, PrintWork.EXP_TYPE.EXP_PDF.getCode());
    }

    public static void viewPrtExcelFile(IFormView view, PrintParam pm) {
        preView(view, pm, PrintWork.EXP_TYPE.EXP_XLS.getCode());
    }

    public static MessageAttachment getPrtPdfFile(PrintParam pm) {
        return getMessageAttachment(pm, PrintWork.EXP_TYPE.EXP_PDF.getCode());
    }

    public static MessageAttachment getPrtExcelFile(PrintParam pm) {
        return getMessageAttachment(pm, PrintWork.EXP_TYPE.EXP_XLS.getCode());
    }

    /**
     * Builds a one-element list; when no template ID is set (PrintParam defaults it to an empty
     * string), the ID is looked up by template number instead, so one of the two should be filled.
     */
    public static List<PrintTask> buildPrintTask(PrintParam pm) {
        String tplId = pm.getTplId();
        if (StringUtils.isEmpty(tplId)) {
            tplId = BosPrintServiceHelper.getTplIdByNum(pm.getTplNumber());
        }

        List<PrintTask> printTaskList = new ArrayList<>();

        //打印Task
        PrintTask task = new PrintTask();
        task.setFormId(pm.getEntityNumber());
        task.setTplId(tplId);
        task.setPkIds(pm.getPkIds());
        task.setPageId(pm.getPageId());
        task.setPrintType("billForm");

        printTaskList.add(task);

        return printTaskList;
    }

    public static PrintWork buildPrintWork(PrintParam pm, List<PrintTask> printTaskList) {

        //打印任务
        PrintWork work = new PrintWork();

        work.setAppNumber(pm.getAppNumber());
        work.setPageId(pm.getPageId());
        // Print language comes from the current request context rather than from PrintParam.
        work.setPrintLang(RequestContext.get().getLang().getLangTag());
        work.setVerEconomizePaper(pm.isVerEconomizePaper());
        work.setHorEconomizePaper(pm.isHorEconomizePaper());
        work.setEconomizeByBill(pm.isEconomizeByBill());
        work.setPageNumType(pm.getPageNumType());
        work.setPageSeparation(pm.isPageSeparation());

        work.setFileCreateType(pm.getFileCreateType());
        work.setTaskList(printTaskList);

        return work;
    }

    /**
     * The export type is set only here, after the work is built, because buildPrintWork leaves it
     * to the caller.
     */
    public static PrtAttach execPrint(PrintParam pm, String expType) {
        //打印Task
        List<PrintTask> printTaskList = buildPrintTask(pm);

        //打印任务
        PrintWork work = buildPrintWork(pm, printTaskList);
        work.setExpType(expType);

        return BosPrintServiceHelper.execPrint(work);
    }

    public static void preView(IFormView view, PrintParam pm, String expType) {

        PrtAttach prtAttach = execPrint(pm, expType);

        String taskId = prtAttach.getTaskId();
        List<PrtAttach.AttachDetail> attachDetail = prtAttach.getAttachDetail();
        // Opens one download URL per generated file; with taskId A and attachId B, the URL ends in
        // /api/print/download.do?taskId=A&attachId=B.
        attachDetail.forEach((item) -> {
                    String downloadUrl = UrlService.getDomainContextUrl() + "/api/print/download.do?taskId=%s&attachId=%s";
                    downloadUrl = String.format(downloadUrl, taskId, item.getAttachId());
                    view.openUrl(downloadUrl);
                }
        );
    }

    public static MessageAttachment getMessageAttachment(PrintParam pm, String expType) {
        PrtAttach prtAttach = execPrint(pm, expType);
        List<PrtAttach.AttachDetail> attachDetail = prtAttach.getAttachDetail();

        List<byte[]> files = new ArrayList<>();
        List<String> fileNames = new ArrayList<>();
        MessageAttachment attachment = new MessageAttachment(files, fileNames);
        // files and fileNames are always appended together, so entry i of one is named by entry i
        // of the other.
        attachDetail.forEach((item) -> {
                    String filePath = item.getFilePath();
                    // try-with-resources closes each stream even when reading it fails.
                    try (InputStream fileInputStream = BosPrintServiceHelper.getFileInputStream(filePath)) {
                        byte[] bytes = IOUtils.toByteArray(fileInputStream);
                        files.add(bytes);
                        fileNames.add(item.getFileName());
                    } catch (Exception ex) {
                        // A failed file is logged and fails the whole attachment.
                        logger.error("kd.bos.dms.business.mail.MailHelper.getMessageAttachment ERROR:" + ex.getMessage());
                        throw new RuntimeException(ex);
                    }
                }
        );

        return attachment;
    }

}

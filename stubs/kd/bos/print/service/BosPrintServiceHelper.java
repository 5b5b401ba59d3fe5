// Stand-in for the platform's print service: writes one text file per task into a temporary folder.
package kd.bos.print.service;

import java.io.*;
import java.nio.file.*;

import kd.bos.print.api.*;
import kd.bos.print.core.service.PrtAttach;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class BosPrintServiceHelper {
    public static final String TPL_ENTITY = "bos_printtpl";

    public static String getTplIdByNum(String number) {
        return BusinessDataServiceHelper.load(TPL_ENTITY).stream().filter(tpl -> number.equals(tpl.get("number")))
                .map(tpl -> String.valueOf(tpl.getPkValue())).findFirst().orElse(null);
    }

    /**
     * Writes a plain text summary per task instead of rendering the template; the platform's print
     * service produces the actual PDF or spreadsheet.
     */
    public static PrtAttach execPrint(PrintWork work) {
        try {
            Path dir = Files.createTempDirectory("print");
            PrtAttach prtAttach = new PrtAttach(dir.getFileName().toString());
            for (PrintTask task : work.getTaskList()) {
                if (BusinessDataServiceHelper.loadSingle(task.getTplId(), TPL_ENTITY) == null) {
                    throw new IllegalArgumentException("unknown print template: " + task.getTplId());
                }
                String attachId = String.valueOf(prtAttach.getAttachDetail().size() + 1);
                Path file = dir.resolve(task.getFormId() + "_" + attachId + "." + work.getExpType());
                String text = "form " + task.getFormId() + ", template " + task.getTplId() + ", bills "
                        + task.getPkIds() + ", export " + work.getExpType();
                Files.write(file, text.getBytes());
                prtAttach.getAttachDetail().add(new PrtAttach.AttachDetail(attachId, file.toString()));
            }
            return prtAttach;
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public static InputStream getFileInputStream(String path) throws IOException {
        return Files.newInputStream(Paths.get(path));
    }
}

/*
 * Mutable options for one bill print as read by MailHelper: which template, application, entity,
 * bill primary keys and page to use, plus layout flags that are copied unchanged onto the
 * PrintWork.
 */
package kd.bos.dms.business.mail;

import java.util.List;

public class PrintParam {
    /**
     * Empty by default, which makes MailHelper.buildPrintTask resolve the template from tplNumber
     * instead.
     */
    private String tplId = "";
    /**
     * Consulted only when tplId is empty.
     */
    private String tplNumber = "";
    private String appNumber = "";
    private String entityNumber = "";
    /**
     * Has no default, so it stays null until set; it is passed to the print task's setPkIds, one
     * entry per bill to print.
     */
    private List<Object> pkIds;
    private String pageId = "";
    /**
     * Layout defaults: vertical paper saving and saving by bill are on, horizontal saving is off,
     * and pages are separated.
     */
    private boolean isVerEconomizePaper = true;
    private boolean isHorEconomizePaper = false;
    private boolean economizeByBill = true;
    /**
     * pageNumType and fileCreateType are codes passed straight to PrintWork; both default to "1".
     */
    private String pageNumType = "1";
    private boolean isPageSeparation = true;
    private String fileCreateType = "1";

    public String getTplId() {
        return tplId;
    }

    /**
     * Setting a non-empty ID means tplNumber is not used when printing.
     */
    public void setTplId(String tplId) {
        this.tplId = tplId;
    }

    public String getTplNumber() {
        return tplNumber;
    }

    public void setTplNumber(String tplNumber) {
        this.tplNumber = tplNumber;
    }

    public String getAppNumber() {
        return appNumber;
    }

    public void setAppNumber(String appNumber) {
        this.appNumber = appNumber;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public void setEntityNumber(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    public List<Object> getPkIds() {
        return pkIds;
    }

    public void setPkIds(List<Object> pkIds) {
        this.pkIds = pkIds;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public boolean isVerEconomizePaper() {
        return isVerEconomizePaper;
    }

    public void setVerEconomizePaper(boolean verEconomizePaper) {
        isVerEconomizePaper = verEconomizePaper;
    }

    public boolean isHorEconomizePaper() {
        return isHorEconomizePaper;
    }

    public void setHorEconomizePaper(boolean horEconomizePaper) {
        isHorEconomizePaper = horEconomizePaper;
    }

    public boolean isEconomizeByBill() {
        return economizeByBill;
    }

    public void setEconomizeByBill(boolean economizeByBill) {
        this.economizeByBill = economizeByBill;
    }

    public String getPageNumType() {
        return pageNumType;
    }

    public void setPageNumType(String pageNumType) {
        this.pageNumType = pageNumType;
    }

    public boolean isPageSeparation() {
        return isPageSeparation;
    }

    public void setPageSeparation(boolean pageSeparation) {
        isPageSeparation = pageSeparation;
    }

    public String getFileCreateType() {
        return fileCreateType;
    }

    public void setFileCreateType(String fileCreateType) {
        this.fileCreateType = fileCreateType;
    }
}

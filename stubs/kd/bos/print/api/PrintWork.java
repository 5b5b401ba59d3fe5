// Stand-in for the platform: a print job; its layout is not used.
package kd.bos.print.api;

import java.util.List;

public class PrintWork {
    public enum EXP_TYPE {
        EXP_PDF, EXP_XLS;

        public String getCode() { return name().substring(4).toLowerCase(); }
    }

    private String expType;
    private List<PrintTask> taskList;

    public String getExpType() { return expType; }
    public void setExpType(String expType) { this.expType = expType; }
    public List<PrintTask> getTaskList() { return taskList; }
    public void setTaskList(List<PrintTask> taskList) { this.taskList = taskList; }
    /**
     * These setters ignore their values here; the platform's print job keeps them for layout.
     */
    public void setAppNumber(String appNumber) {}
    public void setPageId(String pageId) {}
    public void setPrintLang(String printLang) {}
    public void setVerEconomizePaper(boolean verEconomizePaper) {}
    public void setHorEconomizePaper(boolean horEconomizePaper) {}
    public void setEconomizeByBill(boolean economizeByBill) {}
    public void setPageNumType(String pageNumType) {}
    public void setPageSeparation(boolean pageSeparation) {}
    public void setFileCreateType(String fileCreateType) {}
}

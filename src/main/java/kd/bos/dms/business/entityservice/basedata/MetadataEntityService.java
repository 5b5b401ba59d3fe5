/*
 * Reports attachment-related form metadata for an entity; both methods always return a new mutable
 * list.
 */
package kd.bos.dms.business.entityservice.basedata;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.FormConfig;
import kd.bos.form.FormMetadataCache;

public class MetadataEntityService {
    //获取附件的panel，名为：attachmentpanel
    public List<String> getAttachmentPanels(String entityName) {
        List<String> panels = new ArrayList<>();
        // The panel name is added only when the form config is found; a failed lookup is passed on.
        try {
            FormConfig formConfig = FormMetadataCache.getFormConfig(entityName);
            if (formConfig != null) {
                panels.add("attachmentpanel");
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return panels;
    }

    //返回空列表
    public List<String> getAttachmentFiles(String entityName) {
        return new ArrayList<>();
    }
}

// Stand-in for the platform: the files that one print job made.
package kd.bos.print.core.service;

import java.nio.file.Paths;
import java.util.*;

public class PrtAttach {
    private final String taskId;
    private final List<AttachDetail> attachDetail = new ArrayList<>();

    public PrtAttach(String taskId) { this.taskId = taskId; }
    public String getTaskId() { return taskId; }
    public List<AttachDetail> getAttachDetail() { return attachDetail; }

    public static class AttachDetail {
        private final String attachId;
        private final String filePath;

        public AttachDetail(String attachId, String filePath) {
            this.attachId = attachId;
            this.filePath = filePath;
        }

        public String getAttachId() { return attachId; }
        public String getFilePath() { return filePath; }
        public String getFileName() { return Paths.get(filePath).getFileName().toString(); }
    }
}

// Stand-in for the platform: a message's files and their names.
package kd.bos.workflow.engine.msg.info;

import java.util.List;

public class MessageAttachment {
    private final List<byte[]> files;
    private final List<String> fileNames;

    public MessageAttachment(List<byte[]> files, List<String> fileNames) {
        this.files = files;
        this.fileNames = fileNames;
    }

    public List<byte[]> getFiles() { return files; }
    public List<String> getFileNames() { return fileNames; }
}

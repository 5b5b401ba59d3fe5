// Stand-in for the platform: the forms it knows, registered by the host.
package kd.bos.form;

import java.util.*;

public class FormMetadataCache {
    private static final Set<String> forms = new HashSet<>();

    public static void register(String formId) { forms.add(formId); }

    public static FormConfig getFormConfig(String formId) {
        return forms.contains(formId) ? new FormConfig() : null;
    }
}

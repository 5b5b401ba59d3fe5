// Stand-in for the platform: the configuration of a form.
package kd.bos.form;

public class FormConfig {}

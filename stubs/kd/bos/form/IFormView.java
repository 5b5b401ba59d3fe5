// Stand-in for the platform: the page that a user sees.
package kd.bos.form;

public interface IFormView {
    void openUrl(String url);
}

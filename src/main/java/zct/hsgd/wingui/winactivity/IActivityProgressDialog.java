/*
 * Contract for showing and hiding a page's shared progress dialog.
 */
package zct.hsgd.wingui.winactivity;

public interface IActivityProgressDialog {
    void showProgressDialog();

    void hideProgressDialog();
}

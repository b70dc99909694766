/*
 * Holds the text for an alert dialog: a title, the content and the labels for the cancel and
 * confirm buttons. The three constructors cover content only, title plus content, and content plus
 * both button labels. Any field a constructor skips stays null until a setter fills it.
 */
package com.quarenia.trade.model.dialog;

public class AlertDialogData {

    private String title;

    private String content;

    private String cancelText;

    private String confirmText;

    public AlertDialogData(String content) {
        this.content = content;
    }

    public AlertDialogData(String title, String content) {
        this.title = title;
        this.content = content;
    }

    /**
     * Sets no title here, so call setTitle afterwards if the dialog needs one.
     */
    public AlertDialogData(String content, String cancelText, String confirmText) {
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

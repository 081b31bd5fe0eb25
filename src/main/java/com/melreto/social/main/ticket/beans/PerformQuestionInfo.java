/*
 * Holds one question and its reply as two Strings with plain accessors; either may be null.
 */
package com.melreto.social.main.ticket.beans;

public class PerformQuestionInfo {

    private String question;
    private String reply;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }
}

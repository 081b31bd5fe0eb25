/*
 * Pairs a TextView-derived target with an EditCommand of type and content, so a result string can
 * later be written into that view. Only the nested command is Serializable; the request itself,
 * which holds a view, is not.
 */
package com.melreto.social.bean;

import android.widget.TextView;

import java.io.Serializable;

public class EditRequest<T extends TextView> {
    private EditCommand command;
    private T target;

    public EditRequest(T target,String type,String content){
        command = new EditCommand(type,content);
        this.target = target;
    }

    public void setTargetResult(String result){
        // setText touches an Android view, so this must run on the main thread; a null target
        // throws a NullPointerException here.
        target.setText(result);
    }

    public EditCommand getCommand() {
        return command;
    }

    public boolean isNick(){
        // Constant-first equals keeps this false rather than throwing when the command type is
        // null.
        return EditCommand.NICK_COMMAND.equals(command.getType());
    }

    public boolean isSignature(){
        return EditCommand.SIGNATURE_COMMAND.equals(command.getType());
    }

    public T getTarget() {
        return target;
    }

    public String getContent(){
        return command.getContent();
    }


    public static class EditCommand implements Serializable{
        private String type;
        private String content;
        public static final String COMMAND_KEY = "command";
        public static final String SIGNATURE_COMMAND = "signature";
        public static final String NICK_COMMAND = "nick";

        public EditCommand(String type,String content){
            this.type = type;
            this.content = content;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}

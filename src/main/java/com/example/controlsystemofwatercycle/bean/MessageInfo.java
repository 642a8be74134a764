package com.example.controlsystemofwatercycle.bean;

/**
 * The envelope's info part. A new instance has code 0, which no caller takes for success.
 */
public class MessageInfo {
    private int code;
    private String codeMessage;

    public int getCode() {
        return code;
    }

    public String getCodeMessage() {
        return codeMessage;
    }

    public void setCodeMessage(String codeMessage) {
        this.codeMessage = codeMessage;
    }
}

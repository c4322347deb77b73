package com.lormevan.feedback.bean;

/**
 * One file in an upload's "fds": its bytes in Base64 and its type, such as "png".
 */
public class FileUploadBean {
    private String data;
    private String type;

    public void setData(String data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }
}

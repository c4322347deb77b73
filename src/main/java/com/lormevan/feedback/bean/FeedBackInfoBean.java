package com.lormevan.feedback.bean;

import java.util.List;

/**
 * One question with its images and the answers to it, the "data" of openapi/feedback/info.
 */
public class FeedBackInfoBean {
    private String content;
    private String created_at;
    /** URLs of the uploaded images. */
    private List<String> images;
    private List<Answer> answer;

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public List<String> getImages() {
        return images;
    }

    public List<Answer> getAnswer() {
        return answer;
    }

    /**
     * One message on the question: from is "staff" for the service's answers, "user" for replies.
     */
    public static class Answer {
        private String from;
        private String content;
        private String created_at;

        public String getFrom() {
            return from;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}

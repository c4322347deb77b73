package com.lormevan.feedback.bean;

import java.util.List;

/**
 * One page of the feedback list, the "data" of openapi/feedback/list.
 */
public class FeedBackBean {
    /** How many questions the user has in all, over every page. */
    private String total;
    private boolean has_unread;
    private List<FeedBackList> list;

    public String getTotal() {
        return total;
    }

    public boolean isHas_unread() {
        return has_unread;
    }

    public List<FeedBackList> getList() {
        return list;
    }

    /**
     * One question in the list; status 0 waits for an answer, 1 is answered.
     */
    public static class FeedBackList {
        private int question_id;
        private String content;
        private String created_at;
        private int status;
        private boolean has_unread;

        public int getQuestion_id() {
            return question_id;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getStatus() {
            return status;
        }

        public boolean isHas_unread() {
            return has_unread;
        }
    }
}

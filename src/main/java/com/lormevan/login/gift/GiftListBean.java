/*
 * Holds the parsed gift list, one GiftItem per entry. The fields are private and have no setters
 * except setStatus, so status is the only value that can be changed after parsing.
 */
package com.lormevan.login.gift;

import java.util.List;

/**
 * The gift list answer: its data list, read with Gson.
 */
public class GiftListBean {

    private List<GiftItem> data;

    public List<GiftItem> getData() {
        return data;
    }

    public static class GiftItem {
        private int id;
        private String name;
        private String desc;
        /**
         * These snake_case names must match the answer's JSON keys, because Gson maps fields by
         * their names by default. Renaming a field leaves it unfilled.
         */
        private String receive_condition;
        private String effect_end_time;
        /** "1" not available, "2" can receive, "3" received. */
        private String status;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getReceive_condition() {
            return receive_condition;
        }

        public String getEffect_end_time() {
            return effect_end_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}

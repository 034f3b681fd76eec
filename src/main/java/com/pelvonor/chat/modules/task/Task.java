/*
 * A plain data holder for task entries: ItemBean keeps each field of one task as a string and
 * exposes it through a getter and setter that store and return the value with no checks or
 * conversion.
 */
package com.pelvonor.chat.modules.task;

/**
 * Tasks as user/info coin_task_list lists them. is_finish "1" means the reward can be claimed and
 * "0" that the task is still to do; action names the screen that does it.
 */
public class Task {

    public static class ItemBean {
        private String id;
        /**
         * intro, prize_intro, button_type and action start as empty strings, so reading them
         * before any set gives "" rather than null; id, text, is_finish and link start as null.
         */
        private String intro = "";
        private String prize_intro = "";
        private String text;
        private String button_type = "";
        /**
         * is_finish has no default, so it is null until set, and a comparison such as
         * "1".equals(getIs_finish()) gives false then.
         */
        private String is_finish;
        private String action = "";
        private String link;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getPrize_intro() {
            return prize_intro;
        }

        public void setPrize_intro(String prize_intro) {
            this.prize_intro = prize_intro;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getButton_type() {
            return button_type;
        }

        public void setButton_type(String button_type) {
            // A null passed here replaces the empty-string default, so the getter can then return
            // null.
            this.button_type = button_type;
        }

        public String getIs_finish() {
            return is_finish;
        }

        public void setIs_finish(String is_finish) {
            this.is_finish = is_finish;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}

/*
 * Holds the soft_version answer as a plain bean with no checks. The version fields live in the
 * nested static Data class, reached through getData and setData.
 */
package com.pelvonor.chat.model;

/**
 * Answer of the soft_version check; the version fields sit under data.
 */
public class SoftVersion {

    /**
     * Null until set; getData returns it as is.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static, so a Data can be created without a SoftVersion.
     */
    public static class Data {
        /**
         * The int fields read 0 and the String fields null when never set.
         */
        private int number;
        private int support_number;
        private String name;
        private String intro;
        private String filename;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getSupport_number() {
            return support_number;
        }

        public void setSupport_number(int support_number) {
            this.support_number = support_number;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }
    }
}

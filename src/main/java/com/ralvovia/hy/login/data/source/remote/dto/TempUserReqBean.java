/*
 * Wraps one DeviceBean under the key device; the caller fills the nested bean's thirteen string
 * fields through setters, and the whole object is serialised as the request body.
 */
package com.ralvovia.hy.login.data.source.remote.dto;

/**
 * Body of POST v1/temporary: the device of a temporary user.
 */
public class TempUserReqBean {
    private DeviceBean device;

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    /**
     * Every field is a String, numbers included, and any field not set stays null. With no
     * SerializedName annotations, a reflective serialiser such as Gson takes the JSON keys from
     * these field names, so renaming a field changes the wire format.
     */
    public static class DeviceBean {
        private String man;
        private String mod;
        private String board;
        /**
         * The two imei slots and the two imsi slots, numbered 1 and 2, are filled independently of
         * each other.
         */
        private String imei1;
        private String imei2;
        private String meid;
        private String dpid;
        private String imsi1;
        private String imsi2;
        private String os;
        private String osv;
        private String hwv;
        private String resolution;

        public void setMan(String man) {
            this.man = man;
        }

        public void setMod(String mod) {
            this.mod = mod;
        }

        public void setBoard(String board) {
            this.board = board;
        }

        public void setImei1(String imei1) {
            this.imei1 = imei1;
        }

        public void setImei2(String imei2) {
            this.imei2 = imei2;
        }

        public void setMeid(String meid) {
            this.meid = meid;
        }

        public void setDpid(String dpid) {
            this.dpid = dpid;
        }

        public void setImsi1(String imsi1) {
            this.imsi1 = imsi1;
        }

        public void setImsi2(String imsi2) {
            this.imsi2 = imsi2;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public void setOsv(String osv) {
            this.osv = osv;
        }

        public void setHwv(String hwv) {
            this.hwv = hwv;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }
    }
}

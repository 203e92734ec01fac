/*
 * Gson data-binding model for a JSON response that carries msg, success and error flags plus a
 * three_detail object. Inside three_detail, a video object holds up to three steps under the keys
 * "1", "2" and "3". Parsing flows from the outer class into ThreeDetailBean, then VideoBean, then
 * one step bean per key. Each step bean records two parallel entries, with fields suffixed _1 and
 * _2. The classes carry no logic beyond accessors, so any rule about which fields must be present
 * or how they relate lives with the callers.
 */
package com.talrovan.nationaleducationcup.Entity;

import com.google.gson.annotations.SerializedName;

/**
 * Top-level response object. Any key absent from the JSON keeps its Java default: null for the
 * String and bean fields, false for success. A caller that chains getThree_detail().getVideo()
 * must therefore check each level for null before reading further.
 */
public class Get_hrd_3choose1_Entity {

    /**
     * Bound by field name under Gson's default naming, so this field name must stay exactly
     * three_detail for the nested object to be filled.
     */
    private ThreeDetailBean three_detail;
    private String msg;
    /**
     * Primitive, so a response that omits success reads as false, the same as an explicit failure.
     */
    private boolean success;
    private String error;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ThreeDetailBean getThree_detail() {
        return three_detail;
    }

    public void setThree_detail(ThreeDetailBean three_detail) {
        this.three_detail = three_detail;
    }

    /**
     * Gson fills the field directly and does not call this method or the setters. Renaming
     * accessors therefore leaves parsing unchanged, while renaming a field without a
     * SerializedName breaks it.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * Static nested class, so Gson can create it without an enclosing Get_hrd_3choose1_Entity
     * instance. Removing static would stop that.
     */
    public static class ThreeDetailBean {

        private String _id;
        private String race_name;
        private String user_id;
        /**
         * Null when the JSON has no video object. In that case no step data is reachable at all.
         */
        private VideoBean video;
        /**
         * Both ints default to 0 when missing, so a 0 here cannot tell an absent key from a sent
         * zero. A fractional or out-of-range JSON number makes Gson fail the whole parse rather
         * than truncate.
         */
        private int video_count;
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getVideo_count() {
            return video_count;
        }

        public void setVideo_count(int video_count) {
            this.video_count = video_count;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getRace_name() {
            return race_name;
        }

        public void setRace_name(String race_name) {
            this.race_name = race_name;
        }

        public VideoBean getVideo() {
            return video;
        }

        public void setVideo(VideoBean video) {
            this.video = video;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        /**
         * Holds one bean per step, keyed in the JSON as "1", "2" and "3". A key that is not sent
         * leaves the matching step field null, so callers must null-check each step separately.
         */
        public static class VideoBean {
            /**
             * Needed because a Java identifier cannot begin with a digit. The JSON key "1" is
             * routed to step1 only through this annotation, so changing the string detaches the
             * field.
             */
            @SerializedName("1")
            private _$1Bean step1;

            /**
             * The accessor names follow the generated class names while the fields are named step1
             * to step3. Gson ignores the mismatch because it binds through fields.
             */
            public _$1Bean get_$1() {
                return step1;
            }

            public void set_$1(_$1Bean step1) {
                this.step1 = step1;
            }

            public _$2Bean get_$2() {
                return step2;
            }

            public void set_$2(_$2Bean step2) {
                this.step2 = step2;
            }

            public _$3Bean get_$3() {
                return step3;
            }

            public void set_$3(_$3Bean step3) {
                this.step3 = step3;
            }

            /**
             * Declared after the accessors. Gson matches by key, not by position, so this
             * placement does not change how step 2 and step 3 are read.
             */
            @SerializedName("2")
            private _$2Bean step2;
            @SerializedName("3")
            private _$3Bean step3;

            /**
             * Step bean holding two parallel entries, each with its question id and image, ready
             * and start names, start and finish times, and two flags. It is field-for-field
             * identical to _$2Bean and _$3Bean but is a distinct type. Code written against one
             * step type will not accept the others, and a field added here must be added to all
             * three to keep them aligned.
             */
            public static class _$1Bean {

                private String question_id_1;
                private String question_image_1;
                private String question_id_2;
                private String question_image_2;
                private String ready_name_1;
                private String ready_name_2;
                private String start_name_1;
                private String start_name_2;
                /**
                 * Start times are ints, while finish times are Strings. A JSON number for a finish
                 * time is therefore kept as its text, whereas a non-integer start time fails the
                 * parse. For example, start_time_1: 12 reads as 12, and finish_time_1: 12 reads as
                 * "12".
                 */
                private int start_time_1;
                private int start_time_2;
                private String finish_time_1;
                private String finish_time_2;
                /**
                 * Both flags default to false when their keys are missing, which is
                 * indistinguishable from a sent false.
                 */
                private boolean is_luzhi;
                private boolean is_tijiao;

                public String getQuestion_id_1() {
                    return question_id_1;
                }

                public void setQuestion_id_1(String question_id_1) {
                    this.question_id_1 = question_id_1;
                }

                public String getQuestion_image_1() {
                    return question_image_1;
                }

                public void setQuestion_image_1(String question_image_1) {
                    this.question_image_1 = question_image_1;
                }

                public String getQuestion_id_2() {
                    return question_id_2;
                }

                public void setQuestion_id_2(String question_id_2) {
                    this.question_id_2 = question_id_2;
                }

                public String getQuestion_image_2() {
                    return question_image_2;
                }

                public void setQuestion_image_2(String question_image_2) {
                    this.question_image_2 = question_image_2;
                }

                public String getReady_name_1() {
                    return ready_name_1;
                }

                public void setReady_name_1(String ready_name_1) {
                    this.ready_name_1 = ready_name_1;
                }

                public String getReady_name_2() {
                    return ready_name_2;
                }

                public void setReady_name_2(String ready_name_2) {
                    this.ready_name_2 = ready_name_2;
                }

                public String getStart_name_1() {
                    return start_name_1;
                }

                public void setStart_name_1(String start_name_1) {
                    this.start_name_1 = start_name_1;
                }

                public String getStart_name_2() {
                    return start_name_2;
                }

                public void setStart_name_2(String start_name_2) {
                    this.start_name_2 = start_name_2;
                }

                public int getStart_time_1() {
                    return start_time_1;
                }

                public void setStart_time_1(int start_time_1) {
                    this.start_time_1 = start_time_1;
                }

                public int getStart_time_2() {
                    return start_time_2;
                }

                public void setStart_time_2(int start_time_2) {
                    this.start_time_2 = start_time_2;
                }

                public String getFinish_time_1() {
                    return finish_time_1;
                }

                public void setFinish_time_1(String finish_time_1) {
                    this.finish_time_1 = finish_time_1;
                }

                public String getFinish_time_2() {
                    return finish_time_2;
                }

                public void setFinish_time_2(String finish_time_2) {
                    this.finish_time_2 = finish_time_2;
                }

                public boolean isIs_luzhi() {
                    return is_luzhi;
                }

                public void setIs_luzhi(boolean is_luzhi) {
                    this.is_luzhi = is_luzhi;
                }

                public boolean isIs_tijiao() {
                    return is_tijiao;
                }

                public void setIs_tijiao(boolean is_tijiao) {
                    this.is_tijiao = is_tijiao;
                }
            }

            /**
             * Same field layout as _$1Bean. It is filled only from the JSON key "2".
             */
            public static class _$2Bean {

                private String question_id_1;
                private String question_image_1;
                private String question_id_2;
                private String question_image_2;
                private String ready_name_1;
                private String ready_name_2;
                private String start_name_1;
                private String start_name_2;
                /**
                 * Same int and String split as in step 1, with the same parse behaviour for
                 * fractions and numbers.
                 */
                private int start_time_1;
                private int start_time_2;
                private String finish_time_1;
                private String finish_time_2;
                /**
                 * Default to false when absent, as in step 1.
                 */
                private boolean is_luzhi;
                private boolean is_tijiao;

                public String getQuestion_id_1() {
                    return question_id_1;
                }

                public void setQuestion_id_1(String question_id_1) {
                    this.question_id_1 = question_id_1;
                }

                public String getQuestion_image_1() {
                    return question_image_1;
                }

                public void setQuestion_image_1(String question_image_1) {
                    this.question_image_1 = question_image_1;
                }

                public String getQuestion_id_2() {
                    return question_id_2;
                }

                public void setQuestion_id_2(String question_id_2) {
                    this.question_id_2 = question_id_2;
                }

                public String getQuestion_image_2() {
                    return question_image_2;
                }

                public void setQuestion_image_2(String question_image_2) {
                    this.question_image_2 = question_image_2;
                }

                public String getReady_name_1() {
                    return ready_name_1;
                }

                public void setReady_name_1(String ready_name_1) {
                    this.ready_name_1 = ready_name_1;
                }

                public String getReady_name_2() {
                    return ready_name_2;
                }

                public void setReady_name_2(String ready_name_2) {
                    this.ready_name_2 = ready_name_2;
                }

                public String getStart_name_1() {
                    return start_name_1;
                }

                public void setStart_name_1(String start_name_1) {
                    this.start_name_1 = start_name_1;
                }

                public String getStart_name_2() {
                    return start_name_2;
                }

                public void setStart_name_2(String start_name_2) {
                    this.start_name_2 = start_name_2;
                }

                public int getStart_time_1() {
                    return start_time_1;
                }

                public void setStart_time_1(int start_time_1) {
                    this.start_time_1 = start_time_1;
                }

                public int getStart_time_2() {
                    return start_time_2;
                }

                public void setStart_time_2(int start_time_2) {
                    this.start_time_2 = start_time_2;
                }

                public String getFinish_time_1() {
                    return finish_time_1;
                }

                public void setFinish_time_1(String finish_time_1) {
                    this.finish_time_1 = finish_time_1;
                }

                public String getFinish_time_2() {
                    return finish_time_2;
                }

                public void setFinish_time_2(String finish_time_2) {
                    this.finish_time_2 = finish_time_2;
                }

                public boolean isIs_luzhi() {
                    return is_luzhi;
                }

                public void setIs_luzhi(boolean is_luzhi) {
                    this.is_luzhi = is_luzhi;
                }

                public boolean isIs_tijiao() {
                    return is_tijiao;
                }

                public void setIs_tijiao(boolean is_tijiao) {
                    this.is_tijiao = is_tijiao;
                }
            }

            /**
             * Same field layout as _$1Bean. It is filled only from the JSON key "3".
             */
            public static class _$3Bean {

                private String question_id_1;
                private String question_image_1;
                private String question_id_2;
                private String question_image_2;
                private String ready_name_1;
                private String ready_name_2;
                private String start_name_1;
                private String start_name_2;
                /**
                 * Int start times here too, so a missing key and an explicit 0 look the same to
                 * callers.
                 */
                private int start_time_1;
                private int start_time_2;
                private String finish_time_1;
                private String finish_time_2;
                private boolean is_luzhi;
                private boolean is_tijiao;

                public String getQuestion_id_1() {
                    return question_id_1;
                }

                public void setQuestion_id_1(String question_id_1) {
                    this.question_id_1 = question_id_1;
                }

                public String getQuestion_image_1() {
                    return question_image_1;
                }

                public void setQuestion_image_1(String question_image_1) {
                    this.question_image_1 = question_image_1;
                }

                public String getQuestion_id_2() {
                    return question_id_2;
                }

                public void setQuestion_id_2(String question_id_2) {
                    this.question_id_2 = question_id_2;
                }

                public String getQuestion_image_2() {
                    return question_image_2;
                }

                public void setQuestion_image_2(String question_image_2) {
                    this.question_image_2 = question_image_2;
                }

                public String getReady_name_1() {
                    return ready_name_1;
                }

                public void setReady_name_1(String ready_name_1) {
                    this.ready_name_1 = ready_name_1;
                }

                public String getReady_name_2() {
                    return ready_name_2;
                }

                public void setReady_name_2(String ready_name_2) {
                    this.ready_name_2 = ready_name_2;
                }

                public String getStart_name_1() {
                    return start_name_1;
                }

                public void setStart_name_1(String start_name_1) {
                    this.start_name_1 = start_name_1;
                }

                public String getStart_name_2() {
                    return start_name_2;
                }

                public void setStart_name_2(String start_name_2) {
                    this.start_name_2 = start_name_2;
                }

                public int getStart_time_1() {
                    return start_time_1;
                }

                public void setStart_time_1(int start_time_1) {
                    this.start_time_1 = start_time_1;
                }

                public int getStart_time_2() {
                    return start_time_2;
                }

                public void setStart_time_2(int start_time_2) {
                    this.start_time_2 = start_time_2;
                }

                public String getFinish_time_1() {
                    return finish_time_1;
                }

                public void setFinish_time_1(String finish_time_1) {
                    this.finish_time_1 = finish_time_1;
                }

                public String getFinish_time_2() {
                    return finish_time_2;
                }

                public void setFinish_time_2(String finish_time_2) {
                    this.finish_time_2 = finish_time_2;
                }

                public boolean isIs_luzhi() {
                    return is_luzhi;
                }

                public void setIs_luzhi(boolean is_luzhi) {
                    this.is_luzhi = is_luzhi;
                }

                public boolean isIs_tijiao() {
                    return is_tijiao;
                }

                public void setIs_tijiao(boolean is_tijiao) {
                    this.is_tijiao = is_tijiao;
                }
            }
        }
    }
}

/*
 * Names the SQLite columns of the app's local tables, one enum per table. Each constant carries
 * its column name and returns it from toString, so string concatenation yields the stored column
 * name rather than the Java constant name. Only GymTable, EventTable and EventDescTable also
 * supply their table name, through a static getTableName.
 */
package com.syterel.com.android.migym.Config;

public class GymDataBaseConstants {

    /**
     * Columns of the Gym table; the gym's own id column is result_id, while many enums below carry
     * a column named gym_result_id.
     */
    public enum GymTable {
        RESULT_ID("result_id"),
        NAME("name"),
        ADDRESS("address"),
        SHORT_NAME("short_name"),
        BARCODE_TYPE("barcode_type"),
        CITY("city"),
        EMAIL("email"),
        FACEBOOK_URL("facebook_url"),
        FAVORITE("favorite"),
        FEEDBACK_EMAIL("feedback_email_address"),
        LATTITUDE("latitude"),
        LONGITUDE("longitude"),
        STATE("state"),
        TERMS_AND_CONDITION("terms_and_conditions"),
        TWITTER_URL("twitter_url"),
        TRIALPASS_EMAIL("trialPass_email_address"),
        WEBSITE_URL("website_url"),
        ZIP("zip"),
        HOURS("hours"),
        YOUTUBE_URL("youtube_url"),
        CHECK_IN_INSTRUCTIONS("checkin_instructions"),
        TIMEZONE_NAME("timezone_name"),
    			WEBLINK_URL("weblink_url");

        /**
         * Column name returned by toString; name() and valueOf still use the Java constant name,
         * so GymTable.valueOf("address") throws IllegalArgumentException while valueOf("ADDRESS")
         * works.
         */
        private String value;

        GymTable(String value) {
            this.value = value;
        }

        /**
         * Static and shared by all constants, so it is called on the type: GymTable.getTableName()
         * gives "Gym".
         */
        public static String getTableName() {
            return "Gym";
        }

        /**
         * Example: "SELECT " + GymTable.NAME + " FROM " + GymTable.getTableName() becomes SELECT
         * name FROM Gym.
         */
        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Columns of the Event table, covering the class itself, its instructor, its location, booking
     * and cancelling windows, slot counts and timezone.
     */
    public enum EventTable {
        START_DATE("start_date"),
        END_DATE("end_date"),
        INSTRUCTOR_DESC("instructor_desc"),
        INSTRUCTOR_PHONE("instructor_phone"),
        INSTRUCTOR_NAME("instructor_name"),
        LOCATION("location"),
        CATEGORY("category"),
        CLASS_NAME("class_name"),
        CLASS_DESC_ID("class_description_id"),
        GYM_RESULT_ID("gym_result_id"),
        RESERVE_CLASS("reserve_class"),
        MORE_INFO("more_info"),
        CMS_EVENT_ID("cmsEventId"),
        CLASS_CAOST("class_cost"),
        CHILD_CARE("childcare_available"),
        BRING_A_FRIEND("bring_a_friend"),
        INSTRUCTOR_PICTURE("instructor_picture_url"),
        LOCATION_ADDRESS("location_address"),
        CLASS_VIDFEO_URL("class_video_url"),
        SUBCATEGORY("subcategory"),
        BOOKABLE_START_DATE("bookable_start_date"),
        BOOKABLE_END_DATE("bookable_end_date"),
        CANCELLABLE_END_DATE("cancellable_end_date"),
        BOOKABLE("bookable"),
        HIDE_FULL_SESSION("hide_full_sessions"),
        SLOTS_AVAILABLE("slots_available"),
        TOTAL_SLOTS("total_slots"),
        TIMEZONE_ID("timezone_id"),
        TIMEZONE_SHORT("timezone_short");

        private String value;

        EventTable(String value) {
            this.value = value;
        }

        /**
         * Gives "Event"; descriptions are kept in the separate Event_Descriptions table of
         * EventDescTable, which has its own id and desc columns.
         */
        public static String getTableName() {
            return "Event";
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public enum EventDescTable {
        ID("id"),
        /**
         * desc is also the SQL keyword DESC, so this column name has to be quoted wherever it
         * appears in SQL text.
         */
        DESCRIPTION("desc");

        private String value;

        EventDescTable(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }

        public static String getTableName() {
            return "Event_Descriptions";
        }
    }

    /**
     * Phone numbers per gym, with department and extension; this enum has no getTableName, so the
     * caller must supply the table name.
     */
    public enum PhoneTable {
        GYM_RESULT_ID("gym_result_id"),
        EXTENSION("extension"),
        PHONE_NUMBER("phone_number"),
        DEPARTMENT_NAME("department_name"),
        PHONE_ID("phone_id");

        private String value;

        PhoneTable(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Columns for a trial-pass request: the user's name, phone and email, the gym location and the
     * requested date, all named in camelCase.
     */
    public enum FreeTrialPassTable {
        GYM_RESULT_ID("gym_result_id"),
        NAME_OF_USER("nameOfUser"),
        PHONENUMBER_OF_USE("phoneNumberOfUser"),
        LOCATION_OF_GYM("locationOfGym"),
        EMAIL_OF_USER("emailOfUser"),
        DATE_REQ_BY_USE("dateRequestedByUser");

        private String value;

        FreeTrialPassTable(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public enum MemberShipCardTable {
        GYM_RESULT_ID("gym_result_id"),
        MEMBERSHIP_CARD_NUMBER("membership_card_number"),
        NAME("name");

        private String value;

        MemberShipCardTable(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * A promotion row holds both global_promotion_id and promotion_id, plus its gym, link, target,
     * text and share image URL.
     */
    public enum PromotionTable {
        GLOBALID("global_promotion_id"),
        PROMOTION_ID("promotion_id"),
        GYM_RESULT_ID("gym_result_id"),
        URL("url"),
        TARGET("target"),
        TEXT("promo_text"),
        SHARE_URL("social_share_image_url");

        private String value;

        PromotionTable(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Has only url and image columns and, unlike PromotionTable, no gym_result_id.
     */
    public enum PromotionsImageTable {
        URL("url"),
        IMAGE("image");

        private String value;

        PromotionsImageTable(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public enum BookItTable {
        BOOKIT_ID("bookit_id"),
        GYM_RESULT_ID("gym_result_id"),
        BUTTON_NAME("button_name"),
        BUTTON_EMAIL("button_email"),
        BUTTON_WEB("button_web"),
        BUTTON_PHONE("button_phone");

        private String value;

        BookItTable(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Features are stored as name/value pairs, so each feature is one row rather than one column.
     */
    public enum ChainFeaturesTable {
        FEATURE_NAME("feature_name"),
        FEATURE_VALUE("feature_value");

        private String value;

        ChainFeaturesTable(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * One share_count column next to gym_result_id, giving a single counter per gym id value.
     */
    public enum ShareCountTable {
        GYM_RESULT_ID("gym_result_id"),
        COUNT_SHARE("share_count");

        private String value;

        ShareCountTable(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Layout of each home screen tile: order, size, colours, alpha and padding, then title, middle
     * and footer text with their font, size, colour and weight, plus image URLs.
     */
    public enum HomeFeaturesTable {
        TILE_ORDER("tile_order"),
        TILE_WIDTH("tile_width"),
        TILE_HEIGHT("tile_height"),
        TILE_TYPE("tile_type_id"),
        TILE_BACKGROUND_COLOR("background_color"),
        TILE_BORDER_COLOR("border_color"),
        TILE_BACKGROUND_ALPHA("background_alpha"),
        /**
         * The value "title_text " ends with a space, and toString returns it unchanged, so that
         * space is part of any column name built from this constant.
         */
        TILE_TILE_TXT("title_text "),
        TILE_FONT("title_font"),
        TILE_FONT_SIZE("title_font_size"),
        TILE_FONT_COLOR("title_font_color"),
        TILE_FOOTER_TXT("footer_text"),
        TILE_FOOTER_FONT("footer_font"),
        TILE_FOOTER_FONT_SIZE("footer_font_size"),
        TILE_FOOTER_FONT_COLOR("footer_font_color"),
        TILE_IMAGE_URL("tile_image"),
        TITLE_FONT_WEIGHT("title_font_weight"),
        FOOTER_FONT_WEIGHT("footer_font_weight"),
        TILE_PADDING("tile_padding"),
        MID_TEXT("mid_text"),
        MID_FONT("mid_font"),
        MID_FONT_SIZE("mid_font_size"),
        MID_FONT_COLOR("mid_font_color"),
        MID_FONT_WEIGHT("mid_font_weight"),
				IMAGE_URL("image_url");

        private String value;

        HomeFeaturesTable(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Each category stores its parent's id as well as its full_path, a result_id and a status.
     */
    public enum CategoryTable {
        ID("id"),
        PARENT_CATEGORY_ID("parent_category_id"),
        NAME("name"),
        FULL_PATH("full_path"),
        RESULT_ID("result_id"),
        STATUS("status");

        private String value;

        CategoryTable(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public enum TellAFriendTable {
        CHAIN_ID("chain_id"),
        DESCRIPTION("description");

        private String value;

        TellAFriendTable(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Pages carry a publish window (start and end date) and a push_on_publish column alongside
     * their content and category_id.
     */
    public enum PageTable {
        ID("id"),
        CATEGORY_ID("category_id"),
        NAME("name"),
        PUBLISH_START_DATE("publish_start_date"),
        PUBLISH_END_DATE("publish_end_date"),
        PUSH_ON_PUBLISH("push_on_publish"),
        PAGE_CONTENT("page_content");

        private String value;

        PageTable(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

		/**
		 * Notification rows: gym id, message text and date; the constant GYMID maps to the column
		 * gym_result_id.
		 */
		public enum NotificationTable {
				GYMID("gym_result_id"),
				MESSGAE("message"),
				DATE("date");

				private String value;

				NotificationTable(String value) {
						this.value = value;
				}

				@Override
				public String toString() {
						return value;
				}
		}

		/**
		 * Home screen images with id, caption, the image, its URL and gym_result_id;
		 * HomeFeaturesTable keeps its own separate image columns.
		 */
		public enum HomeScreenImagesTable {
				ID("id"),
				CAPTION("caption"),
				IMAGE("image"),
				GYM_RESULT_ID("gym_result_id"),
				IMAGE_URL("image_url");

				private String value;

				HomeScreenImagesTable(String value) {
						this.value = value;
				}

				@Override
				public String toString() {
						return value;
				}
		}

}

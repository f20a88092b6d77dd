package se.evtenix.libresource;

public final class R {

    public static final class color {

        public static final int txn__window_bg = 0x7f060000;
    }

    public static final class drawable {

        public static final int ad_background = 0x7f02000b;
        public static final int ic_action_accept = 0x7f020012;
        public static final int ic_action_camera = 0x7f020013;
        public static final int ic_action_collection = 0x7f020014;
        public static final int ic_action_collections_view_as_list = 0x7f020015;
        public static final int ic_action_collections_view_as_list_light = 0x7f020016;
        public static final int ic_action_content_attachment_dark = 0x7f020017;
        public static final int ic_action_content_attachment_light = 0x7f020018;
        public static final int ic_action_content_picture_light = 0x7f020019;
        public static final int ic_action_device_access_camera_light = 0x7f02001a;
        public static final int ic_action_device_access_video = 0x7f02001b;
        public static final int ic_action_device_access_video_light = 0x7f02001c;
        public static final int ic_action_discard = 0x7f02001d;
        public static final int ic_action_download = 0x7f02001e;
        public static final int ic_action_edit = 0x7f02001f;
        public static final int ic_action_email = 0x7f020020;
        public static final int ic_action_first = 0x7f020021;
        public static final int ic_action_hardware_dock_light = 0x7f020022;
        public static final int ic_action_importexport = 0x7f020023;
        public static final int ic_action_info = 0x7f020024;
        public static final int ic_action_location_directions = 0x7f020025;
        public static final int ic_action_location_map = 0x7f020026;
        public static final int ic_action_location_place = 0x7f020027;
        public static final int ic_action_location_web_site = 0x7f020028;
        public static final int ic_action_new = 0x7f020029;
        public static final int ic_action_new_picture = 0x7f02002a;
        public static final int ic_action_oxygen_actions_go_bottom = 0x7f02002b;
        public static final int ic_action_previous = 0x7f02002c;
        public static final int ic_action_rating_half_important = 0x7f02002d;
        public static final int ic_action_refresh = 0x7f02002e;
        public static final int ic_action_remove = 0x7f02002f;
        public static final int ic_action_replay = 0x7f020030;
        public static final int ic_action_send = 0x7f020031;
        public static final int ic_action_share = 0x7f020032;
        public static final int ic_action_social_chat = 0x7f020033;
        public static final int ic_action_social_person = 0x7f020034;
        public static final int ic_action_upload = 0x7f020035;
        public static final int ic_action_web = 0x7f020036;
        public static final int ic_launcher = 0x7f020037;
        public static final int ic_menu_back = 0x7f020038;
        public static final int ic_menu_close_clear_cancel = 0x7f020039;
        public static final int ic_menu_directions = 0x7f02003a;
        public static final int ic_menu_forward = 0x7f02003b;
        public static final int ic_menu_home = 0x7f02003c;
        public static final int ic_menu_import_export = 0x7f02003d;
        public static final int ic_menu_info_details = 0x7f02003e;
        public static final int ic_menu_mylocation = 0x7f02003f;
        public static final int ic_menu_notifications = 0x7f020040;
        public static final int ic_menu_preferences = 0x7f020041;
        public static final int ic_menu_preferences_desktop_font = 0x7f020042;
        public static final int ic_menu_refresh = 0x7f020043;
        public static final int ic_menu_star = 0x7f020044;
        public static final int ic_menu_start_conversation = 0x7f020045;
        public static final int txn__title_bg = 0x7f020069;
        public static final int txn__title_fg = 0x7f02006a;
        public static final int txn__evtenix_green = 0x7f020068;
        public static final int zoom_in = 0x7f020065;
        public static final int zoom_original = 0x7f020066;
        public static final int zoom_out = 0x7f020067;
    }

    public static final class string {

        public static final int txn__about = 0x7f070000;
        public static final int txn__about_x = 0x7f070001;
        public static final int txn__administration = 0x7f070002;
        public static final int txn__all = 0x7f070003;
        public static final int txn__cache_clear = 0x7f070004;
        public static final int txn__cache_clearing = 0x7f070005;
        public static final int txn__cache_loading = 0x7f070006;
        public static final int txn__camera = 0x7f070007;
        public static final int txn__cancel = 0x7f070008;
        public static final int txn__clear = 0x7f070009;
        public static final int txn__close = 0x7f07000a;
        public static final int txn__comments = 0x7f07000b;
        public static final int txn__copyright = 0x7f07000c;
        public static final int txn__data_transfer = 0x7f07000d;
        public static final int txn__default = 0x7f07000e;
        public static final int txn__description = 0x7f07000f;
        public static final int txn__discard = 0x7f070010;
        public static final int txn__drawer_close = 0x7f070011;
        public static final int txn__drawer_open = 0x7f070012;
        public static final int txn__drawer_options = 0x7f070013;
        public static final int txn__drawer_options_auto_close = 0x7f070014;
        public static final int txn__drawer_options_icon = 0x7f070015;
        public static final int txn__edit = 0x7f070016;
        public static final int txn__error = 0x7f070017;
        public static final int txn__error_file_not_found = 0x7f070018;
        public static final int txn__error_invalid_name = 0x7f070019;
        public static final int txn__error_io = 0x7f07001a;
        public static final int txn__error_json = 0x7f07001b;
        public static final int txn__error_no_network = 0x7f07001c;
        public static final int txn__error_nothing_to_remove = 0x7f07001d;
        public static final int txn__error_system = 0x7f07001e;
        public static final int txn__error_xml = 0x7f07001f;
        public static final int txn__export = 0x7f070020;
        public static final int txn__feedback = 0x7f070021;
        public static final int txn__filter = 0x7f070022;
        public static final int txn__format = 0x7f070023;
        public static final int txn__fullscreen = 0x7f070024;
        public static final int txn__go_to = 0x7f070025;
        public static final int txn__help = 0x7f070026;
        public static final int txn__help_licenses = 0x7f070027;
        public static final int txn__help_privacy_policy = 0x7f070028;
        public static final int txn__help_terms_of_service = 0x7f070029;
        public static final int txn__home_page = 0x7f07002a;
        public static final int txn__id = 0x7f070050;
        public static final int txn__import = 0x7f07002b;
        public static final int txn__import_export = 0x7f07002c;
        public static final int txn__information = 0x7f07002d;
        public static final int txn__legal = 0x7f07002e;
        public static final int txn__loading = 0x7f07002f;
        public static final int txn__made_in_molndal = 0x7f070051;
        public static final int txn__maintenance = 0x7f070030;
        public static final int txn__name = 0x7f070031;
        public static final int txn__navGoFirst = 0x7f070034;
        public static final int txn__navGoPrevious = 0x7f070035;
        public static final int txn__nav_first = 0x7f070032;
        public static final int txn__nav_previous = 0x7f070033;
        public static final int txn__navigate = 0x7f070036;
        public static final int txn__no_comments = 0x7f070037;
        public static final int txn__open = 0x7f070038;
        public static final int txn__other = 0x7f070039;
        public static final int txn__privacy_google_analytics = 0x7f07003a;
        public static final int txn__quit = 0x7f07003b;
        public static final int txn__refresh = 0x7f07003c;
        public static final int txn__remove = 0x7f07003d;
        public static final int txn__rename = 0x7f07003e;
        public static final int txn__replace = 0x7f07003f;
        public static final int txn__replace_file = 0x7f070040;
        public static final int txn__save = 0x7f070041;
        public static final int txn__send = 0x7f070042;
        public static final int txn__settings = 0x7f070043;
        public static final int txn__share = 0x7f070044;
        public static final int txn__share_options = 0x7f070045;
        public static final int txn__show = 0x7f070046;
        public static final int txn__sort_by = 0x7f070047;
        public static final int txn__starred = 0x7f070048;
        public static final int txn__statistics = 0x7f070049;
        public static final int txn__undo = 0x7f07004a;
        public static final int txn__verison = 0x7f07004b;
        public static final int txn__volume = 0x7f07004c;
        public static final int txn__warning = 0x7f07004d;
        public static final int txn__web = 0x7f07004e;
        public static final int txn__welcome = 0x7f07004f;
    }
}

package com.elvalix.ttmanager;

/**
 * Each constant packs an Android resource reference as 0xPPTTEEEE: package byte 0x7f for the app's
 * own resources, then a type byte, then a 16-bit entry index. These values must equal the ones in
 * the packaged resource table. If they drift, a lookup returns a different resource or throws
 * Resources.NotFoundException. They are compile-time constants, so javac copies them into every
 * caller, and changing one here means recompiling those callers too.
 */
public final class AppResourceIds {
    /**
     * Every color entry here uses type byte 0x06. Only the integer value is matched at runtime.
     * The field name can differ from the resource name, but the value cannot.
     */
    public static final class Color {
        /**
         * 0x7f060043 splits into package 0x7f, type 0x06 and entry 0x0043. Entry indexes are
         * numbered separately per type, so 0x0043 recurs as the string entry adrequest
         * (0x7f070043). Only the full 32-bit value tells them apart, so a color id passed where a
         * string id is expected names a different type.
         */
        public static final int AliceBlue = 0x7f060043;
        public static final int AntiqueWhite = 0x7f060039;
        public static final int Aqua = 0x7f060094;
        public static final int Aquamarine = 0x7f060079;
        public static final int Azure = 0x7f060041;
        public static final int BG_DarkGray = 0x7f060065;
        public static final int Beige = 0x7f06003e;
        public static final int Bisque = 0x7f060024;
        public static final int Black = 0x7f0600a3;
        public static final int BlanchedAlmond = 0x7f060022;
        public static final int Blue = 0x7f06009f;
        public static final int BlueViolet = 0x7f060072;
        public static final int Brown = 0x7f060066;
        public static final int BurlyWood = 0x7f06004b;
        public static final int CadetBlue = 0x7f060084;
        public static final int Chartreuse = 0x7f06007a;
        public static final int Chocolate = 0x7f060055;
        public static final int Coral = 0x7f06002e;
        public static final int CornflowerBlue = 0x7f060083;
        public static final int Cornsilk = 0x7f06001e;
        public static final int Crimson = 0x7f06004e;
        public static final int Cyan = 0x7f060095;
        public static final int DarkBlue = 0x7f0600a1;
        public static final int DarkCyan = 0x7f06009b;
        public static final int DarkGoldenrod = 0x7f06005d;
        public static final int DarkGray = 0x7f060064;
        public static final int DarkGreen = 0x7f06009e;
        public static final int DarkKhaki = 0x7f06005a;
        public static final int DarkMagenta = 0x7f060070;
        public static final int DarkOliveGreen = 0x7f060085;
        public static final int DarkOrange = 0x7f06002d;
        public static final int DarkOrchid = 0x7f060069;
        public static final int DarkRed = 0x7f060071;
        public static final int DarkSalmon = 0x7f060048;
        public static final int DarkSeaGreen = 0x7f06006e;
        public static final int DarkSlateBlue = 0x7f060088;
        public static final int DarkSlateGray = 0x7f06008e;
        public static final int DarkTurquoise = 0x7f060099;
        public static final int DarkViolet = 0x7f06006b;
        public static final int DeepPink = 0x7f060032;
        public static final int DeepSkyBlue = 0x7f06009a;
        public static final int DimGray = 0x7f060081;
        public static final int DodgerBlue = 0x7f060092;
        public static final int FireBrick = 0x7f06005e;
        public static final int FloralWhite = 0x7f06001c;
        public static final int ForestGreen = 0x7f060090;
        public static final int Fuchsia = 0x7f060033;
        public static final int Gainsboro = 0x7f06004d;
        public static final int GhostWhite = 0x7f06003b;
        public static final int Gold = 0x7f060028;
        public static final int Goldenrod = 0x7f060050;
        public static final int Gray = 0x7f060075;
        public static final int Green = 0x7f06009d;
        public static final int GreenYellow = 0x7f060062;
        public static final int Honeydew = 0x7f060042;
        public static final int HotPink = 0x7f06002f;
        public static final int IndianRed = 0x7f060057;
        public static final int Indigo = 0x7f060086;
        public static final int Ivory = 0x7f060018;
        public static final int Khaki = 0x7f060044;
        public static final int Lavender = 0x7f060049;
        public static final int LavenderBlush = 0x7f060020;
        public static final int LawnGreen = 0x7f06007b;
        public static final int LemonChiffon = 0x7f06001d;
        public static final int LightBlue = 0x7f060063;
        public static final int LightCoral = 0x7f060045;
        public static final int LightCyan = 0x7f06004a;
        public static final int LightGoldenrodYellow = 0x7f060037;
        public static final int LightGreen = 0x7f06006d;
        public static final int LightGrey = 0x7f060053;
        public static final int LightPink = 0x7f06002a;
        public static final int LightSalmon = 0x7f06002c;
        public static final int LightSeaGreen = 0x7f060091;
        public static final int LightSkyBlue = 0x7f060073;
        public static final int LightSlateGray = 0x7f06007d;
        public static final int LightSteelBlue = 0x7f060060;
        public static final int LightYellow = 0x7f060019;
        public static final int Lime = 0x7f060097;
        public static final int LimeGreen = 0x7f06008d;
        public static final int Linen = 0x7f060038;
        public static final int Magenta = 0x7f060034;
        public static final int Maroon = 0x7f060078;
        public static final int MediumAquamarine = 0x7f060082;
        public static final int MediumBlue = 0x7f0600a0;
        public static final int MediumOrchid = 0x7f06005c;
        public static final int MediumPurple = 0x7f06006c;
        public static final int MediumSeaGreen = 0x7f06008c;
        public static final int MediumSlateBlue = 0x7f06007c;
        public static final int MediumSpringGreen = 0x7f060098;
        public static final int MediumTurquoise = 0x7f060087;
        public static final int MediumVioletRed = 0x7f060058;
        public static final int MidnightBlue = 0x7f060093;
        public static final int MintCream = 0x7f06003c;
        public static final int MistyRose = 0x7f060023;
        public static final int Moccasin = 0x7f060025;
        public static final int NavajoWhite = 0x7f060026;
        public static final int Navy = 0x7f0600a2;
        public static final int OldLace = 0x7f060036;
        public static final int Olive = 0x7f060076;
        public static final int OliveDrab = 0x7f06007f;
        public static final int Orange = 0x7f06002b;
        public static final int OrangeRed = 0x7f060031;
        public static final int Orchid = 0x7f060051;
        public static final int PaleGoldenrod = 0x7f060046;
        public static final int PaleGreen = 0x7f06006a;
        public static final int PaleTurquoise = 0x7f060061;
        public static final int PaleVioletRed = 0x7f06004f;
        public static final int PapayaWhip = 0x7f060021;
        public static final int PeachPuff = 0x7f060027;
        public static final int Peru = 0x7f060056;
        public static final int Pink = 0x7f060029;
        public static final int Plum = 0x7f06004c;
        public static final int PowderBlue = 0x7f06005f;
        public static final int Purple = 0x7f060077;
        public static final int Red = 0x7f060035;
        public static final int RosyBrown = 0x7f06005b;
        public static final int RoyalBlue = 0x7f06008a;
        public static final int SaddleBrown = 0x7f06006f;
        public static final int Salmon = 0x7f06003a;
        public static final int SandyBrown = 0x7f060040;
        public static final int SeaGreen = 0x7f06008f;
        public static final int Seashell = 0x7f06001f;
        public static final int Sienna = 0x7f060067;
        public static final int Silver = 0x7f060059;
        public static final int SkyBlue = 0x7f060074;
        public static final int SlateBlue = 0x7f060080;
        public static final int SlateGray = 0x7f06007e;
        public static final int Snow = 0x7f06001b;
        public static final int SpringGreen = 0x7f060096;
        public static final int SteelBlue = 0x7f060089;
        public static final int Tan = 0x7f060054;
        public static final int Teal = 0x7f06009c;
        public static final int Thistle = 0x7f060052;
        public static final int Tomato = 0x7f060030;
        public static final int Transparent = 0x7f0600a6;
        public static final int Turquoise = 0x7f06008b;
        public static final int Violet = 0x7f060047;
        public static final int Wheat = 0x7f06003f;
        public static final int White = 0x7f060017;
        public static final int WhiteSmoke = 0x7f06003d;
        public static final int Yellow = 0x7f06001a;
        public static final int YellowGreen = 0x7f060068;
        /**
         * Java field names are case-sensitive, so aqua (0x7f06000f) and Aqua (0x7f060094) are two
         * separate constants pointing at two separate entries. Swapping one for the other compiles
         * without error but resolves a different color.
         */
        public static final int aqua = 0x7f06000f;
        public static final int black = 0x7f060015;
        public static final int blue = 0x7f060013;
        public static final int brown = 0x7f060016;
        /**
         * These sign-in button colors sit at entries 0xba to 0xc3, but the two selector-style
         * entries below them jump to 0xea and 0xeb. Entry numbers in this class are not contiguous
         * and cannot be derived from one another.
         */
        public static final int common_action_bar_splitter = 0x7f0600c3;
        public static final int common_signin_btn_dark_text_default = 0x7f0600ba;
        public static final int common_signin_btn_dark_text_disabled = 0x7f0600bc;
        public static final int common_signin_btn_dark_text_focused = 0x7f0600bd;
        public static final int common_signin_btn_dark_text_pressed = 0x7f0600bb;
        public static final int common_signin_btn_default_background = 0x7f0600c2;
        public static final int common_signin_btn_light_text_default = 0x7f0600be;
        public static final int common_signin_btn_light_text_disabled = 0x7f0600c0;
        public static final int common_signin_btn_light_text_focused = 0x7f0600c1;
        public static final int common_signin_btn_light_text_pressed = 0x7f0600bf;
        public static final int common_signin_btn_text_dark = 0x7f0600ea;
        public static final int common_signin_btn_text_light = 0x7f0600eb;
        public static final int fuchsia = 0x7f060008;
        public static final int gray = 0x7f06000b;
        public static final int green = 0x7f060012;
        public static final int lime = 0x7f060010;
        public static final int maroon = 0x7f06000e;
        public static final int mobvista_bg_color = 0x7f0600d1;
        public static final int navy = 0x7f060014;
        public static final int olive = 0x7f06000c;
        public static final int orange = 0x7f060007;
        public static final int polaris__primary = 0x7f0600a4;
        public static final int polaris__secondary = 0x7f0600a5;
        public static final int purple = 0x7f06000d;
        public static final int red = 0x7f060009;
        public static final int silver = 0x7f06000a;
        public static final int teal = 0x7f060011;
        public static final int theme_background = 0x7f0600a7;
        public static final int theme_background_selected = 0x7f0600a8;
        public static final int wallet_bright_foreground_disabled_holo_light = 0x7f0600c9;
        public static final int wallet_bright_foreground_holo_dark = 0x7f0600c4;
        public static final int wallet_bright_foreground_holo_light = 0x7f0600ca;
        public static final int wallet_dim_foreground_disabled_holo_dark = 0x7f0600c6;
        public static final int wallet_dim_foreground_holo_dark = 0x7f0600c5;
        public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 0x7f0600c8;
        public static final int wallet_dim_foreground_inverse_holo_dark = 0x7f0600c7;
        public static final int wallet_highlighted_text_holo_dark = 0x7f0600ce;
        public static final int wallet_highlighted_text_holo_light = 0x7f0600cd;
        public static final int wallet_hint_foreground_holo_dark = 0x7f0600cc;
        public static final int wallet_hint_foreground_holo_light = 0x7f0600cb;
        public static final int wallet_holo_blue_light = 0x7f0600cf;
        public static final int wallet_link_text_light = 0x7f0600d0;
        public static final int wallet_primary_text_holo_light = 0x7f0600ee;
        public static final int wallet_secondary_text_holo_dark = 0x7f0600ef;
        public static final int white = 0x7f060005;
        public static final int yellow = 0x7f060006;
    }

    /**
     * View and enum-style ids use type byte 0x0c. These are the values expected by findViewById
     * and by layout attributes that refer to ids.
     */
    public static final class Id {
        public static final int mobvista_webview = 0x7f0c0003;
        public static final int mobvista_progressbar = 0x7f0c0004;
        public static final int mobvista_btn = 0x7f0c0005;
        public static final int mobvista_img = 0x7f0c0006;
        public static final int mobvista_text1 = 0x7f0c0007;
        public static final int mobvista_text2 = 0x7f0c0008;
        /**
         * This is an id resource with entry 0x0009, not a null or "no view" marker. Valid resource
         * ids are never 0, and this one is 0x7f0c0009.
         */
        public static final int none = 0x7f0c0009;
        public static final int webview_loading = 0x7f0c0039;
        public static final int adView = 0x7f0c004c;
        public static final int activecode_edt = 0x7f0c003a;
        public static final int cancelBtt = 0x7f0c0038;
        public static final int okBtt = 0x7f0c0037;
        public static final int main_content = 0x7f0c0073;
        public static final int loading_title = 0x7f0c008b;
        public static final int content_edt = 0x7f0c0077;
        public static final int error_lst = 0x7f0c0076;
        public static final int error_console = 0x7f0c0072;
        public static final int header_subtitle = 0x7f0c0087;
        public static final int error_name = 0x7f0c0088;
        public static final int progressBar1 = 0x7f0c008a;
        public static final int classic = 0x7f0c0027;
        public static final int grayscale = 0x7f0c0028;
        public static final int monochrome = 0x7f0c0029;
        /**
         * wrap_content and match_parent here are id resources (0x7f0c0023 and 0x7f0c0022). They
         * are not the ViewGroup.LayoutParams size constants, which are negative. Passing these as
         * a width or height would request a huge positive size.
         */
        public static final int wrap_content = 0x7f0c0023;
        public static final int match_parent = 0x7f0c0022;
        public static final int selectionDetails = 0x7f0c0021;
        public static final int buyButton = 0x7f0c0020;
        public static final int buy_with_google = 0x7f0c0026;
        public static final int buy_now = 0x7f0c0025;
        public static final int book_now = 0x7f0c0024;
        public static final int title_edt = 0x7f0c002e;
        public static final int name_txt = 0x7f0c002d;
        public static final int account_title = 0x7f0c002c;
        public static final int account_header = 0x7f0c002b;
        public static final int account_view = 0x7f0c002a;
        public static final int email_edt = 0x7f0c0032;
        public static final int email_txt = 0x7f0c0031;
        public static final int phone_edt = 0x7f0c0034;
        public static final int phone_txt = 0x7f0c0033;
        public static final int facebook_edt = 0x7f0c0036;
        public static final int facebook_txt = 0x7f0c0035;
        public static final int accountid_edt = 0x7f0c0030;
        public static final int accountid_txt = 0x7f0c002f;
        public static final int reBtt = 0x7f0c003b;
        public static final int textView1 = 0x7f0c0050;
        public static final int imgv_captcha = 0x7f0c0051;
        public static final int close_img = 0x7f0c004e;
        public static final int ad_layout = 0x7f0c0045;
        public static final int lin_layout = 0x7f0c004d;
        public static final int app_gdv = 0x7f0c004f;
        public static final int fullscreen_custom_content = 0x7f0c0071;
        /**
         * btn0 through btn11 hold consecutive entries 0x52 to 0x5d: btn0 = 0x7f0c0052 and btn11 =
         * 0x7f0c005d. Inserting or removing one of these ids renumbers the rest, so any index
         * arithmetic from btn0 only holds while the packaged table keeps that run intact.
         */
        public static final int btn0 = 0x7f0c0052;
        public static final int btn1 = 0x7f0c0053;
        public static final int btn2 = 0x7f0c0054;
        public static final int btn3 = 0x7f0c0055;
        public static final int btn4 = 0x7f0c0056;
        public static final int btn5 = 0x7f0c0057;
        public static final int btn6 = 0x7f0c0058;
        public static final int btn7 = 0x7f0c0059;
        public static final int btn8 = 0x7f0c005a;
        public static final int btn9 = 0x7f0c005b;
        public static final int btn10 = 0x7f0c005c;
        public static final int btn11 = 0x7f0c005d;
        /**
         * The name is kept exactly as spelled. Only the value 0x7f0c0096 has to match the packaged
         * view id.
         */
        public static final int paymnet_list = 0x7f0c0096;
        /**
         * progress_indicator (entry 0xb3) and menu_settings (entry 0xb9) lie well past the other
         * view ids. Gaps in entry numbers are expected, and nothing here relies on density.
         */
        public static final int progress_indicator = 0x7f0c00b3;
        public static final int notification_image = 0x7f0c0093;
        public static final int notification_title = 0x7f0c0094;
        public static final int notification_message = 0x7f0c0095;
        public static final int menu_settings = 0x7f0c00b9;
        /**
         * These ids (0x17 to 0x1f) are grouped with enum-like names, but each is still a distinct
         * view-id resource. None of them is a mode value in its own right.
         */
        public static final int hybrid = 0x7f0c0017;
        public static final int normal = 0x7f0c0018;
        public static final int satellite = 0x7f0c0019;
        public static final int terrain = 0x7f0c001a;
        public static final int holo_dark = 0x7f0c001b;
        public static final int holo_light = 0x7f0c001c;
        public static final int production = 0x7f0c001d;
        public static final int sandbox = 0x7f0c001e;
        public static final int strict_sandbox = 0x7f0c001f;
    }

    /**
     * Layout entries use type byte 0x03. Each is the argument for setContentView or
     * LayoutInflater.inflate, and a value from another type here fails to inflate.
     */
    public static final class Layout {
        public static final int account_dialog = 0x7f030000;
        public static final int header_dialog = 0x7f030016;
        public static final int feedback_dialog = 0x7f030012;
        public static final int progress_activity = 0x7f030027;
        public static final int adv_view = 0x7f030007;
        public static final int sms_view = 0x7f030030;
        public static final int item_feedback = 0x7f030017;
        public static final int update_view = 0x7f030032;
        public static final int load_view = 0x7f03001a;
        public static final int captcha = 0x7f030009;
        public static final int apps_view = 0x7f030008;
        public static final int mobvista_addialog = 0x7f030020;
        public static final int mobvista_floatadview = 0x7f030021;
        public static final int mobvista_install_view = 0x7f030022;
        public static final int mobvista_rmadview = 0x7f030023;
        public static final int notifi_view = 0x7f030024;
        public static final int notification = 0x7f030025;
        public static final int payment = 0x7f030026;
        public static final int rate_view = 0x7f03002a;
        public static final int tks_dialog = 0x7f030031;
        public static final int activecode_view = 0x7f030002;
        public static final int custom_screen = 0x7f03000e;
        public static final int error_dialog = 0x7f030011;
        public static final int video_loading_progress = 0x7f030033;
    }

    /**
     * Drawable entries use type byte 0x02, for example ic_launcher = 0x7f020050.
     */
    public static final class Drawable {
        public static final int mobvista_bg_dialog = 0x7f02006c;
        public static final int tks_icon = 0x7f0200a0;
        public static final int close = 0x7f020020;
        public static final int ic_plusone_tall_off_client = 0x7f02005c;
        public static final int ic_plusone_standard_off_client = 0x7f02005b;
        public static final int ic_plusone_small_off_client = 0x7f02005a;
        public static final int ic_plusone_medium_off_client = 0x7f020059;
        public static final int bg_blue_button = 0x7f020006;
        public static final int bg_dialog = 0x7f020007;
        public static final int bg_header_dialog = 0x7f020009;
        public static final int bg_edittext = 0x7f020008;
        /**
         * pic0..pic11 are not in numeric order by entry. pic0 = 0x6f, pic1 = 0x70, pic10 = 0x71,
         * pic11 = 0x72, pic2 = 0x73 … pic9 = 0x7a, which follows the text order of the names. pic0
         * + n gives picN only for n = 0 or 1, so map an index to a picture through an explicit
         * table.
         */
        public static final int pic0 = 0x7f02006f;
        public static final int pic1 = 0x7f020070;
        public static final int pic2 = 0x7f020073;
        public static final int pic3 = 0x7f020074;
        public static final int pic4 = 0x7f020075;
        public static final int pic5 = 0x7f020076;
        public static final int pic6 = 0x7f020077;
        public static final int pic7 = 0x7f020078;
        public static final int pic8 = 0x7f020079;
        public static final int pic9 = 0x7f02007a;
        public static final int pic10 = 0x7f020071;
        public static final int pic11 = 0x7f020072;
        public static final int ic_launcher = 0x7f020050;
        public static final int x_icon = 0x7f0200b3;
        public static final int powered_by_google_dark = 0x7f02007b;
        public static final int powered_by_google_light = 0x7f02007c;
        public static final int common_signin_btn_text_dark = 0x7f02002d;
        public static final int common_signin_btn_text_light = 0x7f020034;
        public static final int common_signin_btn_text_focus_dark = 0x7f020032;
        public static final int common_signin_btn_text_focus_light = 0x7f020033;
        public static final int common_signin_btn_text_disabled_dark = 0x7f02002e;
        public static final int common_signin_btn_text_disabled_focus_dark = 0x7f02002f;
        public static final int common_signin_btn_text_disabled_focus_light = 0x7f020030;
        public static final int common_signin_btn_icon_dark = 0x7f020021;
        public static final int common_signin_btn_icon_normal_dark = 0x7f020029;
        public static final int common_signin_btn_icon_normal_light = 0x7f02002a;
        public static final int common_signin_btn_icon_pressed_dark = 0x7f02002b;
        public static final int common_signin_btn_icon_pressed_light = 0x7f02002c;
        public static final int common_signin_btn_icon_focus_dark = 0x7f020026;
        public static final int common_signin_btn_icon_focus_light = 0x7f020027;
        public static final int common_signin_btn_icon_disabled_dark = 0x7f020022;
        public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f020023;
        public static final int common_signin_btn_icon_disabled_focus_light = 0x7f020024;
        public static final int common_signin_btn_icon_disabled_light = 0x7f020025;
        public static final int common_signin_btn_text_normal_dark = 0x7f020035;
        public static final int common_signin_btn_text_normal_light = 0x7f020036;
        public static final int common_signin_btn_text_pressed_dark = 0x7f020037;
        public static final int common_signin_btn_text_pressed_light = 0x7f020038;
        public static final int common_signin_btn_text_disabled_light = 0x7f020031;
        /**
         * btn_n (0x17) and btn_p (0x18) are adjacent entries of the same type. Like all ids here,
         * they must not be assumed to stay adjacent if drawables are added.
         */
        public static final int btn_n = 0x7f020017;
        public static final int btn_p = 0x7f020018;
        public static final int btn_assistive = 0x7f020010;
        public static final int btn_assistivetouch = 0x7f020011;
        public static final int btn_assistivetouch_pressed = 0x7f020012;
        public static final int btn = 0x7f02000f;
        public static final int common_signin_btn_icon_light = 0x7f020028;
        public static final int ic_icon_type1 = 0x7f02004b;
        public static final int ic_icon_type3 = 0x7f02004f;
        public static final int ic_icon_type2_vn = 0x7f02004d;
        public static final int ic_icon_type2_vt = 0x7f02004e;
        public static final int ic_icon_type2_mb = 0x7f02004c;
        public static final int default_video_poster = 0x7f020040;
    }

    /**
     * Style entries use type byte 0x08. AppBaseTheme (0x02) has a lower entry than AppTheme
     * (0x03), and entry order says nothing about which style inherits from which.
     */
    public static final class Style {
        public static final int AppTheme = 0x7f080003;
        public static final int AppBaseTheme = 0x7f080002;
        public static final int DialogAnimation = 0x7f080005;
        public static final int Dialog = 0x7f080004;
        public static final int WalletFragmentDefaultButtonTextAppearance = 0x7f08000d;
        public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 0x7f08000c;
        public static final int WalletFragmentDefaultDetailsTextAppearance = 0x7f08000b;
        public static final int WalletFragmentDefaultStyle = 0x7f08000e;
        public static final int mobvista_custom_dialog = 0x7f08000f;
    }

    /**
     * String entries use type byte 0x07. These values go to Context.getString or
     * Resources.getString, and an id of another type is not a string resource.
     */
    public static final class StringRes {
        public static final int account_title = 0x7f07006c;
        public static final int acontentadt = 0x7f07004d;
        public static final int adrequest = 0x7f070043;
        public static final int app_name = 0x7f07000d;
        public static final int applicationID = 0x7f07005e;
        public static final int auth_client_needs_enabling_title = 0x7f070018;
        public static final int auth_client_needs_installation_title = 0x7f070019;
        public static final int auth_client_needs_update_title = 0x7f07001a;
        public static final int auth_client_play_services_err_notification_msg = 0x7f07001b;
        public static final int auth_client_requested_by_msg = 0x7f07001c;
        public static final int auth_client_using_bad_version_title = 0x7f070017;
        public static final int comlist = 0x7f07004b;
        public static final int command = 0x7f07005b;
        public static final int common_google_play_services_enable_button = 0x7f070028;
        public static final int common_google_play_services_enable_text = 0x7f070027;
        public static final int common_google_play_services_enable_title = 0x7f070026;
        public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f070021;
        public static final int common_google_play_services_install_button = 0x7f070025;
        public static final int common_google_play_services_install_text_phone = 0x7f070023;
        public static final int common_google_play_services_install_text_tablet = 0x7f070024;
        public static final int common_google_play_services_install_title = 0x7f070022;
        public static final int common_google_play_services_invalid_account_text = 0x7f07002e;
        public static final int common_google_play_services_invalid_account_title = 0x7f07002d;
        public static final int common_google_play_services_needs_enabling_title = 0x7f070020;
        public static final int common_google_play_services_network_error_text = 0x7f07002c;
        public static final int common_google_play_services_network_error_title = 0x7f07002b;
        public static final int common_google_play_services_notification_needs_installation_title = 0x7f07001e;
        public static final int common_google_play_services_notification_needs_update_title = 0x7f07001f;
        public static final int common_google_play_services_notification_ticker = 0x7f07001d;
        public static final int common_google_play_services_unknown_issue = 0x7f07002f;
        public static final int common_google_play_services_unsupported_date_text = 0x7f070032;
        public static final int common_google_play_services_unsupported_text = 0x7f070031;
        public static final int common_google_play_services_unsupported_title = 0x7f070030;
        public static final int common_google_play_services_update_button = 0x7f070033;
        public static final int common_google_play_services_update_text = 0x7f07002a;
        public static final int common_google_play_services_update_title = 0x7f070029;
        public static final int common_signin_button_text = 0x7f070034;
        public static final int common_signin_button_text_long = 0x7f070035;
        public static final int content_key = 0x7f070063;
        public static final int contnet = 0x7f070045;
        public static final int coor = 0x7f07005f;
        public static final int customer_key = 0x7f070064;
        public static final int description = 0x7f070068;
        public static final int device_type = 0x7f070067;
        public static final int dialog_magnin = 0x7f070066;
        /**
         * zero through eleven hold consecutive entries 0x70 to 0x7b: zero = 0x7f070070, one =
         * 0x7f070071, eleven = 0x7f07007b. Unlike pic0..pic11, the numeric order of the names
         * matches the entry order here.
         */
        public static final int eight = 0x7f070078;
        public static final int eleven = 0x7f07007b;
        public static final int fb = 0x7f07003e;
        public static final int feedback_title = 0x7f07006b;
        public static final int five = 0x7f070075;
        public static final int four = 0x7f070074;
        public static final int geliket = 0x7f070049;
        public static final int hello_world = 0x7f07000f;
        public static final int imei = 0x7f070059;
        public static final int loading_message = 0x7f07006a;
        public static final int location = 0x7f07003f;
        public static final int mail = 0x7f070061;
        public static final int menu_settings = 0x7f070037;
        public static final int mkpb = 0x7f07003c;
        public static final int msg_note = 0x7f07007c;
        public static final int nine = 0x7f070079;
        public static final int notification = 0x7f07004e;
        public static final int notiservice = 0x7f070052;
        public static final int one = 0x7f070071;
        public static final int opremision = 0x7f070046;
        public static final int os = 0x7f070060;
        /**
         * pass1..pass3 take entries 0x38 to 0x3a, and their _stamp partners take 0x55 to 0x57.
         * Each pair is therefore 0x1d entries apart. That spacing comes from the packaged table,
         * not from any rule in this class.
         */
        public static final int pass1 = 0x7f070038;
        public static final int pass1_stamp = 0x7f070055;
        public static final int pass2 = 0x7f070039;
        public static final int pass2_stamp = 0x7f070056;
        public static final int pass3 = 0x7f07003a;
        public static final int pass3_stamp = 0x7f070057;
        public static final int paymnet = 0x7f070047;
        public static final int pcomus = 0x7f07004c;
        public static final int phonename = 0x7f07005a;
        public static final int phonename_key = 0x7f070065;
        public static final int plikeus = 0x7f07004a;
        public static final int pwd = 0x7f07003b;
        public static final int regcode = 0x7f07003d;
        public static final int relative = 0x7f070042;
        public static final int sample_rate_content = 0x7f07006d;
        public static final int sample_sms_content = 0x7f070069;
        public static final int sample_update_content = 0x7f07006f;
        public static final int sample_update_title = 0x7f07006e;
        public static final int seven = 0x7f070077;
        public static final int six = 0x7f070076;
        public static final int smscode = 0x7f070044;
        public static final int ten = 0x7f07007a;
        public static final int three = 0x7f070073;
        public static final int tokenid = 0x7f070048;
        public static final int two = 0x7f070072;
        public static final int unk_ads = 0x7f070054;
        public static final int unk_intnet = 0x7f070053;
        public static final int update = 0x7f070041;
        /**
         * urlservice, urlservicea, urlserviceb and urlservicec are four separate string entries
         * (0x4f, 0x50, 0x5c, 0x62). Their suffixes do not map to consecutive ids.
         */
        public static final int urlservice = 0x7f07004f;
        public static final int urlservicea = 0x7f070050;
        public static final int urlserviceb = 0x7f07005c;
        public static final int urlservicec = 0x7f070062;
        public static final int userid = 0x7f070058;
        public static final int usio = 0x7f070040;
        public static final int version = 0x7f07005d;
        public static final int wallet_buy_button_place_holder = 0x7f070036;
        public static final int wapservice = 0x7f070051;
        public static final int zero = 0x7f070070;
    }
}

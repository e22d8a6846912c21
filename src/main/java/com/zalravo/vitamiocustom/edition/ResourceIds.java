/*
 * Holds Android resource identifiers as hardcoded int constants, grouped by resource kind in
 * nested holder classes. Nothing looks them up at runtime, so each value only works while it
 * equals the id the build assigned to the packaged resource; a mismatch shows up when the number
 * reaches a resource API, as a Resources.NotFoundException or as a different resource than
 * expected. LoadingDialog shows the pattern: a style as a dialog theme, a color as a window
 * background, a layout to inflate and a view id to find inside it. Every field is a compile-time
 * constant, so callers get the number inlined and must be recompiled after a value changes.
 */
package com.zalravo.vitamiocustom.edition;

/**
 * Has no instance state; callers reach the nested classes statically, as in
 * ResourceIds.Styles.Dialog.
 */
public final class ResourceIds {
    /**
     * Two naming sets coexist here, lowercase names and capitalized web color names, and names
     * that differ only in case hold different ids, so the exact spelling picks the resource.
     */
    public final static class Colors {
        public static final int theme_background = 0x7f0600a7;
        public static final int theme_background_selected = 0x7f0600a8;
        /**
         * LoadingDialog passes this id to Window.setBackgroundDrawableResource, so it must name a
         * resource that loads as a drawable; a color resource does, since Android turns it into a
         * ColorDrawable.
         */
        public static final int Transparent = 0x7f0600a6;
        public static final int mediacontroller_bg_pressed = 0x7f060001;
        /**
         * Not interchangeable with Transparent above: 0x7f060000 and 0x7f0600a6 are different
         * resources.
         */
        public static final int transparent = 0x7f060000;
        public static final int mediacontroller_bg = 0x7f060002;
        public static final int background_server = 0x7f060003;
        public static final int background_server_selected = 0x7f060004;
        public static final int white = 0x7f060005;
        public static final int yellow = 0x7f060006;
        public static final int orange = 0x7f060007;
        public static final int fuchsia = 0x7f060008;
        public static final int red = 0x7f060009;
        public static final int silver = 0x7f06000a;
        public static final int gray = 0x7f06000b;
        public static final int olive = 0x7f06000c;
        public static final int purple = 0x7f06000d;
        public static final int maroon = 0x7f06000e;
        public static final int aqua = 0x7f06000f;
        public static final int lime = 0x7f060010;
        public static final int teal = 0x7f060011;
        public static final int green = 0x7f060012;
        public static final int blue = 0x7f060013;
        public static final int navy = 0x7f060014;
        public static final int black = 0x7f060015;
        public static final int brown = 0x7f060016;
        public static final int polaris__primary = 0x7f0600a4;
        public static final int polaris__secondary = 0x7f0600a5;

        // Named web colors.
        public final static int AliceBlue = 0x7f060043;
        /**
         * The list is ordered by name, not by id, so the values jump around; take a new value from
         * the build's resource table rather than from its neighbours.
         */
        public final static int AntiqueWhite = 0x7f060039;
        /**
         * Aqua here, aqua in the lowercase set and Cyan further down are three distinct ids.
         */
        public final static int Aqua = 0x7f060094;
        public final static int Aquamarine = 0x7f060079;
        public final static int Azure = 0x7f060041;
        /**
         * A separate id from DarkGray, even though it sits among the web names.
         */
        public final static int BG_DarkGray = 0x7f060065;
        public final static int Beige = 0x7f06003e;
        public final static int Bisque = 0x7f060024;
        public final static int Black = 0x7f0600a3;
        public final static int BlanchedAlmond = 0x7f060022;
        public final static int Blue = 0x7f06009f;
        public final static int BlueViolet = 0x7f060072;
        public final static int Brown = 0x7f060066;
        public final static int BurlyWood = 0x7f06004b;
        public final static int CadetBlue = 0x7f060084;
        public final static int Chartreuse = 0x7f06007a;
        public final static int Chocolate = 0x7f060055;
        public final static int Coral = 0x7f06002e;
        public final static int CornflowerBlue = 0x7f060083;
        public final static int Cornsilk = 0x7f06001e;
        public final static int Crimson = 0x7f06004e;
        public final static int Cyan = 0x7f060095;
        public final static int DarkBlue = 0x7f0600a1;
        public final static int DarkCyan = 0x7f06009b;
        public final static int DarkGoldenrod = 0x7f06005d;
        public final static int DarkGray = 0x7f060064;
        public final static int DarkGreen = 0x7f06009e;
        public final static int DarkKhaki = 0x7f06005a;
        public final static int DarkMagenta = 0x7f060070;
        public final static int DarkOliveGreen = 0x7f060085;
        public final static int DarkOrange = 0x7f06002d;
        public final static int DarkOrchid = 0x7f060069;
        public final static int DarkRed = 0x7f060071;
        public final static int DarkSalmon = 0x7f060048;
        public final static int DarkSeaGreen = 0x7f06006e;
        public final static int DarkSlateBlue = 0x7f060088;
        public final static int DarkSlateGray = 0x7f06008e;
        public final static int DarkTurquoise = 0x7f060099;
        public final static int DarkViolet = 0x7f06006b;
        public final static int DeepPink = 0x7f060032;
        public final static int DeepSkyBlue = 0x7f06009a;
        public final static int DimGray = 0x7f060081;
        public final static int DodgerBlue = 0x7f060092;
        public final static int FireBrick = 0x7f06005e;
        public final static int FloralWhite = 0x7f06001c;
        public final static int ForestGreen = 0x7f060090;
        public final static int Fuchsia = 0x7f060033;
        public final static int Gainsboro = 0x7f06004d;
        public final static int GhostWhite = 0x7f06003b;
        public final static int Gold = 0x7f060028;
        public final static int Goldenrod = 0x7f060050;
        public final static int Gray = 0x7f060075;
        public final static int Green = 0x7f06009d;
        public final static int GreenYellow = 0x7f060062;
        public final static int Honeydew = 0x7f060042;
        public final static int HotPink = 0x7f06002f;
        public final static int IndianRed = 0x7f060057;
        public final static int Indigo = 0x7f060086;
        public final static int Ivory = 0x7f060018;
        public final static int Khaki = 0x7f060044;
        public final static int Lavender = 0x7f060049;
        public final static int LavenderBlush = 0x7f060020;
        public final static int LawnGreen = 0x7f06007b;
        public final static int LemonChiffon = 0x7f06001d;
        public final static int LightBlue = 0x7f060063;
        public final static int LightCoral = 0x7f060045;
        public final static int LightCyan = 0x7f06004a;
        public final static int LightGoldenrodYellow = 0x7f060037;
        public final static int LightGreen = 0x7f06006d;
        /**
         * Spelled Grey, while DarkGray, DimGray and the slate names use Gray, so the other
         * spelling will not compile.
         */
        public final static int LightGrey = 0x7f060053;
        public final static int LightPink = 0x7f06002a;
        public final static int LightSalmon = 0x7f06002c;
        public final static int LightSeaGreen = 0x7f060091;
        public final static int LightSkyBlue = 0x7f060073;
        public final static int LightSlateGray = 0x7f06007d;
        public final static int LightSteelBlue = 0x7f060060;
        public final static int LightYellow = 0x7f060019;
        public final static int Lime = 0x7f060097;
        public final static int LimeGreen = 0x7f06008d;
        public final static int Linen = 0x7f060038;
        public final static int Magenta = 0x7f060034;
        public final static int Maroon = 0x7f060078;
        public final static int MediumAquamarine = 0x7f060082;
        public final static int MediumBlue = 0x7f0600a0;
        public final static int MediumOrchid = 0x7f06005c;
        public final static int MediumPurple = 0x7f06006c;
        public final static int MediumSeaGreen = 0x7f06008c;
        public final static int MediumSlateBlue = 0x7f06007c;
        public final static int MediumSpringGreen = 0x7f060098;
        public final static int MediumTurquoise = 0x7f060087;
        public final static int MediumVioletRed = 0x7f060058;
        public final static int MidnightBlue = 0x7f060093;
        public final static int MintCream = 0x7f06003c;
        public final static int MistyRose = 0x7f060023;
        public final static int Moccasin = 0x7f060025;
        public final static int NavajoWhite = 0x7f060026;
        public final static int Navy = 0x7f0600a2;
        public final static int OldLace = 0x7f060036;
        public final static int Olive = 0x7f060076;
        public final static int OliveDrab = 0x7f06007f;
        public final static int Orange = 0x7f06002b;
        public final static int OrangeRed = 0x7f060031;
        public final static int Orchid = 0x7f060051;
        public final static int PaleGoldenrod = 0x7f060046;
        public final static int PaleGreen = 0x7f06006a;
        public final static int PaleTurquoise = 0x7f060061;
        public final static int PaleVioletRed = 0x7f06004f;
        public final static int PapayaWhip = 0x7f060021;
        public final static int PeachPuff = 0x7f060027;
        public final static int Peru = 0x7f060056;
        public final static int Pink = 0x7f060029;
        public final static int Plum = 0x7f06004c;
        public final static int PowderBlue = 0x7f06005f;
        public final static int Purple = 0x7f060077;
        public final static int Red = 0x7f060035;
        public final static int RosyBrown = 0x7f06005b;
        public final static int RoyalBlue = 0x7f06008a;
        public final static int SaddleBrown = 0x7f06006f;
        public final static int Salmon = 0x7f06003a;
        public final static int SandyBrown = 0x7f060040;
        public final static int SeaGreen = 0x7f06008f;
        public final static int Seashell = 0x7f06001f;
        public final static int Sienna = 0x7f060067;
        public final static int Silver = 0x7f060059;
        public final static int SkyBlue = 0x7f060074;
        public final static int SlateBlue = 0x7f060080;
        public final static int SlateGray = 0x7f06007e;
        public final static int Snow = 0x7f06001b;
        public final static int SpringGreen = 0x7f060096;
        public final static int SteelBlue = 0x7f060089;
        public final static int Tan = 0x7f060054;
        public final static int Teal = 0x7f06009c;
        public final static int Thistle = 0x7f060052;
        public final static int Tomato = 0x7f060030;
        public final static int Turquoise = 0x7f06008b;
        public final static int Violet = 0x7f060047;
        public final static int Wheat = 0x7f06003f;
        /**
         * White and the lowercase white differ, as do Yellow and yellow, Red and red and the other
         * case pairs.
         */
        public final static int White = 0x7f060017;
        public final static int WhiteSmoke = 0x7f06003d;
        public final static int Yellow = 0x7f06001a;
        public final static int YellowGreen = 0x7f060068;
    }

    /**
     * The scrubber entries run consecutively from 0x7f020089 to 0x7f020091, while the ic_media
     * entries run downward from 0x7f020057, so a new entry's value has to come from the build
     * rather than from the next number.
     */
    public final static class Drawables {
        public final static int ic_launcher = 0x7f020050;
        public final static int mediacontroller_button = 0x7f020069;
        public final static int mediacontroller_pause = 0x7f02006a;
        public final static int mediacontroller_play = 0x7f02006b;
        public final static int scrubber_control_disabled_holo = 0x7f020089;
        public final static int scrubber_control_focused_holo = 0x7f02008a;
        public final static int scrubber_control_normal_holo = 0x7f02008b;
        public final static int scrubber_control_pressed_holo = 0x7f02008c;
        public final static int scrubber_control_selector_holo = 0x7f02008d;
        public final static int scrubber_primary_holo = 0x7f02008e;
        public final static int scrubber_progress_horizontal_holo_dark = 0x7f02008f;
        public final static int scrubber_secondary_holo = 0x7f020090;
        public final static int scrubber_track_holo_dark = 0x7f020091;

        /**
         * These are separate from mediacontroller_play and mediacontroller_pause above, so two
         * sets of play and pause images exist under different ids.
         */
        public final static int ic_media_play = 0x7f020057;
        public final static int ic_media_pause = 0x7f020056;
        public final static int ic_media_fullscreen_stretch = 0x7f020055;
        public final static int ic_media_fullscreen_shrink = 0x7f020054;
    }

    /**
     * View ids for findViewById; a value only finds a view inside a hierarchy inflated from a
     * layout that declares it, otherwise findViewById returns null.
     */
    public final static class Ids {
        public final static int webview_loading = 0x7f0c0039;

        public static final int server_txt = 0x7f0c0074;
        public static final int list_episode = 0x7f0c0075;
        public static final int list_server = 0x7f0c00b2;

        /**
         * Shares its name with Strings.mediacontroller_play_pause but not its value; the enclosing
         * class decides whether a view or a string is meant.
         */
        public static final int mediacontroller_play_pause = 0x7f0c008e;
        public static final int mediacontroller_time_current = 0x7f0c008f;
        public static final int mediacontroller_time_total = 0x7f0c0090;
        public static final int mediacontroller_file_name = 0x7f0c0092;
        /**
         * LoadingDialog looks this id up in the view inflated from Layouts.message_view and casts
         * the result to TextView, so that layout must hold it as a TextView, otherwise the cast
         * throws ClassCastException or a missing view makes the later setText throw
         * NullPointerException.
         */
        public static final int loading_title = 0x7f0c008b;
        public static final int mediacontroller_seekbar = 0x7f0c0091;
    }

    /**
     * Layout ids handed to LayoutInflater.inflate to build a view hierarchy.
     */
    public final static class Layouts {
        public static final int episode_item = 0x7f03000f;
        public static final int episode_view = 0x7f030010;
        public static final int server_item = 0x7f03002e;
        public static final int server_view = 0x7f03002f;

        public static final int mediacontroller = 0x7f03001e;
        /**
         * Inflated by LoadingDialog.onCreate as the dialog's whole content.
         */
        public final static int message_view = 0x7f03001f;
    }

    /**
     * Numbered consecutively from 0x7f070000 to 0x7f070010 in declaration order; an id passed to
     * getString must name a string resource, or Resources.NotFoundException is thrown.
     */
    public final static class Strings {
        public final static int vitamio_library_app_name = 0x7f070000;
        public final static int vitamio_init_decoders = 0x7f070001;

        public final static int permission_group_tools_label = 0x7f070002;
        public final static int permission_group_tools_description = 0x7f070003;
        public final static int permission_receive_messages_label = 0x7f070004;
        public final static int permission_receive_messages_description = 0x7f070005;
        public final static int permission_write_providers_label = 0x7f070006;
        public final static int permission_write_providers_description = 0x7f070007;

        public static final int VideoView_error_title = 0x7f070008;
        public static final int VideoView_error_text_invalid_progressive_playback = 0x7f070009;
        public static final int VideoView_error_text_unknown = 0x7f07000a;
        public static final int VideoView_error_button = 0x7f07000b;

        public final static int mediacontroller_play_pause = 0x7f07000c;
        public final static int app_name = 0x7f07000d;
        public final static int action_settings = 0x7f07000e;
        public final static int hello_world = 0x7f07000f;
        public final static int notify_message = 0x7f070010;
    }

    /**
     * Dialog, declared last, takes 0x7f080004 between AppTheme and DialogAnimation; LoadingDialog
     * passes it as the theme of its Dialog constructor, and the window flags it sets afterwards
     * override the theme for those attributes.
     */
    public final static class Styles {
        public final static int AppBaseTheme = 0x7f080002;
        public final static int AppTheme = 0x7f080003;
        public final static int DialogAnimation = 0x7f080005;

        public static final int MediaController_SeekBar = 0x7f080000;
        public static final int MediaController_Text = 0x7f080001;
        
        public final static int Dialog = 0x7f080004;

    }
}

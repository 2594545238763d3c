package pl.ralvilix.notatnikpro;

/**
 * Wrapper class for attributes and resources that the compiler generates.
 * <p>
 * You should not modify this class.
 *
 * @see <a href="http://developer.android.com/guide/topics/resources/accessing-resources.html">Accessing Resources</a>
 */
public final class R {
  private R() { }
  public static final class color {
    private color() { }
    public static int ic_launcher_background=0x7f050035;
    public static int window_background=0x7f05005c;
  }
  public static final class drawable {
    private drawable() { }
    public static int ic_launcher_foreground=0x7f07005d;
  }
  public static final class mipmap {
    private mipmap() { }
    public static int ic_launcher=0x7f0c0000;
    public static int ic_launcher_round=0x7f0c0001;
  }
  public static final class string {
    private string() { }
    public static int about_app_name=0x7f0d001b;
    public static int about_contact_action=0x7f0d001c;
    public static int about_contact_label=0x7f0d001d;
    public static int about_copyright=0x7f0d001e;
    public static int about_debug_build=0x7f0d001f;
    public static int about_email_body=0x7f0d0020;
    public static int about_email_subject=0x7f0d0021;
    public static int about_navigate_back=0x7f0d0022;
    public static int about_no_browser=0x7f0d0023;
    public static int about_no_email_app=0x7f0d0024;
    public static int about_open_label=0x7f0d0025;
    public static int about_privacy_in_app=0x7f0d0026;
    public static int about_privacy_in_app_hint=0x7f0d0027;
    public static int about_privacy_online=0x7f0d0028;
    public static int about_privacy_online_hint=0x7f0d0029;
    public static int about_tagline=0x7f0d002a;
    public static int about_title=0x7f0d002b;
    public static int about_version_label=0x7f0d002c;
    public static int action_back=0x7f0d002d;
    public static int action_cancel=0x7f0d002e;
    public static int action_clear_search=0x7f0d002f;
    public static int action_delete_forever=0x7f0d0030;
    public static int action_empty_trash=0x7f0d0031;
    public static int action_export=0x7f0d0032;
    public static int action_favorite=0x7f0d0033;
    public static int action_find_replace=0x7f0d0034;
    public static int action_more=0x7f0d0035;
    public static int action_move_to_trash=0x7f0d0036;
    public static int action_open_file=0x7f0d0037;
    public static int action_redo=0x7f0d0038;
    public static int action_restore=0x7f0d0039;
    public static int action_save=0x7f0d003a;
    public static int action_share=0x7f0d003b;
    public static int action_snippets=0x7f0d003c;
    public static int action_sort=0x7f0d003d;
    public static int action_undo=0x7f0d003e;
    public static int action_unfavorite=0x7f0d003f;
    public static int action_wrap_lines=0x7f0d0040;
    public static int app_name=0x7f0d0042;
    public static int dialog_delete_forever_message=0x7f0d004e;
    public static int dialog_delete_forever_title=0x7f0d004f;
    public static int dialog_empty_trash_message=0x7f0d0050;
    public static int dialog_empty_trash_title=0x7f0d0051;
    public static int dialog_export_title=0x7f0d0052;
    public static int editor_content_hint=0x7f0d0054;
    public static int editor_title_hint=0x7f0d0055;
    public static int empty_favorites_message=0x7f0d0056;
    public static int empty_favorites_title=0x7f0d0057;
    public static int empty_notes_message=0x7f0d0058;
    public static int empty_notes_title=0x7f0d0059;
    public static int empty_search_message=0x7f0d005a;
    public static int empty_search_title=0x7f0d005b;
    public static int empty_trash_message=0x7f0d005c;
    public static int empty_trash_title=0x7f0d005d;
    public static int fab_new_code_note=0x7f0d005e;
    public static int fab_new_note=0x7f0d005f;
    public static int filter_all=0x7f0d0060;
    public static int filter_favorites=0x7f0d0061;
    public static int filter_trash=0x7f0d0062;
    public static int find_close=0x7f0d0063;
    public static int find_label=0x7f0d0064;
    public static int find_match_case=0x7f0d0065;
    public static int find_next=0x7f0d0066;
    public static int find_previous=0x7f0d0067;
    public static int help_s1_body=0x7f0d0068;
    public static int help_s1_title=0x7f0d0069;
    public static int help_s2_body=0x7f0d006a;
    public static int help_s2_title=0x7f0d006b;
    public static int help_s3_body=0x7f0d006c;
    public static int help_s3_title=0x7f0d006d;
    public static int help_s4_body=0x7f0d006e;
    public static int help_s4_title=0x7f0d006f;
    public static int help_s5_body=0x7f0d0070;
    public static int help_s5_title=0x7f0d0071;
    public static int help_s6_body=0x7f0d0072;
    public static int help_s6_title=0x7f0d0073;
    public static int help_s7_body=0x7f0d0074;
    public static int help_s7_title=0x7f0d0075;
    public static int help_s8_body=0x7f0d0076;
    public static int help_s8_title=0x7f0d0077;
    public static int help_s9_body=0x7f0d0078;
    public static int help_s9_title=0x7f0d0079;
    public static int help_title=0x7f0d007a;
    public static int language_plain=0x7f0d007d;
    public static int language_system=0x7f0d007e;
    public static int mode_developer=0x7f0d00b8;
    public static int mode_normal=0x7f0d00b9;
    public static int msg_backup_failed=0x7f0d00ba;
    public static int msg_backup_saved=0x7f0d00bb;
    public static int msg_deleted_permanently=0x7f0d00bc;
    public static int msg_export_failed=0x7f0d00bd;
    public static int msg_exported=0x7f0d00be;
    public static int msg_import_done=0x7f0d00bf;
    public static int msg_import_failed=0x7f0d00c0;
    public static int msg_import_invalid=0x7f0d00c1;
    public static int msg_moved_to_trash=0x7f0d00c2;
    public static int msg_no_matches=0x7f0d00c3;
    public static int msg_open_failed=0x7f0d00c4;
    public static int msg_open_not_text=0x7f0d00c5;
    public static int msg_open_too_large=0x7f0d00c6;
    public static int msg_replaced_count=0x7f0d00c7;
    public static int msg_restored=0x7f0d00c8;
    public static int msg_saved=0x7f0d00c9;
    public static int msg_share_failed=0x7f0d00ca;
    public static int msg_share_too_large=0x7f0d00cb;
    public static int msg_trash_emptied=0x7f0d00cc;
    public static int privacy_open_online=0x7f0d00cf;
    public static int privacy_s1_body=0x7f0d00d0;
    public static int privacy_s1_title=0x7f0d00d1;
    public static int privacy_s2_body=0x7f0d00d2;
    public static int privacy_s2_title=0x7f0d00d3;
    public static int privacy_s3_body=0x7f0d00d4;
    public static int privacy_s3_title=0x7f0d00d5;
    public static int privacy_s4_body=0x7f0d00d6;
    public static int privacy_s4_title=0x7f0d00d7;
    public static int privacy_s5_body=0x7f0d00d8;
    public static int privacy_s5_title=0x7f0d00d9;
    public static int privacy_s6_body=0x7f0d00da;
    public static int privacy_s6_title=0x7f0d00db;
    public static int privacy_s7_body=0x7f0d00dc;
    public static int privacy_s7_title=0x7f0d00dd;
    public static int privacy_s8_body=0x7f0d00de;
    public static int privacy_s8_title=0x7f0d00df;
    public static int privacy_title=0x7f0d00e0;
    public static int privacy_updated=0x7f0d00e1;
    public static int replace_all=0x7f0d00e4;
    public static int replace_label=0x7f0d00e5;
    public static int replace_one=0x7f0d00e6;
    public static int search_hint=0x7f0d00e7;
    public static int settings_backup_export=0x7f0d00ea;
    public static int settings_backup_export_hint=0x7f0d00eb;
    public static int settings_backup_import=0x7f0d00ec;
    public static int settings_backup_import_hint=0x7f0d00ed;
    public static int settings_language=0x7f0d00ee;
    public static int settings_section_appearance=0x7f0d00ef;
    public static int settings_section_backup=0x7f0d00f0;
    public static int settings_section_editor=0x7f0d00f1;
    public static int settings_section_info=0x7f0d00f2;
    public static int settings_theme=0x7f0d00f3;
    public static int settings_title=0x7f0d00f4;
    public static int settings_wrap_lines=0x7f0d00f5;
    public static int settings_wrap_lines_hint=0x7f0d00f6;
    public static int sort_created=0x7f0d00f7;
    public static int sort_title=0x7f0d00f8;
    public static int sort_updated=0x7f0d00f9;
    public static int stats_cursor=0x7f0d00fd;
    public static int stats_format=0x7f0d00fe;
    public static int status_saved=0x7f0d0100;
    public static int status_saving=0x7f0d0101;
    public static int theme_dark=0x7f0d0105;
    public static int theme_light=0x7f0d0106;
    public static int theme_system=0x7f0d0107;
    public static int trash_banner=0x7f0d010a;
    public static int untitled=0x7f0d010b;
  }
  public static final class style {
    private style() { }
    public static int Theme_NotatnikPro=0x7f0e010f;
  }
  public static final class xml {
    private xml() { }
    public static int data_extraction_rules=0x7f100000;
    public static int locales_config=0x7f100001;
  }
}

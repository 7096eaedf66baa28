/*
 * Maps string resource names used by this library to integer resource identifiers, which callers
 * pass to Android resource lookups. Fields with an initializer are compile-time constants copied
 * into any code that uses them. The blank finals get their values in the static block when the
 * class is initialized, so uses read the field at run time.
 */
package androidx.appcompat;

public final class R$string {
  public static final int abc_action_bar_home_description = 2131951654;
  public static final int abc_action_bar_up_description;
  public static final int abc_action_menu_overflow_description = 2131951656;
  
  public static final int abc_action_mode_done = 2131951657;
  public static final int abc_activity_chooser_view_see_all = 2131951658;
  public static final int abc_activitychooserview_choose_application = 2131951659;
  /**
   * Blank final: its value comes from the static block below, so it is not inlined at compile
   * time.
   */
  public static final int abc_capital_off;
  
  public static final int abc_capital_on;
  public static final int abc_menu_alt_shortcut_label;
  public static final int abc_menu_ctrl_shortcut_label;
  public static final int abc_menu_delete_shortcut_label;
  
  public static final int abc_menu_enter_shortcut_label;
  public static final int abc_menu_function_shortcut_label;
  public static final int abc_menu_meta_shortcut_label;
  public static final int abc_menu_shift_shortcut_label;
  
  public static final int abc_menu_space_shortcut_label;
  public static final int abc_menu_sym_shortcut_label;
  public static final int abc_prepend_shortcut_label;
  public static final int abc_search_hint = 2131951672;
  
  public static final int abc_searchview_description_clear = 2131951673;
  public static final int abc_searchview_description_query = 2131951674;
  public static final int abc_searchview_description_search = 2131951675;
  public static final int abc_searchview_description_submit = 2131951676;
  
  public static final int abc_searchview_description_voice = 2131951677;
  public static final int abc_shareactionprovider_share_with = 2131951678;
  public static final int abc_shareactionprovider_share_with_application = 2131951679;
  public static final int abc_toolbar_collapse_description = 2131951680;
  
  public static final int search_menu_title = 2131954028;
  
  /**
   * The private constructor stops instantiation, since the class only holds static identifiers.
   */
  private R$string() {}
  
  static {
    // These assignments run once during class initialization, and their order does not matter
    // because no value depends on another. Each blank final must be assigned exactly once here or
    // the class will not compile.
    abc_action_bar_up_description = 2131951655;
    abc_menu_ctrl_shortcut_label = 2131951663;
    abc_menu_delete_shortcut_label = 2131951664;
    abc_menu_enter_shortcut_label = 2131951665;
    abc_menu_shift_shortcut_label = 2131951668;
    abc_menu_sym_shortcut_label = 2131951670;
    abc_menu_function_shortcut_label = 2131951666;
    abc_menu_space_shortcut_label = 2131951669;
    abc_prepend_shortcut_label = 2131951671;
    abc_menu_meta_shortcut_label = 2131951667;
    abc_menu_alt_shortcut_label = 2131951662;
    abc_capital_off = 2131951660;
    abc_capital_on = 2131951661;
  }
}

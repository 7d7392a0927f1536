/*
 * Holds constant tables: each int array is named after a widget class, and each int constant that
 * has that name as a prefix is a position into that array, so
 * SwipeBackLayout[SwipeBackLayout_edge_flag] reads the second element. The only thing that runs
 * here is filling the arrays during class initialization. In every group the index constants cover
 * 0 to the array length minus one with no gaps, but they are declared in alphabetical order, not
 * in index order.
 */
package com.melrador.ddenglish;

/**
 * Every member is static and final, so callers read them through the class name and no instance is
 * needed.
 */
public final class StyleableAttrs
{
  /**
   * Declared without an initializer, so Java requires the static block below to assign it exactly
   * once during class initialization.
   */
  public static final int[] ChangeColorIconView;
  /**
   * Index constants are compile-time constants, so Java copies their values into each class that
   * uses them; after renumbering, those classes must be recompiled or they keep the old positions.
   */
  public static final int ChangeColorIconView_ChangeColorIconView_color = 1;
  public static final int ChangeColorIconView_ChangeColorIconView_icon = 0;
  public static final int ChangeColorIconView_ChangeColorIconView_text = 2;
  public static final int ChangeColorIconView_ChangeColorIconView_text_size = 3;
  public static final int[] CircleImageView;
  public static final int CircleImageView_border_color = 1;
  public static final int CircleImageView_border_width = 0;
  public static final int[] CompoundDrawables;
  public static final int CompoundDrawables_iconBottom = 3;
  public static final int CompoundDrawables_iconEnd = 5;
  public static final int CompoundDrawables_iconLeft = 0;
  public static final int CompoundDrawables_iconRight = 2;
  public static final int CompoundDrawables_iconStart = 4;
  public static final int CompoundDrawables_iconTop = 1;
  public static final int[] DragTopLayout;
  public static final int DragTopLayout_dtlCaptureTop = 5;
  public static final int DragTopLayout_dtlCollapseOffset = 0;
  public static final int DragTopLayout_dtlDragContentView = 4;
  public static final int DragTopLayout_dtlOpen = 2;
  public static final int DragTopLayout_dtlOverDrag = 1;
  public static final int DragTopLayout_dtlTopView = 3;
  public static final int[] FontIconDrawable;
  public static final int FontIconDrawable_autoMirrored = 3;
  public static final int FontIconDrawable_needMirroring = 4;
  public static final int FontIconDrawable_text = 0;
  public static final int FontIconDrawable_textColor = 1;
  public static final int FontIconDrawable_textSize = 2;
  public static final int[] FontIconView;
  public static final int FontIconView_overridePressed = 0;
  public static final int FontIconView_pressedGlowColor = 1;
  public static final int FontIconView_pressedGlowRadius = 2;
  public static final int[] LinkBuilder;
  public static final int LinkBuilder_defaultLinkColor = 0;
  public static final int LinkBuilder_linkBuilderStyle = 1;
  /**
   * Some arrays are initialized inline and others in the static block; both run once, in textual
   * order, during class initialization, so the split does not change the values readers see.
   */
  public static final int[] LoadingView = { 2130771996 };
  public static final int LoadingView_loadingText = 0;
  /**
   * With PieProgress_foregroundColor at 0, the foreground entry is the first element, 2130772011,
   * and PieProgress_backgroundColor at 1 selects the second.
   */
  public static final int[] PieProgress = { 2130772011, 2130772012 };
  public static final int PieProgress_backgroundColor = 1;
  public static final int PieProgress_foregroundColor = 0;
  public static final int[] ProgressStatusBar;
  public static final int ProgressStatusBar_firstColor = 1;
  public static final int ProgressStatusBar_secondColor = 0;
  public static final int[] PtrClassicHeader = { 2130771976 };
  public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;
  public static final int[] PtrFrameLayout;
  public static final int PtrFrameLayout_ptr_content = 1;
  public static final int PtrFrameLayout_ptr_duration_to_close = 4;
  public static final int PtrFrameLayout_ptr_duration_to_close_header = 5;
  public static final int PtrFrameLayout_ptr_header = 0;
  public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 7;
  public static final int PtrFrameLayout_ptr_pull_to_fresh = 6;
  public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;
  public static final int PtrFrameLayout_ptr_resistance = 2;
  public static final int[] RippleBackground;
  public static final int RippleBackground_rb_color = 0;
  public static final int RippleBackground_rb_duration = 3;
  public static final int RippleBackground_rb_radius = 2;
  public static final int RippleBackground_rb_rippleAmount = 4;
  public static final int RippleBackground_rb_scale = 5;
  public static final int RippleBackground_rb_strokeWidth = 1;
  public static final int RippleBackground_rb_type = 6;
  public static final int[] SegmentedGroup;
  public static final int SegmentedGroup_sg_border_width = 1;
  public static final int SegmentedGroup_sg_checked_text_color = 3;
  public static final int SegmentedGroup_sg_corner_radius = 0;
  public static final int SegmentedGroup_sg_tint_color = 2;
  public static final int[] SimpleTagImageView;
  public static final int SimpleTagImageView_simple_corner_distance = 0;
  public static final int SimpleTagImageView_simple_tag_background_color = 2;
  public static final int SimpleTagImageView_simple_tag_enable = 7;
  public static final int SimpleTagImageView_simple_tag_orientation = 6;
  public static final int SimpleTagImageView_simple_tag_round_radius = 8;
  public static final int SimpleTagImageView_simple_tag_text = 3;
  public static final int SimpleTagImageView_simple_tag_textColor = 5;
  public static final int SimpleTagImageView_simple_tag_textSize = 4;
  public static final int SimpleTagImageView_simple_tag_width = 1;
  public static final int[] SpinnerLoader = { 2130772006, 2130772007 };
  public static final int SpinnerLoader_isdynamic = 1;
  public static final int SpinnerLoader_point_color = 0;
  /**
   * final fixes only the field, not the elements, so a write to any element through any reference
   * changes what every reader of this table sees.
   */
  public static final int[] SwipeBackLayout = { 2130771977, 2130771978, 2130771979, 2130771980, 2130771981 };
  public static final int SwipeBackLayout_edge_flag = 1;
  public static final int SwipeBackLayout_edge_size = 0;
  public static final int SwipeBackLayout_shadow_bottom = 4;
  public static final int SwipeBackLayout_shadow_left = 2;
  public static final int SwipeBackLayout_shadow_right = 3;

  /**
   * Runs once when the class is first initialized, and lists each array's values in the order its
   * index constants count; for example, CompoundDrawables_iconTop at 1 selects the second value
   * listed for CompoundDrawables.
   */
  static
  {
    ChangeColorIconView = new int[] { 2130772013, 2130772014, 2130772015, 2130772016 };
    CircleImageView = new int[] { 2130771992, 2130771993 };
    CompoundDrawables = new int[] { 2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032 };
    DragTopLayout = new int[] { 2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022 };
    FontIconDrawable = new int[] { 2130772033, 2130772034, 2130772035, 2130772036, 2130772037 };
    FontIconView = new int[] { 2130772038, 2130772039, 2130772040 };
    LinkBuilder = new int[] { 2130772004, 2130772005 };
    ProgressStatusBar = new int[] { 2130771994, 2130771995 };
    PtrFrameLayout = new int[] { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975 };
    RippleBackground = new int[] { 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003 };
    SegmentedGroup = new int[] { 2130772023, 2130772024, 2130772025, 2130772026 };
    // Nine values, matching SimpleTagImageView indices 0 through 8; simple_tag_round_radius at 8
    // selects the last one.
    SimpleTagImageView = new int[] { 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991 };
  }
}

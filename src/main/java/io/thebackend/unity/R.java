package io.thebackend.unity;

public final class R {
  private R() {}

  public static final class color {
    public static final int background_color = 0x7f06003c;

    public static final int black = 0x7f060041;

    public static final int button_color = 0x7f06004c;

    public static final int button_text_color = 0x7f06004f;

    public static final int content_color = 0x7f060070;

    public static final int indate_color = 0x7f06007b;

    public static final int indate_text_color = 0x7f06007c;

    public static final int list_dividing_line_color = 0x7f06007d;

    public static final int list_row_color = 0x7f06007e;

    public static final int none = 0x7f06008b;

    public static final int pre_indate_color = 0x7f06008f;

    public static final int title_color = 0x7f0600a4;

    public static final int top_color = 0x7f0600a7;

    public static final int top_text_color = 0x7f0600a8;

    public static final int white = 0x7f0600a9;

    private color() {}
  }

  public static final class drawable {
    public static final int app_icon = 0x7f08008c;

    public static final int notification = 0x7f08011c;

    private drawable() {}
  }

  public static final class string {
    public static final int app_name = 0x7f120056;

    public static final int facebook_app_id = 0x7f1200a3;

    private string() {}
  }
}
